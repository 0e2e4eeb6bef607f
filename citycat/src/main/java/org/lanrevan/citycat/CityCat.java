/*
 * Static entry point holding one shared CCBusImpl; topicCat() and bus() both return that same bus,
 * typed unchecked.
 */
package org.lanrevan.citycat;

import org.lanrevan.citycat.bus.CCBus;
import org.lanrevan.citycat.bus.CCBusImpl;

/**
 * 门面类，出入口。
 * */
public class CityCat {

    static CCBus bus = new CCBusImpl<>();

    public static <E, R> CCBus<E, R> topicCat() {
        return bus;
    }

    public static <E, R> CCBus<E, R> bus() {
        return topicCat();
    }
}
