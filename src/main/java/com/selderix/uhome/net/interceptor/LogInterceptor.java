/*
 * Sends each HTTP log line produced by OkGo's logging interceptor to DLog.d, under the same tag
 * that is given to the superclass.
 */
package com.selderix.uhome.net.interceptor;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.selderix.uhome.utills.log.DLog;

/**
 * 网络请求日志，写入 DLog
 */
public class LogInterceptor extends HttpLoggingInterceptor {

    private final String tag;

    public LogInterceptor(String tag) {
        super(tag);
        this.tag = tag;
    }

    @Override
    protected void log(String message) {
        DLog.d(tag, message);
    }
}
