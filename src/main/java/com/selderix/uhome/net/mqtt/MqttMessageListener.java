/*
 * Default IMqttMessageListener that accepts every topic and logs each message. Subclasses override
 * onEvent, and shouldProcess to filter topics.
 */
package com.selderix.uhome.net.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Package: com.selderix.uhome.net.mqtt
 */

public abstract class MqttMessageListener implements IMqttMessageListener {

    public MqttMessageListener() {
    }
    @Override
    public Boolean shouldProcess(String topic) {
        return true;
    }

    @Override
    public void onEvent(String topic, MqttMessage mqttMessage) {
        Log.d("MqttMessageListener", "receive message:" + mqttMessage.toString());
    }
}
