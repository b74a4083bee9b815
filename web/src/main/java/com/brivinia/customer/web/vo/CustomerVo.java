/*
 * Customer list query: name and phone filters, plus paging fields inherited from Page.
 */
package com.brivinia.customer.web.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerVo extends Page {

    private String customerName;

    private String phoneNumber;
}
