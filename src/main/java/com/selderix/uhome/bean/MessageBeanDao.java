/*
 * Maps MessageBean objects to rows of the MESSAGE_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Properties ties each entity field to an ordinal and a column
 * name, and createTable and dropTable manage the table. Both bindValues methods write an entity
 * into statement parameters 1 to 6 in column order. Both readEntity methods read a cursor back
 * from offset+0 to offset+5. These positions, the Properties ordinals and the CREATE TABLE column
 * list must all stay in step, or values land in the wrong columns. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity.
 */
package com.selderix.uhome.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column "_id". Each ordinal n is bound at
         * parameter n+1 and read at offset+n; for example isRead, ordinal 3, is bound at 4 and
         * read at offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name keeps the MessgaeTitle spelling because it must match the entity's
         * field, while the column is MESSAGETITLE.
         */
        public final static Property MessgaeTitle = new Property(1, String.class, "MessgaeTitle", false, "MESSAGETITLE");
        public final static Property MessageDetail = new Property(2, String.class, "MessageDetail", false, "MESSAGEDETAIL");
        /**
         * The type is primitive boolean, so there is no null state; the column is declared NOT
         * NULL and holds 1 or 0.
         */
        public final static Property IsRead = new Property(3, boolean.class, "isRead", false, "ISREAD");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property NotificationId = new Property(5, String.class, "notificationId", false, "NOTIFICATIONID");
    }


    public MessageBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Besides the config, this constructor also passes the DaoSession to AbstractDao.
     */
    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is instead of causing an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The _id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting
        // with _id left NULL makes SQLite assign the key. Column order here must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MESSAGETITLE\" TEXT," + // 1: MessgaeTitle
                "\"MESSAGEDETAIL\" TEXT," + // 2: MessageDetail
                "\"ISREAD\" INTEGER NOT NULL ," + // 3: isRead
                "\"TIME\" TEXT," + // 4: time
                "\"NOTIFICATIONID\" TEXT);"); // 5: notificationId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // Clearing first turns every parameter left from a previous entity on a reused statement
        // into NULL. The nullable fields below are bound only when non-null, so they rely on this
        // to send NULL.
        stmt.clearBindings();

        // A null id stays unbound, so the insert sends NULL and SQLite picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String MessgaeTitle = entity.getMessgaeTitle();
        if (MessgaeTitle != null) {
            stmt.bindString(2, MessgaeTitle);
        }

        String MessageDetail = entity.getMessageDetail();
        if (MessageDetail != null) {
            stmt.bindString(3, MessageDetail);
        }
        // isRead is always bound, as 1L for true and 0L for false, which satisfies the NOT NULL
        // column.
        stmt.bindLong(4, entity.getIsRead() ? 1L : 0L);

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindString(6, notificationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String MessgaeTitle = entity.getMessgaeTitle();
        if (MessgaeTitle != null) {
            stmt.bindString(2, MessgaeTitle);
        }

        String MessageDetail = entity.getMessageDetail();
        if (MessageDetail != null) {
            stmt.bindString(3, MessageDetail);
        }
        stmt.bindLong(4, entity.getIsRead() ? 1L : 0L);

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindString(6, notificationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block at offset, and a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // The argument order must match MessageBean's constructor: id, title, detail, isRead,
        // time, notificationId. For isRead, any non-zero value in column offset+3 reads as true.
        MessageBean entity = new MessageBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MessgaeTitle
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MessageDetail
                cursor.getShort(offset + 3) != 0, // isRead
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // notificationId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessgaeTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRead(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotificationId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so later operations by key
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(MessageBean entity) {
        // A null entity gives a null key here instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MessageBean entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that existing MessageBean instances may be updated in
        // place.
        return true;
    }

}
