/*
 * Runs before each handler, looks for a Permissions annotation on controller methods and reads its
 * value. It then returns the adapter's default on every path, so no request is stopped here.
 */
package com.brivinia.customer.web.interceptor;

import com.brivinia.customer.web.annotation.Permissions;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class PermissionsInterceptor extends HandlerInterceptorAdapter {
    final static Logger LOGGER = LoggerFactory.getLogger(PermissionsInterceptor.class);

    @Autowired
    private ObjectMapper objectMapper;
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        System.out.println("***permissions");
        // Only controller methods are inspected; other handler types pass straight through.
        if(HandlerMethod.class.isAssignableFrom(handler.getClass())){
            HandlerMethod handlerMethod = (HandlerMethod)handler;
            Permissions permissions = handlerMethod.getMethodAnnotation(Permissions.class);
            if(permissions==null) return super.preHandle(request, response, handler);

            // The value is read only for methods carrying Permissions, since unannotated methods
            // already returned above.
            String code = permissions.value();
            if(code!=null && code.length()>0){

            }
        }
        return super.preHandle(request, response, handler);
    }
}
