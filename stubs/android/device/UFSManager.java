/*
 * Stand-in of the device behind the vendor SDK class android.device.UFSManager (a plain stand-in,
 * not the vendor's code): it keeps the boot animation the app sets, shared by every instance, and
 * logs each call under the tag "DeviceStandIn".
 */
package android.device;

import java.io.File;

public class UFSManager {
    private static String bootAnimation;

    /**
     * Takes the file at the path as the boot animation; answers 0, or -1 when there is no such file.
     */
    public int setBootanimation(String path) {
        DeviceManager.log("setBootanimation", path);
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        synchronized (UFSManager.class) {
            bootAnimation = path;
        }
        return 0;
    }
}
