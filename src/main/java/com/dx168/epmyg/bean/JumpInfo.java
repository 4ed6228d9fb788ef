/*
 * Wraps a jump target as a page code plus a JSON payload, and reads payload fields on demand
 * through optString. Two instances are equal when they share the payload's integer "id"; when that
 * id is -1, an instance equals only itself. The payload is kept out of default serialization, so
 * writeObject and readObject carry it as JSON text after the default fields.
 */
package com.dx168.epmyg.bean;

import com.dx168.epmyg.basic.Constants;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;

import org.json.JSONObject;

public class JumpInfo implements Serializable, Constants {
    //过滤推送使用，-1：非法的ID
    private int id = -1;

    //跳转的页面
    private final int jumpLocation;
    //值数据
    private transient JSONObject obj;

    public JumpInfo(int jumpLocation, JSONObject obj) {
        this.jumpLocation = jumpLocation;
        this.obj = obj;
        if (obj != null) {
            // optInt falls back to -1 both for a missing key and for a value that cannot be read
            // as an int.
            this.id = obj.optInt("id", -1);
        }
    }

    public int getJumpLocation() {
        return jumpLocation;
    }

    /**
     * optString returns an empty string for an absent key; the payload must be non-null when this
     * is called.
     */
    public String getTitle() {
        return obj.optString("title");
    }

    public String getArticleShareTitle() {
        return obj.optString("articleTitle");
    }

    public String getArticleShareContent() {
        return obj.optString("articleShare");
    }

    public String getActivityShareTitle() {
        return obj.optString("activityTitle");
    }

    public String getActivityShareContent() {
        return obj.optString("activityShare");
    }

    public JSONObject getObj() {
        return obj;
    }

    public String getImageUrl() {
        String url = "";
        try {
            // A null payload throws here; the catch turns that into the initial empty string.
            url = obj.optString("imageUrl");
        } catch (Throwable e) {
        }
        return url;
    }

    public String getRtmpPath() {
        return obj.optString("rtmpPath");
    }

    @Override
    public String toString() {
        // Prints the page code and payload but not id, so two instances that print the same can
        // still differ in equality.
        return "JumpInfo{" +
                "jumpLocation=" + jumpLocation +
                ", obj=" + obj +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JumpInfo jumpInfo = (JumpInfo) o;

        // Only a real id can make two distinct instances equal. hashCode returns the same id, so
        // equal objects share a hash.
        if (id != -1) {
            return id == jumpInfo.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getJumpUrl() {
        return obj.optString("jumpUrl");
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, and readObject must read it in that same order. A null
        // payload round-trips as null.
        out.writeObject(obj == null ? null : obj.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            obj = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON text makes the stream read fail with a serialization exception rather
            // than returning an object.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
