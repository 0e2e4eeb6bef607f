/*
 * Router that groups listener containers into one pipeline per String topic and, for each event,
 * returns the pipeline registered under the event's topic. Topics match by string equality, and
 * one unsynchronized HashMap holds every registration. A lookup that finds no topic logs a warning
 * and returns null, which TopicDispatcher treats as nothing to deliver.
 */
package org.lanrevan.citycat.bus.strategy.router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.ListenerPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.core.pipeline.ListenPipeline;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.exception.CitycatException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopicCCRouter<event, res> extends CCRouter<event, res, ListenerPayload<CCListener<event, res>>> {
    static final Logger log = LoggerFactory.getLogger(TopicCCRouter.class);
    private final Map<String, ListenPipeline<CCListener<event, res>>> pipelineMap = new HashMap<>();

    /**
     * 将监听加入指定的topic下流水线
     *
     * @param listenerMold 监听容器
     */
    @SuppressWarnings("unchecked")
    @Override
    final public void add(IPayload<CCListener<event, res>> listenerMold) {
        if (!(listenerMold instanceof ListenerPayload)) {
            // Only ListenerPayload exposes the topic key this router needs.
            throw new CitycatException("TopicCCRouter试图注册非TopicDecorator装饰的监听");
        }
        ListenerPayload<CCListener<event, res>> listenerDeco = (ListenerPayload<CCListener<event, res>>) listenerMold;
        // The first container for a topic creates its pipeline; later containers for the same
        // topic join it.
        ListenPipeline<CCListener<event, res>> pipeline = pipelineMap.computeIfAbsent(listenerDeco.getTopic(), t -> new ListenPipeline<>());
        pipeline.add(listenerDeco);
        if (log.isDebugEnabled()) {
            log.debug("TopicCCRouter has added listener(topic:listener)-{}:{}", listenerDeco.getTopic(), listenerDeco.getSource());
        }
    }

    @Override
    final public void remove(CCListener<event, res> listener) {
        // Removes the listener from every topic's pipeline; the topic entries themselves stay in
        // the map, possibly empty.
        pipelineMap.values().forEach(pipeline -> pipeline.remove(listener));
    }

    /**
     * 根据event的指定topic获取规定流水线
     */
    @Override
    public List<ListenerPayload<CCListener<event, res>>> routing(EventPayload<event, res> payload) {
        // Example: an event on topic "order" with no registration under "order" takes this branch
        // and gets null.
        if (!pipelineMap.containsKey(payload.getTopic())) {
            // The message is formatted even when warn is disabled, unlike the guarded debug call
            // in add.
            log.warn(String.format("There's no matching listener on the topic(@%s)", payload.getTopic()));
            return null;
        }
        ListenPipeline<CCListener<event, res>> pipeline = pipelineMap.get(payload.getTopic());
        return pipeline.getPipeline();
    }
}
