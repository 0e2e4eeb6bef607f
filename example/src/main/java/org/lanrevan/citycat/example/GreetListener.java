/*
 * Replies on the "greet" topic, so postAndResp("greet", "cat", ...) yields "Hello, cat!".
 */
package org.lanrevan.citycat.example;

import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.springboot.annotation.CitycatTopic;

/**
 * 监听 "greet" 话题，回复一句问候
 */
@CitycatTopic(topic = "greet")
public class GreetListener implements CCListener<String, String> {

    @Override
    public void doListen(EventPayload<String, String> payload) {
        payload.reply("Hello, " + payload.getSource() + "!");
    }
}
