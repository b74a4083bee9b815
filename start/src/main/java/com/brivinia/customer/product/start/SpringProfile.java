package com.brivinia.customer.product.start;

/**
 * 启动环境,决定读取的"环境-appStart.properties"
 */
public enum SpringProfile {
    dev, test, prod
}
