package com.dx168.framework.activitychecker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * activity启动前检查
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Checker {
    /**
     * activity启动检查器
     */
    Class<? extends ActivityChecker>[] value();
}
