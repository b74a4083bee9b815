/*
 * Integer project status codes: 1 stopped, 2 running; these differ from the DeployOperateType
 * codes.
 */
package com.brivinia.customer.common.utils;

/***
 * 项目状态：运行中,停止运行
 */
public  class ProjectStatus {
    public final static  Integer STOP=1;//停止运行
    public final static  Integer RUNNING=2;//正在运行
}
