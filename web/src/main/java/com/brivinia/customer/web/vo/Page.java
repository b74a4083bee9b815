/*
 * Request and reply share this object: pageNum and pageSize default to page 1 of 10 rows.
 */
package com.brivinia.customer.web.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 分页参数与分页结果
 */
@Getter
@Setter
public class Page {

    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private Integer totalCount;

    private Object data;

    /**
     * 每页条数
     */
    public Integer limit() {
        return pageSize;
    }

    /**
     * 当前页第一条的偏移量,如第2页每页10条时为10
     */
    public Integer offset() {
        // Page 3 of 20 rows: (3 - 1) * 20 = 40.
        return (pageNum - 1) * pageSize;
    }
}
