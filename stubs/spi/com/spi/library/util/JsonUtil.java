/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * JSON through Gson.
 */
package com.spi.library.util;

import com.google.gson.Gson;

public class JsonUtil {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
