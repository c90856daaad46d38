package com.selderix.uhome.net.mqtt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selderix.uhome.utills.config.ConfigUtil;
import com.selderix.uhome.utills.log.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Package: com.selderix.uhome.net.mqtt
 */

public class MqttManager {
    private String CLIENT_ID;
    private String MQTT_URL;
    private String USER_NAME;
    private String PASSWORD;
    private String TOPIC;
    /**
     * 线程池
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Static: shared by all instances and rewritten by each mqttConnect before a client is built.
     */
    static MqttParams mqttInitParams = new MqttParams();
    static MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

    /**
     * Replaced with a new client on each mqttConnect; null until the first connect task has run.
     */
    private MqttAndroidClient mqttClient = null;

    public void setData(String CLIENT_ID, String MQTT_URL, String USER_NAME, String PASSWORD, String TOPIC, Context mContext) {
        this.CLIENT_ID = CLIENT_ID;

        if (MQTT_URL.startsWith("https://"))
            this.MQTT_URL = (MQTT_URL +":"+ ConfigUtil.getMqttPort()).replace("https://", "tcp://");
        else
            this.MQTT_URL = (MQTT_URL +":"+ ConfigUtil.getMqttPort()).replace("http://", "tcp://");

        this.USER_NAME = USER_NAME;
        this.PASSWORD = PASSWORD;
        this.TOPIC = TOPIC;
        this.mContext = mContext;

    }

    private Context mContext;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Starts a connection only when no client exists or the current one reports not connected.
     * Otherwise the listener argument is ignored.
     */
    public void connect(MqttMessageListener mqttMessageListener) {
        if (mqttClient == null) {
            mqttConnect(mqttMessageListener, mContext);
        } else if (!mqttClient.isConnected()) {
            mqttConnect(mqttMessageListener, mContext);
        }
    }

    public String getCLIENT_ID() {
        return CLIENT_ID;
    }

    public void setCLIENT_ID(String CLIENT_ID) {
        this.CLIENT_ID = CLIENT_ID;
    }

    public String getMQTT_URL() {
        return MQTT_URL;
    }

    public void setMQTT_URL(String MQTT_URL) {
        this.MQTT_URL = MQTT_URL;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    private void mqttConnect(MqttMessageListener mqttMessageListener, Context context) {
        executorService.execute(() -> {
            try {
                // The list is built fresh for each call and holds only this listener, so the new
                // client's callback delivers only to it.
                List<IMqttMessageListener> mqttMessageListeners = new ArrayList<>();
                mqttMessageListeners.add(mqttMessageListener);
                mqttInitParams.setClientId(CLIENT_ID);
                mqttInitParams.setBroker(MQTT_URL);
                mqttInitParams.setUserName(USER_NAME);
                mqttInitParams.setDeviceSecret(PASSWORD);
                DLog.d("mqtt 连接参数 --> broker=" + mqttInitParams.getBroker()
                        + ", clientId=" + mqttInitParams.getClientId()
                        + ", userName=" + mqttInitParams.getUserName());
                // mqtt连接
                MqttClientInstance(mqttMessageListeners, context);
            } catch (Exception exception) {
                // Any failure here, including a null PASSWORD reaching toCharArray, is only
                // logged, and no retry is scheduled from this path.
                DLog.e("mqtt --> mqttConnect exception " + exception);
            } catch (Error error) {
                DLog.e("mqtt --> mqttConnect error " + error);
            }
        });
    }

    private void MqttClientInstance(List<IMqttMessageListener> mqttMessageListeners, Context context) throws Exception {
        mqttClient = new MqttAndroidClient(context, mqttInitParams.getBroker(), mqttInitParams.getClientId());
        /*
        CleanSession如果为 true，那么该连接不会复用之前的会话，且在连接断开以后，该会话会被移除。
        CleanSession如果为 false，那么连接成功以后，会尝试复用之前的会话（前提是存在）；
        当连接断开时，订阅关系仍然存在。
        */
        mqttConnectOptions.setCleanSession(true);

        //心跳间隔 60 秒
        mqttConnectOptions.setKeepAliveInterval(60);
        //连接mqtt服务端的用户名和密码
        mqttConnectOptions.setUserName(mqttInitParams.getUserName());
        mqttConnectOptions.setPassword(mqttInitParams.getDeviceSecret().toCharArray());
        // Paho reconnects by itself after a lost connection; the failure listener's delayed retry
        // only covers connect attempts that fail.
        mqttConnectOptions.setAutomaticReconnect(true);

        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                try {
                    DLog.d("mqtt --> 连接成功");
                    // Runs on the first connect and on every automatic reconnect. With a clean
                    // session the broker forgets subscriptions, so the topic is subscribed again
                    // each time, at QoS 1.
                    mqttClient.subscribe(TOPIC, 1);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void connectionLost(Throwable throwable) {
                try {
                    DLog.e("mqtt -->  连接丢失 ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                // Each listener whose shouldProcess returns true gets the message. An exception in
                // one onEvent is logged and does not stop the rest, while an exception from
                // shouldProcess itself is not caught here.
                if (mqttMessageListeners.size() == 0) {
                    return;
                }
                mqttMessageListeners.forEach(listener -> {
                    if (listener.shouldProcess(topic)) {
                        try {
                            listener.onEvent(topic, mqttMessage);
                        } catch (Exception e) {
                            DLog.e("mqtt --> 数据接收listener出错 --> " + e);
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                try {
                    // getMessage can throw MqttException, hence the catch.
                    Log.d("mqtt --> ", token.getMessage() + " is send success");
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Completion goes to iMqttActionListener. Its onSuccess is empty because subscribing
            // happens in connectComplete.
            mqttClient.connect(mqttConnectOptions, null, iMqttActionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }




    //连接结果监听器
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {

        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            DLog.e("mqtt --> 连接失败 --> " + exception.toString());

            // retry starts at 1 and is cleared on the first failure, so at most one delayed
            // attempt is ever scheduled for this manager. A failure whose text contains the
            // already-connected client message schedules none.
            if (retry == 1) {
                retry = 0;
                if (exception.toString().contains("已连接客户机"))
                    return;

                // The delay is 1000 * 60 ms = 60 s. The retry reuses the static options and broker
                // and passes this same listener, which then sees retry = 0 and does not
                // reschedule.
                new Handler().postDelayed(() -> {
                    if (!mqttClient.isConnected()) {
                        try {
                            if (mqttClient == null) {
                                mqttClient = new MqttAndroidClient(mContext, mqttInitParams.getBroker(), mqttInitParams.getClientId());
                            }
                            mqttClient.connect(mqttConnectOptions, null, iMqttActionListener);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000 * 60);

            }

        }
    };

    /**
     * Set during construction, before any asynchronous connect can reach onFailure.
     */
    private int retry = 1;


    public void sendMessage(String topic, String body) {

        try {
            // A null topic, body or client makes this a silent no-op. The body is encoded with the
            // platform default charset and published at QoS 1, not retained.
            if (Objects.isNull(topic) || Objects.isNull(body) || mqttClient == null) {
                return;
            }
            mqttClient.publish(topic, body.getBytes(), 1, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for an existing client that reports connected.
     */
    public boolean getStatus() {
        if (mqttClient == null) {
            return false;
        }
        return mqttClient.isConnected();
    }

    /**
     * Does nothing unless connected, so a client that is still connecting is left alone. The steps
     * unsubscribe, disconnect, close and then release the client's Android resources. mqttClient
     * keeps the closed instance rather than becoming null.
     */
    public void disconnect() {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.unsubscribe(TOPIC);
                mqttClient.disconnect();
                mqttClient.close();
                mqttClient.unregisterResources();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }
}
