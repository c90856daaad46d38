/*
 * Replacement of OkGo's download progress record (com.lzy.okgo, not served by any registry),
 * written from this app's calls: where a download goes, how far it is, its state and its error.
 */
package com.lzy.okgo.model;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    /** -1 while the size is not known. */
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public long date;
    /** The caller's own object; kept in memory only. */
    public Object extra1;
    public Throwable exception;
}
