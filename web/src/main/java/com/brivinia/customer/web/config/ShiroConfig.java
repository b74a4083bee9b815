/*
 * Builds the Shiro object graph. A single UserRealm feeds the DefaultWebSecurityManager, and that
 * same manager is given to the web filter and to the annotation advisor, so both consult one realm
 * and one subject.
 */
package com.brivinia.customer.web.config;

import java.util.Collections;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro配置:过滤器放行所有请求,由控制器上的RequiresAuthentication/RequiresPermissions注解校验
 */
@Configuration
public class ShiroConfig {

    @Bean
    public UserRealm userRealm() {
        return new UserRealm();
    }

    @Bean
    public DefaultWebSecurityManager securityManager(UserRealm userRealm) {
        return new DefaultWebSecurityManager(userRealm);
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager) {
        ShiroFilterFactoryBean shiroFilter = new ShiroFilterFactoryBean();
        shiroFilter.setSecurityManager(securityManager);
        shiroFilter.setFilterChainDefinitionMap(Collections.singletonMap("/**", "anon"));
        return shiroFilter;
    }

    /**
     * Declared static so Spring can register this post-processor without first creating the
     * ShiroConfig instance. It calls init on Shiro beans that implement Initializable and destroy
     * on those that implement Destroyable.
     */
    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(SecurityManager securityManager) {
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }
}
