package com.brivinia.customer.product.start;

import java.util.Map;

/**
 * 启动前执行,返回false则不再启动
 */
@FunctionalInterface
public interface StartBefore {

    boolean before(String productId, String appName, Map<String, String> sysConfig);
}
