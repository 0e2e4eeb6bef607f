/*
 * Replaces strategy components on the shared bus held in CityCat.bus, one component per call, by
 * casting that bus to CCBusConfigurator and calling the matching setter. Each setter on CCBusImpl
 * assigns through a non-null predicate, and the change is seen by every caller of CityCat.bus().
 */
package org.lanrevan.citycat;

import org.lanrevan.citycat.bus.CCBusConfigurator;
import org.lanrevan.citycat.bus.core.dispatcher.i.IDispatcher;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.bus.strategy.WaitStrategy;

/**
 * 门面配置类，初始化配置CityCat的各个策略组件
 * */
public class CityCatConfig {

    public static  void configure(CCRouter router) {
        // The cast succeeds only while CityCat.bus holds an object implementing CCBusConfigurator,
        // as the default CCBusImpl does; otherwise it throws ClassCastException.
        CCBusConfigurator configurator = (CCBusConfigurator) CityCat.bus;
        configurator.router(router);
    }

    public static  void configure(WaitStrategy wait) {
        CCBusConfigurator configurator = (CCBusConfigurator) CityCat.bus;
        configurator.wait(wait);
    }

    public static  void configure(IDispatcher dispatcher) {
        CCBusConfigurator configurator = (CCBusConfigurator) CityCat.bus;
        configurator.dispatcher(dispatcher);
    }

    public static void configureLPSupport(IPayloadSupport listenerPayloadSupport) {
        CCBusConfigurator configurator = (CCBusConfigurator) CityCat.bus;
        configurator.listenerPayloadSupport(listenerPayloadSupport);
    }

    public static void configureEPSupport(IPayloadSupport eventPayloadSupport) {
        CCBusConfigurator configurator = (CCBusConfigurator) CityCat.bus;
        configurator.eventPayloadSupport(eventPayloadSupport);
    }
}
