package com.selderix.uhome.db;

import android.content.Context;

import com.selderix.uhome.bean.DaoMaster;
import com.selderix.uhome.bean.DaoSession;

/**
 * Opens the app's database through ReleaseOpenHelper (rows carried across schema changes) and
 * holds the DaoSession that MainApplication hands out.
 */
public class DatabaseManager {

    private static final String DB_NAME = "uhome.db";

    private static DatabaseManager databaseManager;

    private DaoSession mDaoSession;

    public static synchronized DatabaseManager getInstance() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager();
        }
        return databaseManager;
    }

    /**
     * 初始化数据库
     */
    public void init(Context context) {
        ReleaseOpenHelper helper = new ReleaseOpenHelper(context, DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
