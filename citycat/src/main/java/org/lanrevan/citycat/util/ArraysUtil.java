package org.lanrevan.citycat.util;

public final class ArraysUtil {

    /**
     * 判断 {@code array} 是否为空
     *
     * @param objs 判断元素数组
     * @return 为 null 或空数组时返回 true
     */
    public static boolean isEmpty(Object[] objs) {
        // The null check comes first, so a null array returns true without throwing.
        return objs == null || objs.length == 0;
    }

}
