/*
 * Server input: productId and a non-blank ip are required on Create and Update, id only on Update.
 * SSHExecute.open logs in with port, username and password, treating a null port as 22, and
 * productId is passed to started programs as CUSTOMER_PRODUCT_ID.
 */
package com.brivinia.customer.web.validate;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.BeanUtils;
import com.brivinia.customer.model.Server;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务器参数校验
 */
@Getter
@Setter
public class ServerValidate {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotNull(groups = {Create.class, Update.class})
    private Integer productId;

    @NotBlank(groups = {Create.class, Update.class})
    private String ip;

    private Integer port;

    private String username;

    private String password;

    private Boolean enable;

    public Server getBean() {
        Server server = new Server();
        BeanUtils.copyProperties(this, server);
        return server;
    }
}
