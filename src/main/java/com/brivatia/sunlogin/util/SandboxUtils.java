/*
 * Finds the app's native library folder by cutting the package resource path just after the
 * package name, then taking the first subdirectory of that folder's lib directory, with a trailing
 * slash. If the package name is not in the path, or no subdirectory is found, it returns the fixed
 * data path built from the package name.
 */
package com.brivatia.sunlogin.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;

public class SandboxUtils {
    private static String TAG = "SunloginSandbox";//方便筛选日志信息
    private static String DATA_APP_PATH = "/data/data/";//安卓沙盒目录

    /**
     * @return 返回应用绑定的lib路径
     */
    public static String getSandboxLibPath(Context context) {

        String appResPath = context.getPackageResourcePath();
        String packageName = context.getPackageName();
        int index = appResPath.indexOf(packageName);
        if (index == -1) {
            Log.i(TAG, "[SandboxUtils] index of " + packageName + " == -1.");
            return getDefaultSandboxLibPath(packageName);
        }

        Log.i(TAG, "[SandboxUtils] app resource path: " + appResPath);

        String sandboxPath = appResPath;
        // For "/data/app/com.x-1/base.apk" and package "com.x", the next "/" ends "com.x-1", so
        // sandboxPath is "/data/app/com.x-1". With no later slash, tempIndex is -1 and the whole
        // path stays.
        int tempIndex = appResPath.indexOf("/", index);
        if (tempIndex > index) {
            sandboxPath = appResPath.substring(0, tempIndex);
        }
        Log.i(TAG, "[SandboxUtils] app sandbox path: " + sandboxPath);

        String libName = "lib";
        File libFolder = new File(sandboxPath, libName);
        if (libFolder.exists() && libFolder.isDirectory()) {
            File[] folders = searchSubFolder(sandboxPath + "/" + libName);
            if (folders != null && folders.length > 0) {
                // Only the first listed folder is used, and File.listFiles gives no guaranteed
                // order.
                String library_path = folders[0].getAbsolutePath() + "/";
                Log.i(TAG, "[SandboxUtils] app library path: " + library_path);
                return library_path;
            }
        }

        return getDefaultSandboxLibPath(packageName);
    }

    private static String getDefaultSandboxLibPath(String packageName) {
        return DATA_APP_PATH + packageName + "/lib/";
    }

    /**
     * 搜索文件夹下的所有子文件夹，并返回
     *
     * @param folderPath
     * @return : 找到的子文件夹路径的数组，可能全部是 abi 相关
     */

    private static File[] searchSubFolder(String folderPath) {
        try {
            File folder = new File(folderPath);
            if (folder != null) {
                // Only directories pass the filter. listFiles returns null when the path is not a
                // readable directory.
                return folder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        boolean ret = pathname.isDirectory();
                        if (ret) {
                            Log.i(TAG, "folder:" + pathname.getAbsolutePath());
                        }
                        return ret;
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
