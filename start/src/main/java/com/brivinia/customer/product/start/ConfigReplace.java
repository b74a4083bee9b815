package com.brivinia.customer.product.start;

/**
 * 配置替换:从客户中心重新获取配置后执行替换处理
 */
public interface ConfigReplace {

    void loadProperties();

    void reflushProcess(String productId, String projectName);

    void process();
}
