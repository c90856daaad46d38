/*
 * Base class for the policy classes, holding a Context and an IDeviceManagerService for
 * subclasses, plus three permission-name strings that can be passed to checkPermission(String).
 * Every constructor and method here throws RuntimeException, including the static Slog logging
 * overloads, so a subclass constructor that calls super fails as well.
 */
package android.device.admin;

import android.content.Context;
import android.os.IDeviceManagerService;

import java.lang.reflect.Method;

/**
 * 管控功能对象基类。 管控功能对象都需要继承该类。
 */
public class BasePolicy
{
	protected Context mContext;
	protected IDeviceManagerService mService;
	
	//permission
	protected final String APP_MANAGERMENT = "com.udroid.permission.MDM_APP_MANAGERMENT";
	/**
	 * These are instance finals, not static, so they can be read only through a policy object.
	 */
	protected final String DEVICE_MANAGER = "com.udroid.permission.MDM_DEVICE_MANAGER";
	protected final String SETTINGS_RESTRICTION = "com.udroid.permission.MDM_SETTINGS_RESTRICTION";

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            应用上下文。
	 * @param service
	 *            设备管理服务对象。
	 */
	public BasePolicy(Context context, IDeviceManagerService service)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 检查服务是否启动，防止空指针异常。
	 * 
	 * @return 是否启动。
	 */
	protected boolean checkService()
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 检查应用权限，拒绝非MDM应用调用。
	 */
	protected void checkPermission()
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 检查应用权限，拒绝非MDM应用调用。
	 * 
	 * @param name 要检查的permission
	 */
	protected void checkPermission(String name)
	{
		throw new RuntimeException("Stub!");
	}
	
	/**
	 * 判断设备是否存在改功能
	 * @param feature
	 */
	protected boolean isFeatureSupport(String feature)
	{
		throw new RuntimeException("Stub!");
	}
	
	/**
	 * Public overload taking an explicit Method array, next to the protected single-argument
	 * version that ApplicationPolicy overrides as public.
	 */
	public boolean isFeatureSupport(Method[] methodArray, String feature)
	{
		throw new RuntimeException("Stub!");
	}
	
	public static void Slog(String tag)
	{
		throw new RuntimeException("Stub!");
	}
	
	public static void Slog(String tag, String msg)
	{
		throw new RuntimeException("Stub!");
	}
	
	public static void Slog(String tag, String msg, Throwable tr)
	{
		throw new RuntimeException("Stub!");
	}
	
}
