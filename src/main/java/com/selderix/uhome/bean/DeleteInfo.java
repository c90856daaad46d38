/*
 * Describes one app removal request. The package and version code are strings, and language, force
 * and scope are ints. All fields are private and reached only through the getters and setters. The
 * int fields stay 0 until they are set.
 */
package com.selderix.uhome.bean;

public class DeleteInfo {
	private String appPackage;
	private String appVersionCode;
	private int appLanguage;
	private int appForce;
	private int scope;

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public int getAppLanguage() {
		return appLanguage;
	}

	public void setAppLanguage(int appLanguage) {
		this.appLanguage = appLanguage;
	}

	public int getAppForce() {
		return appForce;
	}

	public void setAppForce(int appForce) {
		this.appForce = appForce;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}
}
