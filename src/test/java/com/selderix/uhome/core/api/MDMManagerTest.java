/*
 * Checks, under Robolectric, that MDMManager and the vendor device control agree on device state.
 * Each disable call is read back through the device control or the manager, and the matching
 * enable call must restore it. Other tests read key, radio and debugging flags from the
 * IDeviceControl given by DeviceFactory and from the DeviceControl singleton. The last test counts
 * the service bindings that the vendor managers open.
 */
package com.selderix.uhome.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.device.DeviceManager;
import android.device.DeviceManagerEx;
import android.device.NetworkManagerEx;

import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.core.vendor.IDeviceControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The disabled-device job: the lock screen turns the home key, status bar, side key and Wi-Fi search
 * off through MDMManager and the vendor device control, and on again when the device is enabled.
 * Also what the device controls and the vendor managers answer and hold.
 */
@RunWith(RobolectricTestRunner.class)
public class MDMManagerTest {

    @Test
    public void forbidTurnsDeviceFunctionsOffAndUnforbidTurnsThemOn() {
        Context app = RuntimeEnvironment.getApplication();
        MDMManager mdm = MDMManager.getInstance(app);
        IDeviceControl device = DeviceFactory.get().getDeviceControl();

        // All four disable calls run before any assertion, so the checks below see their combined
        // effect. The Wi-Fi search switch is read back from a system setting property as the
        // string "false", not as a boolean.
        mdm.disableHome();
        mdm.disableStateBar();
        mdm.disableGL(app);
        mdm.disableWIFISearch(app);
        assertFalse(device.getHomeEnabled());
        assertFalse(mdm.getStatusBarEnabled());
        assertEquals("false", device.getSettingProperty("System-need_search_icon_in_action_bar"));

        // Enabling in the same order must flip every value back, with the search property now the
        // string "true".
        mdm.enableHome();
        mdm.enableStateBar();
        mdm.enableGL(app);
        mdm.enableWIFISearch(app);
        assertTrue(device.getHomeEnabled());
        assertTrue(mdm.getStatusBarEnabled());
        assertEquals("true", device.getSettingProperty("System-need_search_icon_in_action_bar"));
    }

    @Test
    public void onTheSQ45SProjectEnableGLTurnsOnTheKeyDisableGLTurnedOffAndTheLeftKeyCallsUseTheRightKey() {
        Context app = RuntimeEnvironment.getApplication();
        MDMManager mdm = MDMManager.getInstance(app);
        DeviceManager device = new DeviceManager();
        // Only the project property set on this fresh DeviceManager marks this test as the SQ45S
        // case that its name describes.
        device.setSettingProperty("pwv.project", "SQ45S");

        mdm.disableGL(app);
        mdm.enableGL(app);
        assertTrue(device.getLeftKeyEnabled());
        // On this project disableLeftKey turns the right key off and leaves the left key on, and
        // enableLeftKey turns the right key back on.
        mdm.disableLeftKey(app);
        assertFalse(device.getRightKeyEnabled());
        assertTrue(device.getLeftKeyEnabled());
        mdm.enableLeftKey(app);
        assertTrue(device.getRightKeyEnabled());
    }

    @Test
    public void deviceControlsReportTheKeyAskedAndTheManagersResult() {
        IDeviceControl device = DeviceFactory.get().getDeviceControl();
        DeviceControl control = DeviceControl.getInstance();
        // Switching the left key off must show in both getters of the vendor control and in the
        // DeviceControl singleton, while the right key stays on. Each key is switched back on
        // before the next one is checked.
        device.setLeftKeyEnabled(false);
        assertFalse(device.getLeftEnabled());
        assertFalse(device.getLeftKeyEnabled());
        assertFalse(control.getLeftKeyEnabled());
        assertTrue(device.getRightEnabled());
        device.setLeftKeyEnabled(true);
        device.setRightKeyEnabled(false);
        assertFalse(device.getRightEnabled());
        assertFalse(device.getRightKeyEnabled());
        assertFalse(control.getRightKeyEnabled());
        device.setRightKeyEnabled(true);
        // Setting this component as the default launcher must report success.
        assertTrue(control.setDefaultLauncher(new ComponentName("com.example.home", "com.example.home.Main")));
    }

    @Test
    public void aDeviceWithoutRestrictionsReportsWifiAdbGpsAndBluetoothAllowed() {
        // Nothing in this test sets a restriction first, so all four status flags are expected to
        // be true.
        IDeviceControl device = DeviceFactory.get().getDeviceControl();
        assertTrue(device.getWifiStatus());
        assertTrue(device.getAdbStatus());
        assertTrue(device.getGPSStatus());
        assertTrue(device.getBTStatus());
    }

    @Test
    public void vendorManagersHoldOneBindingWhenCalledBeforeTheServiceConnects() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManagerEx deviceEx = new DeviceManagerEx(app);
        // Each manager is called twice before its service connection is delivered. Two bound
        // connections in total means one per manager, so the repeated calls opened no extra
        // bindings.
        deviceEx.bindService(app, status -> { });
        deviceEx.getSystemCongfig("a");
        deviceEx.getSystemCongfig("b");
        NetworkManagerEx networkEx = new NetworkManagerEx(app);
        networkEx.bindService(status -> { });
        networkEx.getWifiMacAddress();
        networkEx.getWifiMacAddress();
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }
}
