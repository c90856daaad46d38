package android.device.admin;

import android.content.ComponentName;
import android.content.Context;
import android.os.IDeviceManagerService;

/**
 * 安全策略管控
 */
public class SecurityPolicy extends BasePolicy
{
    /**
     * Package-private; construction always throws inside BasePolicy's constructor.
     */
    SecurityPolicy()
    {
    	super(null,null);
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取安全管控对象实例。
     * 
     * @param context
     *            应用上下文。
     * @param service
     *            设备管理服务对象。
     * @return 安全策略管控对象
     */
    public static SecurityPolicy getInstance(Context context,IDeviceManagerService service)
    {
    	throw new RuntimeException("Stub!");
    }
	
    /**
     * 设置手势锁屏密码。
     * 
     * @param password
     *            需要设置的密码。
     */
    public void setLockPattern(String password)
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 设置锁屏密码。
     * 
     * @param password
     *            需要设置的密码。
     */
    public void setLockPassword(String password, int quality)
    {
    	// Unlike setLockPattern, this takes a quality level alongside the password.
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 清除密码
     */
    public void clearLock()
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 设置强制启用屏幕锁定。
     * 
     * @param enable
     *            是否启用锁定。
     */
	public void setForceLockScreen(boolean enable)
	{
		throw new RuntimeException("Stub!");
	}
	
	/**
	 * 设置设备主管理员。
	 * 
	 * @param component
	 *            设备所有者。
	 * @return true: 设置成功；false: 设置失败。
	 */
	public boolean setDeviceOwner(ComponentName component)
	{
		throw new RuntimeException("Stub!");
	}
	
	/**
	 * 判断packagename是否为device owner。
	 * 
	 * @param packageName
	 *            MDM应用包名
	 * @return true: 是Device Owner；false: 不是Device Owner。
	 */
	public boolean isDeviceOwner(String packageName) 
	{
		// Takes only a package name, while setDeviceOwner takes a ComponentName, so this can
		// compare packages but not components.
		throw new RuntimeException("Stub!");
	}
	
	public void cleanDeviceOwner(String packageName)
	{
		throw new RuntimeException("Stub!");
	}
	
	public String getDeviceOwner()
	{
		// Returns a String, not the ComponentName that setDeviceOwner accepts.
		throw new RuntimeException("Stub!");
	}
}
