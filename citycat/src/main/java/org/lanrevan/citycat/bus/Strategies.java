/*
 * Holds the six strategy components as protected fields that CCBusImpl reads when registering and
 * dispatching and replaces through its configurator setters. The full constructor validates every
 * component through doAssert before assigning any field, handing AssertUtil a CitycatException
 * that names the component.
 */
package org.lanrevan.citycat.bus;

import org.lanrevan.citycat.bus.core.dispatcher.i.IDispatcher;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.bus.enums.RoutingModeEnum;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.bus.strategy.WaitStrategy;
import org.lanrevan.citycat.exception.CitycatException;
import org.lanrevan.citycat.util.AssertUtil;

/**
 * 各种策略的组件库
 * 总线实现的父类
 */
abstract class Strategies<event, res> {

    protected WaitStrategy waitStrategy;

    /**
     * Stores listener payloads on register and is passed to the dispatcher on every post.
     */
    protected CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router;

    protected IPayloadSupport<CCListener<event, res>, ?> listenerPayloadSupport;

    /**
     * Builds event payloads from a topic/event map; CCBusImpl casts each result to EventPayload.
     */
    protected IPayloadSupport<event, ?> eventPayloadSupport;

    protected IDispatcher<event, res, EventPayload<event, res>> dispatcher;

    /**
     * Set only by the constructor; the configurator setters leave it alone, so it can disagree
     * with components swapped in later.
     */
    protected RoutingModeEnum routingMode;

    /**
     * Skips validation and leaves every field null.
     */
    protected Strategies() {
    }

    protected Strategies(RoutingModeEnum routingMode,
                         WaitStrategy waitStrategy,
                         CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router,
                         IPayloadSupport<CCListener<event, res>, ? extends IPayload<CCListener<event, res>>> listenerPayloadSupport,
                         IPayloadSupport<event, ? extends IPayload<event>> eventPayloadSupport,
                         IDispatcher<event, res, EventPayload<event, res>> dispatcher) {
        // Validation comes first so that no field is assigned from a partly invalid set of
        // components.
        this.doAssert(routingMode, waitStrategy, router, listenerPayloadSupport, eventPayloadSupport, dispatcher);

        this.routingMode = routingMode;
        this.waitStrategy = waitStrategy;
        this.router = router;
        this.listenerPayloadSupport = listenerPayloadSupport;
        this.eventPayloadSupport = eventPayloadSupport;
        this.dispatcher = dispatcher;
    }

    private void doAssert(RoutingModeEnum routingMode,
                          WaitStrategy waitStrategy,
                          CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router,
                          IPayloadSupport<CCListener<event, res>, ? extends IPayload<CCListener<event, res>>> listenerPayloadSupport,
                          IPayloadSupport<event, ? extends IPayload<event>> eventPayloadSupport,
                          IDispatcher<event, res, EventPayload<event, res>> dispatcher) {
        // Checks run in parameter order, so with several nulls the first one decides which message
        // is used.
        AssertUtil.assertNotNull(routingMode, new CitycatException("The routingMode cannot be null!"));
        AssertUtil.assertNotNull(waitStrategy, new CitycatException("The waitStrategy cannot be null!"));
        AssertUtil.assertNotNull(router, new CitycatException("The router cannot be null!"));
        AssertUtil.assertNotNull(listenerPayloadSupport, new CitycatException("The listenerPayloadSupport cannot be null!"));
        AssertUtil.assertNotNull(eventPayloadSupport, new CitycatException("The eventPayloadSupport cannot be null!"));
        AssertUtil.assertNotNull(dispatcher, new CitycatException("The dispatcher cannot be null!"));
    }

}
