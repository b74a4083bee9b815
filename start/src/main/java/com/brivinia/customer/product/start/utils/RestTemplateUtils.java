package com.brivinia.customer.product.start.utils;

import org.springframework.web.client.RestTemplate;

/**
 * 访问客户中心使用的RestTemplate
 */
public class RestTemplateUtils {

    public static final RestTemplate rt = new RestTemplate();
}
