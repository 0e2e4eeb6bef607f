/*
 * Callback interface that receives a single result value of type res.
 */
package org.lanrevan.citycat.bus.core.acceptor.i;

public interface Acceptor<res> {
    void accept(res res);
}
