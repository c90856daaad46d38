/*
 * Replacement of OkServer's download listener (com.lzy.okserver, not served by any registry),
 * written from this app's calls. A task keeps one listener per tag; all calls come on the main
 * thread.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    /** progress.exception holds the cause. */
    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
