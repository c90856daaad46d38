/*
 * Database name and storage paths, each built under BASE_PATH on external storage and resolved
 * once at class initialisation.
 */
package com.selderix.uhome.common;

import android.os.Environment;

/**
 * 公共配置
 */

public class CommonConfig {

    /**
     * 数据库名称
     */
    public static final String DB_NAME = "uhome.db";

    /**
     * 文件基础路径
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/UHome";

    /**
     * crash log path
     */
    public static final String CRASH_LOG_PATH = BASE_PATH + "/crashLog/";
    /**
     * The trailing slash lets callers append a file name directly.
     */
    public static final String SAVE_APK_PATH = BASE_PATH + "/apk/";
    public static final String LOG_ZIP_PATH = BASE_PATH + "/zipLog/";
}
