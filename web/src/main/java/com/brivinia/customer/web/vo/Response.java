/*
 * success starts false, so a Response built with no arguments reports failure unless set; err_code
 * and err_msg carry the error.
 */
package com.brivinia.customer.web.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 接口统一返回结果
 */
@Getter
@Setter
public class Response {

    private Boolean success = Boolean.FALSE;

    private String err_code;

    private String err_msg;

    private Object data;

    public Response() {
    }

    public Response(boolean success) {
        this.success = success;
    }
}
