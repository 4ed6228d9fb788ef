/*
 * Describes an offered update: title, version, notes, download url and the enforce flag; as
 * Serializable, with only String and int fields, it can be put whole into an Intent or Bundle.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

/**
 * A newer app version offered for download; isEnforceUpdate 1 means the update can't be skipped.
 */
public class UpdateInfo implements Serializable {

    private String title;
    private String version;
    private String content;
    private String url;
    private int isEnforceUpdate;

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsEnforceUpdate() {
        // An int, not a boolean: test it against 1.
        return isEnforceUpdate;
    }

    public void setIsEnforceUpdate(int isEnforceUpdate) {
        this.isEnforceUpdate = isEnforceUpdate;
    }
}
