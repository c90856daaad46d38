/*
 * Stores RecommendAppModel objects in the SQLite table RECOMMEND_APP_MODEL through greenDAO's
 * AbstractDao, with the String id as the key. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in both bindValues methods and the cursor offsets in
 * readEntity all follow the same column order, so a column added or moved must change in every one
 * of them. createTable and dropTable set up or remove the schema. bindValues copies an entity into
 * an insert or update statement. readKey and both readEntity methods turn a cursor row back into a
 * key or an object.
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
 * DAO for table "RECOMMEND_APP_MODEL".
*/
public class RecommendAppModelDao extends AbstractDao<RecommendAppModel, String> {

    /**
     * Table name exposed to callers; it is the same name written literally, in quotes, in the
     * createTable and dropTable SQL.
     */
    public static final String TABLENAME = "RECOMMEND_APP_MODEL";

    /**
     * Properties of entity RecommendAppModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal equals the cursor offset that readEntity reads and is one less than
         * the bind position. Id is the only property with the primary-key flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AppCode = new Property(1, String.class, "appCode", false, "APP_CODE");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property AppPackage = new Property(3, String.class, "appPackage", false, "APP_PACKAGE");
        public final static Property AppUrl = new Property(4, String.class, "appUrl", false, "APP_URL");
        public final static Property AppSize = new Property(5, String.class, "appSize", false, "APP_SIZE");
        public final static Property AppLogo = new Property(6, String.class, "appLogo", false, "APP_LOGO");
        public final static Property AppVersionCode = new Property(7, String.class, "appVersionCode", false, "APP_VERSION_CODE");
        public final static Property AppVersionName = new Property(8, String.class, "appVersionName", false, "APP_VERSION_NAME");
        public final static Property AppDesc = new Property(9, String.class, "appDesc", false, "APP_DESC");
        public final static Property AppProducer = new Property(10, String.class, "appProducer", false, "APP_PRODUCER");
        public final static Property AppLanguage = new Property(11, String.class, "appLanguage", false, "APP_LANGUAGE");
        /**
         * Isforce is declared as a String, not a boolean, so its text is stored and read back
         * exactly as given.
         */
        public final static Property Isforce = new Property(12, String.class, "isforce", false, "ISFORCE");
        public final static Property AppFeature = new Property(13, String.class, "appFeature", false, "APP_FEATURE");
        public final static Property Rules = new Property(14, String.class, "rules", false, "RULES");
        public final static Property Company = new Property(15, String.class, "company", false, "COMPANY");
        public final static Property Node = new Property(16, String.class, "node", false, "NODE");
        public final static Property AppStatus = new Property(17, String.class, "appStatus", false, "APP_STATUS");
        public final static Property CreateTime = new Property(18, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(19, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateUser = new Property(20, String.class, "createUser", false, "CREATE_USER");
        public final static Property UpdateUser = new Property(21, String.class, "updateUser", false, "UPDATE_USER");
        /**
         * Operator is the first of two primitive boolean properties; it is stored as INTEGER NOT
         * NULL, bound as 1 or 0 at position 23 and read at offset 22.
         */
        public final static Property Operator = new Property(22, boolean.class, "operator", false, "OPERATOR");
        public final static Property Status = new Property(23, String.class, "status", false, "STATUS");
        public final static Property DownloadStatus = new Property(24, String.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        /**
         * IsUnInstall is the second primitive boolean, bound at position 26 and read at offset 25
         * as 1 or 0.
         */
        public final static Property IsUnInstall = new Property(25, boolean.class, "isUnInstall", false, "IS_UN_INSTALL");
        public final static Property Remark1 = new Property(26, String.class, "remark1", false, "REMARK1");
        public final static Property Remark2 = new Property(27, String.class, "remark2", false, "REMARK2");
        public final static Property Remark3 = new Property(28, String.class, "remark3", false, "REMARK3");
        public final static Property Remark4 = new Property(29, String.class, "remark4", false, "REMARK4");
        /**
         * Remark5 has ordinal 30, the last column, so a row spans 31 columns, from offset through
         * offset plus 30.
         */
        public final static Property Remark5 = new Property(30, String.class, "remark5", false, "REMARK5");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public RecommendAppModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession that owns it, which the AbstractDao base keeps for
     * session-level operations.
     */
    public RecommendAppModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields "CREATE TABLE IF NOT EXISTS ...", so a table that
        // already exists is left as it is. With false, creating a table that already exists makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so the caller must set the id before insert, and the
        // two boolean columns are NOT NULL. Every other column is nullable TEXT, listed in the
        // same order as the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND_APP_MODEL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"APP_CODE\" TEXT," + // 1: appCode
                "\"APP_NAME\" TEXT," + // 2: appName
                "\"APP_PACKAGE\" TEXT," + // 3: appPackage
                "\"APP_URL\" TEXT," + // 4: appUrl
                "\"APP_SIZE\" TEXT," + // 5: appSize
                "\"APP_LOGO\" TEXT," + // 6: appLogo
                "\"APP_VERSION_CODE\" TEXT," + // 7: appVersionCode
                "\"APP_VERSION_NAME\" TEXT," + // 8: appVersionName
                "\"APP_DESC\" TEXT," + // 9: appDesc
                "\"APP_PRODUCER\" TEXT," + // 10: appProducer
                "\"APP_LANGUAGE\" TEXT," + // 11: appLanguage
                "\"ISFORCE\" TEXT," + // 12: isforce
                "\"APP_FEATURE\" TEXT," + // 13: appFeature
                "\"RULES\" TEXT," + // 14: rules
                "\"COMPANY\" TEXT," + // 15: company
                "\"NODE\" TEXT," + // 16: node
                "\"APP_STATUS\" TEXT," + // 17: appStatus
                "\"CREATE_TIME\" TEXT," + // 18: createTime
                "\"UPDATE_TIME\" TEXT," + // 19: updateTime
                "\"CREATE_USER\" TEXT," + // 20: createUser
                "\"UPDATE_USER\" TEXT," + // 21: updateUser
                "\"OPERATOR\" INTEGER NOT NULL ," + // 22: operator
                "\"STATUS\" TEXT," + // 23: status
                "\"DOWNLOAD_STATUS\" TEXT," + // 24: downloadStatus
                "\"IS_UN_INSTALL\" INTEGER NOT NULL ," + // 25: isUnInstall
                "\"REMARK1\" TEXT," + // 26: remark1
                "\"REMARK2\" TEXT," + // 27: remark2
                "\"REMARK3\" TEXT," + // 28: remark3
                "\"REMARK4\" TEXT," + // 29: remark4
                "\"REMARK5\" TEXT);"); // 30: remark5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "RECOMMEND_APP_MODEL", which fails in
        // SQLite when the table is absent. True makes the call a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND_APP_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's 31 fields into the greenDAO statement at 1-based positions, so the
     * property with ordinal n binds at n + 1. A null String field is skipped rather than bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecommendAppModel entity) {
        // Clearing first makes every skipped position read as SQL NULL. Without it, a field that
        // is null on this entity would keep the value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        // If id is null, position 1 stays NULL and the NOT NULL primary-key constraint makes the
        // insert fail.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each nullable column below repeats this pattern: read the getter, and bind only when the
        // value is non-null, so a null value reaches the table as NULL.
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(2, appCode);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(4, appPackage);
        }
 
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(5, appUrl);
        }
 
        String appSize = entity.getAppSize();
        if (appSize != null) {
            stmt.bindString(6, appSize);
        }
 
        String appLogo = entity.getAppLogo();
        if (appLogo != null) {
            stmt.bindString(7, appLogo);
        }
 
        String appVersionCode = entity.getAppVersionCode();
        if (appVersionCode != null) {
            stmt.bindString(8, appVersionCode);
        }
 
        String appVersionName = entity.getAppVersionName();
        if (appVersionName != null) {
            stmt.bindString(9, appVersionName);
        }
 
        String appDesc = entity.getAppDesc();
        if (appDesc != null) {
            stmt.bindString(10, appDesc);
        }
 
        String appProducer = entity.getAppProducer();
        if (appProducer != null) {
            stmt.bindString(11, appProducer);
        }
 
        String appLanguage = entity.getAppLanguage();
        if (appLanguage != null) {
            stmt.bindString(12, appLanguage);
        }
 
        // isforce is bound as plain text at position 13; no boolean conversion is applied to it.
        String isforce = entity.getIsforce();
        if (isforce != null) {
            stmt.bindString(13, isforce);
        }
 
        String appFeature = entity.getAppFeature();
        if (appFeature != null) {
            stmt.bindString(14, appFeature);
        }
 
        String rules = entity.getRules();
        if (rules != null) {
            stmt.bindString(15, rules);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(16, company);
        }
 
        String node = entity.getNode();
        if (node != null) {
            stmt.bindString(17, node);
        }
 
        String appStatus = entity.getAppStatus();
        if (appStatus != null) {
            stmt.bindString(18, appStatus);
        }
 
        // createTime and updateTime are stored as the strings the entity holds. Nothing here
        // parses or formats them as dates.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(21, createUser);
        }
 
        String updateUser = entity.getUpdateUser();
        if (updateUser != null) {
            stmt.bindString(22, updateUser);
        }
        // A primitive boolean cannot be null, so it is always bound, as 1 for true and 0 for
        // false, which satisfies the column's NOT NULL.
        stmt.bindLong(23, entity.getOperator() ? 1L: 0L);
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(24, status);
        }
 
        String downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            stmt.bindString(25, downloadStatus);
        }
        // isUnInstall follows the same rule as operator, always bound at position 26 as 1 or 0.
        stmt.bindLong(26, entity.getIsUnInstall() ? 1L: 0L);
 
        String remark1 = entity.getRemark1();
        if (remark1 != null) {
            stmt.bindString(27, remark1);
        }
 
        String remark2 = entity.getRemark2();
        if (remark2 != null) {
            stmt.bindString(28, remark2);
        }
 
        String remark3 = entity.getRemark3();
        if (remark3 != null) {
            stmt.bindString(29, remark3);
        }
 
        String remark4 = entity.getRemark4();
        if (remark4 != null) {
            stmt.bindString(30, remark4);
        }
 
        // remark5 is the last parameter, at position 31, which matches the 31 columns in
        // createTable.
        String remark5 = entity.getRemark5();
        if (remark5 != null) {
            stmt.bindString(31, remark5);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's own SQLiteStatement, with the same
     * positions and null rule. Both methods must change together, or rows written through one
     * statement type would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecommendAppModel entity) {
        // Clears old bindings for the same reason as in the other overload, so a skipped null
        // field becomes SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(2, appCode);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(4, appPackage);
        }
 
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(5, appUrl);
        }
 
        String appSize = entity.getAppSize();
        if (appSize != null) {
            stmt.bindString(6, appSize);
        }
 
        String appLogo = entity.getAppLogo();
        if (appLogo != null) {
            stmt.bindString(7, appLogo);
        }
 
        String appVersionCode = entity.getAppVersionCode();
        if (appVersionCode != null) {
            stmt.bindString(8, appVersionCode);
        }
 
        String appVersionName = entity.getAppVersionName();
        if (appVersionName != null) {
            stmt.bindString(9, appVersionName);
        }
 
        String appDesc = entity.getAppDesc();
        if (appDesc != null) {
            stmt.bindString(10, appDesc);
        }
 
        String appProducer = entity.getAppProducer();
        if (appProducer != null) {
            stmt.bindString(11, appProducer);
        }
 
        String appLanguage = entity.getAppLanguage();
        if (appLanguage != null) {
            stmt.bindString(12, appLanguage);
        }
 
        String isforce = entity.getIsforce();
        if (isforce != null) {
            stmt.bindString(13, isforce);
        }
 
        String appFeature = entity.getAppFeature();
        if (appFeature != null) {
            stmt.bindString(14, appFeature);
        }
 
        String rules = entity.getRules();
        if (rules != null) {
            stmt.bindString(15, rules);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(16, company);
        }
 
        String node = entity.getNode();
        if (node != null) {
            stmt.bindString(17, node);
        }
 
        String appStatus = entity.getAppStatus();
        if (appStatus != null) {
            stmt.bindString(18, appStatus);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(21, createUser);
        }
 
        String updateUser = entity.getUpdateUser();
        if (updateUser != null) {
            stmt.bindString(22, updateUser);
        }
        // Same 1 or 0 encoding of operator at position 23 as in the other overload.
        stmt.bindLong(23, entity.getOperator() ? 1L: 0L);
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(24, status);
        }
 
        String downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            stmt.bindString(25, downloadStatus);
        }
        // Same always-bound 1 or 0 encoding of isUnInstall at position 26.
        stmt.bindLong(26, entity.getIsUnInstall() ? 1L: 0L);
 
        String remark1 = entity.getRemark1();
        if (remark1 != null) {
            stmt.bindString(27, remark1);
        }
 
        String remark2 = entity.getRemark2();
        if (remark2 != null) {
            stmt.bindString(28, remark2);
        }
 
        String remark3 = entity.getRemark3();
        if (remark3 != null) {
            stmt.bindString(29, remark3);
        }
 
        String remark4 = entity.getRemark4();
        if (remark4 != null) {
            stmt.bindString(30, remark4);
        }
 
        String remark5 = entity.getRemark5();
        if (remark5 != null) {
            stmt.bindString(31, remark5);
        }
    }

    /**
     * offset is the index of this entity's first column in the cursor, 0 for a plain select of
     * this table. The key is the id at that offset, or null if the column holds SQL NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecommendAppModel readEntity(Cursor cursor, int offset) {
        // Arguments go in the entity constructor's order, which is the same as the column order.
        // Each text column checks isNull first, so SQL NULL becomes a Java null rather than
        // whatever getString returns. For example, with offset 0, appName is read from column 2.
        RecommendAppModel entity = new RecommendAppModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appPackage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appLogo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appVersionCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appVersionName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appDesc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // appProducer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appLanguage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isforce
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // appFeature
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rules
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // company
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // node
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // appStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createUser
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updateUser
            cursor.getShort(offset + 22) != 0, // operator
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // status
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // downloadStatus
            cursor.getShort(offset + 25) != 0, // isUnInstall
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // remark1
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // remark2
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // remark3
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // remark4
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // remark5
        );
        // The object is fully built from this row alone; no other row or session state is read.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecommendAppModel entity, int offset) {
        // Overwrites every field of an existing object from the row, including setting fields to
        // null where the column is NULL. No value from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppPackage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppVersionCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppVersionName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAppProducer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAppLanguage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsforce(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAppFeature(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRules(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCompany(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateUser(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdateUser(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Reads operator back with the same non-zero test that the constructor path uses.
        entity.setOperator(cursor.getShort(offset + 22) != 0);
        entity.setStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDownloadStatus(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsUnInstall(cursor.getShort(offset + 25) != 0);
        entity.setRemark1(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRemark2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRemark3(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRemark4(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // remark5 at offset plus 30 is the last column read, so a cursor needs at least offset
        // plus 31 columns.
        entity.setRemark5(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RecommendAppModel entity, long rowId) {
        // The key is the caller-assigned text id, so the SQLite rowId that the insert returns is
        // ignored, and the id already on the entity is kept.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RecommendAppModel entity) {
        // Returns null for a null entity instead of dereferencing it; otherwise it returns the id,
        // which may itself be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RecommendAppModel entity) {
        // An entity counts as keyed only once its id is set; a null id means it has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable through its setters, which the in-place
        // readEntity relies on to refresh existing objects.
        return true;
    }
    
}
