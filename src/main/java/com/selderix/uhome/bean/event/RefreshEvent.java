/*
 * Holds one type string, left null until set.
 */
package com.selderix.uhome.bean.event;

public class RefreshEvent {
    public String type;//1下发信息更新状态，2位置信息更新状态 3 上传信息
}
