package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.PropertyValue;

public class PropertyValueVo extends PropertyValue {
}
