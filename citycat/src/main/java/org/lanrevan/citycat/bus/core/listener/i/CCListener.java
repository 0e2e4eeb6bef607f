/*
 * Callback implemented by listeners; a dispatcher calls doListen with each event payload routed to
 * it.
 */
package org.lanrevan.citycat.bus.core.listener.i;

import org.lanrevan.citycat.bus.core.payload.EventPayload;

/**
 * 负责监听事件
 * {@link org.lanrevan.citycat.bus.core.pipeline.ListenPipeline}
 * 持有监听流水线对象
 */
public interface CCListener<event, res> {

    void doListen(EventPayload<event, res> payload);
}
