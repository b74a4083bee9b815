/*
 * Boots the customer center with Spring Boot. Components are scanned from every package under
 * com.brivinia.customer, and MyBatis mapper interfaces are registered from
 * com.brivinia.customer.dao.
 */
package com.brivinia.customer.web;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 客户中心(CC)启动类
 */
@SpringBootApplication(scanBasePackages = "com.brivinia.customer")
@MapperScan("com.brivinia.customer.dao")
public class CustomerApplication {

    public static void main(String[] args) {
        SpringApplication.run(CustomerApplication.class, args);
    }
}
