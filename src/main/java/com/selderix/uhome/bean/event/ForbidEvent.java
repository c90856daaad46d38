/*
 * Has no fields, so instances carry meaning only through their class.
 */
package com.selderix.uhome.bean.event;

public class ForbidEvent {
}
