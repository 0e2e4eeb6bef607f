package org.lanrevan.citycat.bus.strategy.wait;

import org.lanrevan.citycat.bus.strategy.WaitStrategy;

/**
 * 默认的等待策略
 */
public class WaitDef implements WaitStrategy {
}
