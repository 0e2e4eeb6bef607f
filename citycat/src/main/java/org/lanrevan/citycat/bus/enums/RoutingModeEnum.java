/*
 * Enum selecting a routing mode and building the matching set of components: router, dispatcher,
 * payload builders and wait strategy. Each getter creates a new object on every call, so callers
 * must keep and reuse any instance whose state has to be shared, such as the router holding
 * registrations.
 */
package org.lanrevan.citycat.bus.enums;

import org.lanrevan.citycat.bus.core.dispatcher.TopicDispatcher;
import org.lanrevan.citycat.bus.core.dispatcher.i.IDispatcher;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.ListenerPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.bus.strategy.WaitStrategy;
import org.lanrevan.citycat.bus.strategy.router.ClassCCRouter;
import org.lanrevan.citycat.bus.strategy.router.TopicCCRouter;
import org.lanrevan.citycat.bus.strategy.wait.WaitDef;

/**
 * 路由模式枚举
 * 创建指定的路由模式组件簇
 *
 * {@link org.lanrevan.citycat.bus.strategy.router.TopicCCRouter}
 */
public enum RoutingModeEnum {
    TOPIC,
    CLASS;

    public WaitStrategy getWait() {
        return new WaitDef();
    }

    /**
     * TOPIC routes by the payload's String topic, and CLASS routes by the runtime class of the
     * event object.
     */
    public CCRouter getRouter() {
        return switch (this) {
            case TOPIC -> new TopicCCRouter<>();
            case CLASS -> new ClassCCRouter<>();
        };
    }

    /**
     * Both modes get the same container type; the key kind comes from the map value when
     * processAPayload builds the container.
     */
    public IPayloadSupport getListenerPayloadSupport() {
        return switch (this) {
            case TOPIC -> new ListenerPayload<>();
            case CLASS -> new ListenerPayload<>();
        };
    }

    public IPayloadSupport getEventPayloadSupport() {
        return switch (this) {
            case TOPIC -> new EventPayload<>();
            case CLASS -> new EventPayload<>();
        };
    }

    /**
     * Both modes share TopicDispatcher, which works through whichever router it is handed.
     */
    public IDispatcher getDispatcher() {
        return switch (this) {
            case TOPIC -> new TopicDispatcher<>();
            case CLASS -> new TopicDispatcher<>();
        };
    }
}
