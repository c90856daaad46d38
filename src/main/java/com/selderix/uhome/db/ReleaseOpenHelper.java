/*
 * Opens the greenDAO database. When Android reports a higher schema version, it passes the five
 * entity DAO classes to MigrationHelper, along with callbacks that drop and recreate all tables
 * through DaoMaster. An upgrade runs the parent handler, logs both versions, then migrates.
 */
package com.selderix.uhome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.selderix.uhome.bean.ConfigRuleBeanDao;
import com.selderix.uhome.bean.DaoMaster;
import com.selderix.uhome.bean.DownloadTaskBeanDao;
import com.selderix.uhome.bean.OrderModelDao;
import com.selderix.uhome.bean.RuleTaskBeanDao;
import com.selderix.uhome.bean.UploadMsgBeanDao;
import com.selderix.uhome.utills.log.DLog;

import org.greenrobot.greendao.database.Database;

public class ReleaseOpenHelper extends DaoMaster.OpenHelper {

    public ReleaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        DLog.d(ReleaseOpenHelper.class, "oldVersion:" + oldVersion + "newVersion:" + newVersion);

        // Only an actual version increase triggers migration; otherwise nothing runs beyond the
        // parent call and the log.
        if (newVersion > oldVersion) {

            migrate(db);

        }
    }


    /**
     * 升级数据库
     *
     * @param database
     */
    public void migrate(SQLiteDatabase database) {
        // A new entity DAO must be added to the class list below, or it is not passed to
        // MigrationHelper.
        MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, OrderModelDao.class, ConfigRuleBeanDao.class, UploadMsgBeanDao.class, RuleTaskBeanDao.class, DownloadTaskBeanDao.class);
    }
}
