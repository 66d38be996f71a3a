package com.belderix.lib_utils

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject

/**
 * The cloud's MQTT channel (Eclipse Paho). The cloud hands out the broker and the account's topic as
 * {host, client_id, username, password, topic}; the subscriber hears OPEN once subscribed, each message on the
 * topic as MSG, and CLOSE when the connection is lost.
 */
object MQTTManage {

    private var info: JSONObject? = null
    private var client: MqttAsyncClient? = null
    private var listener: ((MQTTType, String?) -> Unit)? = null

    fun subscribeMessage(listener: (MQTTType, String?) -> Unit) {
        this.listener = listener
    }

    /** Keeps the broker and topic that the cloud handed out, for the next openConnect. */
    fun setMQTTInfo(info: String) {
        this.info = JSONObject(info)
    }

    /** Connects with the given (or the kept) info and subscribes to the account's topic. */
    @Synchronized
    fun openConnect(info: String?) {
        info?.let { setMQTTInfo(it) }
        val config = this.info ?: return
        close()
        val mqtt = MqttAsyncClient(config.getString("host"), config.optString("client_id"), MemoryPersistence())
        val topic = config.getString("topic")
        mqtt.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {
                listener?.invoke(MQTTType.CLOSE, cause?.message)
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                listener?.invoke(MQTTType.MSG, String(message.payload))
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        val options = MqttConnectOptions().apply {
            isCleanSession = true
            config.optString("username").takeIf { it.isNotEmpty() }?.let { userName = it }
            config.optString("password").takeIf { it.isNotEmpty() }?.let { password = it.toCharArray() }
        }
        client = mqtt
        mqtt.connect(options, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                mqtt.subscribe(topic, 1, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        listener?.invoke(MQTTType.OPEN, null)
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        listener?.invoke(MQTTType.CLOSE, exception?.message)
                    }
                })
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                listener?.invoke(MQTTType.CLOSE, exception?.message)
            }
        })
    }

    @Synchronized
    fun close() {
        val mqtt = client ?: return
        client = null
        runCatching {
            if (mqtt.isConnected) mqtt.disconnectForcibly(0, 1000)
            mqtt.close()
        }
    }
}
