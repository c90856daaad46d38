/*
 * Empty event class; an instance carries no data beyond its class.
 */
package com.selderix.uhome.bean.event;

public class ToBeEvent {
}
