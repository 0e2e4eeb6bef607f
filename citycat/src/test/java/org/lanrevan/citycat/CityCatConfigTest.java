/*
 * Checks that CityCatConfig.configure swaps the router used by the shared topic bus, and that
 * passing null keeps whatever router is current.
 */
package org.lanrevan.citycat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.lanrevan.citycat.bus.CCBus;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.bus.strategy.router.TopicCCRouter;

class CityCatConfigTest {

    @Test
    void configuredRouterIsUsedAndNullKeepsCurrent() {
        CCBus<String, String> bus = CityCat.topicCat();
        List<String> seen = new CopyOnWriteArrayList<>();
        bus.register("config.old", 1, payload -> seen.add("old"));

        // A fresh TopicCCRouter does not carry the registration made above, so the "config.old"
        // listener no longer runs and seen stays empty.
        CityCatConfig.configure(new TopicCCRouter<>());
        bus.post("config.old", "e");
        assertEquals(List.of(), seen);

        bus.register("config.new", 1, payload -> seen.add("new"));
        // The cast selects the CCRouter overload; null leaves the router installed above in place,
        // so the listener registered on it still runs.
        CityCatConfig.configure((CCRouter) null);
        bus.post("config.new", "e");
        assertEquals(List.of("new"), seen);
    }
}
