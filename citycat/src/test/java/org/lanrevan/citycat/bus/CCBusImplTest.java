/*
 * Exercises CCBusImpl through the topic bus from CityCat and through CLASS-mode buses built
 * directly: synchronous ordering and argument checks, request-reply with a timeout, async single
 * and batch posts, serialized async draining past a throwing listener, unregistering, and routing
 * by event class. Each test records into seen, which JUnit's default per-method instance makes
 * fresh per test. Each test uses its own topic names, so listeners left by other tests cannot
 * match its posts.
 */
package org.lanrevan.citycat.bus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;
import org.lanrevan.citycat.CityCat;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.enums.RoutingModeEnum;
import org.lanrevan.citycat.exception.CitycatException;

class CCBusImplTest {

    private final CCBus<String, String> bus = CityCat.topicCat();
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /**
     * Records "name:source", so seen shows both which listener ran and which event it received.
     */
    private CCListener<String, String> record(String name) {
        return payload -> seen.add(name + ":" + payload.getSource());
    }

    @Test
    void postRunsTopicListenersInIndexOrder() {
        // Index 2 is registered before index 1, so the expected order proves delivery follows
        // index rather than registration order.
        bus.register("post.order", 2, record("b"));
        bus.register("post.order", 1, record("a"));
        bus.post("post.order", "e");
        // A topic with no listeners is silently ignored rather than rejected.
        bus.post("post.nobody", "e");
        assertEquals(List.of("a:e", "b:e"), seen);
        assertThrows(CitycatException.class, () -> bus.post("", "e"));
        // The cast picks the String-topic overload; both empty and null topics raise
        // CitycatException.
        assertThrows(CitycatException.class, () -> bus.post((String) null, "e"));
    }

    @Test
    void postToTopicsUsesFirstTopicOnly() {
        bus.register("first.one", 1, record("first"));
        bus.register("first.two", 1, record("second"));
        // In the varargs form the event comes first and only the first topic is delivered, so
        // "first.two" never sees it.
        bus.post("e", "first.one", "first.two");
        assertEquals(List.of("first:e"), seen);
        assertThrows(CitycatException.class, () -> bus.post("e"));
    }

    @Test
    void postAndRespReturnsFirstReplyOrEmptyAfterTimeout() {
        // Index 1 replies first and the index-2 "late" reply does not replace it, giving "hi cat".
        bus.register("resp.yes", 1, payload -> payload.reply("hi " + payload.getSource()));
        bus.register("resp.yes", 2, payload -> payload.reply("late"));
        bus.register("resp.no", 1, record("silent"));
        assertEquals(Optional.of("hi cat"), bus.postAndResp("resp.yes", "cat", 1000));
        // No listener replies, so after 50 ms the call returns Optional.empty instead of blocking.
        assertEquals(Optional.empty(), bus.postAndResp("resp.no", "cat", 50));
    }

    @Test
    void asyncPostAndBatchPostReachListeners() throws InterruptedException {
        // Three deliveries are expected: one from asyncPost plus one per topic from the batch.
        CountDownLatch latch = new CountDownLatch(3);
        CCListener<String, String> counting = payload -> {
            seen.add(payload.getSource());
            latch.countDown();
        };
        bus.register("async.one", 1, counting);
        bus.register("async.two", 1, counting);
        bus.asyncPost("async.one", "single");
        bus.asyncBatchPost("batch", "async.one", "async.two");
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(2, seen.stream().filter("batch"::equals).count());
        assertTrue(seen.contains("single"));
    }

    @Test
    void asyncDrainsRunOneAtATimeAndGoOnPastAFailingListener() throws InterruptedException {
        CountDownLatch first = new CountDownLatch(1);
        // Eleven deliveries to "drain.ok": one from the first batch, then five batches and five
        // single posts in the loop.
        CountDownLatch all = new CountDownLatch(11);
        AtomicInteger inFlight = new AtomicInteger();
        AtomicInteger maxInFlight = new AtomicInteger();
        bus.register("drain.fails", 1, payload -> {
            throw new IllegalStateException("listener fails");
        });
        bus.register("drain.ok", 1, payload -> {
            // Records the highest number of "drain.ok" calls running at once.
            maxInFlight.accumulateAndGet(inFlight.incrementAndGet(), Math::max);
            // The 10 ms pause widens the window, so any overlapping async drain would push
            // inFlight above 1.
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
            inFlight.decrementAndGet();
            first.countDown();
            all.countDown();
        });
        // The batch hits the throwing listener before "drain.ok"; reaching first proves delivery
        // continues past the exception.
        bus.asyncBatchPost("e", "drain.fails", "drain.ok");
        assertTrue(first.await(2, TimeUnit.SECONDS));
        for (int i = 0; i < 5; i++) {
            bus.asyncBatchPost("e", "drain.ok");
            bus.asyncPost("drain.ok", "e");
        }
        assertTrue(all.await(10, TimeUnit.SECONDS));
        // A maximum of 1 means no two async deliveries ever ran concurrently.
        assertEquals(1, maxInFlight.get());
    }

    @Test
    void unRegisterStopsOnlyThatListener() {
        CCListener<String, String> a1 = record("a1");
        bus.register("unreg", 1, a1);
        bus.register("unreg", 2, record("a2"));
        bus.unRegister("unreg", a1);
        bus.post("unreg", "e");
        assertEquals(List.of("a2:e"), seen);

        CCBus<String, String> classBus = new CCBusImpl<>(RoutingModeEnum.CLASS);
        CCListener<String, String> c1 = record("c1");
        classBus.register(String.class, 1, c1);
        classBus.register(String.class, 2, record("c2"));
        // In CLASS mode the event "any" selects the String bucket, so only c1 is removed and c2
        // still runs.
        classBus.unRegister("any", c1);
        classBus.post("any", "f");
        // seen accumulates across both buses, so the earlier "a2:e" stays at the front.
        assertEquals(List.of("a2:e", "c2:f"), seen);
    }

    /**
     * Non-static so it can append to the enclosing test's seen list.
     */
    class StringListener implements CCListener<String, String> {
        @Override
        public void doListen(EventPayload<String, String> payload) {
            seen.add("typed:" + payload.getSource());
        }
    }

    @Test
    void classModeRoutesByEventClassForBothRegisterForms() {
        CCBus<Object, String> classBus = new CCBusImpl<>(RoutingModeEnum.CLASS);
        // Raw Class cast fits the register call to a bus typed on Object events.
        classBus.register((Class) String.class, 1, payload -> seen.add("byClass:" + payload.getSource()));
        // Registered without a class; the expected output shows it receives String events but not
        // Integer ones.
        classBus.register((CCListener) new StringListener());
        classBus.post("any", "text");
        // An Integer event matches neither listener, so it adds nothing.
        classBus.post("any", 42);
        assertEquals(List.of("byClass:text", "typed:text"), seen);
    }
}
