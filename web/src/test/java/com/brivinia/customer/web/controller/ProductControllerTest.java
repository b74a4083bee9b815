/*
 * Exercises the product endpoints and the links they keep between a product and projects, whose
 * rows live in product_has_project. Products are added with a customer id, a validity window and a
 * list of project names. The tests then check how those names are resolved to projects on add and
 * update, what the list, enable and disable endpoints return, and that deletion also drops the
 * link rows. Projects and customers are created first through their own endpoints so the names
 * have something to match.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductControllerTest extends ApiTestSupport {

    /**
     * Effective and end times shared by every product here, in the date format the endpoints
     * accept, spliced into bodies after customerId.
     */
    static final String WINDOW = "\"effectiveTime\":\"2020-01-01T00:00:00.000+0000\",\"endTime\":\"2099-01-01T00:00:00.000+0000\"";

    @BeforeEach
    void login() {
        loginAsAdmin();
    }

    @Test
    void productLifecycleWithProjectLinks() {
        String first = unique("p1-");
        String second = unique("p2-");
        post("/project/add", "{\"name\":\"" + first + "名\",\"enName\":\"" + first + "\"}");
        post("/project/add", "{\"name\":\"" + second + "名\",\"enName\":\"" + second + "\"}");
        String customer = unique("产品客户");
        post("/customer/add", "{\"name\":\"" + customer + "\"}");
        int customerId = idOf("customer", "name", customer);

        String name = unique("产品");
        assertTrue(post("/product/add", "{\"name\":\"" + name + "\",\"customerId\":" + customerId + "," + WINDOW
                + ",\"projectNames\":[\"" + first + "\",\"" + second + "\"]}").get("success").asBoolean());
        int id = idOf("product", "name", name);
        JsonNode product = post("/product/" + id).get("data");
        // projectNames on add are matched against the projects' enName, and projectVoList comes
        // back in the order the names were given.
        assertEquals(Arrays.asList(first, second), product.get("projectVoList").findValuesAsText("enName"));

        // update names the projects by their display names
        assertTrue(post("/product/update", "{\"id\":" + id + ",\"name\":\"" + name + "\",\"customerId\":" + customerId + ","
                + WINDOW + ",\"projectNames\":[\"" + second + "名\"]}").get("success").asBoolean());
        // Only the second project is left, so update replaces the product's links instead of
        // adding to them.
        assertEquals(Arrays.asList(second), post("/product/" + id).at("/data/projectVoList").findValuesAsText("enName"));

        JsonNode list = post("/product", "{\"name\":\"" + name + "\"}").get("data");
        assertEquals(1, list.get("totalCount").asInt());
        // The first project is no longer linked yet still appears, so projects in the list reply
        // is not limited to this product's links.
        assertTrue(list.get("projects").findValuesAsText("enName").contains(first));
        assertTrue(list.get("customers").findValuesAsText("name").contains(customer));

        // flag "0" turns the product off and "1" turns it back on, as the enable field fetched
        // after each call shows.
        assertTrue(post("/product/start_or_stop", "{\"productId\":" + id + ",\"flag\":\"0\"}").get("success").asBoolean());
        assertFalse(post("/product/" + id).at("/data/enable").asBoolean());
        assertTrue(post("/product/start_or_stop", "{\"productId\":" + id + ",\"flag\":\"1\"}").get("success").asBoolean());
        assertTrue(post("/product/" + id).at("/data/enable").asBoolean());
        assertTrue(post("/product/all").get("data").findValuesAsText("name").contains(name));

        assertTrue(post("/product/del/" + id).get("success").asBoolean());
        assertFalse(post("/product/" + id).get("success").asBoolean());
        // Deleting the product also removed its join rows, checked straight in the database.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM product_has_project WHERE product_id = ?", Integer.class, id));
    }

    @Test
    void productWithoutProjectsAndInvalidProduct() {
        String name = unique("无项目产品");
        assertTrue(post("/product/add", "{\"name\":\"" + name + "\",\"customerId\":1," + WINDOW + "}").get("success").asBoolean());
        // With no projectNames given, projectVoList is JSON null rather than an empty array.
        assertTrue(post("/product/" + idOf("product", "name", name)).at("/data/projectVoList").isNull());
        // Without a name the add is refused with the validation message.
        assertEquals("参数错误！", post("/product/add", "{\"customerId\":1}").get("err_msg").asText());

        // a name that matches no project is left out of the links
        String known = unique("known");
        post("/project/add", "{\"name\":\"" + known + "名\",\"enName\":\"" + known + "\"}");
        String linked = unique("部分项目产品");
        // The unknown name is skipped without failing the add, so only the known project ends up
        // linked.
        assertTrue(post("/product/add", "{\"name\":\"" + linked + "\",\"customerId\":1," + WINDOW + ",\"projectNames\":[\""
                + known + "\",\"" + unique("nosuch") + "\"]}").get("success").asBoolean());
        assertEquals(Arrays.asList(known), post("/product/" + idOf("product", "name", linked)).at("/data/projectVoList")
                .findValuesAsText("enName"));
    }
}
