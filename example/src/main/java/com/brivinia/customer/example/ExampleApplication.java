package com.brivinia.customer.example;

import com.brivinia.customer.product.start.Start;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例产品应用:通过Start从客户中心取得配置后启动
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        Start.startWithSpringBoot(ExampleApplication.class, args);
    }
}
