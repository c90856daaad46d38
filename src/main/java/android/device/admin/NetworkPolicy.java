package android.device.admin;

import android.content.Context;
import android.os.IDeviceManagerService;

import java.util.List;

/**
 * 网络管控
 */
public class NetworkPolicy extends BasePolicy
{
	/**
	 * BasePolicy has no no-argument constructor, so super(null, null) must come first; that call
	 * throws.
	 */
	NetworkPolicy()
	{
		super(null, null);
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取网络策略管控对象实例。
	 * 
	 * @param context
	 *            应用上下文。
	 * @param service
	 *            设备管理服务对象。
	 * @return 网络策略管控对象
	 */
	public static NetworkPolicy getInstance(Context context, IDeviceManagerService service)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 设置默认WiFi。
	 * 
	 * @param ssid
	 *            WiFi SSID
	 * @param password
	 *            WiFi 密码
	 * @param encrypType
	 *            加密类型：WPA、WPA2、WEP等
	 * @return true: 设置成功；false: 设置失败。
	 */
	public boolean setDefaultWifi(String ssid, String password, int encrypType)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * Same (pkg, op, type) shape as setBTWhiteList.
	 */
	public void setWifiWhiteList(String pkg, int op, int type)
	{
		throw new RuntimeException("Stub!");
	}

	public List<String> getWifiWhiteList()
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 
	 * 设置蓝牙白名单
	 * 
	 * @param pkg
	 *            白名单包名,""代表强行加入黑名单
	 * @param op
	 *            1增加应用，0删除应用
	 * @param type
	 *            1新增黑名单，0增加白名单
	 */
	public void setBTWhiteList(String pkg, int op, int type)
	{
		// Per the doc, setBTWhiteList(pkg, 1, 1) adds pkg to the blacklist, not the whitelist.
		throw new RuntimeException("Stub!");
	}

	public List<String> getBTWhiteList()
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 配置WiFi热点和P2P功能
	 * 
	 * @param ssid
	 * @param password
	 * @param encrypType
	 */
	public boolean setHotpotInfo(String ssid, String password, int encrypType)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 添加APN
	 * 
	 * @param name
	 *            网络名称
	 * @param apn
	 *            无线接入点
	 * @param proxy
	 *            代理
	 * @param port
	 *            端口
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param server
	 *            服务器
	 * @param mmsc
	 *            mmsc
	 * @param mmsProxy
	 *            MMS代理
	 * @param mmsPort
	 *            MMS端口
	 * @param mcc
	 *            MCC
	 * @param authType
	 *            认证方式
	 * @param carrierId
	 *            运营商类型ID
	 * @param mnc
	 *            MNC
	 * @param protocol
	 *            协议
	 * @param roamingProtocol
	 *            移动IP协议
	 * @param bearer
	 *            网络类型
	 * @param masked
	 *            是否启用
	 * @return true： 添加成功；false： 添加失败。
	 */
	public boolean addAPN(String name, String apn, String proxy, int port, String username,
	        String password, String server, String mmsc, String mmsProxy, String mmsPort, String mcc,
	        int authType, int carrierId, String mnc, String protocol, int roamingProtocol,
	        String bearer, boolean masked)
	{
		// Eighteen positional arguments. port is an int but mmsPort a String; protocol is a String
		// but roamingProtocol an int; mnc follows carrierId rather than mcc. Swapping adjacent
		// arguments of the same type still compiles.
		throw new RuntimeException("Stub!");
	}

	/**
	 * 删除APN
	 * 
	 * @param field
	 *            查询字段
	 * @param conditions
	 *            查询条件
	 */
	public void deleteAPN(String field, String[] conditions)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 根据指定条件查询APN
	 * 
	 * @param field
	 *            查询字段
	 * @param conditions
	 *            查询条件
	 * @return 条件匹配返回查询结果，条件为空返回 所有APN信息("\n"分割)
	 */
	public String queryAPN(String field, String[] conditions)
	{
		// With no conditions the result holds every APN joined by "\n", so split it rather than
		// expect one record.
		throw new RuntimeException("Stub!");
	}

	/**
	 * 获取当前APN
	 * 
	 * @return 返回当前APN的_id
	 */
	public int getCurrentApn()
	{
		// Returns the _id that setCurrentApn accepts, so it can be fed back directly.
		throw new RuntimeException("Stub!");
	}

	/**
	 * 设置当前APN
	 * 
	 * @param id
	 *            APNK记录的_id
	 * @return true: 设置成功；false: 设置失败。
	 */
	public boolean setCurrentApn(int id)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * 设置L2TP VPN
	 * 
	 * @param name
	 *            VPN名称
	 * @param server
	 *            VPN服务器
	 * @param type
	 *            VPN类型
	 * @param username
	 *            用户名
	 * @param password
	 *            用户密码
	 * @param l2tpSecret
	 *            L2TP密钥
	 * @param ipsecIdentifier
	 *            IPSecID
	 * @param ipsecSecret
	 *            IPSecKey
	 * @param ipsecUserCert
	 *            IPSecUserCert
	 * @param mppe
	 *            MPPE
	 * @param ipsecCaCert
	 *            IPSecCaCert
	 * @param ipsecServerCert
	 *            IPSecServerCert
	 * @param dnsServer
	 *            DNS服务器
	 * @param searchDomains
	 *            域名搜索
	 * @param routes
	 *            路由
	 */
	public void connectVPN(String name, int type, String server, String username, String password,
	        String l2tpSecret, String ipsecIdentifier, String ipsecSecret, boolean mppe,
	        String ipsecUserCert, String ipsecCaCert, String ipsecServerCert, String dnsServer,
	        String searchDomains, String routes)
	{
		// Argument order is name, type, server, ..., ipsecSecret, mppe, ipsecUserCert. type is the
		// only int and mppe the only boolean.
		throw new RuntimeException("Stub!");
	}

	public int getVpnState()
	{
		throw new RuntimeException("Stub!");
	}

	public void disconnectVpn()
	{
		throw new RuntimeException("Stub!");
	}

	public long getTrafficInfo(long beginTime, long endTime, int index)
	{
		throw new RuntimeException("Stub!");
	}

	public long getAppTrafficInfo(String packageName, int index)
	{
		throw new RuntimeException("Stub!");
	}

	/**
	 * value and uid are adjacent ints, so swapping them still compiles.
	 */
	public void setFirewallUidChainRule(int value, int uid, boolean	enable)
	{
		throw new RuntimeException("Stub!");
	}

	public void clearFirewallChain(String chain)
	{
		throw new RuntimeException("Stub!");
	}
}
