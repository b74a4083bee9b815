package com.brivinia.customer.product.start;

/**
 * 启动方式
 *
 */
public enum StartType {

    /**
     * ONLINE fetches config remotely and LOCAL reads it from a classpath file. Both start through
     * TomcatWeb.
     */
    ONLINE, LOCAL,

    /**
     * Spring boot 启动，产品直接打成jar包以jar的形式启动
     */
    SPRING_BOOT,
}
