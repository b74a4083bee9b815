/*
 * Adds one role query to RoleMapper that filters by both a username and a component type.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.RoleMapper;
import com.brivinia.customer.model.my.MyRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MyRoleMapper extends RoleMapper {

    /**
     * Both strings are bound by name, as username and componentType. Each row comes back as a
     * MyRole rather than the base Role model.
     */
    List<MyRole> selectSomeComponentByUsername(@Param("username") String username, @Param("componentType") String componentType);

}
