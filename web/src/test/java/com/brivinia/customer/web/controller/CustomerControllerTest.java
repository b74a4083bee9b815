/*
 * Drives the customer endpoints over HTTP as an admin and checks the JSON replies. One test walks
 * a customer through add, fetch, list, update and delete, one checks name and phone filtering with
 * paging, and one checks that incomplete bodies are refused. Names come from unique(...), and
 * counts are asserted only for rows matched by those names.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomerControllerTest extends ApiTestSupport {

    @BeforeEach
    void login() {
        loginAsAdmin();
    }

    @Test
    void customerLifecycle() {
        String name = unique("客户");
        assertTrue(post("/customer/add", "{\"name\":\"" + name + "\",\"phoneNumber\":\"13800000001\"}").get("success").asBoolean());
        // The id is read back from the customer table by name rather than taken from the add
        // reply.
        int id = idOf("customer", "name", name);

        assertEquals(name, post("/customer/" + id).at("/data/name").asText());
        assertTrue(post("/customer/getCustomerList/1").get("data").findValuesAsText("name").contains(name));

        // The update body leaves out phoneNumber, and the checks below show the stored phone is
        // kept rather than cleared.
        assertTrue(post("/customer/update", "{\"id\":" + id + ",\"name\":\"" + name + "改\"}").get("success").asBoolean());
        JsonNode customer = post("/customer/" + id).get("data");
        assertEquals(name + "改", customer.get("name").asText());
        assertEquals("13800000001", customer.get("phoneNumber").asText());

        assertTrue(post("/customer/del/" + id).get("success").asBoolean());
        // After deletion a fetch reports failure, and deleting again fails too, so delete does not
        // succeed on a missing id.
        assertFalse(post("/customer/" + id).get("success").asBoolean());
        assertFalse(post("/customer/del/" + id).get("success").asBoolean());
    }

    @Test
    void listFiltersByNameAndPhoneAndPages() {
        String name = unique("分页客户");
        String phone = unique("");
        for (int i = 0; i < 3; i++) {
            post("/customer/add", "{\"name\":\"" + name + i + "\",\"phoneNumber\":\"" + phone + i + "\"}");
        }
        // Three rows match the name filter. With pageSize 2, page 1 holds rows 0 and 1 and page 2
        // holds only the third, so totalCount is 3 but the page has one entry, name2.
        JsonNode page = post("/customer", "{\"customerName\":\"" + name + "\",\"pageNum\":2,\"pageSize\":2}").get("data");
        assertEquals(3, page.get("totalCount").asInt());
        assertEquals(1, page.get("data").size());
        assertEquals(name + "2", page.at("/data/0/name").asText());

        page = post("/customer", "{\"phoneNumber\":\"" + phone + "1\"}").get("data");
        assertEquals(1, page.get("totalCount").asInt());
        assertEquals(name + "1", page.at("/data/0/name").asText());
    }

    @Test
    void invalidCustomerIsRefused() {
        // A body without a name, and an update without an id, are both refused with the same
        // validation message instead of a success flag.
        assertEquals("参数错误！", post("/customer/add", "{\"phoneNumber\":\"1\"}").get("err_msg").asText());
        assertEquals("参数错误！", post("/customer/update", "{\"name\":\"无编号\"}").get("err_msg").asText());
    }
}
