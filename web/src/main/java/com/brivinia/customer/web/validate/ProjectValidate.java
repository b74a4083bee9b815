/*
 * Project input: name and enName must be non-blank on Create and Update, id is required only on
 * Update, and getBean converts the input into a Project. SSHExecute uses enName as the project's
 * directory name and jar name on servers.
 */
package com.brivinia.customer.web.validate;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.BeanUtils;
import com.brivinia.customer.model.Project;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 项目参数校验
 */
@Getter
@Setter
public class ProjectValidate {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotBlank(groups = {Create.class, Update.class})
    private String name;

    @NotBlank(groups = {Create.class, Update.class})
    private String enName;

    public Project getBean() {
        Project project = new Project();
        BeanUtils.copyProperties(this, project);
        return project;
    }
}
