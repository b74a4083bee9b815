package com.brivinia.customer.model.query;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigQuery {

    private Integer productId;

    /**
     * 配置类型名称,模糊匹配
     */
    private String keyName;

    private Integer pageNum;

    private Integer pageSize;
}
