/*
 * Holds one app's name, version and package name plus a boolean flag, and prints all four fields
 * in a single bracketed line.
 */
package com.selderix.uhome.bean;

public class AppInfo {

	private String appName;
	private String appVersion;
	private String appPackageName;
	/**
	 * Starts as false; only the four-argument constructor or setUserApp changes it, so the no-arg
	 * and three-argument constructors leave it false.
	 */
	private boolean appTypeFlag = false;

	public AppInfo() {
	}

	public AppInfo(String appName, String appVersion, String appPackageName) {
		this.appName = appName;
		this.appVersion = appVersion;
		this.appPackageName = appPackageName;
	}

	public AppInfo(String appName, String appVersion, String appPackageName,boolean appTypeFlag) {
		this.appName = appName;
		this.appVersion = appVersion;
		this.appPackageName = appPackageName;
		this.appTypeFlag = appTypeFlag;
	}

	public String getappName() {
		return appName;
	}

	public void setappName(String appName) {
		this.appName = appName;
	}

	public String getappVersion() {
		return appVersion;
	}

	public void setappVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getappPackageName() {
		return appPackageName;
	}

	public void setappPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	/**
	 * Getter for appTypeFlag; its setter is setUserApp even though the names differ.
	 */
	public boolean appTypeFlag(){
		return appTypeFlag;
	}

	public void setUserApp(boolean appTypeFlag){
		this.appTypeFlag = appTypeFlag;
	}


	@Override
	public String toString() {
		// Fields appear in declaration order, for example "[appName=Mail, appVersion=2.1,
		// appPackageName=x.y, appTypeFlag=false]".
		return "[appName=" + appName + ", appVersion=" + appVersion + ", appPackageName=" + appPackageName + ", appTypeFlag=" + appTypeFlag + "]";
	}

}
