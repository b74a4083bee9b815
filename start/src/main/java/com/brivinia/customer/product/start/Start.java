/*
 * Boots an application in a fixed order: load profile-specific service URLs from the classpath,
 * require the appName system property, run the profile's checks, fetch the system configuration
 * for the start type and copy it into system properties, run an optional before hook, then start
 * Spring Boot or an embedded Tomcat with the after hook and startup callback. The service URLs sit
 * in static fields that only loadLocalProperties sets, so the static getSysConfig and
 * callbackCustomerCenter see null URLs until a run has loaded them.
 */
package com.brivinia.customer.product.start;

import com.brivinia.customer.product.start.utils.RestTemplateUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestClientException;

public class Start {

    private static final Logger log = LoggerFactory.getLogger(Start.class);
    /**
     * Under the test profile checkWithTest copies productId into this property; other profiles
     * take whatever value the system already holds, possibly null.
     */
    public static final String SYS_CUSTOMER_PRODUCT_ID_KEY = "CUSTOMER_PRODUCT_ID";

    static final String projectEnNameKey = "appName";
    static final String productIdKey = "productId";

    private static String appCheckUrl;
    private static String getConfigUrl;
    private static String callbackAfterStartup;

    private StartOption option = new StartOption();

    public Start() {

    }

    public Start(StartOption option) {
        this.option = option;
    }

    public void run(StartBefore startBefore, StartAfter startAfter) {
        run(startBefore, startAfter, null, null);
    }

    @Deprecated
    public void run(Class application, String[] args) {
        run(null, null, application, args);
    }

    public void run(StartBefore startBefore, StartAfter startAfter, Class application, String[] args) {
        log.info("######StartOption:{}", option);
        //加载基础配置信息
        loadLocalProperties(option.getSpringProfile());
        String appName = System.getProperty(projectEnNameKey);
        if (StringUtils.isEmpty(appName)) {
            throw new RuntimeException("没有设置项目名称！！！");
        }
        //进行应用检查
        check();
        String productId = System.getProperty(SYS_CUSTOMER_PRODUCT_ID_KEY);
        Map<String, String> sysConfig = getSysConfig(option, productId, appName);
        //将配置写入系统属性
        sysConfig.forEach((key, value) -> {
            log.info("{}={}", key, value);
            System.setProperty(key, value);
        });

        log.info("准备启动{}...", appName);

        if (startBefore == null) {
            // A null hook is replaced by one that always proceeds.
            startBefore = (productId1, appName1, sysConfig1) -> true;
        }
        // Returning false stops here, after the config has already been written to system
        // properties.
        if (!startBefore.before(productId, appName, sysConfig)) {
            //启动前会反回false,则不进行后续的启动
            return;
        }

        switch (option.getStartType()) {
            case SPRING_BOOT:
                SpringApplication.run(application, args);
                // The hook and callback run only after SpringApplication.run returns, once the
                // context has started.
                if (startAfter != null) {
                    startAfter.after(productId, appName, sysConfig);
                }
                callbackCustomerCenter(productId, appName);
                return;
            case LOCAL:
            case ONLINE:
                switch (option.getProtocol()) {
                    case HTTP:
                        TomcatWeb.run(new Callable() {
                            @Override
                            public Object call() throws Exception {

                                if (startAfter != null) {
                                    startAfter.after(productId, appName, sysConfig);
                                }

                                // LOCAL starts skip the customer-center callback; the after hook
                                // runs for both.
                                if (StartType.ONLINE.equals(option.getStartType())) {
                                    callbackCustomerCenter(productId, appName);
                                }
                                return null;
                            }
                        });
                        break;
                    case HTTPS:
                        // The HTTPS path starts Tomcat without the after hook or callback.
                        TomcatWeb.runWithHttps();
                        break;
                    default:
                        throw new UnsupportedOperationException("不支持以协议:" + option.getProtocol() + " 启动");
                }
                // The server has stopped.
                return;
            default:
                break;
        }
        // Reached only through the outer default branch, though the message names the protocol.
        throw new UnsupportedOperationException("不支持以协议:" + option.getProtocol() + " 启动");
    }

    /**
     * dev always fails; test needs the productId property; prod validates the public IP only for
     * ONLINE and SPRING_BOOT starts, so a LOCAL prod start skips it.
     */
    private void check() {
        switch (option.getSpringProfile()) {
            case dev:
                throw new UnsupportedOperationException("不支持以dev启动");
            case test:
                checkWithTest();
                break;
            case prod:
                checkWithProd();
                break;
            default:
                throw new UnsupportedOperationException("未知springProfile:" + option.getSpringProfile());
        }
    }


    void checkWithTest() {
        String productIdString = System.getProperty(productIdKey);
        if (productIdString == null) {
            throw new RuntimeException("使用test启动项目，但System中确没有读取到" + productIdKey + "!");
        }
        System.setProperty(SYS_CUSTOMER_PRODUCT_ID_KEY, productIdString);
    }

    void checkWithProd() {
        if (StartType.ONLINE.equals(option.getStartType()) ||StartType.SPRING_BOOT.equals(option.getStartType())) {
            if (!ProductValidation.checkIPisValid(appCheckUrl, ProductValidation.getPublicNetIP())) {
                log.info("应用校验失败！");
                throw new RuntimeException("应用校验失败！");
            }
        }
    }


    /**
     * SPRING_BOOT and ONLINE both query the remote config service with getConfigUrl; LOCAL reads
     * systemProperty.properties instead; other types get an empty map.
     */
    public final static Map<String, String> getSysConfig(StartOption option, String productId, String projectEnName) {
        switch (option.getStartType()) {
            case SPRING_BOOT:
                return new OnlineObtainSysProperties(getConfigUrl).apply(productId, projectEnName);
            case LOCAL:
                return new LocalObtainSysProperties().apply("systemProperty.properties");
            case ONLINE:
                return new OnlineObtainSysProperties(getConfigUrl).apply(productId, projectEnName);
            default:
                return Collections.EMPTY_MAP;
        }
    }

    /**
     * 加载基础信息,apiPath等
     */
    final static void loadLocalProperties(SpringProfile profiles) {
        try {
            // The enum name picks the file, e.g. prod loads prod-appStart.properties; absent keys
            // leave the matching URL null.
            String propertiesName = profiles + "-appStart.properties";
            Properties properties = PropertiesLoaderUtils
                .loadProperties(new ClassPathResource(propertiesName));
            appCheckUrl = properties.getProperty("app.check.url");
            getConfigUrl = properties.getProperty("get.config.url");
            callbackAfterStartup = properties.getProperty("callback.after.startup");

            if (SpringProfile.test.equals(profiles)) {
                String server = System.getProperty("server");
                if (server != null) {
                    // Under test, a server system property replaces the first test-config.example
                    // in the config URL with its value.
                    getConfigUrl = getConfigUrl.replaceFirst("test-config\\.example", server);
                }
            }
        } catch (IOException e) {
            // Failure to load is fatal: the IOException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * 启动完成后回调CC服务
     */
    public static void callbackCustomerCenter(String productId, String projectEnName) {


        // version.txt is read from the JVM's working directory, not the classpath.
        String indexPath = System.getProperty("user.dir") + "/version.txt";
        log.info("版本信息目录:{}", indexPath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(indexPath));
            String line;
            // Lines are joined with no separator, e.g. "1.2" and "build5" give "1.2build5"; an
            // empty file gives an empty version.
            StringBuilder version = new StringBuilder(Objects.toString(reader.readLine(), ""));
            while ((line = reader.readLine()) != null) {
                log.info("读取版本信息多行信息:{}", line);
                version.append(line);
            }
            reader.close();


            log.info("productId:{},projectEnName:{},version:{}", productId, projectEnName, version
                .toString());
            // productId, projectEnName and the version fill the callback URL's template variables
            // in that order.
            String callBackStr = RestTemplateUtils.rt
                .getForObject(callbackAfterStartup, String.class, productId, projectEnName,
                    version.toString());
            log.info("-->callBackStr:{}", callBackStr);
        } catch (IOException | RestClientException  e) {
            e.printStackTrace();
        }
    }

    public static void startWithSpringBoot(Class application, String[] args) {
        startWithSpringBoot(null, null, application, args);
    }

    public static void startWithSpringBoot(StartBefore startBefore, StartAfter startAfter, Class application, String[] args) {
        // Both values must match enum constant names exactly; e.g. spring.profiles.active=PROD
        // throws IllegalArgumentException since the profile constants are lower-case. The protocol
        // is always HTTP here.
        String configStartType = System.getProperty("startType",StartType.SPRING_BOOT.name());
        StartType startType = StartType.valueOf(configStartType);
        String configSpringProfile = System.getProperty("spring.profiles.active", "prod");
        SpringProfile springProfile = SpringProfile.valueOf(configSpringProfile);
        StartOption option = new StartOption(springProfile,startType,StartProtocol.HTTP);
        Start start = new Start(option);
        start.run(startBefore,startAfter,application,args);
    }
}
