/*
 * Groups application management calls under one BasePolicy subclass: installing and deleting
 * packages, launcher and runtime permission changes, task, process, memory, power and usage
 * queries, and lists for package installers, auto-run apps, hidden icons and allowed installs.
 * Instances are requested only through the static getInstance, which takes a Context and an
 * IDeviceManagerService, because the constructor is package-private. In the code as shown, every
 * method body throws RuntimeException, so no call returns a value or invokes its observer
 * argument.
 */
package android.device.admin;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.os.Bundle;
import android.os.Debug;
import android.os.IDeviceManagerService;

import java.util.List;

/**
 * 应用管控
 */
public class ApplicationPolicy extends BasePolicy
{
    /**
     * A single set bit, bit 24, so it can be OR-ed with other bits into the int flag that
     * installPackage accepts without overlapping the lower bits.
     */
    public static final int INSTALL_RUN_AFTER_SUCCESS = 0x01000000;
    
    ApplicationPolicy()
    {
    	// BasePolicy's constructor throws RuntimeException itself, so this call ends construction.
    	super(null, null);
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取应用策略管控对象实例。
     * 
     * @param context
     *            应用上下文。
     * @param service
     *            设备管理服务对象。
     * @return 应用策略管控对象
     */
    public static ApplicationPolicy getInstance(Context context,IDeviceManagerService service)
    {
		// Throws RuntimeException instead of returning an instance, and is the only public entry
		// point for getting one.
		throw new RuntimeException("Stub!");
    }
    

	/**
	 * Public, widening the protected isFeatureSupport(String) in BasePolicy, which it overrides
	 * with the same signature.
	 */
	public boolean isFeatureSupport(String feature)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * installPackage and deletePackage both return int, while the other package operations here
	 * return boolean; each of the two takes an observer of its own type.
	 */
	public int installPackage(String file, int flag, IPackageInstallObserver observer)
	{
		throw new RuntimeException("Stub!");
	}

	public int deletePackage(String packageName, int flag, IPackageDeleteObserver observer)
	{
		throw new RuntimeException("Stub!");
	}

	public boolean setDefaultLauncher(ComponentName launcherName) 
    {
		throw new RuntimeException("Stub!");
    }
	
	public boolean removeDefaultLauncher(String packageName) 
    {
		throw new RuntimeException("Stub!");
    }

    public boolean clearApplicationUserData(String packageName,IPackageDataObserver observer) 
    {
		throw new RuntimeException("Stub!");
    }

    public boolean deleteApplicationCacheFiles(String packageName,IPackageDataObserver observer) 
    {
		throw new RuntimeException("Stub!");
    }
    
    public boolean grantRuntimePermission (String packageName, String permName) 
    {
    	throw new RuntimeException("Stub!");
    }
    
    public boolean revokeRuntimePermission (String packageName, String permName)
    {
    	throw new RuntimeException("Stub!");
    }
    
    public void setOpsUidMode(int code,int uid,int mode)
    {
    	throw new RuntimeException("Stub!");
    }

    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum)
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取正在运行的Application进程信息
     */
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses()
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取内存使用信息
     * @param outInfo
     */
    public void getMemoryInfo(ActivityManager.MemoryInfo outInfo) 
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     *	获取内存使用信息
     * @param pids
     */
    public Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) 
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取开机以来某个应用的耗电量
     * @param appName 应用包名
     * @return 所有耗电量
     */
    public double getAppPowerUsage(String appName)
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     *	 获取开机以来，所有APP的耗电量
     */
    public double getAllAppsPowerUsage()
    {
    	throw new RuntimeException("Stub!");
    }
   
    public Bundle getPowerUsage()
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     *	获取所有APP的内存使用总量
     */
    public long getAllAppsMemUsage()
    {
    	throw new RuntimeException("Stub!");
    }
    
    
    public Bundle getMemInfo()
    {
    	throw new RuntimeException("Stub!");
    }
    
    /**
     * 获取应用使用统计
     * @param intervalType
     * @param beginTime
     * @param endTime
     */
    public List<UsageStats> queryUsageStats(int intervalType, long beginTime, long endTime)
    {
    	throw new RuntimeException("Stub!");
    }

    public void setPackageInstaller(String feature,int value)
    {
    	throw new RuntimeException("Stub!");
    }

    public List<String> getPackageInstaller()
    {
    	throw new RuntimeException("Stub!");
    }

    /**
     * Takes a ComponentName, whereas setPackageInstaller and setHideApplicationIcon take a String
     * feature; getAutoRunningApp still returns the list as plain strings.
     */
    public void setAutoRunningApp(ComponentName who,int value)
    {
    	throw new RuntimeException("Stub!");
    }

    public List<String> getAutoRunningApp()
    {
    	throw new RuntimeException("Stub!");
    }

    public void setHideApplicationIcon(String feature,int value)
    {
    	throw new RuntimeException("Stub!");
    }

    public List<String> getHideApplicationIcon()
    {
    	throw new RuntimeException("Stub!");
    }
    
    public boolean forceStopPackage(String packageName)
    {
    	throw new RuntimeException("Stub!");
    }

    
    /**
     * Returns boolean for a package string, and setApplicationEnabledSetting takes the same pkg
     * string with a boolean enable.
     */
    public boolean getApplicationEnabledSetting(String pkg)
    {
		throw new RuntimeException("Stub!");
    }
    
    public void setApplicationEnabledSetting(String pkg,boolean enable)
    {
		throw new RuntimeException("Stub!");
    }

    public void setAllowInstallApps(String feature,int enable,int value)
    {
    	throw new RuntimeException("Stub!");
    }

    /**
     * The int iscommon selects which list is returned; setAllowInstallApps takes three arguments,
     * a String feature and two ints.
     */
    public List<String> getAllowInstallApps(int iscommon)
    {
    	throw new RuntimeException("Stub!");
    }

	public boolean removeTask(int taskId) 
	{
		throw new RuntimeException("Stub!");
	}
	
	public void setLockTaskMode(String pkg,boolean enable)
	{
		throw new RuntimeException("Stub!");
	}
	
	public void setLockTaskModePassword(String password)
	{
		throw new RuntimeException("Stub!");
	}
}
