/*
 * Acceptor that completes a CompletableFuture with the accepted value, so code waiting on that
 * future receives the result.
 */
package org.lanrevan.citycat.bus.core.acceptor;

import java.util.concurrent.CompletableFuture;

import org.lanrevan.citycat.bus.core.acceptor.i.Acceptor;

/**
 * 直接返回自定义泛型类型
 */
public class PostAcceptor<res> implements Acceptor<res> {
    private final CompletableFuture<res> future;
    public PostAcceptor(CompletableFuture<res> future) {
        this.future = future;
    }
    @Override
    public void accept(res val) {
        // Only the first completion takes effect; later accept calls leave the stored value
        // unchanged.
        future.complete(val);
    }
}
