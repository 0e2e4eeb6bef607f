/*
 * Builds payload objects from a parameter map; implementers supply processAPayload.
 */
package org.lanrevan.citycat.bus.core.payload.i;

import java.util.Map;

import org.lanrevan.citycat.bus.core.acceptor.PostAcceptor;
import org.lanrevan.citycat.bus.core.payload.EventPayload;

/**
 * 负责将Map序列化为事件/监听器容器
 */
public interface IPayloadSupport<T, payload extends IPayload<T>> {
    payload processAPayload(Map<String, Object> params);
    /**
     * Returns null by default, so a type that does not override it builds no event payload.
     */
    default EventPayload<T, ?> EventPayloadBuilder(Map<String, Object> params, PostAcceptor<?> resPostAcceptor) {
        return null;
    }
}
