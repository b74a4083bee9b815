package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Property;

public class PropertyVo extends Property {
}
