package com.brivinia.customer.product.start.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * HTTP工具类
 */
public class HttpUtils {

    /**
     * 打开地址的输入流,由调用者关闭
     */
    public static InputStream getInputStream(String url) throws IOException {
        return new URL(url).openStream();
    }
}
