/*
 * Generic list response: an int code, a message and a list of T.
 */
package com.selderix.uhome.bean;

import java.util.List;

/**
 * @功能描述 通用列表返回
 */
public class CommonListModel<T> {
    public int code;
    public String msg;
    public List<T> data;
}
