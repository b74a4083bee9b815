package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Config;

import lombok.Getter;
import lombok.Setter;

/**
 * 项目的配置类型
 */
@Getter
@Setter
public class ConfigVo extends Config {

    private Integer projectId;

    private String projectName;
}
