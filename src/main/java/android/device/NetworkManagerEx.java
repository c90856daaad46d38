package android.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.obrovik.usdkplus.IDeviceManagerEx;
import com.obrovik.usdkplus.IProfileManagerPlus;

import java.lang.reflect.Method;

/**
 * Two ways to start: the no-argument constructor looks the service up directly on Android R and
 * later, while the Context constructor needs bindService before any call. Every public call runs
 * checkServiceAlive first, and returns null, 0 or "" when the service cannot be reached.
 */
public class NetworkManagerEx{

    private IBinder mIBinder;
    private IDeviceManagerEx deviceManagerEx;
    private IProfileManagerPlus profileManagerPlus;
    private Context mContext;
    private InitListener mListener;
    private ServiceConnection mConnection;

    public NetworkManagerEx(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getService();
        }else{
            try {
                // The exception is thrown and caught at once, so it only logs a stack trace. The
                // object is still built with null fields, and its calls return defaults.
                throw new Exception("Android 9.0 and below can only be initialized using the DeviceManagerEx(Context context) method");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param context context used to bind the profile service
     */
    public NetworkManagerEx(Context context){
        mContext = context;
    }

    public void bindService(InitListener listener){
        mListener = listener;
        Intent intent = new Intent("com.obrovik.usdkplus.profileserviceplus");
        intent.setPackage("com.obrovik.usdk.profile");
        // One binding is held at a time: the one made before is released before binding again.
        if (mConnection != null) {
            mContext.unbindService(mConnection);
        }
        // Binding is asynchronous. deviceManagerEx stays null until onServiceConnected runs, so
        // calls made right after bindService return defaults.
        mContext.bindService(intent, mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mIBinder = service;
                try {
                    if(mIBinder == null){
                        LogUtil.e("DeviceManagerPlus USDKProfileServicePlus is null");
                        return;
                    }

                    profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
                    if(profileManagerPlus == null){
                        LogUtil.e("DeviceManagerPlus IProfileManagerPlus is null");
                        return;
                    }
                    deviceManagerEx = IDeviceManagerEx.Stub.asInterface(profileManagerPlus.getDeviceManagerExIBinder());
                    // The listener hears only SUCCESS. On the null and exception paths it is never
                    // called. If the returned binder is null, asInterface yields null, SUCCESS is
                    // still sent, and later calls return defaults.
                    mListener.onState(InitListener.STATUS.SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The fields are left as they are here. checkServiceAlive notices a dead binder
            // through isBinderAlive and reconnects on the next call.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        },Context.BIND_AUTO_CREATE);
    }

    private void getService(){
        try{
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");

            Method getService = serviceManager.getMethod("getService", String.class);

            // getService is static, so the receiver argument passed to invoke is ignored.
            mIBinder = (IBinder)getService.invoke(serviceManager,"USDKPlus");

            if(mIBinder == null) {
                return;
            }
            profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);

            if(profileManagerPlus == null) {
                return;
            }

            IBinder  deviceManagerExBinder = profileManagerPlus.getDeviceManagerExIBinder();

            if(deviceManagerExBinder != null) {
                deviceManagerEx = IDeviceManagerEx.Stub.asInterface(deviceManagerExBinder);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The binder is looked up again when it is missing or dead. A null mContext means the
     * no-argument constructor was used, so the reflection lookup runs whatever the SDK level.
     */
    private void checkServiceAlive(){
        if(mIBinder == null || !mIBinder.isBinderAlive()){
            /** For Android R version*/
            if(mContext == null){
                getService();
            }else{
                /** For android 9 and Below*/
                if(mListener != null){
                    // Rebinding reuses the last listener, so it gets SUCCESS again after each
                    // reconnect.
                    bindService(mListener);
                }else{
                    try {
                        // This only logs. The calling method then returns its default value.
                        throw new Exception("The 'bindService' method must be called first");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Get WIFI MAC ADDRESS.
     * @return Return null If getWifiMacAddress invoke failed(exception)
     */
    public String getWifiMacAddress(){
        checkServiceAlive();
        try {
            if (deviceManagerEx != null) {
                return deviceManagerEx.getWifiMacAddress();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set wifi restricted band.
     * @param band band value passed to the device service
     */
    public void setWifiBand(int band) {
        checkServiceAlive();
        try {
            if (deviceManagerEx != null) {
                deviceManagerEx.setWifiBand(band);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Get the band wifi restricted to.
     * @return band value, 0 if the service is unavailable or the call failed
     */
    public int getWifiBand() {
        checkServiceAlive();
        try {
            if (deviceManagerEx != null) {
                return deviceManagerEx.getWifiBand();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        // 0 is also returned when the service is unreachable, so it cannot be told apart from a
        // band value of 0.
        return 0;
    }

    /**
     * Set wifi channel restrict.
     * @param type channel type
     * @param channel channel value
     */
    public void setWifiChannel(int type, String channel) {
        checkServiceAlive();
        try {
            if (deviceManagerEx != null) {
                deviceManagerEx.setWifiChannel(type, channel);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Get wifi channel.
     * @return channel, empty if the service is unavailable or the call failed
     */

    public String getWifiChannel(int type) {
        checkServiceAlive();
        try {
            if (deviceManagerEx != null) {
                return deviceManagerEx.getWifiChannel(type);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Set roaming config will affect the roaming behavior of wifi connection.
     *
     * @param threshold Set roaming threshold level.
     * @param thd_diff Set threshold diff.
     * @param scanperiod Set scan period.
     */
    public void setRoamingConfig(int threshold, int thd_diff, int scanperiod){
        checkServiceAlive();
        try{
            if(deviceManagerEx != null){
                deviceManagerEx.setRoamingConfig(threshold, thd_diff, scanperiod);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Get the limit threshold of roaming.
     *
     * @return Threshold
     */
    public int getRoamingThreshold()  {
        checkServiceAlive();
        try{
            if(deviceManagerEx != null){
                return deviceManagerEx.getRoamingThreshold();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Get the limit threshold difference value.
     *
     * @return Threshold diff
     */
    public int getRoamingThresholdDiff(){
        checkServiceAlive();
        try{
            if(deviceManagerEx != null){
                return deviceManagerEx.getRoamingThresholdDiff();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reset roaming config to default.
     */
    public void resetRoamingConfig(){
        checkServiceAlive();
        try{
            if(deviceManagerEx != null){
                deviceManagerEx.resetRoamingConfig();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Set a roaming config value.
     */
    public void setRoamingIni(String key, int value){
        checkServiceAlive();
        try{
            if(deviceManagerEx != null){
                deviceManagerEx.setRoamingIni(key,value);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Gets the roaming config value.
     * @return value
     */
    public int getRoamingIni(String key){
        checkServiceAlive();
        try{
            if(deviceManagerEx != null){
                return deviceManagerEx.getRoamingIni(key);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return 0;
    }
}
