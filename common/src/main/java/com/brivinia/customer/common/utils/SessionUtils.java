/*
 * Stores, reads and removes two session values, the logged-in User and their MyComponentVO list,
 * under keys from Constants. Each call goes through request.getSession(), which creates a session
 * when the request has none.
 */
package com.brivinia.customer.common.utils;

import com.brivinia.customer.model.User;
import com.brivinia.customer.model.vo.MyComponentVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SessionUtils {

    Logger logger = Logger.getLogger(SessionUtils.class);

    /**
     * Returns null when no user is stored; a non-User value under the key throws
     * ClassCastException.
     */
    public static User getUser(HttpServletRequest request) {
        return (User) request.getSession().getAttribute(Constants.SESSION_USER);
    }

    /**
     * Stored under the same key that getUser and removeUser use.
     */
    public static void setUser(HttpServletRequest request, User user) {
        request.getSession().setAttribute(Constants.SESSION_USER, user);
    }

    public static void removeUser(HttpServletRequest request) {
        request.getSession().removeAttribute(Constants.SESSION_USER);
    }

    public static List<MyComponentVO> getComponents(HttpServletRequest request) {
        // Unchecked cast: element types are not verified here.
        return (List<MyComponentVO>) request.getSession().getAttribute(Constants.SESSION_USER_COMPONENTS);
    }

    public static void setComponents(HttpServletRequest request ,List<MyComponentVO> components) {
        request.getSession().setAttribute(Constants.SESSION_USER_COMPONENTS, components);
    }

    public static void removeComponents(HttpServletRequest request) {
        request.getSession().removeAttribute(Constants.SESSION_USER_COMPONENTS);
    }
}
