package com.brivinia.customer.model.my;

import com.brivinia.customer.model.Component;
import com.brivinia.customer.model.Role;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyRole extends Role {

    /**
     * 角色拥有的组件
     */
    private List<Component> components;
}
