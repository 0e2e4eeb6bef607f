/*
 * Setter contract for replacing a bus's strategy components after construction. CCBusImpl
 * implements it alongside CCBus, and CityCatConfig reaches it by casting the shared bus.
 */
package org.lanrevan.citycat.bus;

import org.lanrevan.citycat.bus.core.dispatcher.i.IDispatcher;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.bus.strategy.WaitStrategy;

public interface CCBusConfigurator<event, res> {

    void router(CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router);

    /**
     * This overloads Object.wait with a different parameter type rather than overriding it.
     */
    void wait(WaitStrategy wait);

    void listenerPayloadSupport(IPayloadSupport<CCListener<event, res>, ? extends IPayload<CCListener<event, res>>> listenerPayloadSupport);

    void eventPayloadSupport(IPayloadSupport<event, ? extends IPayload<event>> eventPayloadSupport);

    void dispatcher(IDispatcher<event, res, EventPayload<event, res>> dispatcher);
}
