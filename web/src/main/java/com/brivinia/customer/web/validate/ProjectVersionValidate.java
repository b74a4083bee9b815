/*
 * Version input for a project: projectId and a non-blank version are required on Create and
 * Update, id only on Update, and downloadUrl has no constraint. SSHExecute.init downloads the jar
 * from downloadUrl and writes version into version.txt.
 */
package com.brivinia.customer.web.validate;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.BeanUtils;
import com.brivinia.customer.model.ProjectVersion;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 项目版本参数校验
 */
@Getter
@Setter
public class ProjectVersionValidate {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotNull(groups = {Create.class, Update.class})
    private Integer projectId;

    @NotBlank(groups = {Create.class, Update.class})
    private String version;

    private String downloadUrl;

    public ProjectVersion getBean() {
        ProjectVersion projectVersion = new ProjectVersion();
        BeanUtils.copyProperties(this, projectVersion);
        return projectVersion;
    }
}
