/*
 * Spring configuration that applies only when CityCat is on the classpath, importing the
 * post-processor that binds annotated listener beans to topics.
 */
package org.lanrevan.citycat.springboot;

import org.lanrevan.citycat.CityCat;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnClass(CityCat.class)
@Import(CitycatBeanPostProcessor.class)
public class CitycatAutoConfiguration {
}
