/*
 * Turns an OkHttp response body into an object of the Type given at construction, by passing the
 * body's character stream to Convert.fromJson.
 */
package com.selderix.uhome.net.convert;

import com.google.gson.stream.JsonReader;
import com.selderix.uhome.net.callback.Convert;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 对象转换，对于okgo 返回的对象需要自己转换。
 * Package: com.selderix.uhome.net.convert
 */

public class BeanConvert<T> extends BaseBeanConvert<T> {
    private final Type mType;

    public BeanConvert(Type type) {
        this.mType = type;
    }

    @Override
    public T convertResponse(Response response) {
        try {
            // Any failure, such as a null body or a parse error, is printed and returns null, so
            // callers must treat null as an error.
            return Convert.fromJson(new JsonReader(response.body().charStream()), mType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
