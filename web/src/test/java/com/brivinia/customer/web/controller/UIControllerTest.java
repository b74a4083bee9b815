/*
 * Exercises the UI configuration endpoints end to end as an admin. It creates a uniquely named
 * entry, reads it back by the id found in ui_config, checks the list total against a direct row
 * count, updates the content, then deletes the entry and confirms that a lookup then reports
 * failure.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;

import org.junit.jupiter.api.Test;

class UIControllerTest extends ApiTestSupport {

    @Test
    void uiConfigLifecycle() {
        loginAsAdmin();
        String name = unique("ui");
        assertTrue(post("/uiconfig/add", "{\"name\":\"" + name + "\",\"content\":\"客户中心\"}").get("success").asBoolean());
        int id = idOf("ui_config", "name", name);
        assertEquals("客户中心", post("/uiconfig/" + id).at("/data/content").asText());
        // A page size of one still reports the total across all rows, so it can be compared with a
        // full table count.
        assertEquals(jdbc.queryForObject("SELECT count(*) FROM ui_config", Integer.class),
                post("/uiconfig", "{\"pageSize\":1}").at("/data/totalCount").asInt());

        assertTrue(post("/uiconfig/update", "{\"id\":" + id + ",\"content\":\"新标题\"}").get("success").asBoolean());
        assertEquals("新标题", post("/uiconfig/" + id).at("/data/content").asText());

        assertTrue(post("/uiconfig/del/" + id).get("success").asBoolean());
        assertFalse(post("/uiconfig/" + id).get("success").asBoolean());
    }
}
