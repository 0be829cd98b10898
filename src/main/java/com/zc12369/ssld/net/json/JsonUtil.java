/*
 * Static helpers that parse JSON from a string or a streaming reader through one shared Gson, into
 * either a plain class or a generic Type.
 */
package com.zc12369.ssld.net.json;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * GsonHolder is initialised on first access, so the Gson is built lazily, once, under the
     * JVM's class-initialisation rules.
     */
    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * Pass a Type rather than a Class to keep generic parameters such as a list's element type.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return getGson().fromJson(reader, typeOfT);

    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    // Lazily created shared Gson instance
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }
}
