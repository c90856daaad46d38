/*
 * Generic single-object response; unlike CommonListModel, its code is held as a String.
 */
package com.selderix.uhome.bean;

/**
 * @功能描述 通用返回
 */
public class CommonModel<T> {
    public String code;
    public String msg;
    public T data;
}
