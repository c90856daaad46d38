/*
 * Event record whose constructor sets type and url; msg, timestamp and the extras are assigned
 * afterwards.
 */
package com.selderix.uhome.bean.event;

public class REvent {
    public Long timeStamp;
    public String type;
    public String url = "";
    public String msg;
    //版本号
    public String extra1;
    //包名
    public String extra2;
    //执行结果，0为第一次，-1为upgrade
    public String extra3;

    public REvent(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
