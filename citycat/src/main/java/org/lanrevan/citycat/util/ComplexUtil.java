/*
 * Packs topic, index and listener into an immutable map keyed by CCBusConstant names; Map.of
 * rejects a null topic or listener.
 */
package org.lanrevan.citycat.util;

import java.util.Map;

import org.lanrevan.citycat.constant.CCBusConstant;

public class ComplexUtil {

    public static Map<String, Object> paramsBuilder(Object topic, int index, Object listener) {
        return Map.of(CCBusConstant.TOPIC, topic, CCBusConstant.INDEX, index, CCBusConstant.LISTENER, listener);
    }

}
