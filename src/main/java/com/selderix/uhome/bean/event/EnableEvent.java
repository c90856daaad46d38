/*
 * Event carrying a boolean status and a message.
 */
package com.selderix.uhome.bean.event;

public class EnableEvent {

    public boolean status;
    public String msg;
}
