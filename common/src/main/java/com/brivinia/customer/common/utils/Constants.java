/*
 * Shared constants: yes/no integer flags, charset names, the session keys SessionUtils uses, and
 * the SQL LIKE wildcard.
 */
package com.brivinia.customer.common.utils;

public class Constants {

    public static final Integer YES = 1;
    public static final Integer NO = 0;

    public static final String UTF8 = "UTF-8";
    public static final String GBK = "GBK";

    public static final String SESSION_USER = "session.user";

    //用户拥有的组件信息
    public static final String SESSION_USER_COMPONENTS = "session.user.components";

    /**
     * SqlUtils.like puts this on both sides of a value.
     */
    public static final String LIKE_FIX = "%";

}
