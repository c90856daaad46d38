/*
 * Generic message envelope holding a title, a type string, a payload of type T and a creation
 * timestamp.
 */
package com.selderix.uhome.bean;

public class JiPushBean<T> {
    public String title;
    public String type;
    public T data;
    public Long createTime;
}
