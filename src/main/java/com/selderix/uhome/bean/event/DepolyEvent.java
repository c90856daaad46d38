package com.selderix.uhome.bean.event;

public class DepolyEvent {
    /**
     * Defaults to 1, so an event whose status is never set reports a successful install.
     */
    public int installStatus = 1;// 安装状态  0 应用静默安装成功 1  应用安装成功
    // 2 应用安装失败 3 应用安装卸载成功  4应用安装卸载失败
    public String packageName;
    public String versionCode;
}
