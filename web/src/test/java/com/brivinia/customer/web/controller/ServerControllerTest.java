/*
 * Covers the server endpoints: adding servers under a product, paging and filtering them by
 * product name and ip, fetching, disabling through update, and deleting. It also covers the
 * refusals for a product id that does not exist, a missing product id, and a server that still has
 * a deployment.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerControllerTest extends ApiTestSupport {

    @BeforeEach
    void login() {
        loginAsAdmin();
    }

    @Test
    void serverLifecycle() {
        int productId = addProduct("2020-01-01", "2099-01-01");
        // The list filter works on product name, so the name addProduct gave is read from the
        // database.
        String product = jdbc.queryForObject("SELECT name FROM product WHERE id = ?", String.class, productId);
        String ip = unique("10.");
        assertTrue(post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"" + ip + "\",\"username\":\"u\"}").get("success").asBoolean());
        // A second server whose ip extends the first one gives two rows under the product.
        post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"" + ip + "b\"}");
        // The lookup by the exact ip finds the first server, not the one with the b suffix.
        int id = idOf("server", "ip", ip);

        // No pageNum is sent, yet the reply still has one row of the two, with totalCount counting
        // both.
        JsonNode page = post("/server", "{\"productName\":\"" + product + "\",\"pageSize\":1}").get("data");
        assertEquals(2, page.get("totalCount").asInt());
        assertEquals(1, page.get("data").size());
        // Filtering by ip plus b leaves one row even if ip matching were by prefix, since only the
        // second server's ip carries that suffix.
        page = post("/server", "{\"productName\":\"" + product + "\",\"ip\":\"" + ip + "b\"}").get("data");
        assertEquals(1, page.get("totalCount").asInt());
        assertEquals(product, page.at("/data/0/productName").asText());

        JsonNode server = post("/server/" + id).get("data");
        assertEquals(product, server.get("productName").asText());
        // A server added without an enable field comes back enabled.
        assertTrue(server.get("enable").asBoolean());
        assertEquals(2, post("/server/getByProductId/" + productId).get("data").size());

        assertTrue(post("/server/update", "{\"id\":" + id + ",\"productId\":" + productId + ",\"ip\":\"" + ip + "\",\"enable\":false}").get("success").asBoolean());
        assertFalse(post("/server/" + id).at("/data/enable").asBoolean());

        assertTrue(post("/server/del/" + id).get("success").asBoolean());
        assertFalse(post("/server/" + id).get("success").asBoolean());
    }

    @Test
    void serverRefusals() {
        // One thousand past the highest product id, so no product has it; an empty table gives
        // 1000.
        int missing = jdbc.queryForObject("SELECT coalesce(max(id), 0) + 1000 FROM product", Integer.class);
        assertEquals("填写的产品ID不存在！", post("/server/add", "{\"productId\":" + missing + ",\"ip\":\"10.0.0.1\"}").get("err_msg").asText());
        assertEquals("参数错误！", post("/server/add", "{\"ip\":\"10.0.0.1\"}").get("err_msg").asText());

        int productId = addProduct("2020-01-01", "2099-01-01");
        String ip = unique("10.");
        post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"" + ip + "\"}");
        int id = idOf("server", "ip", ip);
        // Update checks the product id the same way add does.
        assertEquals("填写的产品ID不存在！", post("/server/update", "{\"id\":" + id + ",\"productId\":" + missing + ",\"ip\":\"" + ip + "\"}").get("err_msg").asText());

        String project = unique("server-proj");
        post("/project/add", "{\"name\":\"" + project + "\",\"enName\":\"" + project + "\"}");
        post("/deploy/add", "{\"serverId\":" + id + ",\"projectId\":" + idOf("project", "en_name", project) + "}");
        // With a deployment on it, the server can't be deleted.
        assertEquals("此服务器下有项目未清除！", post("/server/del/" + id).get("err_msg").asText());
    }
}
