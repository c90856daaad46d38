package com.selderix.uhome.bean.event;

/**
 * 描述：网络状态
 *
 */

public class NetEvent {
}
