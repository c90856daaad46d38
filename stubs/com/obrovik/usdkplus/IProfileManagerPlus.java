/*
 * Stand-in for the USDKPlus profile service binder interface (com.obrovik.usdkplus.IProfileManagerPlus),
 * in the form of IApplicationManager. The stand-in device runs no such service: ServiceManager and
 * bindService give no binder for it, so asInterface answers only a local implementation.
 */
package com.obrovik.usdkplus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProfileManagerPlus extends IInterface {
    IBinder getDeviceManagerExIBinder() throws RemoteException;

    IBinder getApplicationManagerIBinder() throws RemoteException;

    abstract class Stub extends Binder implements IProfileManagerPlus {
        private static final String DESCRIPTOR = "com.obrovik.usdkplus.IProfileManagerPlus";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder, or one that is not a local implementation, gives null: the stand-in has
         * no remote profile service to talk to.
         */
        public static IProfileManagerPlus asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IProfileManagerPlus ? (IProfileManagerPlus) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
