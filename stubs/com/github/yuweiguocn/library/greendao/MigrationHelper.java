/*
 * Replacement of MigrationHelper (com.github.yuweiguocn greenDAO upgrade helper, not served by any
 * registry), written from ReleaseOpenHelper's call: on a schema change the rows of the listed
 * tables are copied into temporary tables, all tables are dropped and created again through the
 * listener, and the columns that still exist are copied back. New NOT NULL columns get 0.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(temp(table)));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(temp(table)) + " AS SELECT * FROM " + quote(table));
                tables.add(table);
            }
        }
        // A null listener throws a NullPointerException here, unlike the library's helper, which
        // then drops and creates the tables itself through each DAO class's static dropTable and
        // createTable methods.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> oldColumns = new ArrayList<>();
            for (String[] column : columns(db, temp(table))) {
                oldColumns.add(column[0]);
            }
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            for (String[] column : columns(db, table)) {
                if (oldColumns.contains(column[0])) {
                    into.add(quote(column[0]));
                    from.add(quote(column[0]));
                } else if ("1".equals(column[1])) {
                    into.add(quote(column[0]));
                    from.add("0");
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + TextUtils.join(",", into) + ") SELECT "
                        + TextUtils.join(",", from) + " FROM " + quote(temp(table)));
            }
            db.execSQL("DROP TABLE " + quote(temp(table)));
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** Name and NOT NULL flag ("1"/"0") of each column. */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (cursor.moveToNext()) {
                list.add(new String[]{cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        }
        return list;
    }

    private static String temp(String table) {
        return table + "_TEMP";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
