/*
 * Callback contract for one download's lifecycle: start, progress, error, completion with the
 * file, and removal.
 */
package com.selderix.uhome.utills.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public interface VDownloadListener {
    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    void onFinish(File file, Progress progress);

    void onRemove(Progress progress);
}
