/*
 * Checks the project endpoints: add, fetch, paged and unpaged listing, update, deletion, and the
 * per-product queries that tell linked projects apart from those already deployed on a server.
 * Deletion is refused while a project has a deployment, so the second test builds the chain of
 * project, product, server and deployment before trying it.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProjectControllerTest extends ApiTestSupport {

    @BeforeEach
    void login() {
        loginAsAdmin();
    }

    /**
     * Adds a project whose display name is enName plus a suffix and returns its id, found by the
     * en_name column, so enName must not match an existing row.
     */
    int addProject(String enName) {
        assertTrue(post("/project/add", "{\"name\":\"" + enName + "名\",\"enName\":\"" + enName + "\"}").get("success").asBoolean());
        return idOf("project", "en_name", enName);
    }

    @Test
    void projectLifecycle() {
        String enName = unique("proj");
        int id = addProject(enName);
        assertEquals(enName, post("/project/" + id).at("/data/enName").asText());
        assertTrue(post("/project/getProjectList/1").get("data").findValuesAsText("enName").contains(enName));
        // With no filter, totalCount is the size of the whole project table even though pageSize
        // is 1.
        int total = post("/project", "{\"pageNum\":1,\"pageSize\":1}").at("/data/totalCount").asInt();
        assertEquals(total, jdbc.queryForObject("SELECT count(*) FROM project", Integer.class));

        assertTrue(post("/project/update", "{\"id\":" + id + ",\"name\":\"改名\",\"enName\":\"" + enName + "\"}").get("success").asBoolean());
        assertEquals("改名", post("/project/" + id).at("/data/name").asText());
        assertEquals("参数错误！", post("/project/add", "{\"name\":\"无英文名\"}").get("err_msg").asText());

        assertTrue(post("/project/del/" + id).get("success").asBoolean());
        // A fetch after deletion still answers, but with null data.
        assertTrue(post("/project/" + id).get("data").isNull());
    }

    @Test
    void projectsOfAProductAndTheirDeployments() {
        String deployed = unique("deployed");
        String idle = unique("idle");
        int deployedId = addProject(deployed);
        addProject(idle);
        // The product is linked to both projects, but only deployed gets a deployment below.
        int productId = addProduct("2020-01-01", "2099-01-01", deployed, idle);
        post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"127.0.0.9\"}");
        // This product has one server, so looking it up by product_id finds that row.
        int serverId = idOf("server", "product_id", productId);
        assertTrue(post("/deploy/add", "{\"serverId\":" + serverId + ",\"projectId\":" + deployedId + "}").get("success").asBoolean());

        List<String> all = post("/project/getByProductId/" + productId).get("data").findValuesAsText("enName");
        assertEquals(2, all.size());
        // Only idle has no deployment, so it alone is listed.
        List<String> notDeployed = post("/project/getNotDeployByProductId/" + productId).get("data").findValuesAsText("enName");
        assertEquals(1, notDeployed.size());
        assertEquals(idle, notDeployed.get(0));

        assertEquals("该项目已经被部署在服务器上，删除前请先从服务器上移除！", post("/project/del/" + deployedId).get("err_msg").asText());
        // The refused delete left the project in place.
        assertFalse(post("/project/" + deployedId).get("data").isNull());
    }
}
