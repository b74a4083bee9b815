package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Config;

public class ConfigVo extends Config {
}
