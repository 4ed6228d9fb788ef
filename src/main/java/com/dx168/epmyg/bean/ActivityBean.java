/*
 * Plain serializable holder of an activity's title, code, type, message and URL; toString prints
 * every field, quoting the three strings, for logs.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

public class ActivityBean implements Serializable {

    public String title;
    public int code;
    public int type;
    public String msg;
    public String url;

    @Override
    public String toString() {
        return "ActivityBean{" +
                "title='" + title + '\'' +
                ", code=" + code +
                ", type=" + type +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
