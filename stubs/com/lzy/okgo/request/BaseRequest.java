/*
 * Replacement of OkGo's request builder (com.lzy.okgo, not served by any registry), written from
 * this app's calls: url, tag, parameters, converter, a blocking adapt().execute() and an
 * asynchronous execute(callback) whose answer reaches the callback on the main thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    private Converter<T> converter;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, long value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** The okhttp3 request this builder stands for. */
    public abstract Request buildRequest();

    public Call<T> adapt() {
        return new Call<>(buildRequest(), converter);
    }

    /**
     * Only onSuccess or onError is ever called here; OkGo's request also calls the callback's
     * onStart before sending and onFinish afterwards.
     */
    public void execute(final AbsCallback<T> callback) {
        enqueue(buildRequest(), callback, 0);
    }

    private void enqueue(final Request request, final AbsCallback<T> callback, final int attempt) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(request, callback, attempt + 1);
                    return;
                }
                final Response<T> response = Response.error(e, null);
                OkGo.runOnUiThread(() -> callback.onError(response));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message() + " for " + request.url());
                    }
                    response = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable t) {
                    response = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                final Response<T> result = response;
                OkGo.runOnUiThread(() -> {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }
}
