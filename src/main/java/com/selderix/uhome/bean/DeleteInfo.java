package com.selderix.uhome.bean;

public class DeleteInfo {
	private String appPackage;
	/**
	 * appVersionCode is a String, while appLanguage, appForce and scope are ints that default to
	 * 0.
	 */
	private String appVersionCode;
	private int appLanguage;
	private int appForce;
	private int scope;

	public String getAppPackage() {
		return appPackage;
	}

	/**
	 * Every setter takes a parameter named values and stores it unchanged.
	 */
	public void setAppPackage(String values) {
		this.appPackage = values;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String values) {
		this.appVersionCode = values;
	}

	public int getAppLanguage() {
		return appLanguage;
	}

	public void setAppLanguage(int values) {
		this.appLanguage = values;
	}

	public int getAppForce() {
		return appForce;
	}

	public void setAppForce(int values) {
		this.appForce = values;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int values) {
		this.scope = values;
	}
}
