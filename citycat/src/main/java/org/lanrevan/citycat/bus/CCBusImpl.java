/*
 * Implements the bus. Listeners are turned into payloads by the listener payload support and
 * stored in the router. Posted events become EventPayloads built by the event payload support and
 * handed, together with the router, to the dispatcher. post and postAndResp dispatch inside the
 * calling method, and postAndResp then waits on a CompletableFuture carried in the payload.
 * asyncPost and asyncBatchPost add payloads to eventQueue and schedule common-pool tasks that poll
 * it while holding the shared lock. The strategy fields inherited from Strategies can be replaced
 * at any time through the CCBusConfigurator setters.
 */
package org.lanrevan.citycat.bus;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.lanrevan.citycat.bus.core.acceptor.PostAcceptor;
import org.lanrevan.citycat.bus.core.dispatcher.i.IDispatcher;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.EventPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.core.payload.i.IPayloadSupport;
import org.lanrevan.citycat.bus.enums.RoutingModeEnum;
import org.lanrevan.citycat.bus.strategy.CCRouter;
import org.lanrevan.citycat.bus.strategy.WaitStrategy;
import org.lanrevan.citycat.constant.CCBusConstant;
import org.lanrevan.citycat.exception.CitycatException;
import org.lanrevan.citycat.util.AssertUtil;
import org.lanrevan.citycat.util.ComplexUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 总线实现类
 * @param <event> event事件的类型
 * @param <res>  event事件处理完成后，返回的结果。
 *      - asyncPost模式下，只保证将event事件加入队列，不返回res值。异步执行时不会阻塞当前线程
 */
public class CCBusImpl<event, res> extends Strategies<event, res> implements CCBus<event, res>, CCBusConfigurator<event, res> {

    static final Logger log = LoggerFactory.getLogger(CCBusImpl.class);
    /**
     * Drain threshold: asyncBatchPost schedules batchQ only when the queue holds more than this
     * many payloads, and batchQ dispatches until the size is at most this; with 0 it empties the
     * queue.
     */
    private final Integer batchSize = 0;
    // 消息队列，注意线程安全
    final Queue<EventPayload<event, res>> eventQueue = new ConcurrentLinkedQueue<>();
    /**
     * A zero-length array used only as a monitor. asyncPost tasks and batch drains hold it so that
     * only one of them dispatches at a time.
     */
    final Byte[] lock = new Byte[0];

    /**
     * Defaults to TOPIC routing, taking all five strategy components from that enum constant.
     */
    public CCBusImpl() {
        this(RoutingModeEnum.TOPIC);
    }

    public CCBusImpl(RoutingModeEnum routingMode) {
        this(routingMode,
                routingMode.getWait(),
                routingMode.getRouter(),
                routingMode.getListenerPayloadSupport(),
                routingMode.getEventPayloadSupport(),
                routingMode.getDispatcher()
        );
    }

    /**
     * 总线实现
     *
     * @param waitStrategy           等待策略
     * @param router                 路由
     * @param listenerPayloadSupport listener的payload处理器
     * @param eventPayloadSupport    event的payload处理器
     * @param dispatcher             分发者
     */
    private CCBusImpl(RoutingModeEnum routingMode,
                      WaitStrategy waitStrategy,
                      CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router,
                      IPayloadSupport<CCListener<event, res>, ? extends IPayload<CCListener<event, res>>> listenerPayloadSupport,
                      IPayloadSupport<event, ? extends IPayload<event>> eventPayloadSupport,
                      IDispatcher<event, res, EventPayload<event, res>> dispatcher) {
        // Strategies runs its null checks on all six arguments before storing any of them.
        super(routingMode, waitStrategy, router, listenerPayloadSupport, eventPayloadSupport, dispatcher);
    }

    /**
     * #注册
     * 注册监听者到总线上。
     *
     * 通过路由策略将监听者放进路由策略容器的具体位置。
     * */
    @Override
    public void register(String topic, int index, CCListener<event, res> listener) {
        // ComplexUtil.paramsBuilder bundles topic, index and listener for the listener payload
        // support, and the router stores the payload it builds.
        IPayload<CCListener<event, res>> payload = listenerPayloadSupport.processAPayload(ComplexUtil.paramsBuilder(topic, index, listener));
        router.add(payload);
        // The isDebugEnabled guard avoids evaluating the log arguments, such as
        // getClass().getName(), when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("监听注册成功...topic【{}】index【{}】listener【{}】", topic, index, listener.getClass().getName());
        }
    }

    @Override
    public void register(Class<event> clazz, int index, CCListener<event, res> listener) {
        // Same flow as the topic variant, with the event Class in place of the topic string.
        IPayload<CCListener<event, res>> payload = listenerPayloadSupport.processAPayload(ComplexUtil.paramsBuilder(clazz, index, listener));
        router.add(payload);
        if (log.isDebugEnabled()) {
            log.debug("监听注册成功...topic【{}】index【{}】listener【{}】", clazz.getName(), index, listener.getClass().getName());
        }

    }

    @Override
    public void register(CCListener<event, res> listener) {
        // 找到doListen方法（排除bridge方法），查看入参
        Class<?> listenerClass = listener.getClass();
        // getDeclaredMethods sees only methods declared in the listener's own class, so a doListen
        // inherited from a superclass is not found and registration throws.
        Method[] methods = listenerClass.getDeclaredMethods();
        // Bridge methods are skipped; the typed doListen(EventPayload<event, res>) carries the real
        // event class as the first type argument of its parameter.
        Optional<Method> doListenOpt = Arrays.stream(methods)
                .filter(func -> func.getName().equals("doListen") && !func.isBridge())
                .findFirst();

        // Without a matching method, registration stops here with a CitycatException naming the
        // listener class.
        Method method = doListenOpt
                .orElseThrow(() -> new CitycatException("监听类【" + listenerClass.getName() + "】缺少doListen方法！"));

        // That parameter's event type argument is the routing key, and the index is always 1.
        Class<?> parameterType = (Class<?>) ((ParameterizedType) method.getGenericParameterTypes()[0]).getActualTypeArguments()[0];

        // The resolved event class is passed to paramsBuilder where the topic variant passes a
        // topic string.
        IPayload<CCListener<event, res>> payload = listenerPayloadSupport.processAPayload(ComplexUtil.paramsBuilder(parameterType, 1, listener));
        //准备注册
        router.add(payload);
        if (log.isDebugEnabled()) {
            log.debug("监听注册成功...topic【{}】index【{}】listener【{}】", listenerClass.getName(), 1, listener.getClass().getName());
        }
    }


    @Override
    public void unRegister(String topic, CCListener<event, res> listener) {
        // Removal is by listener alone; the topic is not passed to the router, so router.remove
        // decides which entries go.
        router.remove(listener);
    }

    /**
     * 同步阻塞的
     *
     * @param event
     */
    @Override
    public void post(String topic, event event) {
        AssertUtil.assertSingleTopic(topic);
        // Map.of throws NullPointerException on a null topic or event, so either fails before
        // dispatch; the payload support result is cast to EventPayload.
        EventPayload<event, res> payload = (EventPayload<event, res>) eventPayloadSupport.processAPayload(Map.of(CCBusConstant.TOPIC, topic, CCBusConstant.EVENT, event));
        dispatcher.dispatch(payload, router);
    }

    /**
     * 同步阻塞的，并且指定超时时间
     */
    @Override
    public Optional<res> postAndResp(String topic, event event, long timeout) {
        AssertUtil.assertSingleTopic(topic);
        CompletableFuture<res> future = new CompletableFuture<>();
        // The future travels with the payload inside a PostAcceptor, so whatever completes it
        // during or after dispatch supplies the value read below.
        EventPayload<event, res> payload = (EventPayload<event, res>) eventPayloadSupport.EventPayloadBuilder(Map.of(CCBusConstant.TOPIC, topic, CCBusConstant.EVENT, event),
                new PostAcceptor<>(future));
        dispatcher.dispatch(payload, router);
        try {
            // Waits at most timeout milliseconds, for example 500 ms with no completion gives
            // Optional.empty(); a null result also yields an empty Optional.
            return Optional.ofNullable(future.get(timeout, TimeUnit.MILLISECONDS));
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // get() clears the interrupt flag when it throws InterruptedException, so it is set
            // again for callers; all three failures then log and return empty.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.warn(String.format("Time out but still no Response with post topic %s", topic));
            return Optional.empty();
        }
    }

    /**
     * 只使用第一个主题
     */
    @Override
    public void post(event event, String... topic) {
        AssertUtil.assertTopic(topic);
        // Only topic[0] is used: post(e, "a", "b") reaches listeners of "a" alone.
        EventPayload<event, res> payload = (EventPayload<event, res>) eventPayloadSupport.processAPayload(Map.of(CCBusConstant.TOPIC, topic[0], CCBusConstant.EVENT, event));
        dispatcher.dispatch(payload, router);
    }

    /**
     * 异步的，event先进入队列，不阻塞主线程。
     * 异步的非强一致性，只保证event进入队列的顺序
     * 但执行时是异步执行，并不保证执行的先后顺序性，不适合于有前后逻辑依赖的情况
     */
    @Override
    public void asyncPost(String topic, event event) {
        AssertUtil.assertSingleTopic(topic);
        EventPayload<event, res> payload = (EventPayload<event, res>) eventPayloadSupport.processAPayload(Map.of(CCBusConstant.TOPIC, topic, CCBusConstant.EVENT, event));
        // Enqueueing happens on the caller's thread, which fixes queue order; dispatch is left to
        // a task in the common ForkJoinPool.
        eventQueue.add(payload);
        CompletableFuture.runAsync(() -> {
            synchronized (lock) {
                // Each task polls at most one payload, and batchQ may already have taken it, so an
                // empty queue here just ends the task.
                if (eventQueue.isEmpty()) {
                    return;
                }
                try {
                    // poll takes the oldest payload, which need not be the one this call added,
                    // since scheduled tasks may run in any order.
                    dispatcher.dispatch(eventQueue.poll(), router);
                } catch (RuntimeException e) {
                    // Logging here matters because the exception would otherwise end up only in
                    // the returned future, which nobody keeps.
                    log.error("Async dispatch failed", e);
                }
            }
        });

    }

    @Override
    public void asyncBatchPost(event event, String... topic) {
        AssertUtil.assertTopic(topic);
        for (String top : topic) {
            EventPayload<event, res> payload = (EventPayload<event, res>) eventPayloadSupport.processAPayload(Map.of(CCBusConstant.TOPIC, top, CCBusConstant.EVENT, event));
            eventQueue.offer(payload);
        }
        // With batchSize 0, any non-empty queue schedules one drain task after all topics are
        // queued; the predicate ignores its argument.
        AssertUtil.assertThenDo(e -> eventQueue.size() > batchSize,
                () -> {
                    CompletableFuture.runAsync(this::batchQ);
                });
    }

    private void batchQ() {
        synchronized (lock) {
            // Rechecks under the lock because an earlier drain or asyncPost task may already have
            // emptied the queue.
            if (eventQueue.size() <= batchSize) {
                return;
            }
            // The check above guarantees the body runs at least once; payloads added while
            // draining are also dispatched by this loop.
            do {
                try {
                    dispatcher.dispatch(eventQueue.poll(), router);
                } catch (RuntimeException e) {
                    // A failing listener must not stop the drain of the payloads behind it.
                    log.error("Async dispatch failed", e);
                }
            } while (eventQueue.size() > batchSize);
        }
    }

    @Override
    public void router(CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router) {
        // The non-null predicate gates the assignment; later register and post calls use the new
        // router, and listeners already in the old router are not carried over.
        AssertUtil.assertThenDo(e -> router != null, () -> this.router = router);

    }

    @Override
    public void wait(WaitStrategy wait) {
        AssertUtil.assertThenDo(e -> wait != null, () -> this.waitStrategy = wait);
    }

    @Override
    public void listenerPayloadSupport(IPayloadSupport<CCListener<event, res>, ? extends IPayload<CCListener<event, res>>> listenerPayloadSupport) {
        AssertUtil.assertThenDo(e -> listenerPayloadSupport != null, () -> this.listenerPayloadSupport = listenerPayloadSupport);
    }

    @Override
    public void eventPayloadSupport(IPayloadSupport<event, ? extends IPayload<event>> eventPayloadSupport) {
        AssertUtil.assertThenDo(e -> eventPayloadSupport != null, () -> this.eventPayloadSupport = eventPayloadSupport);
    }

    @Override
    public void dispatcher(IDispatcher<event, res, EventPayload<event, res>> dispatcher) {
        AssertUtil.assertThenDo(e -> dispatcher != null, () -> this.dispatcher = dispatcher);
    }
}
