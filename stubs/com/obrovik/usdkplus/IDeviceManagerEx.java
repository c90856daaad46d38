/*
 * Stand-in for the USDKPlus device-settings binder interface (com.obrovik.usdkplus.IDeviceManagerEx),
 * in the form of IApplicationManager, with the members DeviceManagerEx and NetworkManagerEx call.
 * The stand-in device runs no profile service, so asInterface answers only a local implementation.
 */
package com.obrovik.usdkplus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceManagerEx extends IInterface {
    String getSystemCongfig(String key) throws RemoteException;

    void setSystemConfig(String key, String newValue) throws RemoteException;

    int setBootanimation(String path) throws RemoteException;

    boolean openDeviceOwner() throws RemoteException;

    void setDisableFactoryReset(boolean isCodes) throws RemoteException;

    void setDisableDevelopmentMode(boolean type) throws RemoteException;

    boolean forceStopPackage(String pkg) throws RemoteException;

    int getPowerSaveValue() throws RemoteException;

    int getBackOtgStatus(String path) throws RemoteException;

    void setBackOtgStatus(String path, int isOpen) throws RemoteException;

    void shellExec(String cmd, ShellTodo tod) throws RemoteException;

    boolean setAppOpsPermission(String pkg, int code, boolean isOpen) throws RemoteException;

    String getWifiMacAddress() throws RemoteException;

    void setWifiBand(int band) throws RemoteException;

    int getWifiBand() throws RemoteException;

    void setWifiChannel(int type, String channel) throws RemoteException;

    String getWifiChannel(int type) throws RemoteException;

    void setRoamingConfig(int threshold, int thdDiff, int scanPeriod) throws RemoteException;

    int getRoamingThreshold() throws RemoteException;

    int getRoamingThresholdDiff() throws RemoteException;

    void resetRoamingConfig() throws RemoteException;

    void setRoamingIni(String key, int value) throws RemoteException;

    int getRoamingIni(String key) throws RemoteException;

    /**
     * Unlike an AIDL-generated stub, this one overrides no onTransact, so calls that arrive
     * through the binder from another process are never dispatched to these methods, and
     * asInterface has no proxy to wrap a remote binder in.
     */
    abstract class Stub extends Binder implements IDeviceManagerEx {
        private static final String DESCRIPTOR = "com.obrovik.usdkplus.IDeviceManagerEx";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder, or one that is not a local implementation, gives null.
         */
        public static IDeviceManagerEx asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDeviceManagerEx ? (IDeviceManagerEx) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
