/*
 * Stores the two version strings the parser sets; this class exposes no getters for them.
 */
package com.midalin.core.model.http;

/**
 * The server's version reply (VERSION and VERSION2).
 */
public class VersionInfo {

    private String majorVersion;
    private String minorVersion;

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }
}
