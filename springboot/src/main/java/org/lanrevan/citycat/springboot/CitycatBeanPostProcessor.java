/*
 * Ties the lifecycle of Spring beans marked with CitycatTopic to CityCat's topic registry. After a
 * bean is initialised, its topic is checked and, if the bean is a CCListener, it is registered
 * under that topic with the annotation's index. When Spring destroys the bean, it is unregistered
 * from the same topic. Annotated beans that are not CCListeners pass the topic check but are never
 * registered.
 */
package org.lanrevan.citycat.springboot;

import org.lanrevan.citycat.CityCat;
import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.exception.CitycatException;
import org.lanrevan.citycat.springboot.annotation.CitycatTopic;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.DestructionAwareBeanPostProcessor;
import org.springframework.util.StringUtils;

public class CitycatBeanPostProcessor implements DestructionAwareBeanPostProcessor {
    @Override
    public void postProcessBeforeDestruction(Object bean, String beanName) throws BeansException {
        // Resolves the class behind any AOP proxy, so the annotation on the real bean class is
        // still found.
        Class<?> targetClass = AopProxyUtils.ultimateTargetClass(bean);
        CitycatTopic citycatTopic = targetClass.getAnnotation(CitycatTopic.class);
        if (null != citycatTopic) {
            assertTopicMapping(citycatTopic);
            String topic = citycatTopic.topic();
            if (bean instanceof CCListener) {
                CityCat.topicCat().unRegister(topic, (CCListener) bean);
            }
        }
    }

    @Override
    public boolean requiresDestruction(Object bean) {
        // Only annotated beans get a destruction callback, so unregistering is never attempted for
        // other beans.
        Class<?> targetClass = AopProxyUtils.ultimateTargetClass(bean);
        return targetClass.isAnnotationPresent(CitycatTopic.class);
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        Class<?> targetClass = AopProxyUtils.ultimateTargetClass(bean);
        CitycatTopic citycatTopic = targetClass.getAnnotation(CitycatTopic.class);
        if (null != citycatTopic) {
            assertTopicMapping(citycatTopic);
            String topic = citycatTopic.topic();
            // The bean instance itself is registered, so CityCat calls the same object that the
            // context holds, including any proxy.
            if (bean instanceof CCListener) {
                CityCat.topicCat().register(topic, citycatTopic.index(), (CCListener) bean);
            }
        }
        // Returns the bean unchanged; registration does not wrap or replace it.
        return bean;
    }

    protected void assertTopicMapping(CitycatTopic anno) {
        // isEmpty rejects null and "", but a whitespace-only topic passes; the exception
        // propagates out of bean initialisation or destruction.
        if (StringUtils.isEmpty(anno.topic())) {
            throw new CitycatException("The topic cannot be empty");
        }
    }
}
