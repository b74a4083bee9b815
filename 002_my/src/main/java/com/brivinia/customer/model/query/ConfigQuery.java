package com.brivinia.customer.model.query;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigQuery {

    private Integer pageNum;

    private Integer pageSize;
}
