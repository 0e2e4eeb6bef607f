/*
 * Base class for routers that register listener containers, remove listeners, and look up the
 * containers an event payload should reach.
 */
package org.lanrevan.citycat.bus.strategy;

import java.util.List;

import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;

/**
 * 路由接口
 */
public abstract class CCRouter<event, res, payload extends IPayload<CCListener<event, res>>> {
    public abstract void add(IPayload<CCListener<event, res>> listenerMold);

    public abstract void remove(CCListener<event, res> listener);

    /**
     * Callers should handle null as well as an empty list, as TopicDispatcher does, since the
     * routers here return null when nothing matches.
     */
    public abstract List<payload> routing(EventPayload<event, res> payload);
}
