/*
 * Serializes any object to a JSON string through one shared Gson instance, which is thread-safe.
 */
package app.util;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
