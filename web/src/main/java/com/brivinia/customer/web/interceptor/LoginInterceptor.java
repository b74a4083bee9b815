/*
 * Runs before each handler and rejects calls to methods annotated with Login when the HTTP session
 * holds no user under Constants.SESSION_USER. In that case it writes a JSON Response with a
 * not-logged-in message instead of invoking the handler. Everything else falls through to the
 * adapter's default, which lets the request proceed.
 */
package com.brivinia.customer.web.interceptor;

import com.brivinia.customer.common.utils.Constants;
import com.brivinia.customer.web.annotation.Login;
import com.brivinia.customer.web.vo.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LoginInterceptor extends HandlerInterceptorAdapter {
    final static Logger LOGGER = LoggerFactory.getLogger(LoginInterceptor.class);

    @Autowired
    private ObjectMapper objectMapper;
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        System.out.println("***findByUsernameAndPassword");
        // Handlers that are not controller methods, such as resource handlers, skip the check.
        if(HandlerMethod.class.isAssignableFrom(handler.getClass())){
            HandlerMethod handlerMethod = (HandlerMethod)handler;
            Login login = handlerMethod.getMethodAnnotation(Login.class);
            if(login==null) return super.preHandle(request, response, handler);

            // getSession() creates a session when none exists, so a first request reaches this
            // lookup and is rejected.
            Object user = request.getSession().getAttribute(Constants.SESSION_USER);
            if(user == null) {
                Response res = new Response();
                res.setErr_msg("未登录");
                response.getWriter().print(objectMapper.writeValueAsString(res));
                // Returning false stops the chain, so the written body is the whole reply.
                return false;
            }
        }
        return super.preHandle(request, response, handler);
    }
}
