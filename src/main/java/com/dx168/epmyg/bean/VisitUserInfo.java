/*
 * Maps only the envelope's data; code and msg are not fields here, so the success check has to
 * happen before this object is read.
 */
package com.dx168.epmyg.bean;

/**
 * Reply of the visitor request (acs-apis/api/visit), parsed from the whole {code, msg, data}
 * envelope: data holds the new visitor's username and token. Read only after a code 1 reply, which
 * always has data.
 */
public class VisitUserInfo {

    private DataEntity data;

    public String getUsername() {
        return data.username;
    }

    public String getToken() {
        return data.token;
    }

    private static class DataEntity {
        private String username;
        private String token;
    }
}
