/*
 * Generic holder of a type code, message text and a payload of type T.
 */
package com.selderix.uhome.bean.event;

public class MessageEvent<T> {
    public String type;//0表示消息变化，2表示商场变化等
    public String msg;
    public T data;
}
