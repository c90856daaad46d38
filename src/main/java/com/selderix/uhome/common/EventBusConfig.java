/*
 * Holds only public string constants, and each value is its constant's name in lower case. A key
 * can therefore be found by name or by its text. The class has no logic or state.
 */
package com.selderix.uhome.common;

/**
 * delete_device and DELETE_DEVICE hold the same value, so the two names are interchangeable.
 * Anything that compares keys by value cannot tell which name was used.
 */
public class EventBusConfig {
	/**
	 * 删除设备
	 */
	public static final String delete_device = "delete_device";

	/**
	 * 删除设备
	 */
	public static final String DELETE_DEVICE = "delete_device";
	/**
	 * 下载应用
	 */
	public static final String download_app = "download_app";
	/**
	 * 策略变更
	 */
	public static final String strategy_changed = "strategy_changed";
	/**
	 * 配置策略变更
	 */
	public static final String config_strategy_changed = "config_strategy_changed";
	/**
	 * 删除应用
	 */
	public static final String delete_app = "delete_app";

	/**
	 * 软件诊断
	 */
	public static final String app_diagnosis = "app_diagnosis";

	/**
	 * 应用路径诊断
	 */
	public static final String app_path_diagnosis = "app_path_diagnosis";

	/**
	 * 错误诊断
	 */
	public static final String error_diagnosis = "error_diagnosis";

	/**
	 * 设备禁用状态
	 */
	public static final String device_disable_status = "device_disable_status";

	/**
	 * Pairs with device_disable_status. The two values differ only by the inserted "un", so a
	 * substring test for "disable_status" matches both and only an exact comparison keeps them
	 * apart.
	 */
	public static final String device_undisable_status = "device_undisable_status";

	//设备策略推送
	public static final String device_strategy_changed= "device_strategy_changed";

	//围栏策略推送
	public static final String fence_strategy_changed= "fence_strategy_changed";

	//围栏消息--打开fence
	public static final String device_open_fence = "device_open_fence";

	//围栏消息--关闭fence
	public static final String device_close_fence = "device_close_fence";

	//纯文本消息推送
	public static final String plain_text = "plain_text";

	//设备诊断
	public static final String device_diagnosis = "device_diagnosis";
	//设备重启
	public static final String device_restart = "device_restart";
	//设备关机
	public static final String device_shutdown = "device_shutdown";
	//设备定位
	public static final String device_locate = "device_locate";
	//设备恢复出厂设置
	public static final String device_restored_factory = "device_restored_factory";
	//设备锁屏
	public static final String device_screen_lock = "device_screen_lock";
	//设备解锁
	public static final String device_screen_unlock = "device_screen_unlock";
	//设备清除数据
	public static final String device_clear_data = "device_clear_data";
	//删除黑名单应用
	public static final String delete_black_app = "delete_black_app";

	//应用上架事件
	public static final String APPLY_SHELF = "apply_shelf";
	//应用下架事件
	public static final String APPLY_UNSHELF = "apply_unshelf";
	//应用卸载事件
	public static final String APPLY_UNINSTALL = "apply_uninstall";
}
