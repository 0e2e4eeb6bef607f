/*
 * Holds only seven protected long fields, 56 bytes, for subclasses to inherit.
 */
package org.lanrevan.citycat.queue;

/**
 * 毛线球的填充基类：只有填充字段，使毛线球的热点字段不与其他数据共享同一缓存行
 */
@Deprecated(since = "1.0")
abstract class YarnballPad {
    protected long p1, p2, p3, p4, p5, p6, p7;
}
