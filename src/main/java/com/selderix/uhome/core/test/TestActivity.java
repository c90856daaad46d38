/*
 * Manual test screen in which each button triggers one MDMManager call, or one device-control call
 * on the default-launcher buttons. onCreate sets this activity as every button's click listener
 * and registers AdminEnabledReceiver, which onDestroy unregisters. onResume requests admin
 * activation whenever the screen returns without admin rights. Two text fields supply package
 * names: one for showing and hiding icons, one for blocking and allowing uninstall.
 */
package com.selderix.uhome.core.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selderix.uhome.R;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.utills.log.DLog;

public class TestActivity extends Activity implements View.OnClickListener {

    EditText iconAppInput;
    private EditText uninstallAppInput;
    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is kept in a
     * field.
     */
    private AdminEnabledReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        receiver = new AdminEnabledReceiver();
        // Broadcasts with this action reach AdminEnabledReceiver, whose onReceive is empty, so
        // receiving one changes nothing.
        IntentFilter filter = new IntentFilter("com.thundersoft.uhome.action.ADMIN_ENABLED");
        registerReceiver(receiver, filter);
        // Each id here must exist in activity_test. Otherwise findViewById returns null and
        // setOnClickListener throws a NullPointerException.
        findViewById(R.id.lock).setOnClickListener(this);
        findViewById(R.id.unlock).setOnClickListener(this);
        findViewById(R.id.disable_camera).setOnClickListener(this);
        findViewById(R.id.enable_camera).setOnClickListener(this);
        findViewById(R.id.disable_wifi).setOnClickListener(this);
        findViewById(R.id.enable_wifi).setOnClickListener(this);
        findViewById(R.id.disable_bt).setOnClickListener(this);
        findViewById(R.id.enable_bt).setOnClickListener(this);
        findViewById(R.id.wifi_config).setOnClickListener(this);
        findViewById(R.id.disable_deviceowner).setOnClickListener(this);
        findViewById(R.id.disable_usb).setOnClickListener(this);
        findViewById(R.id.enable_usb).setOnClickListener(this);
        findViewById(R.id.disable_gps).setOnClickListener(this);
        findViewById(R.id.enable_gps).setOnClickListener(this);
        findViewById(R.id.disable_hotpot).setOnClickListener(this);
        findViewById(R.id.enable_hotpot).setOnClickListener(this);
        findViewById(R.id.hide_app).setOnClickListener(this);
        findViewById(R.id.show_app).setOnClickListener(this);
        // iconAppInput supplies the package name for the hide/show icon buttons.
        // uninstallAppInput below serves the uninstall buttons.
        iconAppInput = findViewById(R.id.et_app);
        findViewById(R.id.disable_vpn).setOnClickListener(this);
        findViewById(R.id.enable_vpn).setOnClickListener(this);
        findViewById(R.id.disable_phone).setOnClickListener(this);
        findViewById(R.id.enable_phone).setOnClickListener(this);
        findViewById(R.id.disable_adjust_volume).setOnClickListener(this);
        findViewById(R.id.enable_adjust_volume).setOnClickListener(this);
        findViewById(R.id.disable_uninstall_app).setOnClickListener(this);
        findViewById(R.id.enable_uninstall_app).setOnClickListener(this);
        uninstallAppInput = findViewById(R.id.et_app_2);
        findViewById(R.id.disable_install_all_app).setOnClickListener(this);
        findViewById(R.id.enable_install_all_app).setOnClickListener(this);
        findViewById(R.id.disable_mobile_data).setOnClickListener(this);
        findViewById(R.id.enable_mobile_data).setOnClickListener(this);
        findViewById(R.id.disable_desktop).setOnClickListener(this);
        findViewById(R.id.enable_desktop).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate; leaving the receiver registered after
        // destruction leaks it.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the admin activation screen. If the
        // user declined there, the request is made again.
        skipAdminActivity();
    }

    /**
     * openAdmin is called only while isAdmin reports false, so once admin rights are granted,
     * resuming has no further effect.
     */
    private void skipAdminActivity() {
        if (!MDMManager.getInstance(this).isAdmin()) {
            MDMManager.getInstance(this).openAdmin(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch uses the clicked view's id. An id without a case does nothing, and each case
        // ends in break, so one click triggers exactly one operation.
        switch (v.getId()) {
            case R.id.lock:
                // The lock uses a fixed password literal, while unlockDevice takes no argument.
                MDMManager.getInstance(this).lockDevice("123456");
                break;
            case R.id.unlock:
                MDMManager.getInstance(this).unlockDevice();
                break;
            case R.id.disable_camera:
                MDMManager.getInstance(this).disableCamera();
                break;
            case R.id.enable_camera:
                MDMManager.getInstance(this).enableCamera();
                break;
            case R.id.disable_wifi:
                MDMManager.getInstance(this).disableWifi();
                break;
            case R.id.enable_wifi:
                MDMManager.getInstance(this).enableWifi();
                break;
            case R.id.disable_bt:
                MDMManager.getInstance(this).disableBt();
                break;
            case R.id.enable_bt:
                MDMManager.getInstance(this).enableBt();
                break;
            case R.id.wifi_config:
                // All seven arguments are fixed test values; their meaning is defined by
                // MDMManager.setWifiConfig.
                MDMManager.getInstance(this).setWifiConfig("Lenovo_PC", "1234567890", false, 3, true, "", "");
                break;
            case R.id.disable_deviceowner:
                MDMManager.getInstance(this).clearOwner();
                break;
            case R.id.disable_usb:
                MDMManager.getInstance(this).disableUsb();
                break;
            case R.id.enable_usb:
                MDMManager.getInstance(this).enableUsb();
                break;
            case R.id.disable_gps:
                MDMManager.getInstance(this).disableGPS();
                break;
            case R.id.enable_gps:
                MDMManager.getInstance(this).enableGPS();
                // This is the only button that makes two calls, enableGPS followed by openGPS.
                MDMManager.getInstance(this).openGPS();
                break;
            case R.id.disable_hotpot:
                MDMManager.getInstance(this).disableTether();
                break;
            case R.id.enable_hotpot:
                MDMManager.getInstance(this).enableTether();
                break;
            // The braces give each case its own scope, so the local name app can be reused. The
            // field text is read at click time and passed as is, even when empty.
            case R.id.hide_app: {
                String app = iconAppInput.getText().toString();
                MDMManager.getInstance(this).hideAppicon(app);
            }
            break;
            case R.id.show_app: {
                String app = iconAppInput.getText().toString();
                MDMManager.getInstance(this).showAppicon(app);
            }
            break;
            case R.id.disable_vpn:
                // An exception from the VPN calls is logged, as on the desktop buttons below.
                try {
                    MDMManager.getInstance(this).disableVPN();
                } catch (Exception e) {
                    DLog.e(TestActivity.class,e.toString());
                }
                break;
            case R.id.enable_vpn:
                try {
                    MDMManager.getInstance(this).enableVPN();
                } catch (Exception e) {
                    DLog.e(TestActivity.class,e.toString());
                }
                break;
            case R.id.disable_phone:
                MDMManager.getInstance(this).disableOutgoingCalls();
                break;
            case R.id.enable_phone:
                MDMManager.getInstance(this).enableOutgoingCalls();
                break;
            case R.id.disable_adjust_volume:
                MDMManager.getInstance(this).disableAdjustVolume();
                break;
            case R.id.enable_adjust_volume:
                MDMManager.getInstance(this).enableAdjustVolume();
                break;
            case R.id.disable_uninstall_app: {
                // The uninstall buttons read the second field, so icon and uninstall tests can
                // target different packages.
                String app = uninstallAppInput.getText().toString();
                MDMManager.getInstance(this).disableUninstallAppByPkgname(app);
            }
            break;
            case R.id.enable_uninstall_app: {
                String app = uninstallAppInput.getText().toString();
                MDMManager.getInstance(this).enableUninstallAppByPkgname(app);
            }
            break;
            case R.id.disable_mobile_data:
                MDMManager.getInstance(this).disableMobileData();
                break;
            case R.id.enable_mobile_data:
                MDMManager.getInstance(this).enableMobileData();
                break;
            case R.id.disable_desktop:
                // Error is caught along with Exception, so a failure raised as an Error, such as a
                // missing method, is logged instead of crashing the activity.
                try{
                    DeviceFactory.get().getDeviceControl().removeDefaultLauncher("com.selderix.clouddesktop");
                }catch (Error | Exception e){
                    DLog.e(TestActivity.class,e.toString());
                }

                break;
            case R.id.enable_desktop:
                try{
                    // The activity class name is fully qualified and does not have to share the
                    // package name given first.
                    ComponentName componentName = new ComponentName("com.selderix.clouddesktop",
                            "com.selderix.uhome.ui.SplashActivity");
                    DeviceFactory.get().getDeviceControl().setDefaultLauncher(componentName);
                }catch (Error | Exception e){
                    DLog.e(TestActivity.class,e.toString());
                }

                break;
        }
    }

    /**
     * An empty inner receiver; it is non-static, so it keeps a reference to the activity until it
     * is unregistered.
     */
    class AdminEnabledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
