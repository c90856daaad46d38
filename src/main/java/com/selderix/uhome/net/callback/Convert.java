/*
 * Static JSON helpers that all share one Gson instance, plus two formatting helpers that parse
 * JSON into a tree and write it again through JsonConvertor's instance. The Gson lives in a nested
 * holder class, so class initialization builds it on first use and it is reused after that.
 */
package com.selderix.uhome.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {
    private static Gson create() {
        return GsonHolder.gson;
    }

    private static class GsonHolder {
        private static final Gson gson = new Gson();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException,
            JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT)
            throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException,
            JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    //格式化json
    public static String formatJson(String json) {
        try {
            JsonParser parser = new JsonParser();//创建JSON解析器
            JsonElement element = parser.parse(json);//创建JsonElement对象
            return JsonConvertor.getInstance().toJson(element);
        } catch (Exception e) {
            // Input that fails to parse comes back unchanged, so the caller gets the original text
            // instead of an exception.
            return json;
        }
    }

    public static String formatJson(Object data) {
        try {
            JsonParser parser = new JsonParser();//创建JSON解析器
            // The object is first written out with the shared Gson, then parsed back into a tree.
            JsonElement element = parser.parse(toJson(data));//创建JsonElement对象
            return JsonConvertor.getInstance().toJson(element);
        } catch (Exception e) {
            // Here a failure returns the exception's message instead of the data, unlike the
            // String overload.
            return e.getMessage();
        }
    }

}
