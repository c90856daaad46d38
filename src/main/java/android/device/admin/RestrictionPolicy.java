/*
 * Gathers restriction controls under a BasePolicy subclass: per-type allow and disallow values,
 * user restriction keys, a limited set of Settings properties, per-key event allowance, status bar
 * disabling, PTT key down and up action strings, and a scan key pass flag. Each setter has a
 * matching getter, except disableStatusBar. The package-private constructor, getInstance and every
 * method throw RuntimeException.
 */
package android.device.admin;

import android.content.Context;
import android.os.IDeviceManagerService;

/**
 * 系统功能限制
 */
public class RestrictionPolicy extends BasePolicy
{
    RestrictionPolicy()
    {
    	super(null, null);
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取功能使用对象实例。
     * 
     * @param context
     *            应用上下文。
     * @param service
     *            设备管理服务对象。
     * @return 功能使用限制对象
     */
    public static RestrictionPolicy getInstance(Context context,IDeviceManagerService service)
    {
    	throw new RuntimeException("Stub!");
    }
 
    /**
     * 设置功能使用限制。
     * 
     * @param type
     *            功能类型，例如RESTRICT_BLUETOOTH。
     * @param value
     *            RESTRICT_TYPE_DISALLOW：表示当前对应type功能不可以使用。
     *            RESTRICT_TYPE_ALLOW：表是当前对于type功能可以使用(默认)。
     *            RESTRICT_TYPE_UNLOCK：表示锁定当前功能，无论当前功能是否可用或不可用。
     * @return 0： 设置成功；其他： 设置失败。
     */
	public int setRestrictionPolicy(int type, int value)
	{
		throw new RuntimeException("Stub!");
	}

    /**
     * 获取功能使用限制。
     * 
     * @param type
     *            功能类型，例如RESTRICT_BLUETOOTH。
     * @return RESTRICT_TYPE_DISALLOW：表示当前对应type功能不可以使用。
     *            RESTRICT_TYPE_ALLOW：表是当前对于type功能可以使用(默认)。
     *            RESTRICT_TYPE_UNLOCK：表示锁定当前功能，无论当前功能是否可用或不可用。
     */
	public int getRestrictionPolicy(int type)
	{
		throw new RuntimeException("Stub!");
	}

    /**
     * Keyed by a string, separate from the int type space of setRestrictionPolicy;
     * hasUserRestriction reads back by the same key.
     */
    public void setUserRestriction(String key,boolean value)
    {
    	throw new RuntimeException("Stub!");
    }

    public boolean hasUserRestriction(String key)
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 设置属性到 CONTENT_URI中，只支持以下属性：
     * -----------------------------
     * Settings.Global.WIFI_ON
     * Settings.Global.AIRPLANE_MODE_ON
     * Settings.Global.WIFI_HOTSPOT_ON
     * Settings.Secure.BLUETOOTH_ON
     * Settings.Secure.LOCATION_MODE
     * -----------------------------
     * @param key
     * @param value
     */
    public boolean setSettingProperty(String key, String value)
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * Reads back by the same key string that is passed to setSettingProperty.
     */
    public String getSettingProperty(String key)
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * Works per int keyCode; isKeyEventAllowed queries the same code.
     */
    public void setKeyEventAllowed(int keyCode, boolean allowed)
    {
    	throw new RuntimeException("Stub!");
    }
    
    public boolean isKeyEventAllowed(int keyCode)
    {
    	throw new RuntimeException("Stub!");
    }
           
    /**
     * Takes an int rather than a boolean, and this class has no getter for it.
     */
    public void disableStatusBar(int disable)
    {
    	throw new RuntimeException("Stub!");
    }
    
    public void setPTTDownAction(String action)
    {
    	//null:清除动作   none:该键事件无响应  action:具体action事件
    	throw new RuntimeException("Stub!");
    }

     public String getPTTDownAction()
     {
    	 throw new RuntimeException("Stub!");
     }

     /**
      * The release-side counterpart of setPTTDownAction, read back through getPTTUpAction.
      */
     public void setPTTUpAction(String action)
     {
    	 throw new RuntimeException("Stub!");
     }
     
     public String getPTTUpAction()
     {
    	 throw new RuntimeException("Stub!");
     }
     
     /**
      * A boolean flag, read back through getScanKeyPass.
      */
     public void setScanKeyPass(boolean enable)
     {
    	 throw new RuntimeException("Stub!");
     }
     
     public boolean getScanKeyPass()
     {
    	 throw new RuntimeException("Stub!");
     }
}
