package com.brivinia.customer.product.start;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;

/**
 * 以内嵌Tomcat启动webapp目录。
 * 系统属性:server.port 端口;webapp.dir webapp目录,默认为classpath所在的webapp目录;
 * HTTPS时 server.ssl.key-store、server.ssl.key-store-password、server.ssl.key-store-type(默认PKCS12)。
 */
public class TomcatWeb {

    /**
     * 以HTTP启动,启动完成后调用afterStart,然后一直运行
     */
    public static void run(Callable afterStart) {
        Connector connector = new Connector();
        connector.setPort(Integer.getInteger("server.port", 8080));
        start(connector, afterStart);
    }

    /**
     * 以HTTPS启动,然后一直运行
     */
    public static void runWithHttps() {
        Connector connector = new Connector();
        connector.setPort(Integer.getInteger("server.port", 8443));
        connector.setScheme("https");
        connector.setSecure(true);
        connector.setProperty("SSLEnabled", "true");
        SSLHostConfig sslHostConfig = new SSLHostConfig();
        SSLHostConfigCertificate certificate = new SSLHostConfigCertificate(sslHostConfig, SSLHostConfigCertificate.Type.UNDEFINED);
        certificate.setCertificateKeystoreFile(System.getProperty("server.ssl.key-store"));
        certificate.setCertificateKeystorePassword(System.getProperty("server.ssl.key-store-password"));
        certificate.setCertificateKeystoreType(System.getProperty("server.ssl.key-store-type", "PKCS12"));
        sslHostConfig.addCertificate(certificate);
        connector.addSslHostConfig(sslHostConfig);
        start(connector, null);
    }

    static void start(Connector connector, Callable afterStart) {
        try {
            Tomcat tomcat = new Tomcat();
            tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
            tomcat.setConnector(connector);
            String webapp = System.getProperty("webapp.dir", AbstractConfigReplace.getWebappPath());
            tomcat.addWebapp("", new File(webapp).getAbsolutePath());
            tomcat.start();
            if (!connector.getState().isAvailable()) {
                throw new LifecycleException("端口" + connector.getPort() + "启动失败");
            }
            if (afterStart != null) {
                afterStart.call();
            }
            tomcat.getServer().await();
        } catch (Exception e) {
            throw new RuntimeException("启动Tomcat失败！", e);
        }
    }
}
