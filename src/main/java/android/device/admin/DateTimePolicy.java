package android.device.admin;

import android.content.Context;
import android.os.IDeviceManagerService;

public class DateTimePolicy extends BasePolicy {
	/**
	 * BasePolicy has no no-argument constructor, so super(null, null) is required first; that call
	 * throws, ending construction.
	 */
	DateTimePolicy() {
		super(null, null);
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取日期时间管控对象实例。
	 * 
	 * @param context
	 *            应用上下文。
	 * @param service
	 *            设备管理服务对象。
	 * @return 日期时间策略管控对象
	 */
	public static DateTimePolicy getInstance(Context context,
			IDeviceManagerService service) {

		// Always throws RuntimeException as shown, like every method in this class.
		throw new RuntimeException("Stub!");
	}

	/**
	 * 设置系统时间。
	 * 
	 * @param time
	 *            需要设置的时间
	 * @return true: 设置成功；false: 设置失败。
	 */
	public boolean setCurrentTime(long time) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * 设置NTP服务器地址。
	 * 
	 * @param ntpServer
	 *            NTP服务器地址
	 * @return true: 设置成功；false: 设置失败。
	 */
	public boolean setNTPServer(String ntpServer) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取NTP服务器地址。
	 * 
	 * @return 获取NTP服务器地址
	 */
	public String getNTPServer() {
		throw new RuntimeException("Stub!");
	}
}
