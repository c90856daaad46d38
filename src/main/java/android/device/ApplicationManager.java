/*
 * Forwards application-management requests to a remote service through an IApplicationManager
 * proxy: blocking uninstall, app permissions, cache, keep-alive, removal, GMS settings, kiosk
 * mode, install rules, notifications and recent tasks. The proxy can come from two places. The
 * no-argument constructor looks the service up by name through the hidden ServiceManager class on
 * Android 10 and above. bindService binds to the service by intent and fills the proxy when the
 * connection callback arrives. The proxy is the shared state: every wrapper first asks
 * checkServiceAlive whether it exists and, if not, returns false or does nothing. RemoteException
 * is caught in every wrapper except startTheAppByDefault, which passes it to the caller.
 */
package android.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obrovik.usdkplus.IApplicationManager;
import com.obrovik.usdkplus.IProfileManagerPlus;

import java.lang.reflect.Method;

/**
 * @ApplicationManager说明
 *
 *   PackageName： android.device
 *   ClassName：    ApplicationManager.java
 *   Description：   应用层功能类
 */
public class ApplicationManager {
    private static ApplicationManager mApplicationManager;
    private final String TAG = getClass().getSimpleName();


    /**
     * Context used for binding; set by the Context constructor and replaced on each bindService
     * call that gets a non-null context.
     */
    private Context mContext;

    private IProfileManagerPlus profileManagerPlus;
    /**
     * The proxy every wrapper calls. It stays null until getService or the bind callback succeeds,
     * and checkServiceAlive tests it before each call.
     */
    private IApplicationManager applicationManager;
    /**
     * Listener that the bind callback tells of success; set by bindService.
     */
    private InitListener mListener;
    /**
     * Raw binder of the profile service, from either the name lookup or the bind callback; the
     * proxies are built from it.
     */
    private IBinder mIBinder;

    private IApplicationManager mApplication;

    /**
     * @desp：传入上下文参数，实例化该类
     * @param：上下文参数
     */
    public ApplicationManager(Context context) {

        // Only stores the context and makes no connection, so the proxy stays null and wrappers
        // return their defaults until bindService is called.
        this.mContext = context;

    }
    /**
     * Below Android 10 nothing is looked up: an exception is thrown and caught only to print its
     * stack trace, which leaves the proxy null so each wrapper returns its default.
     */
    public ApplicationManager() {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
            // The lookup is synchronous, so on success the proxy is ready as soon as the
            // constructor returns.
            getService();
        }else {
            try {
                throw new Exception("Android 9.0 and below can only be initialized using the ApplicationManager(Context context) method");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /** 获取service  */
    private void getService() {
        try{
            // ServiceManager is a hidden platform class, so it is reached by reflection, and
            // invoke calls its static getService; a null binder ends the lookup with the proxy
            // unset.
            Class serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            mIBinder = (IBinder) getService.invoke(serviceManager,"USDKPlus");
            if(mIBinder == null){
                return;
            }
            // Each step stops on null, and any exception, whether from reflection or a
            // RemoteException from the profile service, is caught below, so a failed lookup only
            // leaves applicationManager null.
            profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
            if (profileManagerPlus == null)
                return ;
            profileManagerPlus.getDeviceManagerExIBinder();
            IBinder applicationManagerBinder = profileManagerPlus.getApplicationManagerIBinder();
            if(applicationManagerBinder != null)
            applicationManager = IApplicationManager.Stub.asInterface(applicationManagerBinder);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binding is asynchronous: this returns at once and the proxy is set later in
     * onServiceConnected, so wrapper calls made before that callback return their defaults. A null
     * context returns without binding or storing the listener. Example with no earlier proxy:
     * bindService(ctx, l) followed at once by setGMS("p", 1) returns false; after
     * l.onState(SUCCESS) the same call reaches the service.
     */
    public void bindService(Context context, InitListener initListener) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.mListener = initListener;
        // The intent names both the action and the target package, which makes it explicit, as
        // bindService requires on Android 5 and above.
        Intent intent = new Intent("com.obrovik.usdkplus.profileserviceplus");
        intent.setPackage("com.obrovik.usdk.profile");
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mIBinder = service;
                try {
                    if (mIBinder == null) {
                        LogUtil.e("DeviceManagerPlus USDKProfileServicePlus is null");
                        return;
                    }
                    profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
                    if (profileManagerPlus == null) {
                        LogUtil.e("DeviceManagerPlus IProfileManagerPlus is null");
                        return;
                    }

                    // The listener hears SUCCESS only after the proxy is assigned, so calls made
                    // from onState can use it. A null binder, a null profile proxy or an exception
                    // before this point is only logged, and the listener hears nothing.
                    applicationManager= IApplicationManager.Stub.asInterface(profileManagerPlus.getApplicationManagerIBinder());
                    ApplicationManager.this.mListener.onState(InitListener.STATUS.SUCCESS);
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        },Context.BIND_AUTO_CREATE);
    }

    /**
     * 检查服务是否存在
     */
    private boolean checkServiceAlive() {
        // Only logs and tells whether the proxy is there. Unlike DeviceManagerEx, it neither checks
        // binder liveness nor reconnects; without a proxy the calling method returns its default.
        if (applicationManager == null) {
            Log.e(TAG, "checkServiceAlive: IApplicationManager is null");
        }
        return applicationManager != null;
    }

    /**
     * @desp: 自定义预装应用在自定义目录下
     * @return：true 设置成功，false 设置失败
     */
    public boolean setPreinstalledApps(String preinstalledSourcePath, int type) {
        // Each wrapper starts from false, so a missing service or a RemoteException yields false.
        // Otherwise the service's own result is returned.
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.setPreinstalledApps(preinstalledSourcePath, type);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setPreinstalledApps: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp: 禁用卸载指定apk
     * @param：pkg 包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean disableUninstall(String pkg, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;

        try {
            // The single-package overload wraps pkg in a one-element array, so
            // disableUninstall("a", true) sends {"a"}, the same as the array overload given one
            // package.
            ret = applicationManager.disableUninstall(new String[]{pkg}, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "disableUninstall: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp: 可以禁用卸载单个、多个应用
     * @param：pkg 包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean disableUninstall(String[] pkg, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // The array goes to the service as given, with one value for every package in it.
            ret = applicationManager.disableUninstall(pkg, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "disableUninstall: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp: 设置应用权限，开启/禁用指定应用的权限
     * @param：pkg：包名，permissionNames：权限名列表，value：true 启动，false禁用
     * @return：true 设置成功，false 设置失败
     */
    public boolean setAppPermissionPolicy(String pkg,
                                          String[] permissionNames, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // One value is sent for the whole permissionNames array, so all listed permissions get
            // the same setting in a single call.
            ret = applicationManager.setAppPermissionPolicy(pkg, permissionNames, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setAppPermissionPolicy: error -> ", pE);
        }
        return ret;
    }

    /**
     * Same one-element wrapping as the other single-package overloads: the service receives {pkg}.
     */
    public boolean setDisableAppInfo(String pkg) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;

        try {
            ret = applicationManager.setDisableAppInfo(new String[]{pkg});
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setDisableAppInfo: error -> ", pE);
        }
        return ret;
    }

    public boolean setDisableAppInfo(String[] pkg) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;

        try {
            // The array is passed through without checks; the service's boolean result comes back
            // unchanged.
            ret = applicationManager.setDisableAppInfo(pkg);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setDisableAppInfo: error -> ", pE);
        }
        return ret;
    }


    /**
     * @desp：清理指定apk缓存
     * @param：pkg：包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean setAppCache(String pkg, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.setAppCache(new String[]{pkg}, value);
        } catch (RemoteException pE) {
            // Unlike the other wrappers, both setAppCache overloads only print the stack trace on
            // RemoteException and write nothing under TAG.
            pE.printStackTrace();
        }
        return ret;
    }


    public boolean setAppCache(String[] pkgs, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.setAppCache(pkgs, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
        }
        return ret;
    }

    /**
     * @desp: 设置app保活机制
     * @param：pkg 包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean keepAliveApp(String pkg, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // The one package is put into a list so the single call uses the same remote method as
            // the array overload.
            String[] pkgList = {pkg};
            // value is an int passed through without checks, the same in both keepAliveApp
            // overloads.
            ret = applicationManager.keepAliveApp(pkgList, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "keepAliveApp: error -> ", pE);
        }
        return ret;
    }


    /**
     * @desp: 设置app保活机制
     * @param：pkg 多个包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean keepAliveApp(String[] pkg, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.keepAliveApp(pkg, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "keepAliveApp: error -> ", pE);
        }
        return ret;
    }

    /**
     * @param：pkg 包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean removeApp(String pkg, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // Wraps pkg as {pkg}; value is passed unchanged to the service's array form of
            // removeApp.
            ret = applicationManager.removeApp(new String[]{pkg}, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "removeApp: error -> ", pE);
        }
        return ret;
    }

    /**
     * @param：pkgs 多个包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean removeApp(String[] pkgs, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.removeApp(pkgs, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "removeApp: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp: 设置GMS策略
     * @param：pkg 多个包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean setGMS(String[] pkg, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // Both setGMS overloads end in this same remote method; the single-package one builds
            // {pkg} first.
            ret = applicationManager.setGMS(pkg, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setGMS: error -> ", pE);
        }
        return ret;
    }

    public boolean setGMS(String pkg, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.setGMS(new String[]{pkg}, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setGMS: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp: 禁用GMS策略
     * @param：pkgs 多个包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean disableGMS(String[] pkgs, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // disableGMS takes the same argument shapes as setGMS and forwards them to a separate
            // remote method.
            ret = applicationManager.disableGMS(pkgs, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "disableGMS: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp: 禁用GMS策略
     * @param：pkg 包名
     * @return：true 设置成功，false 设置失败
     */
    public boolean disableGMS(String pkg, int value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.disableGMS(new String[]{pkg}, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "disableGMS: error -> ", pE);
        }
        return ret;
    }


    /**
     * @desp: 设置kiosk模式为指定应用
     * @param：pkg 包名 ，enable ：true启用，false 禁用
     */
    public void setKioskMode(String pkg, boolean enable) {
        // Void wrappers give the caller no result, so a missing proxy or a remote failure shows
        // only in the log.
        if (!checkServiceAlive()) return;
        try {
            applicationManager.setKioskMode(pkg, enable);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setKioskMode: error -> ", pE);
        }
    }

    public void setAllowInstall(String[] pkgs, int type, int user) {
        if (!checkServiceAlive()) return;
        try {
            // type and user are passed through without checks; the single-package overload below
            // sends {pkg} with the same values.
            applicationManager.setAllowInstall(pkgs, type, user);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setAllowInstall: error -> ", pE);
        }
    }

    public void setAllowInstall(String pkg, int type, int user) {
        if (!checkServiceAlive()) return;
        try {
            applicationManager.setAllowInstall(new String[]{pkg}, type, user);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setAllowInstall: error -> ", pE);
        }
    }

    public void setSettingProperties(int property) {
        if (!checkServiceAlive()) return;
        try {
            // property is a bare int passed to the service unchanged.
            applicationManager.setSettingProperties(property);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "setSettingProperties: error -> ", pE);
        }
    }

    /**
     * @desp：开机自启动应用
     * @param：componentName 组件名（ComponentName） --> 包名+activity名
     */
    public boolean startTheAppByDefault(ComponentName componentName) throws RemoteException {
        // Only the missing-proxy case is absorbed here and returns false. A RemoteException from
        // the service propagates, so callers must catch it.
        if (!checkServiceAlive()) return false;
        return applicationManager.startTheAppByDefault(componentName);
    }


    /**
     * @desp：设置指定应用通知权限
     * @param：pkg 包名，value 值：true 允许应用通知，false 禁用应用通知
     * @return：true 设置成功，false 设置失败
     */
    public boolean allowAppNotifications(String pkg, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            // Same wrapping as the other single-package overloads; value true or false applies to
            // the one-element array {pkg}.
            ret = applicationManager.allowAppNotifications(new String[]{pkg}, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "allowAppNotifications: error -> ", pE);
        }
        return ret;
    }

    public boolean allowAppNotifications(String[] pkg, boolean value) {
        boolean ret = false;
        if (!checkServiceAlive()) return ret;
        try {
            ret = applicationManager.allowAppNotifications(pkg, value);
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "allowAppNotifications: error -> ", pE);
        }
        return ret;
    }

    /**
     * @desp：一键清理所有应用的最近任务列表
     */
    public void clearRecentTask() {
        if (!checkServiceAlive()) return;
        try {
            // Takes no arguments; like the other void wrappers it skips silently when the proxy is
            // missing.
            applicationManager.clearRecentTask();
        } catch (RemoteException pE) {
            pE.printStackTrace();
            Log.e(TAG, "clearRecentTask: error -> ", pE);
        }
    }


}
