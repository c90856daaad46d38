/*
 * Event record of four public strings: type, message, id and code.
 */
package com.selderix.uhome.bean.event;

public class UEvent {
    public String type;
    public String msg;
    public String id;
    public String code;
}
