/*
 * Server list query filtered by product name and ip, with paging from Page.
 */
package com.brivinia.customer.web.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServerVO extends Page {

    private String productName;

    private String ip;
}
