/*
 * Buffer storage backed by a padded array, with every live slot prefilled from a factory when the
 * object is built.
 */
package org.lanrevan.citycat.queue;

/**
 * 毛线球，用于存储消息
 *
 * @param <E>
 */
@Deprecated(since = "1.0")
abstract class Yarnball<E> extends YarnballPad {

    protected final static int BUFFER_PAD = 32;
    private final long indexMask;
    private final E[] ball;
    protected final int ballSize;

    public Yarnball(YarnInstanceFactory<E> factory, int ballSize) {
        // The mask only wraps indexes correctly when ballSize is a power of two; for example, 8
        // gives mask 7.
        this.indexMask = ballSize - 1;
        this.ballSize = ballSize;
        // BUFFER_PAD spare slots sit on each side, so live slots run from 32 to 32+ballSize-1.
        this.ball = (E[]) new Object[ballSize + BUFFER_PAD * 2];
        this.fill(factory);
    }

    /**
     * 填充毛线球
     *
     * @param factory 实例工厂
     */
    protected void fill(YarnInstanceFactory<E> factory) {
        for (int i = BUFFER_PAD, max = BUFFER_PAD + ballSize; i < max; i++) {
            this.ball[i] = factory.newInstance();
        }
    }

    /**
     * 设置元素
     *
     * @param index 索引
     * @param e     元素
     */
    protected void setElement(int index, E e) {
        // The index is a raw array position, and live slots start at BUFFER_PAD, not at zero.
        ball[index] = e;
    }

}
