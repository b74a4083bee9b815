/*
 * Adds user lookups to UserMapper: by username alone, by username with password, and a list of
 * MyComponent entries for a username.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.UserMapper;
import com.brivinia.customer.model.User;
import com.brivinia.customer.model.my.MyComponent;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>用户dao接口</p>
 *
 */
public interface MyUserMapper extends UserMapper {

    User selectByUsername(String username);

    /**
     * Both values are bound by name. It returns one User or null, and MyBatis throws if more than
     * one row matches.
     */
    User selectByUsernameAndPassword(@Param("username") String username, @Param("password") String password);

    /**
     * Returns a possibly empty list of MyComponent for the single username argument.
     */
    List<MyComponent> selectAllComponentByUsername(String username);

}
