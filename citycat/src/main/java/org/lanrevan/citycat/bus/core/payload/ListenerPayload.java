/*
 * Container pairing a listener with a routing key and an index, built either directly or from a
 * parameter map. The key is either a String topic for topic routing or a Class for class routing;
 * each constructor sets one of them and leaves the other null. Routers read the key to choose a
 * pipeline and call getSource to reach the listener.
 */
package org.lanrevan.citycat.bus.core.payload;

import java.util.Map;

import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.constant.CCBusConstant;

/**
 * 监听器容器
 */
public class ListenerPayload<listener> implements IPayloadSupport<listener, ListenerPayload<listener>>, IPayload<listener> {
    private String topic;
    private Class<?> clazz;
    private int index;
    private listener listener;

    /**
     * Empty instance that RoutingModeEnum hands out as the builder whose processAPayload creates
     * real containers.
     */
    public ListenerPayload() {
    }

    public ListenerPayload(String topic, int index, listener listener) {
        this.topic = topic;
        this.index = index;
        this.listener = listener;
    }

    public ListenerPayload(Class<?> clazz, int index, listener listener) {
        this.clazz = clazz;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public ListenerPayload<listener> processAPayload(Map<String, Object> params) {
        if (params.get(CCBusConstant.TOPIC) instanceof String) {
            // A String TOPIC value selects the topic constructor, and INDEX must hold an Integer,
            // because a null unboxed into the int parameter throws.
            return new ListenerPayload<>(String.valueOf(params.get(CCBusConstant.TOPIC)), (Integer) params.get(CCBusConstant.INDEX), (listener) params.get(CCBusConstant.LISTENER));
        } else if (params.get(CCBusConstant.TOPIC) instanceof Class) {
            return new ListenerPayload<>((Class<?>) params.get(CCBusConstant.TOPIC), (Integer) params.get(CCBusConstant.INDEX), (listener) params.get(CCBusConstant.LISTENER));
        }
        // Any other TOPIC value, including a missing one, yields null.
        return null;
    }

    public String getTopic() {
        return topic;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public listener getSource() {
        return listener;
    }
}
