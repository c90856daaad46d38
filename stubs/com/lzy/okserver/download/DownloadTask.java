/*
 * Replacement of OkServer's download task (com.lzy.okserver, not served by any registry), written
 * from this app's calls: downloads one URL into a file on OkDownload's pool, resuming a partial
 * file with a Range request, keeps its Progress in DownloadManager and reports start, progress,
 * finish, error and removal to its listeners on the main thread.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike OkServer's task, this one has no pause(); only remove stops a running download, once the
 * chunk being written is done.
 */
public class DownloadTask implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 300;

    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private volatile boolean removed;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.date = System.currentTimeMillis();
    }

    /** A task restored from its stored record; one that was running when the app stopped is paused. */
    public DownloadTask(Progress stored) {
        progress = stored;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Keeps one listener per tag: a listener with the tag of an earlier one replaces it. */
    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    /**
     * Queues the download unless it is waiting or running. A finished task whose file is still
     * there reports onFinish again without downloading.
     */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            final File file = new File(progress.filePath);
            deliver(l -> l.onFinish(file, progress));
            return;
        }
        removed = false;
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void remove() {
        remove(false);
    }

    /** Stops the download, drops the task and its record, and the file too when asked. */
    public void remove(boolean deleteFile) {
        removed = true;
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        deliver(l -> l.onRemove(progress));
    }

    @Override
    public void run() {
        if (removed) {
            return;
        }
        progress.status = Progress.LOADING;
        deliver(l -> l.onStart(progress));
        try {
            File file = download();
            if (file == null) {
                return;
            }
            progress.status = Progress.FINISH;
            progress.fraction = 1f;
            save();
            deliver(l -> l.onProgress(progress));
            deliver(l -> l.onFinish(file, progress));
        } catch (Throwable e) {
            if (removed) {
                return;
            }
            progress.status = Progress.ERROR;
            progress.exception = e.getMessage() == null ? new IOException(e.toString(), e) : e;
            save();
            deliver(l -> l.onError(progress));
        }
    }

    /** Returns the file, or null when the task was removed meanwhile. */
    private File download() throws IOException {
        // OkServer also takes the name from a Content-Disposition header, while this stub uses
        // only the URL's last path segment, or a tag hash when that segment is empty.
        if (progress.fileName == null || progress.fileName.isEmpty()) {
            List<String> segments = HttpUrl.get(progress.url).pathSegments();
            String last = segments.get(segments.size() - 1);
            progress.fileName = last.isEmpty() ? "download_" + Integer.toHexString(progress.tag.hashCode()) : last;
        }
        File dir = new File(progress.folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        long start = progress.currentSize > 0 && file.exists() ? file.length() : 0;

        // Only the stored URL is requested, so nothing but the URL of the request given to
        // OkDownload.request, such as a POST body, is sent; OkServer re-sends that request itself.
        Request.Builder builder = new Request.Builder().url(progress.url).tag(progress.tag);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + progress.url);
            }
            if (response.code() != 206) {
                start = 0;
            }
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            long lastReport = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (removed) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        save();
                        deliver(l -> l.onProgress(progress));
                    }
                }
            }
        }
        if (progress.totalSize < 0) {
            progress.totalSize = progress.currentSize;
        }
        return removed ? null : file;
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void deliver(final Call call) {
        final List<DownloadListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners.values());
        }
        OkGo.runOnUiThread(() -> {
            for (DownloadListener l : current) {
                call.on(l);
            }
        });
    }
}
