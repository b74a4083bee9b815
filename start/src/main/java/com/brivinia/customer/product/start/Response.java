package com.brivinia.customer.product.start;

import lombok.Getter;
import lombok.Setter;

/**
 * 客户中心接口的返回结果
 */
@Getter
@Setter
public class Response {

    private Boolean success;

    private String err_code;

    private String err_msg;

    private Object data;
}
