package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.PropertyValue;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品的配置值及其配置类型
 */
@Getter
@Setter
public class PropertyValueVo extends PropertyValue {

    private Integer configId;
}
