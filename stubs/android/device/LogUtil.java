/*
 * Stand-in for the vendor SDK's android.device.LogUtil: error logging of the device SDK classes,
 * written to android.util.Log under the stand-in device's tag.
 */
package android.device;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("DeviceStandIn", msg);
    }
}
