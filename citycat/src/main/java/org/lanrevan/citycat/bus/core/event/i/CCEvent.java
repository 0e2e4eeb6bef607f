package org.lanrevan.citycat.bus.core.event.i;

/**
 * 规范
 */
public interface CCEvent {
}
