/*
 * Holds one deploy request: the server-project ids to act on, an operation type code and a project
 * version id, each unvalidated and null until set.
 */
package com.brivinia.customer.web.vo;

public class DeployOperateVO {

    private Integer[] serverProjectIds;

    private Integer operateType;

    private Integer projectVersionId;

    public Integer[] getServerProjectIds() {
        return serverProjectIds;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array show through here.
     */
    public void setServerProjectIds(Integer[] serverProjectIds) {
        this.serverProjectIds = serverProjectIds;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public Integer getProjectVersionId() {
        return projectVersionId;
    }

    public void setProjectVersionId(Integer projectVersionId) {
        this.projectVersionId = projectVersionId;
    }
}
