package com.selderix.uhome.bean.event;

/**
 * 描述：关机的消息
 *
 */

public class RebootEvent {
}
