/*
 * Version list query filtered by project name, with paging from Page.
 */
package com.brivinia.customer.web.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProjectVersionVO extends Page {

    private String projectName;
}
