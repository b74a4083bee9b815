/*
 * Checks login, refusal messages, the priority list, guarded handlers and logout end to end over
 * HTTP. Every call goes through ApiTestSupport, whose cookie field carries the session. JUnit
 * creates a fresh instance for each test, so each test starts logged out.
 */
package com.brivinia.customer.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UserControllerTest extends ApiTestSupport {

    @Test
    void seededAdministratorLogsIn() {
        JsonNode res = loginAsAdmin();
        assertTrue(res.get("success").asBoolean());
        assertEquals("admin", res.at("/data/username").asText());
    }

    @Test
    void wrongPasswordAndDisabledAccountAreRefused() {
        JsonNode res = login("admin", "wrong");
        assertFalse(res.get("success").asBoolean());
        assertEquals("用户名或密码错误", res.get("err_msg").asText());

        // addUser stores the MD5 of secret with enable set to false, and INSERT IGNORE keeps an
        // existing row on reruns; the expected reply is therefore the disabled-account message,
        // not the wrong-password one.
        addUser("disabled-user", "secret", false);
        assertEquals("被禁用的帐号！", login("disabled-user", "secret").get("err_msg").asText());
    }

    @Test
    void priorityListHoldsTheUsersComponents() {
        loginAsAdmin();
        JsonNode res = post("/user/priority/list", null);
        assertTrue(res.get("success").asBoolean());
        assertTrue(res.get("data").findValuesAsText("permission").containsAll(
                Arrays.asList("customer:get", "deploy:admin", "uiconfig:update")));
    }

    @Test
    void guardedHandlerNeedsLoginAndPermission() {
        // Nothing has logged in on this instance yet, so no cookie is sent and the guard answers
        // with the not-logged-in message.
        assertEquals("未登录！", post("/customer", Collections.emptyMap()).get("err_msg").asText());

        addUser("no-role-user", "secret", true);
        assertTrue(login("no-role-user", "secret").get("success").asBoolean());
        // The user has no role and therefore no permission, which turns a logged-in call into the
        // no-permission reply.
        assertEquals("没有权限！", post("/customer", Collections.emptyMap()).get("err_msg").asText());
    }

    @Test
    void logoutEndsTheSession() {
        loginAsAdmin();
        assertTrue(post("/customer", Collections.emptyMap()).get("success").asBoolean());
        // The same cookie is still sent after logout, so the refusal that follows shows the server
        // ended the session.
        assertTrue(post("/user/logout", null).get("success").asBoolean());
        assertEquals("未登录！", post("/customer", Collections.emptyMap()).get("err_msg").asText());
    }
}
