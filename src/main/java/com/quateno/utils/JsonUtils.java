package com.quateno.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Gson parsing that never throws: JSON that does not fit the type gives an empty list when a
 * collection is asked for, else null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Type type) {
        Object result = null;
        try {
            result = GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null && Collection.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
            return new ArrayList<>();
        }
        return result;
    }
}
