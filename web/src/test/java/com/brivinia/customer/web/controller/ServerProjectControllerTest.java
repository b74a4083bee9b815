/*
 * Runs real deployments against an SSH host and checks both the API replies and the files the
 * deployment leaves under the deploy user's home. Before each test, setUp creates a project and a
 * product linked to it. It then adds a server record carrying SSH login fields, a second server
 * record for the IP that ProductValidation.getPublicNetIP reports, and a deployment of the project
 * on the first server. Last, it uploads the example jar to object storage and registers it as a
 * version. Tests drive install, start, stop and update through operate, wait on the started app's
 * log with awaitCallback, and read the deployment row with deployment(). After each test the
 * deployment is deleted, which removes the project's directory from the host.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.product.start.ProductValidation;
import com.brivinia.customer.web.ApiTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.web.client.RestTemplate;

/**
 * Deployments over SSH to this machine's sshd of .ci/services (127.0.0.1:2222, user deploy). The
 * version installed is the example product's jar, served by the OSS stand-in; once started it
 * checks in with the CC, which must serve on localhost:8080.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class ServerProjectControllerTest extends ApiTestSupport {

    /**
     * Base address the example jar is uploaded to and that version download URLs point at.
     */
    static final String OSS = "http://127.0.0.1:19000";
    /**
     * Deploy user's home on the host; each deployed project gets a directory named by its enName,
     * holding version.txt and app.log.
     */
    static final Path HOME = Paths.get("/home/deploy");
    /**
     * JSON fragment with the SSH connection fields, spliced in right after productId in server
     * bodies.
     */
    static final String SERVER = ",\"ip\":\"127.0.0.1\",\"port\":2222,\"username\":\"deploy\",\"password\":\"deploy-pass\"";

    /**
     * Set afresh by setUp before every test; deploymentId is the server_project row the operations
     * act on.
     */
    String enName;
    int projectId;
    int productId;
    int serverId;
    int deploymentId;
    int versionId;

    @BeforeEach
    void setUp() throws Exception {
        loginAsAdmin();
        enName = unique("example");
        post("/project/add", "{\"name\":\"" + enName + "名\",\"enName\":\"" + enName + "\"}");
        projectId = idOf("project", "en_name", enName);
        productId = addProduct("2020-01-01", "2099-01-01", enName);
        post("/server/add", "{\"productId\":" + productId + SERVER + "}");
        serverId = idOf("server", "product_id", productId);
        // the started example asks the CC whether this host belongs to a valid product
        post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"" + ProductValidation.getPublicNetIP() + "\"}");
        assertTrue(post("/deploy/add", "{\"serverId\":" + serverId + ",\"projectId\":" + projectId + "}").get("success").asBoolean());
        // The project was just created, so its only server_project row is this deployment.
        deploymentId = idOf("server_project", "project_id", projectId);

        String url = OSS + "/releases/" + enName + ".jar";
        // The jar named by the example.jar system property is PUT to the URL that the version will
        // download from.
        new RestTemplate().put(URI.create(url), Files.readAllBytes(Paths.get(System.getProperty("example.jar"))));
        // The version text varies per run: nanoTime % 1000 gives 0 to 999, so a remainder of 789
        // yields 1.0.789.
        versionId = addVersion("1.0." + System.nanoTime() % 1000, url);
    }

    @AfterEach
    void clearHost() {
        // Deleting the deployment also removes the project's directory from the host, as the end
        // of deployStartStopAndUpdate shows, so the next test starts without it.
        post("/deploy/del/" + deploymentId);
    }

    int addVersion(String version, String url) {
        post("/project/version/add", "{\"projectId\":" + projectId + ",\"version\":\"" + version + "\",\"downloadUrl\":\"" + url + "\"}");
        return idOf("project_version", "version", version);
    }

    /**
     * Posts one operation for the given deployments and returns its err_msg, which carries the
     * per-deployment result text even when success is true. The call fails the test if success is
     * false.
     */
    String operate(int type, Integer version, int... ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) {
            // Joins ids with commas, so ids 5 and 7 give 5,7 inside the JSON array.
            list.append(list.length() == 0 ? "" : ",").append(id);
        }
        // A null version is concatenated as the JSON literal null, which the start and stop calls
        // send.
        JsonNode res = post("/deploy/operate", "{\"serverProjectIds\":[" + list + "],\"operateType\":" + type
                + ",\"projectVersionId\":" + version + "}");
        assertTrue(res.get("success").asBoolean(), res.toString());
        return res.get("err_msg").asText();
    }

    boolean running() {
        return post("/deploy/isRunning/" + deploymentId).get("data").asBoolean();
    }

    Map<String, Object> deployment() {
        // status and project_version are read straight from the row to check what operations
        // record.
        return jdbc.queryForMap("SELECT project_version, status FROM server_project WHERE id = ?", deploymentId);
    }

    /** Waits for the started example to call the CC back. */
    void awaitCallback() throws Exception {
        File log = HOME.resolve(enName).resolve("app.log").toFile();
        // Polls up to 240 times at 500 ms, about two minutes, rereading the whole log each time
        // for the callBackStr marker.
        for (int i = 0; i < 240; i++) {
            if (log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("callBackStr")) {
                return;
            }
            Thread.sleep(500);
        }
        // Throws instead of returning, so a missing callback fails the test with the log path.
        throw new AssertionError("the example never called back: " + log);
    }

    @Test
    void deployStartStopAndUpdate() throws Exception {
        String version = post("/project/version/" + versionId).at("/data/version").asText();
        // a second deployment of the project, on the app-check server record, gives two pages of one
        int checkServerId = idOf("server", "product_id", productId);
        // The second deployment of the project exists only for the paging check below.
        post("/deploy/add", "{\"serverId\":" + checkServerId + ",\"projectId\":" + projectId + "}");
        Set<String> ips = new HashSet<>();
        for (int pageNum = 1; pageNum <= 2; pageNum++) {
            JsonNode list = post("/deploy", "{\"projectName\":\"" + enName + "\",\"pageNum\":" + pageNum + ",\"pageSize\":1}").get("data");
            assertEquals(2, list.get("totalCount").asInt());
            assertEquals(1, list.get("data").size());
            ips.add(list.at("/data/0/serverIp").asText());
        }
        assertEquals(new HashSet<>(Arrays.asList("127.0.0.1", ProductValidation.getPublicNetIP())), ips);
        // The extra deployment is dropped in the database, so updateAllToVersion later counts just
        // one deployment and deployment() reads a single row.
        jdbc.update("DELETE FROM server_project WHERE server_id = ?", checkServerId);
        assertEquals(enName + "名", post("/deploy/" + deploymentId).at("/data/projectName").asText());

        // Type 3 installs the version: version.txt holds its text, but the app is not running yet.
        assertTrue(operate(3, versionId, deploymentId).contains("成功"));
        assertEquals(version, new String(Files.readAllBytes(HOME.resolve(enName).resolve("version.txt")), StandardCharsets.UTF_8));
        assertFalse(running());

        // Type 1 starts the app. Once it has logged its callback, the row's status is 2, and type
        // 2 below sets it back to 1.
        assertTrue(operate(1, null, deploymentId).contains("成功"));
        awaitCallback();
        assertTrue(running());
        assertEquals(version, deployment().get("project_version"));
        assertEquals(2, ((Number) deployment().get("status")).intValue());

        assertTrue(operate(2, null, deploymentId).contains("成功"));
        assertFalse(running());
        assertEquals(1, ((Number) deployment().get("status")).intValue());

        // A newer version text pointing at the same jar, so type 4 can update and restart without
        // a second upload.
        int newer = addVersion(version + ".1", OSS + "/releases/" + enName + ".jar");
        assertTrue(operate(4, newer, deploymentId).contains("成功"));
        awaitCallback();
        assertTrue(running());
        // The update records the newer version text on the deployment.
        assertEquals(version + ".1", deployment().get("project_version"));

        // Parameters go in the query string with no body. data is the number of deployments moved,
        // 1 here, and the app stays running.
        JsonNode all = post("/deploy/updateAllToVersion?projectId=" + projectId + "&projectVersionId=" + versionId, null);
        assertEquals(1, all.get("data").asInt());
        assertEquals(version, deployment().get("project_version"));
        assertTrue(running());

        // moving the deployment to another project clears the old one from the host
        String other = unique("other");
        post("/project/add", "{\"name\":\"" + other + "\",\"enName\":\"" + other + "\"}");
        assertTrue(post("/deploy/update", "{\"id\":" + deploymentId + ",\"serverId\":" + serverId + ",\"projectId\":"
                + idOf("project", "en_name", other) + "}").get("success").asBoolean());
        // The old project's directory is gone from the host once the deployment points elsewhere.
        assertFalse(HOME.resolve(enName).toFile().exists());
        assertTrue(post("/deploy/update", "{\"id\":" + deploymentId + ",\"serverId\":" + serverId + ",\"projectId\":" + projectId + "}")
                .get("success").asBoolean());

        // Reinstalling the version gives the directory back, so the delete below has something to
        // remove.
        operate(3, versionId, deploymentId);
        assertTrue(HOME.resolve(enName).toFile().exists());
        assertTrue(post("/deploy/del/" + deploymentId).get("success").asBoolean());
        // Deleting the deployment removes the directory too.
        assertFalse(HOME.resolve(enName).toFile().exists());
        assertTrue(post("/deploy/" + deploymentId).get("data").isNull());
    }

    @Test
    void productDeleteClearsEveryDeployment() {
        String second = unique("second");
        post("/project/add", "{\"name\":\"" + second + "\",\"enName\":\"" + second + "\"}");
        // A second server record with the same SSH fields carries a deployment of a second
        // project, so product deletion has two deployments to clear.
        post("/server/add", "{\"productId\":" + productId + SERVER + "}");
        post("/deploy/add", "{\"serverId\":" + idOf("server", "product_id", productId) + ",\"projectId\":"
                + idOf("project", "en_name", second) + "}");
        // Installs the first deployment so there is a directory for product deletion to remove.
        operate(3, versionId, deploymentId);
        assertTrue(HOME.resolve(enName).toFile().exists());

        assertTrue(post("/product/del/" + productId).get("success").asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM server_project WHERE project_id IN (?, ?)", Integer.class,
                projectId, idOf("project", "en_name", second)));
        assertFalse(HOME.resolve(enName).toFile().exists());
    }

    @Test
    void operateRefusals() {
        // An unknown version id is reported per deployment, prefixed by its id and ending in a
        // line break tag, while the call itself succeeds.
        assertEquals(deploymentId + "-对应项目版本不存在！<br>", operate(3, versionId + 100000, deploymentId));
        int badUrl = addVersion(unique("bad"), "not a url");
        // A download URL that cannot be parsed is refused the same way.
        assertEquals(deploymentId + "-对应项目版本的下载地址不合法！<br>", operate(4, badUrl, deploymentId));
        // a version that can't be fetched is not recorded on the deployment
        int missing = addVersion(unique("missing"), OSS + "/releases/" + unique("missing") + ".jar");
        // The fetch fails, and project_version on the row stays null.
        assertTrue(operate(3, missing, deploymentId).contains("失败"));
        assertEquals(null, deployment().get("project_version"));
        JsonNode several = post("/deploy/operate", "{\"serverProjectIds\":[" + deploymentId + "," + deploymentId
                + "],\"operateType\":3,\"projectVersionId\":" + versionId + "}");
        // Listing the same deployment twice makes the whole call fail.
        assertFalse(several.get("success").asBoolean());

        post("/product/start_or_stop", "{\"productId\":" + productId + ",\"flag\":\"0\"}");
        // Start is refused once the product is disabled.
        assertEquals(deploymentId + "-对应产品被禁用！<br>", operate(1, null, deploymentId));
        // The product is enabled again but given an end time already past, so start is refused as
        // expired instead.
        jdbc.update("UPDATE product SET enable = TRUE, end_time = '2021-01-01' WHERE id = ?", productId);
        assertEquals(deploymentId + "-对应产品已过期！<br>", operate(1, null, deploymentId));

        // SERVER is repeated so the update keeps the SSH fields while turning the server off.
        post("/server/update", "{\"id\":" + serverId + ",\"productId\":" + productId + SERVER + ",\"enable\":false}");
        assertEquals(deploymentId + "-对应服务器被禁用！<br>", operate(1, null, deploymentId));

        // Adding or moving a deployment onto a server id past any existing one is refused.
        assertEquals("服务器或项目不存在！", post("/deploy/add", "{\"serverId\":" + (serverId + 100000) + ",\"projectId\":"
                + projectId + "}").get("err_msg").asText());
        assertEquals("服务器不存在！", post("/deploy/update", "{\"id\":" + deploymentId + ",\"serverId\":" + (serverId + 100000)
                + ",\"projectId\":" + projectId + "}").get("err_msg").asText());
    }
}
