/*
 * Stand-in for the vendor platform's hidden binder interface android.os.IDeviceManagerService (the
 * "DeviceManager" system service), which android-all 15 lacks. The app reaches it by reflection
 * (setOpsUidMode, setWifiWhiteSsids, setWifiWhiteList) and the android.device.admin policies name
 * it. The stand-in device registers no such service, so ServiceManager gives no binder and
 * asInterface answers only a local implementation, else null, and the app skips the call.
 */
package android.os;

public interface IDeviceManagerService extends IInterface {
    void setOpsUidMode(int op, int uid, int mode) throws RemoteException;

    void setWifiWhiteSsids(String[] ssids, int mode, int enable) throws RemoteException;

    void setWifiWhiteList(String ssid, int mode, int enable) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceManagerService {
        private static final String DESCRIPTOR = "android.os.IDeviceManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDeviceManagerService ? (IDeviceManagerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
