/*
 * Replacement of OkGo's converter interface (com.lzy.okgo, not served by any registry), written
 * from this app's calls: turns an okhttp3 response into the caller's type.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
