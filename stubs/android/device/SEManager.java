/*
 * Stand-in of the device behind the vendor SDK class android.device.SEManager (a plain stand-in,
 * not the vendor's code). The stand-in device has no secure element, so it reports a firmware
 * version of length 0 and answers -1; each call is logged under the tag "DeviceStandIn".
 */
package android.device;

public class SEManager {
    public int getFirmwareVersion(byte[] version, byte[] length) {
        DeviceManager.log("getFirmwareVersion");
        length[0] = 0;
        return -1;
    }
}
