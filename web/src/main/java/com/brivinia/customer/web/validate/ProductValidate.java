/*
 * Product input for create and update: name, customerId and both dates are required in either
 * group, id only on Update, and enable may be absent. Every constraint names a group, so none of
 * them runs under the Default group, and the caller must validate with Create or Update.
 * projectNames starts as an empty list, so input that omits it yields an empty list rather than
 * null.
 */
package com.brivinia.customer.web.validate;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.BeanUtils;
import com.brivinia.customer.model.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品参数校验
 */
@Getter
@Setter
public class ProductValidate {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotBlank(groups = {Create.class, Update.class})
    private String name;

    @NotNull(groups = {Create.class, Update.class})
    private Integer customerId;

    private Boolean enable;

    @NotNull(groups = {Create.class, Update.class})
    private Date effectiveTime;

    @NotNull(groups = {Create.class, Update.class})
    private Date endTime;

    /**
     * 产品关联的项目名称
     */
    private List<String> projectNames = new ArrayList<>();

    public Product getBean() {
        Product product = new Product();
        BeanUtils.copyProperties(this, product);
        return product;
    }
}
