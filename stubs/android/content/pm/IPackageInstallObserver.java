/*
 * Stand-in for the hidden platform interface android.content.pm.IPackageInstallObserver, which
 * android-all 15 no longer holds. The app passes a Stub to the device SDK's installApplication and
 * is told the installed package name and the install result code (1 = succeeded) through it.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Local side of the observer; the stand-in device calls it in the same process.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
