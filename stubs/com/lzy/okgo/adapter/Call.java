/*
 * Replacement of OkGo's blocking call (com.lzy.okgo, not served by any registry), written from
 * this app's calls: adapt().execute() runs the request on the calling thread.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Request;

public class Call<T> {

    private final Request request;
    private final Converter<T> converter;

    public Call(Request request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    /**
     * Any answer comes back with its code (no 2xx is no exception here); the body is what the
     * converter made of it. A network failure, after the retries set on OkGo, is thrown.
     */
    public Response<T> execute() throws Exception {
        okhttp3.Response raw = null;
        for (int attempt = 0; raw == null; attempt++) {
            try {
                raw = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            } catch (IOException e) {
                if (attempt >= OkGo.getInstance().getRetryCount()) {
                    throw e;
                }
            }
        }
        try {
            T body = converter == null ? null : converter.convertResponse(raw);
            return Response.success(body, raw);
        } catch (Throwable t) {
            return Response.error(t, raw);
        } finally {
            raw.close();
        }
    }
}
