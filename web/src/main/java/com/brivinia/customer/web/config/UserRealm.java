/*
 * Shiro realm that logs users in through UserService and takes their roles and permissions from
 * RoleService. A successful lookup also stores the user and the user's component list in the Shiro
 * session, so later code can read them without another query. The principal it records is the
 * username, and that is the key the authorization step queries by.
 */
package com.brivinia.customer.web.config;

import com.brivinia.customer.common.utils.Constants;
import com.brivinia.customer.model.Component;
import com.brivinia.customer.model.User;
import com.brivinia.customer.model.my.MyRole;
import com.brivinia.customer.model.vo.MyComponentVO;
import com.brivinia.customer.service.RoleService;
import com.brivinia.customer.service.UserService;
import com.brivinia.customer.web.enums.ComponentTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户登录与权限:密码为前端密码的MD5,权限为用户角色下组件类型的组件权限
 */
public class UserRealm extends AuthorizingRealm {

    @Autowired
    private UserService userService;

    @Autowired
    private RoleService roleService;

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authenticationToken) throws AuthenticationException {
        // Fails with IncorrectCredentialsException when no user matches the name and password. It
        // fails with DisabledAccountException when enable is false or null, since
        // Boolean.TRUE.equals treats null as not enabled. On success the username is returned as
        // principal and the stored password as credentials.
        UsernamePasswordToken token = (UsernamePasswordToken) authenticationToken;
        User user = userService.findByUsernameAndPassword(token.getUsername(), new String(token.getPassword()));
        if (user == null) {
            throw new IncorrectCredentialsException();
        }
        if (!Boolean.TRUE.equals(user.getEnable())) {
            throw new DisabledAccountException();
        }
        // 与SessionUtils使用同一个会话和属性名
        Session session = SecurityUtils.getSubject().getSession();
        session.setAttribute(Constants.SESSION_USER, user);
        // The stored value is a new ArrayList holding the service's component list, with
        // MyComponentVO as its element type.
        session.setAttribute(Constants.SESSION_USER_COMPONENTS, new ArrayList<MyComponentVO>(userService.getPriorities(user.getUsername())));
        return new SimpleAuthenticationInfo(user.getUsername(), user.getPassword(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Shiro passes in the username recorded at login. Only components whose type equals the
        // name of ComponentTypeEnum.component are loaded. Each role adds its name as a role and
        // each of its components' permission strings as a permission, and SimpleAuthorizationInfo
        // keeps these in sets, so repeats across roles collapse.
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        List<MyRole> roles = roleService.findSomeComponentByUsername(principals.getPrimaryPrincipal().toString(),
                ComponentTypeEnum.component.name());
        for (MyRole role : roles) {
            info.addRole(role.getName());
            for (Component component : role.getComponents()) {
                info.addStringPermission(component.getPermission());
            }
        }
        return info;
    }
}
