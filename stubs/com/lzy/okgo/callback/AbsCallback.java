/*
 * Replacement of OkGo's callback base (com.lzy.okgo, not served by any registry), written from
 * this app's calls: the callback converts the answer itself, then gets onSuccess or onError on
 * the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Converter<T> {

    public abstract void onSuccess(Response<T> response);

    /** An answer that is no 2xx, a network failure or a failed conversion; see getException(). */
    public void onError(Response<T> response) {
    }
}
