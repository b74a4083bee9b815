/*
 * Registers the login and permission interceptors with Spring MVC without path patterns, so both
 * run, in registration order, for every handler request.
 */
package com.brivinia.customer.web.config;

import com.brivinia.customer.web.interceptor.LoginInterceptor;
import com.brivinia.customer.web.interceptor.PermissionsInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 注册登录与权限拦截器
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Bean
    public LoginInterceptor loginInterceptor() {
        return new LoginInterceptor();
    }

    @Bean
    public PermissionsInterceptor permissionsInterceptor() {
        return new PermissionsInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Order matters: Spring calls preHandle in registration order and stops at the first
        // false, so the permission check only sees requests the login check let through. Calling
        // the @Bean methods here returns the container's singletons rather than new plain objects.
        registry.addInterceptor(loginInterceptor());
        registry.addInterceptor(permissionsInterceptor());
    }
}
