/*
 * Shares one pretty-printing Gson that is built once at class load. Gson instances are
 * thread-safe, so every caller can use the same instance.
 */
package com.selderix.uhome.net.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 格式化输出 json 的 Gson
 */
public class JsonConvertor {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static Gson getInstance() {
        return GSON;
    }
}
