/*
 * Starts a product application through Start.startWithSpringBoot against the running test server.
 * Before each test, setUp uses the server's API to create a project, a product, a config with one
 * property and its value, a server and a deployment linking them. Start is then expected to copy
 * the property value into system properties and pass the same map to the after hook. It is also
 * expected to record the version from version.txt in the temporary user.dir, with status 2, on the
 * deployment row. System properties are JVM-wide, so those set here are restored or cleared after
 * each test to keep them out of later tests.
 */
package com.brivinia.customer.web.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.customer.product.start.AbstractConfigReplace;
import com.brivinia.customer.product.start.ProductValidation;
import com.brivinia.customer.product.start.Start;
import com.brivinia.customer.web.ApiTestSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * A product application started through the start module against the CC, which serves on
 * localhost:8080 as its appStart properties expect.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class StartWithCcTest extends ApiTestSupport {

    /**
     * The product context runs without a web server, so it does not compete with the test server
     * for its port.
     */
    static final String[] ARGS = {"--spring.main.web-application-type=none"};

    /** The product application: an empty Spring context. */
    public static class ProductApplication {
    }

    @TempDir
    Path dir;

    String userDir = System.getProperty("user.dir");
    String enName;
    int productId;
    int deploymentId;
    String key;
    /**
     * Holds the sysConfig map that the after hook receives, so tests can inspect what Start passed
     * to it.
     */
    AtomicReference<Map<String, String>> afterHook = new AtomicReference<>();

    @BeforeEach
    void setUp() throws Exception {
        loginAsAdmin();
        enName = unique("app");
        post("/project/add", "{\"name\":\"" + enName + "\",\"enName\":\"" + enName + "\"}");
        int projectId = idOf("project", "en_name", enName);
        productId = addProduct("2020-01-01", "2099-01-01", enName);
        String config = unique("启动配置");
        post("/config/add", "{\"name\":\"" + config + "\"}");
        int configId = idOf("config", "name", config);
        post("/projectHasConfig/createOrUpdateList", "[{\"projectId\":" + projectId + ",\"configId\":" + configId + "}]");
        key = unique("start.key");
        post("/property/add", "{\"configId\":" + configId + ",\"key\":\"" + key + "\"}");
        post("/config/addPropertyValue", "{\"list\":[{\"productId\":\"" + productId + "\",\"key\":\"" + key + "\",\"value\":\"值\"}]}");
        post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"127.0.0.1\"}");
        post("/deploy/add", "{\"serverId\":" + idOf("server", "product_id", productId) + ",\"projectId\":" + projectId + "}");
        // The project was just created under a unique name, so its id picks out only this
        // deployment row.
        deploymentId = idOf("server_project", "project_id", projectId);

        // Start reads the version from user.dir, so pointing user.dir at the temp directory makes
        // 2.0.0 the version that gets recorded.
        Files.write(dir.resolve("version.txt"), "2.0.0".getBytes(StandardCharsets.UTF_8));
        System.setProperty("user.dir", dir.toString());
        System.setProperty("appName", enName);
    }

    @AfterEach
    void clearProperties() {
        System.setProperty("user.dir", userDir);
        // key is cleared too, because a start copies the fetched property into a system property
        // of that name.
        for (String name : new String[]{"appName", "productId", "server", "spring.profiles.active", Start.SYS_CUSTOMER_PRODUCT_ID_KEY, key}) {
            System.clearProperty(name);
        }
    }

    void start() {
        Start.startWithSpringBoot(null, (productId, appName, sysConfig) -> afterHook.set(sysConfig), ProductApplication.class, ARGS);
    }

    @Test
    void testProfileTakesConfigFromTheCcAndCallsBack() {
        // Under the test profile, Start takes the product id and server address from these system
        // properties.
        System.setProperty("spring.profiles.active", "test");
        System.setProperty("productId", String.valueOf(productId));
        System.setProperty("server", "localhost:8080");
        start();

        assertEquals("值", System.getProperty(key));
        assertEquals("值", afterHook.get().get(key));
        Map<String, Object> deployment = jdbc.queryForMap("SELECT project_version, status FROM server_project WHERE id = ?", deploymentId);
        assertEquals("2.0.0", deployment.get("project_version"));
        assertEquals(2, ((Number) deployment.get("status")).intValue());

        int[] processed = {0};
        AbstractConfigReplace replace = new AbstractConfigReplace() {
            @Override
            public void loadProperties() {
            }

            @Override
            public void process() {
                processed[0]++;
            }
        };
        // reflushProcess fetches this product's config and calls process once when values exist.
        // After the value rows are deleted, it throws the empty-config exception before calling
        // process, so the counter stays at 1.
        replace.reflushProcess(String.valueOf(productId), enName);
        assertEquals(1, processed[0]);
        jdbc.update("DELETE FROM property_value WHERE product_id = ?", String.valueOf(productId));
        IllegalArgumentException empty = assertThrows(IllegalArgumentException.class,
                () -> replace.reflushProcess(String.valueOf(productId), enName));
        assertEquals("获取配置信息为空", empty.getMessage());
        assertEquals(1, processed[0]);
    }

    @Test
    void prodProfileNeedsAValidProductForThisHost() {
        String ip = ProductValidation.getPublicNetIP();
        // Disabling every product already registered for this host's public IP leaves start-up
        // validation with no valid product.
        jdbc.update("UPDATE product SET enable = FALSE WHERE id IN (SELECT product_id FROM server WHERE ip = ?)", ip);
        // Only the customer product id is set and no test profile, so Start takes the validating
        // path, and this first start must be refused.
        System.setProperty(Start.SYS_CUSTOMER_PRODUCT_ID_KEY, String.valueOf(productId));

        RuntimeException refused = assertThrows(RuntimeException.class, this::start);
        assertEquals("应用校验失败！", refused.getMessage());

        // Registering a server with this host's IP for the new product lets the second start pass
        // validation and record the deployment version.
        post("/server/add", "{\"productId\":" + productId + ",\"ip\":\"" + ip + "\"}");
        start();
        assertEquals("值", afterHook.get().get(key));
        assertEquals("2.0.0", post("/deploy/" + deploymentId).at("/data/projectVersion").asText());
    }
}
