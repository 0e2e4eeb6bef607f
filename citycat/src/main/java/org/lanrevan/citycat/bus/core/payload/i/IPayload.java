/*
 * Wraps a value and exposes the wrapped item through getSource.
 */
package org.lanrevan.citycat.bus.core.payload.i;

public interface IPayload<T> {
    T getSource();
}
