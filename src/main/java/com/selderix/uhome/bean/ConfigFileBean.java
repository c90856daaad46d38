/*
 * Describes one config file record: the owning app's package and version, the file path, the
 * update time, a node and a company.
 */
package com.selderix.uhome.bean;

public class ConfigFileBean {
    public String id;
    public String appPackageName;
    public String appVersion;
    public String configPath;
    public String updateTime;
    public String node;
    public String company;

}
