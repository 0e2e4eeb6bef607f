/*
 * Static checks that throw CitycatException when a topic is null or empty or an object is null,
 * plus a runner that acts on a predicate.
 */
package org.lanrevan.citycat.util;

import java.util.function.Predicate;

import org.lanrevan.citycat.exception.CitycatException;

public class AssertUtil {

    /**
     * 断言所有的话题不为空
     *
     * @param topic 话题
     */
    public static void assertTopic(String... topic) {
        // A null or zero-length varargs array fails before any element is checked.
        if (ArraysUtil.isEmpty(topic)) {
            throw new CitycatException("The citycat topic cannot be empty");
        }
        for (String s : topic) {
            // Each element needs at least one character, so whitespace-only topics pass.
            if (null == s || s.toCharArray().length == 0) {
                throw new CitycatException("The citycat topic cannot be empty");
            }
        }
    }

    /**
     * 断言话题不为空
     *
     * @param topic 话题
     */
    public static void assertSingleTopic(String topic) {
        if (null != topic && topic.toCharArray().length != 0) return;
        throw new CitycatException("The citycat topic cannot be empty or null");
    }

    /**
     * 断言对象不为空
     *
     * @param obj 断言对象
     * @param cce 异常
     */
    public static void assertNotNull(Object obj, CitycatException cce) {
        if (null == obj) {
            // The caller builds the exception beforehand, so it is created even when the check
            // passes.
            throw cce;
        }
    }

    /**
     * 断言一段表达式，如果返回{@code true}，则执行某段语句
     *
     * @param predicate 表达式函数，返回一个{@code boolean}
     * @param run       如果为{@code true}，执行的语句
     */
    public static void assertThenDo(Predicate<?> predicate, Runnable run) {
        // The predicate is always tested with null, so it must decide from its own captured state,
        // not its argument.
        if (predicate.test(null)) {
            run.run();
        }
    }
}
