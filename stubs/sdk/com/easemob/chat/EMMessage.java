// Stand-in for the Easemob 2.x chat SDK, the app's older chat generation (no registry serves it):
// a message with the extension attributes the app sets. The stand-in sends nothing.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final Map<String, Object> attributes = new HashMap<>();

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
