/*
 * Stores ConfigRuleBean objects in the CONFIG_RULE_BEAN SQLite table through greenDAO's
 * AbstractDao. Four numberings must agree: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes and the cursor offsets, so property n is bound at index
 * n+1 and read at offset+n (Status is ordinal 7, bind index 8, offset+7). bindValues fills insert
 * and update statements, the two readEntity methods turn a row back into a bean, and
 * updateKeyAfterInsert copies the new row id into the bean so later updates and deletes find the
 * row.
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
 * DAO for table "CONFIG_RULE_BEAN".
 */
public class ConfigRuleBeanDao extends AbstractDao<ConfigRuleBean, Long> {

    public static final String TABLENAME = "CONFIG_RULE_BEAN";

    /**
     * Properties of entity ConfigRuleBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key on column _id; the other seven are plain columns whose Property
         * objects can be used in QueryBuilder conditions, such as finding a rule by CONFIG_CODE.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfigCode = new Property(1, String.class, "configCode", false, "CONFIG_CODE");
        public final static Property ConfigType = new Property(2, String.class, "configType", false, "CONFIG_TYPE");
        /**
         * Version, ExecuteMode and Status map to primitive fields, which is why their columns are
         * NOT NULL and they are bound without null checks.
         */
        public final static Property Version = new Property(3, long.class, "version", false, "VERSION");
        public final static Property PushTime = new Property(4, String.class, "pushTime", false, "PUSH_TIME");
        public final static Property ConfigDetail = new Property(5, String.class, "configDetail", false, "CONFIG_DETAIL");
        public final static Property ExecuteMode = new Property(6, int.class, "executeMode", false, "EXECUTE_MODE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
    }


    public ConfigRuleBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigRuleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table;
        // DaoMaster.OpenHelper.onCreate passes false because the table cannot exist yet there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted rule row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_RULE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONFIG_CODE\" TEXT," + // 1: configCode
                "\"CONFIG_TYPE\" TEXT," + // 2: configType
                "\"VERSION\" INTEGER NOT NULL ," + // 3: version
                "\"PUSH_TIME\" TEXT," + // 4: pushTime
                "\"CONFIG_DETAIL\" TEXT," + // 5: configDetail
                "\"EXECUTE_MODE\" INTEGER NOT NULL ," + // 6: executeMode
                "\"STATUS\" INTEGER NOT NULL);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_RULE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigRuleBean entity) {
        // The statement is reused across entities, so clearing first makes every unbound parameter
        // NULL; without it a null field would keep the value bound for the previous rule.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and SQLite then assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String configCode = entity.getConfigCode();
        if (configCode != null) {
            stmt.bindString(2, configCode);
        }
 
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(3, configType);
        }
        // Bound unconditionally since it is a primitive; an unset version is stored as 0, never
        // NULL.
        stmt.bindLong(4, entity.getVersion());
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(5, pushTime);
        }
 
        String configDetail = entity.getConfigDetail();
        if (configDetail != null) {
            stmt.bindString(6, configDetail);
        }
        stmt.bindLong(7, entity.getExecuteMode());
        stmt.bindLong(8, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigRuleBean entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // a change to one must be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String configCode = entity.getConfigCode();
        if (configCode != null) {
            stmt.bindString(2, configCode);
        }
 
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(3, configType);
        }
        stmt.bindLong(4, entity.getVersion());
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(5, pushTime);
        }
 
        String configDetail = entity.getConfigDetail();
        if (configDetail != null) {
            stmt.bindString(6, configDetail);
        }
        stmt.bindLong(7, entity.getExecuteMode());
        stmt.bindLong(8, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0 and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConfigRuleBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through the full constructor; nullable TEXT columns become null on SQL
        // NULL, while the NOT NULL columns are read directly, so a VERSION of 3 gives version 3.
        ConfigRuleBean entity = new ConfigRuleBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // configCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // configType
            cursor.getLong(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pushTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // configDetail
            cursor.getInt(offset + 6), // executeMode
            cursor.getInt(offset + 7) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConfigRuleBean entity, int offset) {
        // Refills an existing bean in place with the same offsets as the constructing readEntity,
        // so a column that is NULL sets its field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfigType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.getLong(offset + 3));
        entity.setPushTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConfigDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExecuteMode(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ConfigRuleBean entity, long rowId) {
        // Stores the SQLite row id as the key; without it an inserted bean would keep a null id
        // and hasKey would report it as unsaved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ConfigRuleBean entity) {
        // Returns null for a null entity, whereas hasKey would throw on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConfigRuleBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update loaded rules in place by key.
        return true;
    }
    
}
