/*
 * Filter-and-handle contract: MqttManager calls onEvent only for topics where shouldProcess
 * returns true.
 */
package com.selderix.uhome.net.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Package: com.selderix.uhome.net.mqtt
 */

public interface IMqttMessageListener {

    Boolean shouldProcess(String topic);

    void onEvent(String topic, MqttMessage mqttMessage);
}
