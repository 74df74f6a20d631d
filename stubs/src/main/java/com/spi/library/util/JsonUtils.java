// Stands in for the in-house UI library's JSON helper (com.spi.library, on no registry); Gson does the work.
package com.spi.library.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
