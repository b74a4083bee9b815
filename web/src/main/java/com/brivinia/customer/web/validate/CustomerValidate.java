/*
 * Carries customer input through Bean Validation groups: id must be present only when validating
 * as Update, name must be non-blank for Create and Update, and phoneNumber is unchecked. getBean
 * turns the input into a Customer model through the project's BeanUtils.
 */
package com.brivinia.customer.web.validate;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.BeanUtils;
import com.brivinia.customer.model.Customer;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 客户参数校验
 */
@Getter
@Setter
public class CustomerValidate {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotBlank(groups = {Create.class, Update.class})
    private String name;

    private String phoneNumber;

    public Customer getBean() {
        Customer customer = new Customer();
        BeanUtils.copyProperties(this, customer);
        return customer;
    }
}
