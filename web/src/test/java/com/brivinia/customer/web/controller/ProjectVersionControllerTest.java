/*
 * Walks a project version through add, paged search by project name, listing by project, fetch,
 * update and delete. The listing by project is ordered by create_time, so one row is backdated in
 * the database to give a fixed order that does not depend on how fast the three adds run.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProjectVersionControllerTest extends ApiTestSupport {

    @BeforeEach
    void login() {
        loginAsAdmin();
    }

    @Test
    void versionLifecycle() {
        String project = unique("版本项目");
        post("/project/add", "{\"name\":\"" + project + "\",\"enName\":\"" + project + "\"}");
        int projectId = idOf("project", "name", project);
        for (String version : Arrays.asList("1.0", "1.1", "1.2")) {
            assertTrue(post("/project/version/add", "{\"projectId\":" + projectId + ",\"version\":\"" + version
                    + "\",\"downloadUrl\":\"http://127.0.0.1/" + version + ".jar\"}").get("success").asBoolean());
        }
        // 1.2 is moved an hour back, so it must come last however close the other two creation
        // times are.
        jdbc.update("UPDATE project_version SET create_time = create_time - INTERVAL 1 HOUR WHERE project_id = ? AND version = '1.2'", projectId);

        JsonNode page = post("/project/version", "{\"projectName\":\"" + project + "\",\"pageNum\":1,\"pageSize\":2}").get("data");
        assertEquals(3, page.get("totalCount").asInt());
        // Three versions match, but pageSize 2 caps the first page at two rows.
        assertEquals(2, page.get("data").size());
        assertEquals(project, page.at("/data/0/projectName").asText());

        // newest first: the two versions of this hour, then the older one
        JsonNode newestFirst = post("/project/version/getListByProjectId/" + projectId).get("data");
        assertEquals(3, newestFirst.size());
        // Only the last position is checked, because 1.0 and 1.1 may share a creation time and
        // their order is not fixed.
        assertEquals("1.2", newestFirst.at("/2/version").asText());

        int id = idOf("project_version", "version", "1.0");
        assertEquals(project, post("/project/version/" + id).at("/data/projectName").asText());
        // The update body repeats projectId along with the new version text.
        assertTrue(post("/project/version/update", "{\"id\":" + id + ",\"projectId\":" + projectId + ",\"version\":\"1.0.1\"}").get("success").asBoolean());
        assertEquals("1.0.1", post("/project/version/" + id).at("/data/version").asText());
        // A version body without the version field is refused.
        assertEquals("参数错误！", post("/project/version/add", "{\"projectId\":" + projectId + "}").get("err_msg").asText());

        assertTrue(post("/project/version/del/" + id).get("success").asBoolean());
        assertTrue(post("/project/version/" + id).get("data").isNull());
    }
}
