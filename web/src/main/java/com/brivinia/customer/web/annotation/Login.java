/*
 * Declares a method-only annotation, kept at runtime so reflection can read it, whose optional
 * value string defaults to empty and appears in generated docs.
 */
package com.brivinia.customer.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在方法上，添加则代表必须登录可见
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Login {

    String value() default ""; //名称
}
