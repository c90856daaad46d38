/*
 * Hands installs and uninstalls to the system's own UI through intents rather than installing
 * silently. On Android 8.0 and later, openFile checks whether the app may request installs of
 * unknown apps. Every branch still ends in installApk, which chooses a content or file URI by API
 * level.
 */
package com.selderix.uhome.utills.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ManualInstallAppUtils {
    public static void openFile(final Context context, String filePathStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canRequestInstalls = context.getPackageManager().canRequestPackageInstalls();
            if (canRequestInstalls) {
                //有安装未知来源应用的权限
                installApk(context, filePathStr);
            } else {
                //没有未知来源安装权限
                installApk(context, filePathStr);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });


            }
        } else {
            //低于8.0的版本，直接安装
            installApk(context, filePathStr);
        }
    }

    //安装应用
    private static void installApk(Context context, String filePathStr) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work from a non-Activity context
        // such as a service or the application context.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        // From Android 7.0 on, file URIs cannot be passed to other apps. The APK is therefore
        // exposed through a FileProvider whose authority is the package name plus ".fileprovider",
        // which must match the manifest's provider. The installer is also granted read and write
        // access to that URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".fileprovider",new File
                    (filePathStr));
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below Android 7.0 a plain file URI is accepted by the installer.
            apkUri = Uri.fromFile(new File(filePathStr));
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }


    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_DELETE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: scheme names the package that the system uninstall screen offers to remove.
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
