/*
 * Replacement of OkGo's download record store (com.lzy.okgo, not served by any registry), written
 * from this app's calls: each download's Progress is kept in a small SQLite table in the app's own
 * storage, so downloads can be restored after a restart.
 */
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static final String TABLE = "download";
    private static DownloadManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DownloadManager(Context context) {
        this.context = context;
        // Unlike OkGo's store, which also serializes each record's request and extra fields, this
        // table keeps only these columns, so extra1 and the exception are null in restored
        // records.
        helper = new SQLiteOpenHelper(context, "okdownload.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT,"
                        + " filePath TEXT, fileName TEXT, fraction REAL, totalSize INTEGER,"
                        + " currentSize INTEGER, status INTEGER, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the context given to OkGo.init. */
    public static synchronized DownloadManager getInstance() {
        Context context = OkGo.getInstance().getContext();
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public synchronized List<Progress> getAll() {
        List<Progress> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "date ASC")) {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                p.url = c.getString(c.getColumnIndexOrThrow("url"));
                p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
                p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
                p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                p.fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"));
                p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
                p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
                p.status = c.getInt(c.getColumnIndexOrThrow("status"));
                p.date = c.getLong(c.getColumnIndexOrThrow("date"));
                list.add(p);
            }
        }
        return list;
    }

    public synchronized void replace(Progress p) {
        ContentValues values = new ContentValues();
        values.put("tag", p.tag);
        values.put("url", p.url);
        values.put("folder", p.folder);
        values.put("filePath", p.filePath);
        values.put("fileName", p.fileName);
        values.put("fraction", p.fraction);
        values.put("totalSize", p.totalSize);
        values.put("currentSize", p.currentSize);
        values.put("status", p.status);
        values.put("date", p.date);
        helper.getWritableDatabase().replace(TABLE, null, values);
    }

    public synchronized void delete(String tag) {
        helper.getWritableDatabase().delete(TABLE, "tag = ?", new String[]{tag});
    }
}
