/*
 * Shares one Gson instance, which is thread-safe, between the request thread and the main thread.
 */
package com.valtaria.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
