package com.valrevia.apps.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one shared Gson: default field naming (the field name, or its @SerializedName), all fields
 * included whether or not they carry @Expose. Gson instances are thread-safe.
 */
public final class GsonUtil {

    private static final Gson GSON = new GsonBuilder().create();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
