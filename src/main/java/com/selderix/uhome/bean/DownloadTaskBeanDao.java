/*
 * Stores DownloadTaskBean objects in the DOWNLOAD_TASK_BEAN SQLite table through greenDAO's
 * AbstractDao. Four numberings must stay in step: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes and the cursor offsets, so property n is bound at index
 * n+1 and read at offset+n; TimeStamp, for example, is ordinal 9, bind index 10 and offset+9.
 * Inserts and updates go through bindValues, loads through readEntity, and updateKeyAfterInsert
 * copies the new row id into the bean.
 */
package com.selderix.uhome.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN".
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /**
     * Properties of entity DownloadTaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property, on column _id; these Property objects let
         * QueryBuilder build conditions such as a lookup of a task by TIME_STAMP.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property AppName = new Property(3, String.class, "appName", false, "APP_NAME");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Folder = new Property(5, String.class, "folder", false, "FOLDER");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property SuccessTodo = new Property(7, String.class, "successTodo", false, "SUCCESS_TODO");
        public final static Property FailTodo = new Property(8, String.class, "failTodo", false, "FAIL_TODO");
        /**
         * TimeStamp is the one primitive field, hence the only NOT NULL column besides the key; an
         * unset value is stored as 0.
         */
        public final static Property TimeStamp = new Property(9, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public DownloadTaskBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists chooses between CREATE TABLE IF NOT EXISTS, harmless on an existing table,
        // and a plain CREATE that fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted task row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"URL\" TEXT," + // 2: url
                "\"APP_NAME\" TEXT," + // 3: appName
                "\"LOGO\" TEXT," + // 4: logo
                "\"FOLDER\" TEXT," + // 5: folder
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"SUCCESS_TODO\" TEXT," + // 7: successTodo
                "\"FAIL_TODO\" TEXT," + // 8: failTodo
                "\"TIME_STAMP\" INTEGER NOT NULL);"); // 9: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // The statement is reused across entities, so clearing first keeps a null field of this
        // task from inheriting the value bound for the previous one; unbound parameters are NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite picks the row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(6, folder);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
 
        // successTodo and failTodo are bound as plain text; this DAO neither parses nor checks
        // their content.
        String successTodo = entity.getSuccessTodo();
        if (successTodo != null) {
            stmt.bindString(8, successTodo);
        }
 
        String failTodo = entity.getFailTodo();
        if (failTodo != null) {
            stmt.bindString(9, failTodo);
        }
        // Index 10 is the last parameter, matching the ten columns; a new column needs a new index
        // here and in the SQLiteStatement overload.
        stmt.bindLong(10, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        // Identical binding for the platform SQLiteStatement type; greenDAO may call either
        // overload, so both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(6, folder);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
 
        String successTodo = entity.getSuccessTodo();
        if (successTodo != null) {
            stmt.bindString(8, successTodo);
        }
 
        String failTodo = entity.getFailTodo();
        if (failTodo != null) {
            stmt.bindString(9, failTodo);
        }
        stmt.bindLong(10, entity.getTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset + 0 and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column becomes null on SQL NULL, otherwise its string; the arguments
        // follow table order and end with the NOT NULL timeStamp read directly.
        DownloadTaskBean entity = new DownloadTaskBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // folder
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // successTodo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // failTodo
            cursor.getLong(offset + 9) // timeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        // Overwrites all ten fields of an existing bean from the row with the same offsets as the
        // constructing readEntity, so a field the row holds as NULL is set back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFolder(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSuccessTodo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFailTodo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimeStamp(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        // Writes the SQLite row id into the bean, so hasKey then reports true and later update or
        // delete calls target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadTaskBean entity) {
        // Returns null for a null entity instead of throwing, which hasKey does not guard against.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that loaded tasks may be updated in place by key.
        return true;
    }
    
}
