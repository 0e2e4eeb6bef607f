/*
 * Starts minimal auto-configured Spring applications without a web server to check that
 * @CitycatTopic beans join the topic bus in index order, leave it when the context closes, and
 * that an empty topic aborts startup with a CitycatException.
 */
package org.lanrevan.citycat.springboot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.lanrevan.citycat.CityCat;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.exception.CitycatException;
import org.lanrevan.citycat.springboot.annotation.CitycatTopic;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.core.NestedExceptionUtils;

class CitycatAutoConfigurationTest {

    /**
     * Static because Spring creates the listener instances, so they can only reach the list
     * through the class.
     */
    static final List<String> seen = new CopyOnWriteArrayList<>();

    /**
     * Declared and imported before First but given index 2, so the expected "first, second" order
     * comes from index.
     */
    @CitycatTopic(topic = "spring.order", index = 2)
    static class Second implements CCListener<String, String> {
        @Override
        public void doListen(EventPayload<String, String> payload) {
            seen.add("second:" + payload.getSource());
        }
    }

    @CitycatTopic(topic = "spring.order", index = 1)
    static class First implements CCListener<String, String> {
        @Override
        public void doListen(EventPayload<String, String> payload) {
            seen.add("first:" + payload.getSource());
        }
    }

    /**
     * An empty topic must make startup fail rather than register a listener.
     */
    @CitycatTopic(topic = "")
    static class NoTopic implements CCListener<String, String> {
        @Override
        public void doListen(EventPayload<String, String> payload) {
        }
    }

    @EnableAutoConfiguration
    @Import({Second.class, First.class})
    static class ListenerApp {
    }

    @EnableAutoConfiguration
    @Import(NoTopic.class)
    static class NoTopicApp {
    }

    private static ConfigurableApplicationContext start(Class<?> app) {
        // WebApplicationType.NONE keeps the test from starting a web server.
        return new SpringApplicationBuilder(app).web(WebApplicationType.NONE).run();
    }

    @Test
    void annotatedListenersRegisterInIndexOrderAndLeaveOnClose() {
        ConfigurableApplicationContext context = start(ListenerApp.class);
        CityCat.<String, String>topicCat().post("spring.order", "e");
        assertEquals(List.of("first:e", "second:e"), seen);

        // Closing the context must unregister both listeners, so the later post adds nothing to
        // seen.
        context.close();
        CityCat.<String, String>topicCat().post("spring.order", "after");
        assertEquals(List.of("first:e", "second:e"), seen);
    }

    @Test
    void emptyTopicFailsStartup() {
        Exception e = assertThrows(Exception.class, () -> start(NoTopicApp.class));
        // Spring wraps startup failures, so the most specific cause is unwrapped to reach the
        // CitycatException.
        assertInstanceOf(CitycatException.class, NestedExceptionUtils.getMostSpecificCause(e));
    }
}
