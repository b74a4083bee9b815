/*
 * Fetches a product's project configuration from a remote service as a string map;
 * Start.getSysConfig builds one per call with the configured URL.
 */
package com.brivinia.customer.product.start;

import com.brivinia.customer.product.start.utils.RestTemplateUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineObtainSysProperties implements BiFunction<String,String,Map<String,String>> {

    private static final Logger log = LoggerFactory.getLogger(OnlineObtainSysProperties.class);

    private String getConfigUrl;

    public OnlineObtainSysProperties(String getConfigUrl){
        this.getConfigUrl = getConfigUrl;
    }

    @Override
    public Map<String,String> apply(String productId, String projectName) {
        // POSTs with no body; productId and projectName fill the URL's template variables in that
        // order.
        Response res = RestTemplateUtils.rt.postForObject(getConfigUrl, null,Response.class,productId, projectName);
        Object configObject = res.getData();
        if (configObject != null) {

            return (LinkedHashMap<String,String>) configObject;
        } else {

            log.warn("产品ID[{}]下的项目[{}]没有读取到任何配置信息！",productId, projectName);
            // Missing data yields an empty immutable map rather than null.
            return Collections.emptyMap();
        }
    }
}
