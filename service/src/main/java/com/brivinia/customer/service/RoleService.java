/*
 * Declares Role data operations by primary key or RoleExample criteria, including full and
 * selective add and update forms, plus a lookup by username and component name that returns MyRole
 * entries.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.Role;
import com.brivinia.customer.model.RoleExample;
import com.brivinia.customer.model.my.MyRole;

import java.util.List;

public interface RoleService {
    int countByExample(RoleExample example);

    int deleteByExample(RoleExample example);

    int deleteByPrimaryKey(Integer id);

    int add(Role record);

    int addSelective(Role record);

    List<Role> findByExample(RoleExample example);

    Role findByPrimaryKey(Integer id);

    /**
     * As with updateByExample, record supplies the values and example picks the rows they go to.
     */
    int updateByExampleSelective(Role record, RoleExample example);

    int updateByExample(Role record, RoleExample example);

    int updateByPrimaryKeySelective(Role record);

    int updateByPrimaryKey(Role record);

    /**
     * 根据用户名和组件名称查询组件以及组件的权限
     * @param username 用户名
     * @param componentName 组件名称
     * @return
     */
    List<MyRole> findSomeComponentByUsername(String username, String componentName);
}
