/*
 * Shared by the reply types here, which inherit the code and the message and add their own data.
 */
package com.midalin.core.model.http;

/**
 * Result of one gateway reply: the REP element's retcode and message. The code starts at -1, so a
 * reply that could not be parsed never reads as success (0, or 1 for the environment links).
 */
public class BaseResponse {

    private long code = -1L;
    private String errorMessage;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    /**
     * The same retcode as setCode; the trade parsers use this name.
     */
    public void setResultCode(long code) {
        // Writes the same field as setCode, so whichever of the two runs last decides the code.
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
