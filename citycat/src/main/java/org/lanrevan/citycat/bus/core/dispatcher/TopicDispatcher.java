/*
 * Dispatcher that asks the router for the listener containers matching an event payload, then
 * passes that payload to each contained listener in the order the router returned.
 */
package org.lanrevan.citycat.bus.core.dispatcher;

import java.util.List;

import org.lanrevan.citycat.bus.core.dispatcher.i.IDispatcher;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.strategy.CCRouter;

public class TopicDispatcher<event, res> implements IDispatcher<event, res, EventPayload<event, res>> {

    @Override
    public void dispatch(EventPayload<event, res> payload, CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router) {
        List<? extends IPayload<CCListener<event, res>>> listeners = router.routing(payload);
        // The routers return null when nothing is registered for the event, so null and empty both
        // mean no delivery.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        listeners.forEach(listen -> listen.getSource().doListen(payload));
    }
}
