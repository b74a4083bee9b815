/*
 * Catches any exception escaping a controller and answers with HTTP 500 and a JSON Response
 * carrying an error message, after logging the request URI.
 */
package com.brivinia.customer.web.controller.exception;

import com.brivinia.customer.web.vo.Response;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class ExceptionController {
	static final Logger LOGGER = LoggerFactory.getLogger(ExceptionController.class);

    /**
     * Base error Response, with success left as constructed and the message set to a generic
     * internal-error text.
     */
    final static Response res(){
        Response res = new Response();
        res.setErr_msg("系统内部错误！");
        return res;
    }

    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public Object exceptionHandler(HttpServletRequest request, HttpServletResponse response, Exception e){
        LOGGER.error("error in url:{}, reason: {}", request.getRequestURI(), e);
        Response res = res();
        // The checks are separate ifs, so a later match overwrites an earlier message; unmatched
        // exceptions keep the generic text, and authentication, authorization and unreadable-body
        // failures still get status 500.
        if(e instanceof UnauthenticatedException){
            res.setErr_msg("未登录！");
        }
        if(e instanceof UnauthorizedException){
            res.setErr_msg("没有权限！");
        }

        // Covers a request body that is missing or cannot be parsed.
        if(e instanceof HttpMessageNotReadableException){
            res.setErr_msg("Required request body content is missing！");
        }

        return res;
    }
}
