package com.brivinia.customer.model.result;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageResult {

    private Integer pageNum;

    private Integer pageSize;

    private Integer totalCount;

    private Object data;
}
