/*
 * Holds a shared message string for parameter errors.
 */
package com.brivinia.customer.common.utils;

/**
 * 异常说明文档
 */
public class Exceptions {

    public static final String PARAMS_ERROR = "参数错误！";
}
