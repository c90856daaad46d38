/*
 * Stand-in for the vendor SDK's android.device.InitListener: told when DeviceManagerEx (or
 * ApplicationManager, NetworkManagerEx) has connected to the USDKPlus profile service.
 */
package android.device;

public interface InitListener {
    enum STATUS {
        SUCCESS
    }

    void onState(STATUS status);
}
