/*
 * Builds one log through LogData.Builder: event or pv sets the type and key, append collects
 * attributes, and build, visible only inside the package, fixes the time. Tracker calls build when
 * it accepts a log and writes each one out with toJson.
 */
package com.nortevio.tracker;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked event or page view with its attributes and time.
 */
public class LogData {

    final String type;
    final String key;
    final long time;
    final Map<String, String> attributes;

    private LogData(Builder builder) {
        type = builder.type;
        key = builder.key;
        // The time is taken at build, so it records when Tracker accepted the log, not when the
        // builder was made.
        time = System.currentTimeMillis();
        // Copied, so changing the builder after build leaves this log as it was.
        attributes = new HashMap<>(builder.attributes);
    }

    JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so a log built without event or pv has no type
        // or key in its JSON.
        return new JSONObject().put("type", type).put("key", key).put("time", time)
                .put("attributes", new JSONObject(attributes));
    }

    public static class Builder {

        private String type;
        private String key;
        private final Map<String, String> attributes = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder event(String key) {
            this.type = "event";
            this.key = key;
            return this;
        }

        public Builder pv(String key) {
            this.type = "pv";
            this.key = key;
            return this;
        }

        public Builder append(Map<String, String> attributes) {
            // A later value overwrites an earlier one under the same key.
            this.attributes.putAll(attributes);
            return this;
        }

        LogData build() {
            return new LogData(this);
        }
    }
}
