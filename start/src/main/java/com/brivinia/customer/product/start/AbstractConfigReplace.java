/*
 * Base for config replacers: a shared byte-array RestTemplate downloads remote files over existing
 * local files, getWebappPath resolves and caches the webapp root that getImgPath prefixes, and
 * reflushProcess fetches the system config through Start.getSysConfig, requires it to be
 * non-empty, then calls process().
 */
package com.brivinia.customer.product.start;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractConfigReplace implements ConfigReplace{

    private static final Logger log = LoggerFactory.getLogger(AbstractConfigReplace.class);


    private static String webappPath = null;
    /**
     * Built with only a byte-array converter, so getForObject can return raw response bodies as
     * byte[].
     */
    private static RestTemplate restTemplate;
    static {
        List<HttpMessageConverter<?>> list = new ArrayList<>();
        ByteArrayHttpMessageConverter bt = new ByteArrayHttpMessageConverter();
        list.add(bt);
        restTemplate = new RestTemplate(list);
    }

    public static String getWebappPath() {
        if (webappPath == null) {
            // Truncates the classpath root after its first /webapp/ segment, e.g.
            // /srv/app/webapp/WEB-INF/classes/ becomes /srv/app/webapp/; without that segment the
            // path is kept whole.
            webappPath = AbstractConfigReplace.class.getClassLoader().getResource("").getPath().replaceFirst("(/webapp/).*$", "$1");
            webappPath = webappPath.replaceFirst("^file:", "");
        }
        return webappPath;
    }

    protected static String getImgPath(String imgPath) {
        return getWebappPath() + imgPath;
    }

    public void replaceFile(File file, String url) {

        byte[] bytes = restTemplate.getForObject(url,byte[].class);
        // A null or empty body leaves the file untouched; write failures are logged, not thrown.
        if (bytes != null && bytes.length > 0) {

            try {
                FileCopyUtils.copy(bytes, file);
            } catch (IOException e) {
                log.error("替换文件异常！", e);
            }
        } else {
            log.warn("未能获取远程文件！");
        }
    }

    @Override
    public abstract void loadProperties();

    @Override
    public void reflushProcess(String productId, String projectName) {
        Map<String, String> map = Start.getSysConfig(new StartOption(),productId, projectName);
        Validate.notEmpty(map,"获取配置信息为空");
        process();
    }

}
