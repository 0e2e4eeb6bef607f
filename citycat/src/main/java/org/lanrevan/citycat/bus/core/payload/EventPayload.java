/*
 * Wraps a posted event with its topic and, optionally, an acceptor that takes a reply. A
 * default-constructed instance acts as a factory: processAPayload builds a payload from a map's
 * TOPIC and EVENT entries, and EventPayloadBuilder also attaches the acceptor. Listeners call
 * reply, which forwards to the acceptor or logs a warning when none is attached.
 */
package org.lanrevan.citycat.bus.core.payload;

import java.util.Map;

import org.lanrevan.citycat.bus.core.acceptor.PostAcceptor;
import org.lanrevan.citycat.bus.core.acceptor.i.Acceptor;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.constant.CCBusConstant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件信封
 */
public class EventPayload<event, res> implements IPayloadSupport<event, EventPayload<event, res>>,
        IPayload<event> {
    static final Logger log = LoggerFactory.getLogger(EventPayload.class);
    private String topic;
    private event event;
    private Acceptor<res> acceptor;

    public Acceptor<res> getAcceptor() {
        return this.acceptor;
    }


    /**
     * No acceptor means the event was posted through an api without a response, so the reply is
     * logged and dropped.
     */
    public void reply(res res) {
        if (acceptor == null) {
            log.warn(String.format("citycat响应封装失败:请求入口为非带响应的api。topic[@%s]", topic));
            return;
        }
        acceptor.accept(res);
    }


    public EventPayload() {
    }

    /**
     * Private, so full payloads come only from processAPayload; the acceptor stays null until
     * EventPayloadBuilder sets it.
     */
    private EventPayload(String topic, event event) {
        this.topic = topic;
        this.event = event;
    }

    @Override
    public EventPayload<event, res> processAPayload(Map<String, Object> params) {
        // String.valueOf turns a missing TOPIC into the text "null" rather than a null topic; the
        // EVENT cast is unchecked, so a wrong type fails only where the event is used.
        return new EventPayload<>(String.valueOf(params.get(CCBusConstant.TOPIC)), (event) params.get(CCBusConstant.EVENT));
    }

    @Override
    public EventPayload<event, ?> EventPayloadBuilder(Map<String, Object> params, PostAcceptor<?> resPostAcceptor) {
        EventPayload<event, res> payload = processAPayload(params);
        // The acceptor's type must match res, because this cast is not checked.
        payload.acceptor = (Acceptor<res>) resPostAcceptor;
        return payload;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public event getSource() {
        return event;
    }
}
