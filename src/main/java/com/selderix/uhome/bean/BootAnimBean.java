package com.selderix.uhome.bean;

/**
 * @功能描述 开机动画bean
 */
public class BootAnimBean {
    public long version;//版本号
    public int status;//动画状态 0：移除 1：执行
    public String zipPath;//路径
}
