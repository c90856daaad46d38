/*
 * Event record whose constructor sets only its type. appName and versionName start as empty
 * strings, and the remaining fields are assigned afterwards.
 */
package com.selderix.uhome.bean.event;

public class DEvent {
    public Long timeStamp;
    public String type;
    public String appName = "";
    public String versionName = "";
    //版本号
    public String extra1;
    //包名
    public String extra2;
    //执行结果，0为第一次，-1为upgrade
    public String extra3;
    //下载链接地址
    public String url;
    public String folder;
    public String fileName;


    public DEvent(String type) {
        this.type = type;
    }
}
