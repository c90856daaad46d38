/*
 * OkGo callback base that turns an HTTP response body into the subclass's declared CommonModel
 * type with Gson. It reads that type at runtime from the subclass's generic superclass. Each
 * response is parsed by a new Gson that has NullStringEmptyTypeAdapterFactory registered, so
 * String fields go through its adapter. The error handler calls the parent first, then prints the
 * stack trace.
 */
package com.selderix.uhome.net.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.selderix.uhome.bean.CommonModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;

/**
 * Each subclass must name a concrete type argument of the form CommonModel<...>, for example new
 * NetCallback<CommonModel<Foo>>(){}. The type is read at runtime from that declaration.
 */
public abstract class NetCallback<T> extends AbsCallback<T> {


    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) {
        // 这里泛型信息被运行时擦除了,所以需要使用此方法获取
        Type genType = getClass().getGenericSuperclass();
        // The cast assumes the direct superclass is parameterized; a subclass declared without a
        // type argument fails here with ClassCastException.
        Type[] params = (genType != null ? ((ParameterizedType) genType).getActualTypeArguments() : new Type[0]);
        Type type = params[0];

        // For example, NetCallback<CommonModel<Foo>> gives CommonModel<Foo>, which passes, while
        // NetCallback<String> gives a plain Class and is rejected.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }

        JsonReader jsonReader = new JsonReader(response.body().charStream());
        Type rawType = ((ParameterizedType) type).getRawType();
        // Raw type must be exactly CommonModel, since identity is compared; the body is closed
        // only on this rejection path.
        if (rawType != CommonModel.class) {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }

        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory<>()).create();
        return gson.fromJson(jsonReader, type);

    }


    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        Throwable error = response.getException();

        if (error != null) {
            error.printStackTrace();
        }


        if (error instanceof UnknownHostException
                || error instanceof ConnectException) {
            return;
        } else if (error instanceof SocketTimeoutException) {
            return;
        } else if (error instanceof IllegalStateException) {
            error.getMessage();

            return;
        }

    }
}
