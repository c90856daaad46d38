/*
 * Describes one launcher desktop option: code, name, package, preview image and APK URLs, default
 * and selected markers, version numbers and a config file download URL.
 */
package com.selderix.uhome.bean;

/**
 * 桌面信息bean
 */
public class LauncherSettingBean {
    public String id;
    public String cusDeskCode;//桌面code
    public String cusDeskName;//桌面名称
    public String cusDeskPackageName;//桌面包名
    public String dvcType;
    public int cusDefault;
    public String deskPicUrl;// 桌面截图URL
    public String deskApkUrl;//apk 下载URL
    public String companyCode;
    public String createTime;// 时间
    public int selected;
    public long version;
    public int appVersion;
    public String cusDeskType;// "1" 标准桌面
    public String configFileDownloadUrl;
}
