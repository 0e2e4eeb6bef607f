/*
 * Holds listener wrappers in one list kept in ascending index order; routers add wrappers and pass
 * this list itself to dispatch through getPipeline.
 */
package org.lanrevan.citycat.bus.core.pipeline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.lanrevan.citycat.bus.core.payload.ListenerPayload;
import org.lanrevan.citycat.bus.core.pipeline.i.CCPipeline;

/**
 * 负责对监听器的持有与按优先级排序
 */
public class ListenPipeline<listener> implements CCPipeline<listener, ListenerPayload<listener>> {
    private final List<ListenerPayload<listener>> pipeline = new ArrayList<>();


    @Override
    public void add(ListenerPayload<listener> item) {
        pipeline.add(item);
        // Re-sorts after every add so iteration follows ascending index; the sort is stable, so
        // equal indexes keep registration order.
        pipeline.sort(Comparator.comparing(ListenerPayload::getIndex));
    }

    @Override
    public void remove(listener item) {
        // Drops every wrapper holding an equal listener, so one call removes a listener registered
        // more than once.
        pipeline.removeIf(payload -> item.equals(payload.getSource()));
    }

    @Override
    public void remove(ListenerPayload<listener> item) {
        // Removes only the first equal wrapper.
        pipeline.remove(item);
    }

    public List<ListenerPayload<listener>> getPipeline() {
        return pipeline;
    }
}
