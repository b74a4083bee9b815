package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Property;

import lombok.Getter;
import lombok.Setter;

/**
 * 配置项及产品的配置值
 */
@Getter
@Setter
public class PropertyVo extends Property {

    private String value;
}
