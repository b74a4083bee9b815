package com.brivinia.customer.web.vo;

/**
 * 项目VO
 * 用于接收前端传输的参数
 */
public class ProjectVO extends Page {
}
