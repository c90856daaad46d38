/*
 * Maps UploadMsgBean objects to rows of the UPLOAD_MSG_BEAN SQLite table through greenDAO: one
 * integer key plus three text columns for url, params and JSON body. The Properties ordinals 0 to
 * 3 follow the column order in createTable, and that same order fixes the cursor offsets in
 * readKey and readEntity. The bind indexes 1 to 4 are each one higher, because statement
 * parameters are 1-based. After an insert, updateKeyAfterInsert writes the new row id back into
 * the entity, and getKey and hasKey then read it from there.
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
 * DAO for table "UPLOAD_MSG_BEAN".
 */
public class UploadMsgBeanDao extends AbstractDao<UploadMsgBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_MSG_BEAN";

    /**
     * Properties of entity UploadMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the fourth marks the primary key, so id
         * maps to "_id". Ordinals 0 to 3 must stay in step with the CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Params = new Property(2, String.class, "params", false, "PARAMS");
        public final static Property JsonBody = new Property(3, String.class, "jsonBody", false, "JSON_BODY");
    }


    public UploadMsgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UploadMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so repeated schema
        // creation skips a table that already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign the key when _id is bound as NULL, and stops it reusing
        // ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_MSG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"PARAMS\" TEXT," + // 2: params
                "\"JSON_BODY\" TEXT);"); // 3: jsonBody
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_MSG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadMsgBean entity) {
        // The statement is reused and null fields are left unbound, so clearing first resets every
        // parameter to NULL; otherwise the previous entity's value would stay at that index.
        stmt.clearBindings();
 
        // A null id stays NULL, so SQLite assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            // Parameter index is 1-based: id 1, url 2, params 3, jsonBody 4.
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(3, params);
        }
 
        String jsonBody = entity.getJsonBody();
        if (jsonBody != null) {
            stmt.bindString(4, jsonBody);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadMsgBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(3, params);
        }
 
        String jsonBody = entity.getJsonBody();
        if (jsonBody != null) {
            stmt.bindString(4, jsonBody);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor and id is the first of them.
        // isNull is checked because getLong would return 0 for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadMsgBean readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns from offset; with offset 4, for example, columns 4 to 7
        // are used.
        UploadMsgBean entity = new UploadMsgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // params
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // jsonBody
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadMsgBean entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UploadMsgBean entity, long rowId) {
        // Stores the SQLite row id in the entity so that later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadMsgBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UploadMsgBean entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits entities of this type to be updated after they are inserted.
        return true;
    }
    
}
