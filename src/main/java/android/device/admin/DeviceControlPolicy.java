package android.device.admin;

import android.content.Context;
import android.os.Bundle;
import android.os.IDeviceManagerService;

/**
 * 设备控制策略管控对象。
 * 
 */
public class DeviceControlPolicy extends BasePolicy
{
	/**
	 * Package-private; construction always throws inside BasePolicy's constructor before reaching
	 * its own throw.
	 */
	DeviceControlPolicy()
	{
		super(null, null);
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取设备控制管控对象示例。
	 * 
	 * @param context
	 *            应用上下文。
	 * @param service
	 *            设备管理服务对象。
	 * @return 设备控制管控对象
	 */
	public static DeviceControlPolicy getInstance(Context context, IDeviceManagerService service)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取设备Id。
	 * 
	 * @return 设备Id。
	 */
	public String getDeviceId()
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 擦除数据。
	 * 
	 * @param wipeSD
	 *            是否擦除SD卡数据。
	 * @param options
	 *            擦除的同时可以重启设备
	 */
	public void wipeData(boolean wipeSD, int options)
	{
		// options is an int separate from wipeSD; per the doc it can also request a reboot.
		throw new RuntimeException("Stub!");
	}

	/**
	 * 关闭设备。
	 */
	public void shutdown(boolean confirm)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取电池信息。
	 */
	public Bundle getBatteryInfo()
	{
		throw new RuntimeException("Stub!");
	}

	public String getFlashId(int flag)
	{
		// Always throws RuntimeException as shown, like every method here.
		throw new RuntimeException("Stub!");
	}
}
