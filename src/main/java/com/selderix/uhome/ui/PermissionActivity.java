/*
 * Transient screen that asks the user to exempt this app from battery optimization and then
 * finishes. It prompts only on Android 6.0 and later, and only when the exemption is not yet
 * granted. Every other path finishes straight away, including a failure to launch the prompt. The
 * prompt's result returns to onActivityResult, which rechecks and logs the outcome before closing.
 */
package com.selderix.uhome.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.selderix.uhome.R;
import com.selderix.uhome.utills.log.DLog;

public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perssion);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //空指针有可能
        if (powerManager != null) {
            // android.os.Build.VERSION_CODES.M 以上的系统才需要申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean ignoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                if (!ignoring) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        // If the system prompt cannot be launched, the screen closes instead of
                        // waiting for a result that will not come.
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Rechecks the live state instead of relying on resultCode.
                    boolean ignoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                    if (!ignoring) {
                        DLog.e("用户拒绝了关闭UMS电池优化的弹窗");
                    } else {
                        DLog.d("用户允许关闭了UMS的电池优化");
                    }
                }
            }
        }
        // Finishes for every request code, so the screen never outlives one result.
        finish();
    }
}
