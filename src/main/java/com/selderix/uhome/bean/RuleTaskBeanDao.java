/*
 * Maps RuleTaskBean objects to rows of RULE_TASK_BEAN for greenDAO; Properties, createTable, the
 * bind indices and the cursor offsets all share one column order. Unlike OrderModelDao, the key is
 * a nullable Long: a task inserted with a null id gets its id from SQLite, and
 * updateKeyAfterInsert writes that id back so later update or delete calls find the row.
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
 * DAO for table "RULE_TASK_BEAN".
 */
public class RuleTaskBeanDao extends AbstractDao<RuleTaskBean, Long> {

    public static final String TABLENAME = "RULE_TASK_BEAN";

    /**
     * Properties of entity RuleTaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class, so the key may be null before the first insert;
         * ExecuteMode and TimeStamp are primitives and are stored NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RuleType = new Property(1, String.class, "ruleType", false, "RULE_TYPE");
        public final static Property RuleCode = new Property(2, String.class, "ruleCode", false, "RULE_CODE");
        public final static Property RuleDetails = new Property(3, String.class, "ruleDetails", false, "RULE_DETAILS");
        public final static Property ExecuteMode = new Property(4, int.class, "executeMode", false, "EXECUTE_MODE");
        public final static Property TimeStamp = new Property(5, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public RuleTaskBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RuleTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted task, so ids keep rising
        // even after the queue empties.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE_TASK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RULE_TYPE\" TEXT," + // 1: ruleType
                "\"RULE_CODE\" TEXT," + // 2: ruleCode
                "\"RULE_DETAILS\" TEXT," + // 3: ruleDetails
                "\"EXECUTE_MODE\" INTEGER NOT NULL ," + // 4: executeMode
                "\"TIME_STAMP\" INTEGER NOT NULL);"); // 5: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE_TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuleTaskBean entity) {
        // Cleared first so that an unbound id leaves _id NULL, which makes SQLite pick the next
        // id; for example, after ids 1 to 3 the next task gets 4 even if 3 was deleted.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ruleType = entity.getRuleType();
        if (ruleType != null) {
            stmt.bindString(2, ruleType);
        }
 
        String ruleCode = entity.getRuleCode();
        if (ruleCode != null) {
            stmt.bindString(3, ruleCode);
        }
 
        String ruleDetails = entity.getRuleDetails();
        if (ruleDetails != null) {
            stmt.bindString(4, ruleDetails);
        }
        // executeMode and timeStamp are primitives and are always bound; a task whose timestamp
        // was never set is stored with 0.
        stmt.bindLong(5, entity.getExecuteMode());
        stmt.bindLong(6, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuleTaskBean entity) {
        // Same bindings as the DatabaseStatement version above; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ruleType = entity.getRuleType();
        if (ruleType != null) {
            stmt.bindString(2, ruleType);
        }
 
        String ruleCode = entity.getRuleCode();
        if (ruleCode != null) {
            stmt.bindString(3, ruleCode);
        }
 
        String ruleDetails = entity.getRuleDetails();
        if (ruleDetails != null) {
            stmt.bindString(4, ruleDetails);
        }
        stmt.bindLong(5, entity.getExecuteMode());
        stmt.bindLong(6, entity.getTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The null check matches the Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RuleTaskBean readEntity(Cursor cursor, int offset) {
        // Offsets are relative to offset, so this reads the entity's six columns wherever they
        // start in a cursor row; executeMode and timeStamp skip the null check because their
        // columns are NOT NULL.
        RuleTaskBean entity = new RuleTaskBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ruleType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ruleCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ruleDetails
            cursor.getInt(offset + 4), // executeMode
            cursor.getLong(offset + 5) // timeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RuleTaskBean entity, int offset) {
        // Overwrites every field of the given entity, including its id, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRuleType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRuleCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRuleDetails(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExecuteMode(cursor.getInt(offset + 4));
        entity.setTimeStamp(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RuleTaskBean entity, long rowId) {
        // Stores the id SQLite assigned, so the same object can be updated or deleted without
        // reloading it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RuleTaskBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuleTaskBean entity) {
        // A null id means the task has not been inserted yet; greenDAO's save uses this to choose
        // between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update(entity) rewrite a row matched by _id.
        return true;
    }
    
}
