/*
 * Input linking a server to a project: serverId and projectId are required on Create and Update,
 * id only on Update, while projectVersion and status pass unchecked. getBean converts the input
 * into a ServerProject.
 */
package com.brivinia.customer.web.validate;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.BeanUtils;
import com.brivinia.customer.model.ServerProject;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 部署参数校验
 */
@Getter
@Setter
public class ServerProjectValidate {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotNull(groups = {Create.class, Update.class})
    private Integer serverId;

    @NotNull(groups = {Create.class, Update.class})
    private Integer projectId;

    private String projectVersion;

    private Integer status;

    public ServerProject getBean() {
        ServerProject serverProject = new ServerProject();
        BeanUtils.copyProperties(this, serverProject);
        return serverProject;
    }
}
