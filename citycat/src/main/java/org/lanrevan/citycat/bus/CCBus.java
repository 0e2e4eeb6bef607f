/*
 * Contract for a topic-keyed publish/subscribe bus: listeners register under a topic with an
 * index, and events are posted synchronously, synchronously with a bounded wait for a result, or
 * queued for asynchronous dispatch. The Class-keyed registrations are deprecated.
 */
package org.lanrevan.citycat.bus;

import java.util.Optional;

import org.lanrevan.citycat.bus.core.listener.i.CCListener;

/**
 * 消息总线的抽象
 *
 * @param <event> event事件的类型
 * @param <res> event事件处理完成后，返回的结果。
 *      - asyncPost模式下，只保证将event事件加入队列，不返回res值。异步执行时不会阻塞当前线程
 */

public interface CCBus<event, res> {

    void register(String topic, int index, CCListener<event, res> listener);

    @Deprecated(since = "0.5版本开始作废，不再支持class路由，不再测试维护")
    void register(Class<event> clazz, int index, CCListener<event, res> listener);

    @Deprecated(since = "0.5版本开始作废，不再支持class路由，不再测试维护")
    default void register(Class<event> clazz, CCListener<event, res> listener) {
        this.register(clazz, 1, listener);
    }

    @Deprecated(since = "0.5版本开始作废，不再支持class路由，不再测试维护")
    void register(CCListener<event, res> listener);

    void unRegister(String topic, CCListener<event, res> listener);

    /**
     * 同步阻塞的
     */
    void post(String topic, event event);

    /**
     * In CCBusImpl the timeout is in milliseconds, and an empty Optional comes back when no result
     * arrives in time.
     */
    Optional<res> postAndResp(String topic, event event, long timeout);

    /**
     * CCBusImpl dispatches to topic[0] only.
     */
    void post(event event, String... topic);

    /**
     * 异步的，event先进入队列，不阻塞主线程。
     * 异步的非强一致性，只保证event进入队列的顺序
     * 但执行时是异步执行，并不保证执行的先后顺序性，不适合于有前后逻辑依赖的情况
     **/
    void asyncPost(String topic, event event);

    /**
     * CCBusImpl queues one payload per topic, all wrapping the same event.
     */
    void asyncBatchPost(event event, String... topic);

}
