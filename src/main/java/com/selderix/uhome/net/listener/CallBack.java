/*
 * Callback contract reporting either a typed result or an error message.
 */
package com.selderix.uhome.net.listener;

/**
 * Package: com.selderix.uhome.net.listener
 */

public interface CallBack<T> {
    void onSuccess(T t);

    void onError(String errorMsg);
}
