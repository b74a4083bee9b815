package com.brivinia.customer.product.start;

import java.util.Map;

/**
 * 启动完成后执行
 */
@FunctionalInterface
public interface StartAfter {

    void after(String productId, String appName, Map<String, String> sysConfig);
}
