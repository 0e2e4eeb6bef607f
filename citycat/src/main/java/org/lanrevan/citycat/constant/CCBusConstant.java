/*
 * Holds shared string keys, such as those ComplexUtil uses for parameter maps, and -1 as a default
 * index.
 */
package org.lanrevan.citycat.constant;

public interface CCBusConstant {
    public final static String DEAD_EVENT = "DEAD_EVENT";
    public final static String TOPIC = "TOPIC";
    public final static String INDEX = "INDEX";
    public final static String LISTENER = "LISTENER";
    public final static String EVENT = "EVENT";
    public final static int DEF_INDEX = -1;
}
