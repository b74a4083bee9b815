/*
 * Product list query and start-or-stop request: a name filter, a target productId and a flag, plus
 * project and customer lists and paging from Page.
 */
package com.brivinia.customer.web.vo;

import com.brivinia.customer.model.Customer;
import com.brivinia.customer.model.Project;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductReqVo extends Page {

    private String name;

    private Integer productId;

    /**
     * 1启动产品,其他停止产品
     */
    private String flag;

    private List<Project> projects;

    private List<Customer> customers;
}
