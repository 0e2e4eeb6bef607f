/*
 * Contract for a listener pipeline that adds containers and removes entries either by bare
 * listener or by container.
 */
package org.lanrevan.citycat.bus.core.pipeline.i;

import org.lanrevan.citycat.bus.core.payload.i.IPayload;

/**
 * 监听持有流水线的规范
 */
public interface CCPipeline<listener, payload extends IPayload<listener>> {

    void add(payload item);

    void remove(listener item);

    void remove(payload item);
}
