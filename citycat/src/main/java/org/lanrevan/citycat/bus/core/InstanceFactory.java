/*
 * Interface for anything that supplies an instance of T on request.
 */
package org.lanrevan.citycat.bus.core;

/**
 * 实例工厂接口
 */
public interface InstanceFactory<T> {
    T getInstance();
}
