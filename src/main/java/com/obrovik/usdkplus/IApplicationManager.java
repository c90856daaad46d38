/*
 * Carries seventeen app-management operations across a Binder connection: thirteen return a
 * boolean and four return nothing, and they take package-name arrays, single package names, int
 * flags, a JSON string or a ComponentName. A caller turns an IBinder into this interface through
 * Stub.asInterface, which yields the local Stub subclass when it lives in the same process and
 * wraps any other binder in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends them under a fixed transaction code, and Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the subclass's method and
 * writes an exception marker followed by any result. When transact reports a code as unhandled,
 * Proxy calls the one static default implementation instead, if one has been set; Default answers
 * false or does nothing for every call.
 */
package com.obrovik.usdkplus;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Both sides use these signatures. A boolean result travels back as the int 1 or 0, and a void
 * method sends back only the exception marker. Adding a method means adding a transaction code, a
 * case in Stub.onTransact, a Proxy method and a Default method, all with the same argument order.
 */
public interface IApplicationManager extends IInterface {
    /**
     * The package name is written before the flag, and its case reads them in that order; the flag
     * passes through as a raw int with no range check on either side.
     */
    boolean setPreinstalledApps(String packageName, int flag) throws RemoteException;

    /**
     * The JSON text travels as one opaque string; nothing on either side of the connection parses
     * or checks it.
     */
    boolean setPreinstalledAppLayout(String json) throws RemoteException;

    /**
     * A null array is allowed by the encoding: it is written with length -1 and arrives at the
     * implementation as null.
     */
    boolean disableUninstall(String[] packageName, boolean disallowUninstall) throws RemoteException;

    boolean setAppPermissionPolicy(String policy, String[] packageName, boolean disallowAppInfo) throws RemoteException;

    boolean setDisableAppInfo(String[] packageName) throws RemoteException;

    boolean setAppCache(String[] packageName, boolean disallowCacheClean) throws RemoteException;

    boolean keepAliveApp(String[] packageName, int flag) throws RemoteException;

    boolean removeApp(String[] packageName, int flag) throws RemoteException;

    boolean setGMS(String[] packageName, int flag) throws RemoteException;

    boolean disableGMS(String[] packageName, int flag) throws RemoteException;

    void setKioskMode(String packageName, boolean bEnable) throws RemoteException;

    /**
     * Both ints are positional, so swapping type and user at a call site still compiles but sends
     * each value into the other parameter.
     */
    void setAllowInstall(String[] strPkgName, int type, int user) throws RemoteException;

    void setSettingProperties(int property) throws RemoteException;

    /**
     * A null ComponentName survives the trip: it is sent as a zero marker with no component data
     * and arrives as null.
     */
    boolean startTheAppByDefault(ComponentName componentName) throws RemoteException;

    boolean allowAppNotifications(String[] pkgList, boolean status) throws RemoteException;

    boolean setDefaultLauncher(ComponentName componentName) throws RemoteException;

    /**
     * Sends only the interface token, no arguments, and gets back only the exception marker.
     */
    void clearRecentTask() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IApplicationManager {
        /**
         * Both sides must agree on these codes: the onTransact switch and every Proxy method use
         * these constants. Codes start at 1 because IBinder.FIRST_CALL_TRANSACTION is 1.
         */
        static final int TRANSACTION_allowAppNotifications = 15;
        /**
         * Values 1 through 17 are each used exactly once, so a new method needs an unused code
         * such as 18; two methods sharing a code would route calls to the wrong case and misread
         * their arguments.
         */
        static final int TRANSACTION_clearRecentTask = 17;
        static final int TRANSACTION_disableGMS = 10;
        static final int TRANSACTION_disableUninstall = 3;
        static final int TRANSACTION_keepAliveApp = 7;
        static final int TRANSACTION_removeApp = 8;
        static final int TRANSACTION_setAllowInstall = 12;
        static final int TRANSACTION_setAppCache = 6;
        static final int TRANSACTION_setAppPermissionPolicy = 4;
        static final int TRANSACTION_setDefaultLauncher = 16;
        static final int TRANSACTION_setDisableAppInfo = 5;
        static final int TRANSACTION_setGMS = 9;
        static final int TRANSACTION_setKioskMode = 11;
        static final int TRANSACTION_setPreinstalledAppLayout = 2;
        static final int TRANSACTION_setPreinstalledApps = 1;
        static final int TRANSACTION_setSettingProperties = 13;
        static final int TRANSACTION_startTheAppByDefault = 14;

        /**
         * Attaches this stub to the interface descriptor.
         */
        public Stub() {
            // attachInterface registers this object under the descriptor, so queryLocalInterface
            // on this binder returns the stub itself and asInterface in the same process calls it
            // directly without any parcels.
            attachInterface(this, "com.obrovik.usdkplus.IApplicationManager");
        }

        /**
         * Cast an IBinder object into an com.obrovik.usdkplus.IApplicationManager interface,
         * generating a proxy if needed.
         */
        public static IApplicationManager asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a Proxy around null.
            if (obj == null) {
                return null;
            }
            // Returns the object attached by the Stub constructor when obj is a local stub, and
            // null for a binder that lives in another process.
            IInterface iin = obj.queryLocalInterface("com.obrovik.usdkplus.IApplicationManager");
            // The instanceof check also wraps a local interface of some other type in a Proxy
            // instead of letting the cast below fail.
            if (iin == null || !(iin instanceof IApplicationManager)) {
                return new Proxy(obj);
            }
            return (IApplicationManager) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is itself the Binder, so it returns itself; a Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system query for the descriptor and is answered in the
            // else branch without reading any arguments or checking a token.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Stays null unless the presence marker in the startTheAppByDefault or
                // setDefaultLauncher case is non-zero. Only one case runs per call, so sharing
                // this variable between them is harmless.
                ComponentName _arg0 = null;
                // Holds the decoded boolean argument for the disableUninstall and setKioskMode
                // cases. Starting at false means a zero marker decodes to false.
                boolean _arg1 = false;
                // Every case keeps the same order: check the token, read the arguments in the
                // Proxy's write order, call the method, write the no-exception marker, then write
                // the result if the method has one. Returning true tells Binder the code was
                // handled.
                switch (code) {
                    case TRANSACTION_setPreinstalledApps:
                        // enforceInterface reads the token the Proxy wrote first and throws
                        // SecurityException if it names a different interface, so the method is
                        // never called with data laid out for another interface.
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        boolean _result = setPreinstalledApps(data.readString(), data.readInt());
                        // The marker must come before the result because the Proxy calls
                        // readException first and readInt only after it. If the method throws,
                        // neither this line nor the result is written here.
                        reply.writeNoException();
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case TRANSACTION_setPreinstalledAppLayout:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        boolean _result2 = setPreinstalledAppLayout(data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    case TRANSACTION_disableUninstall:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // The array is read before the flag because the Proxy wrote it first; a
                        // length of -1 comes back as a null array, so disableUninstall can receive
                        // null.
                        String[] _arg02 = data.createStringArray();
                        // Any non-zero int decodes to true, although the Proxy only ever writes 1
                        // or 0.
                        if (data.readInt() != 0) {
                            _arg1 = true;
                        }
                        boolean _result4 = disableUninstall(_arg02, _arg1);
                        reply.writeNoException();
                        reply.writeInt(_result4 ? 1 : 0);
                        return true;
                    case TRANSACTION_setAppPermissionPolicy:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Java evaluates arguments left to right, so the string, the array and the
                        // flag are read in exactly the order the Proxy wrote them.
                        boolean _result5 = setAppPermissionPolicy(data.readString(), data.createStringArray(), data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(_result5 ? 1 : 0);
                        return true;
                    case TRANSACTION_setDisableAppInfo:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // The array is the only argument; an empty array arrives as a zero-length
                        // array, not as null.
                        boolean _result6 = setDisableAppInfo(data.createStringArray());
                        reply.writeNoException();
                        reply.writeInt(_result6 ? 1 : 0);
                        return true;
                    case TRANSACTION_setAppCache:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Example: a Proxy call with disallowCacheClean true writes 1, and 1 != 0
                        // yields true here.
                        boolean _result7 = setAppCache(data.createStringArray(), data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(_result7 ? 1 : 0);
                        return true;
                    case TRANSACTION_keepAliveApp:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Unlike the boolean cases, the flag is handed over unchanged, so any int
                        // including negatives reaches keepAliveApp.
                        boolean _result8 = keepAliveApp(data.createStringArray(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result8 ? 1 : 0);
                        return true;
                    case TRANSACTION_removeApp:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Same array-then-int layout as keepAliveApp; only the transaction code
                        // decides which of the two methods runs.
                        boolean _result9 = removeApp(data.createStringArray(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result9 ? 1 : 0);
                        return true;
                    case TRANSACTION_setGMS:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Same layout again; setGMS and disableGMS below differ only in their
                        // codes, 9 and 10.
                        boolean _result10 = setGMS(data.createStringArray(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result10 ? 1 : 0);
                        return true;
                    case TRANSACTION_disableGMS:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        boolean _result11 = disableGMS(data.createStringArray(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result11 ? 1 : 0);
                        return true;
                    case TRANSACTION_setKioskMode:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // The package string is read first, then the int marker that the line
                        // below turns into the boolean.
                        String _arg03 = data.readString();
                        if (data.readInt() != 0) {
                            _arg1 = true;
                        }
                        // A void method: nothing follows the marker, and the Proxy reads nothing
                        // beyond it.
                        setKioskMode(_arg03, _arg1);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setAllowInstall:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Arguments are evaluated left to right, so the first readInt is type and
                        // the second is user, matching the Proxy's write order.
                        setAllowInstall(data.createStringArray(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setSettingProperties:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // The single int is the whole payload after the token.
                        setSettingProperties(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_startTheAppByDefault:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // A zero marker means the caller passed null and no component data
                        // follows, so createFromParcel must only run after a non-zero marker or it
                        // would read past the arguments.
                        if (data.readInt() != 0) {
                            // CREATOR reads back the package and class names that
                            // ComponentName.writeToParcel wrote on the Proxy side.
                            _arg0 = ComponentName.CREATOR.createFromParcel(data);
                        }
                        boolean _result12 = startTheAppByDefault(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_result12 ? 1 : 0);
                        return true;
                    case TRANSACTION_allowAppNotifications:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // The array and then the boolean marker, read left to right; example:
                        // status false is sent as 0 and arrives as false.
                        boolean _result13 = allowAppNotifications(data.createStringArray(), data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(_result13 ? 1 : 0);
                        return true;
                    case TRANSACTION_setDefaultLauncher:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // Same presence-marker encoding as startTheAppByDefault, so a null launcher
                        // component reaches setDefaultLauncher as null.
                        if (data.readInt() != 0) {
                            _arg0 = ComponentName.CREATOR.createFromParcel(data);
                        }
                        boolean _result14 = setDefaultLauncher(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_result14 ? 1 : 0);
                        return true;
                    case TRANSACTION_clearRecentTask:
                        data.enforceInterface("com.obrovik.usdkplus.IApplicationManager");
                        // No arguments follow the token, and no result follows the marker.
                        clearRecentTask();
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 17 go to Binder.onTransact, which handles system
                        // transactions and returns false for unknown codes, so the caller's
                        // transact reports the call as unhandled.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replies with the descriptor so a caller can learn which interface this binder
                // serves.
                reply.writeString("com.obrovik.usdkplus.IApplicationManager");
                return true;
            }
        }

        /**
         * Sets the fallback implementation used when the remote side does not handle a transaction.
         * May only be set once.
         */
        public static boolean setDefaultImpl(IApplicationManager impl) {
            // The check runs before the null test, so a second call throws even when passed null,
            // while a first call with null returns false and leaves the slot free for a later
            // call.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                // Stored on Proxy as a static field, so every Proxy in the process shares this one
                // fallback.
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IApplicationManager getDefaultImpl() {
            // Null until setDefaultImpl succeeds; each Proxy method checks for null before calling
            // it.
            return Proxy.sDefaultImpl;
        }

        /**
         * Proxy implementation of {@link IApplicationManager}.
         */
        private static class Proxy implements IApplicationManager {
            /**
             * Consulted only after transact returns false; calls on a local stub never reach it
             * because asInterface returns the stub itself.
             */
            public static IApplicationManager sDefaultImpl;
            /**
             * The binder handed to asInterface; every method of this class sends its parcels
             * through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                // Receives no null check here because asInterface returns null before constructing
                // a Proxy for a null binder.
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing it back through asInterface builds
                // a new Proxy around the same binder.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // The same string that every method writes as its token and that enforceInterface
                // checks on the other side.
                return "com.obrovik.usdkplus.IApplicationManager";
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setPreinstalledApps(String packageName, int flag) throws RemoteException {
                // Stays false when the reply's result int is zero.
                boolean _result = false;
                // Parcels come from a shared pool; the finally block returns both on every path,
                // including the fallback return and a thrown exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written because enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeString(packageName);
                    _data.writeInt(flag);
                    // Flag 0 makes this a two-way call that blocks until the reply arrives. The
                    // fallback runs only when transact returns false and a default is set; it gets
                    // the original arguments and the reply is never read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setPreinstalledApps, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setPreinstalledApps(packageName, flag);
                    }
                    // Rethrows an exception that the remote method raised and recorded in the
                    // reply, before the result is read.
                    _reply.readException();
                    // Reads the 1 or 0 written after the marker. Example: the remote method
                    // returns true, its case writes 1, and _result becomes true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    // Neither parcel may be used after recycling; the result has already been
                    // copied into _result before this runs.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setPreinstalledAppLayout(String json) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeString(json);
                    // The code must match its case in onTransact. The single JSON string is the
                    // only payload after the token.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setPreinstalledAppLayout, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback receives the same JSON string reference that was just
                        // written.
                        return Stub.getDefaultImpl().setPreinstalledAppLayout(json);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean disableUninstall(String[] packageName, boolean disallowUninstall) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    // A null array is written with length -1, which its case turns back into null.
                    _data.writeStringArray(packageName);
                    // Example: disallowUninstall false writes 0, which its case decodes back to
                    // false.
                    _data.writeInt(disallowUninstall ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_disableUninstall, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().disableUninstall(packageName, disallowUninstall);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setAppPermissionPolicy(String policy, String[] packageName, boolean disallowAppInfo) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeString(policy);
                    // The order is policy, then array, then flag. Its case reads them left to right
                    // in this sequence, so all three writes must stay in this order.
                    _data.writeStringArray(packageName);
                    _data.writeInt(disallowAppInfo ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setAppPermissionPolicy, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback gets all three arguments in their declared order.
                        return Stub.getDefaultImpl().setAppPermissionPolicy(policy, packageName, disallowAppInfo);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setDisableAppInfo(String[] packageName) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    // The array is the whole payload; an empty array is written with length 0 and
                    // decoded as an empty array.
                    _data.writeStringArray(packageName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDisableAppInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setDisableAppInfo(packageName);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setAppCache(String[] packageName, boolean disallowCacheClean) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeStringArray(packageName);
                    // The boolean goes as 1 or 0; its case reads it with != 0 right after the
                    // array.
                    _data.writeInt(disallowCacheClean ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setAppCache, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setAppCache(packageName, disallowCacheClean);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean keepAliveApp(String[] packageName, int flag) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeStringArray(packageName);
                    // The flag goes as a raw int, and its case passes it straight to keepAliveApp.
                    _data.writeInt(flag);
                    if (!this.mRemote.transact(Stub.TRANSACTION_keepAliveApp, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().keepAliveApp(packageName, flag);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean removeApp(String[] packageName, int flag) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeStringArray(packageName);
                    // removeApp shares keepAliveApp's layout, so only the code selects the method
                    // on the receiving side.
                    _data.writeInt(flag);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeApp, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().removeApp(packageName, flag);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setGMS(String[] packageName, int flag) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeStringArray(packageName);
                    // setGMS and disableGMS write identical payloads; a wrong code here would run
                    // the other method with the same arguments.
                    _data.writeInt(flag);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setGMS, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setGMS(packageName, flag);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean disableGMS(String[] packageName, int flag) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeStringArray(packageName);
                    // Same layout as setGMS; code 10 is what makes its case call disableGMS.
                    _data.writeInt(flag);
                    if (!this.mRemote.transact(Stub.TRANSACTION_disableGMS, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().disableGMS(packageName, flag);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public void setKioskMode(String packageName, boolean bEnable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeString(packageName);
                    // The boolean is written after the package string, the order its case reads
                    // them in.
                    _data.writeInt(bEnable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setKioskMode, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback runs and the method returns without touching the reply.
                        Stub.getDefaultImpl().setKioskMode(packageName, bEnable);
                        return;
                    }
                    // Only the exception marker is read, since the void case writes nothing after
                    // it.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public void setAllowInstall(String[] strPkgName, int type, int user) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    // Package array, type, then user. Its case reads the two ints in this same
                    // order.
                    _data.writeStringArray(strPkgName);
                    _data.writeInt(type);
                    _data.writeInt(user);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setAllowInstall, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback gets the same array and both ints in declared order.
                        Stub.getDefaultImpl().setAllowInstall(strPkgName, type, user);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public void setSettingProperties(int property) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    // The int is the only argument after the token.
                    _data.writeInt(property);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSettingProperties, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSettingProperties(property);
                        return;
                    }
                    // Surfaces any exception from the remote method; there is no result to read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean startTheAppByDefault(ComponentName componentName) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    // Presence marker: null writes 0 and nothing else, non-null writes 1 followed
                    // by the component. Its case reads a component only after a non-zero marker,
                    // so both sides must change together.
                    if (componentName != null) {
                        _data.writeInt(1);
                        // Flag 0 asks writeToParcel for a plain write with no special handling.
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_startTheAppByDefault, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startTheAppByDefault(componentName);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean allowAppNotifications(String[] pkgList, boolean status) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    _data.writeStringArray(pkgList);
                    // Example: status true writes 1, which its case decodes back to true.
                    _data.writeInt(status ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_allowAppNotifications, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().allowAppNotifications(pkgList, status);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public boolean setDefaultLauncher(ComponentName componentName) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    // The same presence-marker encoding as startTheAppByDefault, read by the
                    // setDefaultLauncher case.
                    if (componentName != null) {
                        _data.writeInt(1);
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDefaultLauncher, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback gets the original reference, which may be null.
                        return Stub.getDefaultImpl().setDefaultLauncher(componentName);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.obrovik.usdkplus.IApplicationManager
            public void clearRecentTask() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Only the token is sent; the call has no arguments.
                    _data.writeInterfaceToken("com.obrovik.usdkplus.IApplicationManager");
                    if (!this.mRemote.transact(Stub.TRANSACTION_clearRecentTask, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().clearRecentTask();
                        return;
                    }
                    // Surfaces any exception from the remote method; nothing else is in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Default implementation for IApplicationManager.
     */
    class Default implements IApplicationManager {
        /**
         * Default returns false from every boolean method and does nothing in the void ones, so
         * passing it to setDefaultImpl makes each call the remote side does not handle quietly
         * return false or do nothing.
         */
        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setPreinstalledApps(String packageName, int flag) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setPreinstalledAppLayout(String json) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean disableUninstall(String[] packageName, boolean disallowUninstall) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setAppPermissionPolicy(String policy, String[] packageName, boolean disallowAppInfo) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setDisableAppInfo(String[] packageName) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setAppCache(String[] packageName, boolean disallowCacheClean) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean keepAliveApp(String[] packageName, int flag) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean removeApp(String[] packageName, int flag) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setGMS(String[] packageName, int flag) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean disableGMS(String[] packageName, int flag) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public void setKioskMode(String packageName, boolean bEnable) throws RemoteException {
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public void setAllowInstall(String[] strPkgName, int type, int user) throws RemoteException {
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public void setSettingProperties(int property) throws RemoteException {
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean startTheAppByDefault(ComponentName componentName) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean allowAppNotifications(String[] pkgList, boolean status) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public boolean setDefaultLauncher(ComponentName componentName) throws RemoteException {
            return false;
        }

        @Override // com.obrovik.usdkplus.IApplicationManager
        public void clearRecentTask() throws RemoteException {
        }

        /**
         * There is no binder behind this object, so it returns null and cannot be sent across a
         * connection.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
