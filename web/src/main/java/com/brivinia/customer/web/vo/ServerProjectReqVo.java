/*
 * Paged request carrying one string, read and written as name but stored in project.
 */
package com.brivinia.customer.web.vo;

public class ServerProjectReqVo extends Page {

    private String project;

    public String getName() {
        return project;
    }

    public void setName(String name) {
        this.project = name;
    }
}
