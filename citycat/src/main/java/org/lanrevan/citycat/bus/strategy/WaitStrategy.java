package org.lanrevan.citycat.bus.strategy;

/**
 * 等待策略接口(待实现)
 */
public interface WaitStrategy {
}
