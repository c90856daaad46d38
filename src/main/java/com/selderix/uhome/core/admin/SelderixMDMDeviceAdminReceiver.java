/*
 * Empty device-admin receiver whose component MDMManager registers as the admin.
 */
package com.selderix.uhome.core.admin;

import android.app.admin.DeviceAdminReceiver;

public class SelderixMDMDeviceAdminReceiver extends DeviceAdminReceiver {
}
