/*
 * Gives access to two remote interfaces of one profile service: IDeviceManagerEx for system
 * config, boot animation, factory reset, development mode, OTG, power save, shell commands and app
 * ops, and IApplicationManager for app permissions. Both proxies come either from a name lookup
 * through the hidden ServiceManager (no-argument constructor, Android 10 and above) or from
 * bindService, whose callback sets them and reports success to the listener. Before each remote
 * call, checkServiceAlive reconnects when the binder is missing or dead. The method then uses the
 * proxy it needs and, when that proxy is null or the call throws RemoteException, returns a
 * default ("", -1, 0 or false) or does nothing.
 */
package android.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.obrovik.usdkplus.IApplicationManager;
import com.obrovik.usdkplus.IDeviceManagerEx;
import com.obrovik.usdkplus.IProfileManagerPlus;
import com.obrovik.usdkplus.ShellTodo;

import java.lang.reflect.Method;

public class DeviceManagerEx {
    private IDeviceManagerEx deviceManagerEx;

    /**
     * Null when the object is built with the no-argument constructor; checkServiceAlive uses this
     * to choose a name lookup over rebinding.
     */
    private Context mContext;
    /**
     * checkServiceAlive needs this to rebind; without it a dead binder is only reported.
     */
    private InitListener mListener;
    private IProfileManagerPlus profileManagerPlus;
    private IBinder mIBinder;
    private IApplicationManager applicationManagerEx;
    /**
     * The current binding, kept so that the next bindService call can release it.
     */
    private ServiceConnection mConnection;

    public DeviceManagerEx(Context context) {
        // Stores the context only. The first wrapper call then finds no binder and, because no
        // listener is set yet, only prints a stack trace until bindService has been called.
        mContext = context;
    }
    public DeviceManagerEx() {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
            // Synchronous lookup, so the proxies are ready when the constructor returns if the
            // service is registered.
            getService();
        }else {
            try {
                throw new Exception("Android 9.0 and below can only be initialized using the DeviceManagerEx(Context context)" +
                        " method");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bindService(Context context, InitListener initListener) {
        if (context == null) {
            return;
        }
        // One binding is held at a time: the one made before is released before binding again.
        if (mConnection != null) {
            // Unbinds through the old mContext before it is replaced below, since the binding must
            // be released on the context that made it.
            mContext.unbindService(mConnection);
        }
        this.mContext = context;
        this.mListener = initListener;
        Intent intent = new Intent("com.obrovik.usdkplus.profileserviceplus");
        intent.setPackage("com.obrovik.usdk.profile");
        // mConnection is assigned inside the argument, so it is stored before bindService runs and
        // a later call can unbind it.
        mContext.bindService(intent, mConnection = new ServiceConnection() {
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
                    // Both proxies come from the same profile proxy. The listener hears SUCCESS
                    // only after both assignments, and any exception before that skips the
                    // callback.
                    deviceManagerEx = IDeviceManagerEx.Stub.asInterface(profileManagerPlus.getDeviceManagerExIBinder());
                    applicationManagerEx= IApplicationManager.Stub.asInterface(profileManagerPlus.getApplicationManagerIBinder());
                    DeviceManagerEx.this.mListener.onState(InitListener.STATUS.SUCCESS);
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
     * Each binder is null-checked on its own, so one proxy can be set while the other stays null;
     * each wrapper tests only the proxy it uses.
     */
    private void getService(){
        try{
            Class serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            mIBinder = (IBinder) getService.invoke(serviceManager,"USDKPlus");
            if(mIBinder == null){
                return;
            }
            profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
            if (profileManagerPlus == null)
                return ;
            IBinder deviceManagerExBinder = profileManagerPlus.getDeviceManagerExIBinder();
            if(deviceManagerExBinder != null)
            deviceManagerEx = IDeviceManagerEx.Stub.asInterface(deviceManagerExBinder);
            IBinder applicationManagerBinder = profileManagerPlus.getApplicationManagerIBinder();
            if(applicationManagerBinder != null)
            applicationManagerEx= IApplicationManager.Stub.asInterface(applicationManagerBinder);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Rules in order: a live binder means nothing to do. A missing or dead binder with no context
     * triggers a synchronous name lookup, so this same call may see the new proxies. With a
     * context and a listener it rebinds asynchronously, so this call still sees the old proxies.
     * With a context but no listener it only prints a stack trace. Example: if the service process
     * dies, isBinderAlive turns false, and the next forceStopPackage rebinds and returns false,
     * because the old proxy fails with a RemoteException.
     */
    private void checkServiceAlive() {
        if (mIBinder == null || !mIBinder.isBinderAlive()) {
            if (mContext == null) {
                getService();
            } else {
                if (mListener != null) {
                    bindService(mContext, mListener);
                } else {
                    try {
                        throw new Exception("The 'bindService' method must be called first");
                    } catch (Exception pE) {
                        pE.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * @desp:  获取系统本地化属性值
     * @param： key:需要获取对应的key值
     * @return： key对应的值，出错时返回空字符串
     */
    public String getSystemCongfig(String key) {
        // Runs first so a dead binder is handled before deviceManagerEx is read.
        checkServiceAlive();
        String value = "";
        if (deviceManagerEx != null) {
            try {
                // The service's value replaces the empty default only when the remote call
                // succeeds.
                value = deviceManagerEx.getSystemCongfig(key);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return value;
    }

    /**
     * @desp:  设置系统本地化属性值
     * @param： key:属性值 newValue: 设置值
     * @return： 无返回值
     */
    public void setSystemConfig(String key, String newValue) {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                deviceManagerEx.setSystemConfig(key, newValue);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
    }

    /**
     * @desp: 自定义开机开屏动画
     * @param：path 文件路径
     * @return：服务不可用或出错时返回 -1
     */
    public int setBootanimation(String path) {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // The service's own result is returned directly; -1 below covers both a null proxy
                // and a RemoteException, which the caller cannot tell apart.
                return deviceManagerEx.setBootanimation(path);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * @desp: 开启 ubx deviceowner 权限
     * @return：true：开启设备所有者权限成功，false：开启设备所有者权限失败
     */
    public boolean openDeviceOwner() {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // false is returned both when the proxy is missing and when the remote call fails.
                return deviceManagerEx.openDeviceOwner();
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return false;
    }


    /**
     * @desp: 禁止或允许恢复出厂设置
     * @param：disable： 输入值
     */
    public void setDisableFactoryReset(boolean disable) {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // Void: when the proxy is null or the call fails, the caller is not told, and only
                // a stack trace is printed.
                deviceManagerEx.setDisableFactoryReset(disable);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
    }


    /**
     * @desp: 禁止或允许开发者权限
     * @param：disable：输入值
     *          true：将禁用开发者权限，false：将解禁开发者权限。
     * @return： 无返回值
     */
    public void setDisableDevelopmentMode(boolean disable) {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // Same void pattern as setDisableFactoryReset; disable is passed unchanged.
                deviceManagerEx.setDisableDevelopmentMode(disable);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
    }


    /**
     * @desp: 强制停止指定应用
     * @param：pkg： 包名
     * @return： 服务不可用或出错时返回 false
     */
    public boolean forceStopPackage(String pkg) {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // The service's boolean is returned as is; false below covers a missing proxy and
                // a remote failure.
                return deviceManagerEx.forceStopPackage(pkg);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @desp: 返回省电模式当前设置值
     * @param：无
     * @return：int值，服务不可用或出错时返回 0
     */
    public int getPowerSaveValue() {
        checkServiceAlive();
        // 0 is the default, so a real service value of 0 looks the same as an unavailable service.
        int ret = 0;
        if (deviceManagerEx != null) {
            try {
                ret = deviceManagerEx.getPowerSaveValue();
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * @desp: 获取后置OTG状态
     * @param：path： 文件路径
     * @return：服务不可用或出错时返回 0
     */
    public int getBackOtgStatus(String path) {
        checkServiceAlive();
        int ret = 0;
        if (deviceManagerEx != null) {
            try {
                // path is passed through unchanged; as in getPowerSaveValue, 0 doubles as the
                // failure value.
                ret = deviceManagerEx.getBackOtgStatus(path);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * @desp: 设置后置OTG状态
     * @param：path： 文件路径
     *          isOpen：OTG 状态值
     *
     * @return：无返回值
     */
    public void setBackOtgStatus(String path, int isOpen) {
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // path and isOpen go to the service unchanged, with no range check on isOpen.
                deviceManagerEx.setBackOtgStatus(path,isOpen);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
    }

    /**
     * @desp: 系统底层设置app权限的方式
     * @param：pkg： 包名
     *         permissionName：对应标准应用权限列表
     *         value：true：开启该应用权限， false：关闭应用权限
     *
     * @return： true：设置成功， false：设置失败
     */
    public boolean setAppPermissionPolicy(String pkg, String[] permissionName, boolean value) {
        checkServiceAlive();
        // Uses applicationManagerEx, not deviceManagerEx, so it can work when only the application
        // proxy was obtained.
        if (applicationManagerEx != null) {
            try {
                return applicationManagerEx.setAppPermissionPolicy(pkg,  permissionName, value);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return false;
    }


    /**
     * @desp: 执行shell 指令
     * @param：cmd： 执行指令
     *         shellTodo：执行指令回调
     */
    public void shellExec(String cmd,ShellTodo shellTodo) {
        // Output arrives only through shellTodo. When deviceManagerEx is null, the command is
        // dropped and shellTodo is never passed on.
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                deviceManagerEx.shellExec(cmd,shellTodo);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
    }


    /**
     * @desp:  设置系统应用操作权限
     *
     *
     * @return：true:设置成功，false:设置失败
     */
    public boolean setAppOpsPermission(String pkg, int code, boolean isOpen){
        checkServiceAlive();
        if (deviceManagerEx != null) {
            try {
                // pkg, code and isOpen are forwarded unchanged; false is returned when the proxy
                // is missing or the call throws.
                return deviceManagerEx.setAppOpsPermission(pkg,code,isOpen);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }
        return false;
    }
}
