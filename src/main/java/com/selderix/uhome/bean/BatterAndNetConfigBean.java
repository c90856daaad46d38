package com.selderix.uhome.bean;

/**
 * @功能描述  电池和网络配置bean
 */
public class BatterAndNetConfigBean {

    public int pattern;//定位策略
    public int mapPattern;//数据来源
    public int pollTime;//定时上传时间
    public int isPush;//是否可同时给多个平台推送
    public int deviceLogSaveTime = 365;//设备日志保存时间的设置,没有就给一个默认365天
}
