/*
 * Maps OrderModel objects to rows of the ORDER_MODEL table for greenDAO: createTable and dropTable
 * manage the table, bindValues writes an entity's eight fields into a statement, and the two
 * readEntity methods rebuild an entity from a cursor. Properties, the CREATE TABLE text, the bind
 * indices and the cursor offsets all share one column order, so a column that is added or moved
 * must change in all four places. The key is the primitive id, which is bound on every insert
 * rather than assigned by the database.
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
 * DAO for table "ORDER_MODEL". The key is the order id the server sends; an order made on the
 * device has id 0.
 */
public class OrderModelDao extends AbstractDao<OrderModel, Long> {

    public static final String TABLENAME = "ORDER_MODEL";

    /**
     * Properties of entity OrderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bind index n+1 and cursor offset n; for example, StartTime is ordinal 5, is
         * bound at index 6 and is read at offset+5.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property OrderType = new Property(2, int.class, "orderType", false, "ORDER_TYPE");
        public final static Property OrderContent = new Property(3, String.class, "orderContent", false, "ORDER_CONTENT");
        public final static Property OrderStatus = new Property(4, int.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property OrderCallBack = new Property(6, int.class, "orderCallBack", false, "ORDER_CALL_BACK");
        public final static Property StatusReason = new Property(7, String.class, "statusReason", false, "STATUS_REASON");
    }


    public OrderModelDao(DaoConfig config) {
        super(config);
    }
    
    public OrderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is the rowid and takes
        // the value bound from the entity; a second insert with the same id fails unless it
        // replaces the row.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"ORDER_TYPE\" INTEGER NOT NULL ," + // 2: orderType
                "\"ORDER_CONTENT\" TEXT," + // 3: orderContent
                "\"ORDER_STATUS\" INTEGER NOT NULL ," + // 4: orderStatus
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"ORDER_CALL_BACK\" INTEGER NOT NULL ," + // 6: orderCallBack
                "\"STATUS_REASON\" TEXT);"); // 7: statusReason
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderModel entity) {
        // A statement may be reused for many entities, so the bindings are cleared first; a null
        // string is then left unbound and stored as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        // The id is bound even when it is 0, so the row never falls back to a generated rowid.
        stmt.bindLong(1, entity.getId());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        // The int columns are NOT NULL and are bound unconditionally; only the String fields are
        // checked for null.
        stmt.bindLong(3, entity.getOrderType());
 
        String orderContent = entity.getOrderContent();
        if (orderContent != null) {
            stmt.bindString(4, orderContent);
        }
        stmt.bindLong(5, entity.getOrderStatus());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
        stmt.bindLong(7, entity.getOrderCallBack());
 
        String statusReason = entity.getStatusReason();
        if (statusReason != null) {
            stmt.bindString(8, statusReason);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderModel entity) {
        // Same bindings as the DatabaseStatement version above, for the plain Android
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindLong(3, entity.getOrderType());
 
        String orderContent = entity.getOrderContent();
        if (orderContent != null) {
            stmt.bindString(4, orderContent);
        }
        stmt.bindLong(5, entity.getOrderStatus());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
        stmt.bindLong(7, entity.getOrderCallBack());
 
        String statusReason = entity.getStatusReason();
        if (statusReason != null) {
            stmt.bindString(8, statusReason);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The _id column is NOT NULL, so no null check is made here.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public OrderModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads a
        // plain query (offset 0) or a row that holds other columns first.
        OrderModel entity = new OrderModel( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.getInt(offset + 2), // orderType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderContent
            cursor.getInt(offset + 4), // orderStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.getInt(offset + 6), // orderCallBack
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // statusReason
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderModel entity, int offset) {
        // Refills an existing entity in place, field by field, using the same offsets as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderType(cursor.getInt(offset + 2));
        entity.setOrderContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderStatus(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderCallBack(cursor.getInt(offset + 6));
        entity.setStatusReason(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowId equals the bound id, so this stores the same value
        // back.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderModel entity) {
        // Throws for every entity, so callers must choose insert or update themselves rather than
        // use methods that ask hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update(entity), which matches rows by _id.
        return true;
    }
    
}
