package com.selderix.uhome.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.core.vendor.IDeviceControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The disabled-device job: the lock screen turns the home key, status bar, side key and Wi-Fi search
 * off through MDMManager and the vendor device control, and on again when the device is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class MDMManagerTest {

    @Test
    public void forbidTurnsDeviceFunctionsOffAndUnforbidTurnsThemOn() {
        Context app = RuntimeEnvironment.getApplication();
        MDMManager mdm = MDMManager.getInstance(app);
        IDeviceControl device = DeviceFactory.get().getDeviceControl();

        mdm.disableHome();
        mdm.disableStateBar();
        mdm.disableGL(app);
        mdm.disableWIFISearch(app);
        assertFalse(device.getHomeEnabled());
        assertFalse(mdm.getStatusBarEnabled());
        assertEquals("false", device.getSettingProperty("System-need_search_icon_in_action_bar"));

        mdm.enableHome();
        mdm.enableStateBar();
        mdm.enableGL(app);
        mdm.enableWIFISearch(app);
        assertTrue(device.getHomeEnabled());
        assertTrue(mdm.getStatusBarEnabled());
        assertEquals("true", device.getSettingProperty("System-need_search_icon_in_action_bar"));
    }
}
