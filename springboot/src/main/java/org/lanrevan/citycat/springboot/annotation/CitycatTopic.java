/*
 * Marks a class as a Spring component and gives the topic and index the post-processor uses to
 * register it.
 */
package org.lanrevan.citycat.springboot.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
@Documented
public @interface CitycatTopic {
    String topic();

    /**
     * Passed unchanged to register.
     */
    int index() default 1;
}
