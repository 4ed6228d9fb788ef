/*
 * Builds a new Gson for every call; a null json gives null.
 */
package com.dx168.framework.utils;

import com.google.gson.Gson;

/**
 * JSON to beans with Gson.
 */
public class JsonUtils {

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
