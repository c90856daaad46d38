package com.selderix.uhome.net.listener;

/**
 * Package: com.selderix.uhome.net.listener
 */

public interface NetListener {
    /**
     * 接收服务器返回的数据
     *
     */
    void netResponse(Object object);

    /**
     * 错误回调
     */
    void netError(Object object);
}
