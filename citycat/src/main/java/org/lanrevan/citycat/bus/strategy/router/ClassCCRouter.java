/*
 * Router that groups listener containers into one pipeline per event class and, for each event,
 * returns the pipeline keyed by the exact runtime class of the event's source. Registration and
 * lookup share one plain HashMap with no synchronization. Subclasses and superclasses of a
 * registered class do not match, because lookup keys on the result of getClass.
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

public class ClassCCRouter<event, res> extends CCRouter<event, res, ListenerPayload<CCListener<event, res>>> {
    /**
     * Logs under the TopicCCRouter name, so its debug output appears under that logger.
     */
    static final Logger log = LoggerFactory.getLogger(TopicCCRouter.class);
    private final Map<Class<?>, ListenPipeline<CCListener<event, res>>> pipelineMap = new HashMap<>();

    /**
     * 将监听加入指定的Class下流水线
     *
     * @param listenerMold 监听容器
     */
    @SuppressWarnings("unchecked")
    @Override
    final public void add(IPayload<CCListener<event, res>> listenerMold) {
        // Only ListenerPayload carries the class key, so any other container is rejected with an
        // exception.
        if (!(listenerMold instanceof ListenerPayload)) {
            throw new CitycatException("ClassCCRouter试图注册非ClassCCRouter装饰的监听");
        }
        ListenerPayload<CCListener<event, res>> listenerDeco = (ListenerPayload<CCListener<event, res>>) listenerMold;
        // The first registration for a class creates its pipeline; later ones for that class
        // append to the same pipeline.
        ListenPipeline<CCListener<event, res>> pipeline = pipelineMap.computeIfAbsent(listenerDeco.getClazz(), t -> new ListenPipeline<>());
        pipeline.add(listenerDeco);
        if (log.isDebugEnabled()) {
            log.debug("ClassCCRouter has added listener(class:listener)-{}:{}", listenerDeco.getClazz().getName(), listenerDeco.getSource());
        }
    }

    @Override
    final public void remove(CCListener<event, res> listener) {
        // Scans every pipeline because a listener may be registered under several classes; map
        // entries stay even when their pipeline becomes empty.
        pipelineMap.values().forEach(pipeline -> pipeline.remove(listener));
    }

    /**
     * 根据event的指定Class获取规定流水线
     */
    @Override
    public List<ListenerPayload<CCListener<event, res>>> routing(EventPayload<event, res> payload) {
        // Example: an event whose source is a String finds only listeners registered with
        // String.class; a miss returns null.
        ListenPipeline<CCListener<event, res>> pipeline = pipelineMap.get(payload.getSource().getClass());
        if (pipeline == null) {
            return null;
        }
        return pipeline.getPipeline();
    }
}
