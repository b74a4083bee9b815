/*
 * Deployment list query filtered by product name and project name, with paging from Page.
 */
package com.brivinia.customer.web.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServerProjectVO extends Page {

    private String productName;

    private String projectName;
}
