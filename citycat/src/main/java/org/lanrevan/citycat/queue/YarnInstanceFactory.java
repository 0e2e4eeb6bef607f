/*
 * Supplies the objects that Yarnball creates to prefill each live slot.
 */
package org.lanrevan.citycat.queue;

@Deprecated(since = "1.0")
public interface YarnInstanceFactory<E> {

    /**
     * 构建对象实例
     *
     * @return
     */
    E newInstance();

}
