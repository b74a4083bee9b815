package com.brivinia.customer.service;

import com.brivinia.customer.model.User;
import com.brivinia.customer.model.my.MyComponent;

import java.util.List;

/**
 * 用户管理service
 *
 */

public interface UserService {
    /**
     * 通过用户名查询用户
     *
     * @param username 用户名
     * @return 查询到的用户
     */
    User findByUsername(String username);

    /**
     * 通过用户名和密码查询用户
     *
     * @param username 用户名
     * @param password 密码
     * @return 查询到的用户
     */
    User findByUsernameAndPassword(String username, String password);

    /**
     * 通过用户名查询权限
     *
     * @param username 用户名
     * @return 查询到的权限
     */
    List<MyComponent> getPriorities(String username);
}
