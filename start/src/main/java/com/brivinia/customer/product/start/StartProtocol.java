package com.brivinia.customer.product.start;

/**
 * 以web方式启动时使用的协议
 */
public enum StartProtocol {
    HTTP, HTTPS
}
