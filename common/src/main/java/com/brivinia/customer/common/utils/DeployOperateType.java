/*
 * Integer codes 1 to 4 for deploy operations: start, stop, init or update, init and start.
 */
package com.brivinia.customer.common.utils;

/**
 * 发布操作状态
 */
public class DeployOperateType {

    public static final int START = 1;

    public static final int STOP = 2;

    public static final int INIT_OR_UPDATE = 3;

    public static final int INIT_AND_START = 4;

}
