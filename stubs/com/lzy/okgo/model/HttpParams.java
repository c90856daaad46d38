/*
 * Replacement of OkGo's parameter map (com.lzy.okgo, not served by any registry), written from
 * this app's calls. Text values survive a Gson round trip (the app stores them for a resend);
 * toString() gives that same JSON.
 */
package com.lzy.okgo.model;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public transient LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Each put adds another value under the key, while OkGo's put replaces the earlier values by
     * default, so a key given twice here is sent twice.
     */
    public void put(String key, String value) {
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                put(e.getKey(), v);
            }
        }
        if (params.fileParamsMap != null) {
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File f : e.getValue()) {
                    put(e.getKey(), f);
                }
            }
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
