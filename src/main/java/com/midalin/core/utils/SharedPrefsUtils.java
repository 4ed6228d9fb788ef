/*
 * Saves a set of strings under one preferences key as a single '&'-terminated string and reads it
 * back into a HashSet. Items must not contain '&', since reading splits on it.
 */
package com.midalin.core.utils;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SharedPrefsUtils {
    // Stores the set as one string, each item followed by '&'
    public static SharedPreferences.Editor putJoinedSet(SharedPreferences.Editor editor, String key, Set<String> values) {
        try {
            String joined = "";
            if(values.size() != 0 || !values.isEmpty()) {
                Iterator iterator = values.iterator();

                while(iterator.hasNext()) {
                    String item = (String)iterator.next();
                    // Example: {"a","b"} becomes "a&b&" or "b&a&", following the set's iteration
                    // order.
                    joined = joined + item;
                    joined = joined + "&";
                }
            }

            // The editor comes back unsaved, so the caller still has to commit or apply it; a null
            // set throws before this line and leaves the key unwritten.
            editor.putString(key, joined);
        } catch (Exception e) {
            ;
        }

        return editor;
    }

    // The stored string is split whenever it holds items; otherwise the default set is returned
    public static Set<String> getJoinedSet(SharedPreferences preferences, String key, Set<String> defValues) {
        HashSet result;
        try {
            String stored = preferences.getString(key, "");
            if(!stored.isEmpty()) {
                // split drops trailing empty strings and the loop skips inner ones, so "a&&b&"
                // reads back as {a, b}.
                String[] parts = stored.split("&");
                if(parts.length > 0) {
                    defValues = new HashSet();
                    String[] items = parts;
                    int length = parts.length;

                    for(int index = 0; index < length; ++index) {
                        String part = items[index];
                        if(!part.isEmpty()) {
                            defValues.add(part);
                        }
                    }
                }
            }

            // An empty stored string, including one saved from an empty set, returns the default
            // set, or a new empty set when the default is null.
            if(defValues == null) {
                defValues = new HashSet();
            }

            return defValues;
        } catch (Exception e) {
            // A failure while reading yields an empty set, not the default.
            result = new HashSet();
        }

        return result;
    }
}
