/*
 * Exercises the configuration endpoints end to end. It covers config types and their project
 * links, properties within a type, and product values set by JSON or by an uploaded properties
 * file. It also covers the lookup of a product's values for a project and file upload to object
 * storage. Helpers build JSON strings by hand and read new ids back from the database with idOf.
 */
package com.brivinia.customer.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.customer.web.ApiTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Configuration types, items, project links and a product's values. Each test builds its own
 * product with one project that has one configuration type.
 */
class ConfigControllerTest extends ApiTestSupport {

    /** The OSS stand-in of stubs/oss, started by .ci/services. */
    static final String OSS = "http://127.0.0.1:19000";

    /**
     * setUp refills these before every test, and JUnit's per-test instances keep one test's ids
     * away from another's.
     */
    String enName;
    int projectId;
    int productId;
    int configId;

    @BeforeEach
    void setUp() {
        loginAsAdmin();
        enName = unique("cfg");
        // The display name is enName followed by 名, which configTypeLifecycle later expects as
        // projectName.
        post("/project/add", "{\"name\":\"" + enName + "名\",\"enName\":\"" + enName + "\"}");
        projectId = idOf("project", "en_name", enName);
        // The product's window runs from a past date to a far-future one, and it is linked to the
        // new project by English name, so lookups for it pass the validity check.
        productId = addProduct("2020-01-01", "2099-01-01", enName);
        configId = addConfig(unique("配置"));
    }

    int addConfig(String name) {
        assertTrue(post("/config/add", "{\"name\":\"" + name + "\"}").get("success").asBoolean());
        int id = idOf("config", "name", name);
        // A one-element list replaces the project's config links, so after a later addConfig only
        // the newest type stays linked to the project.
        assertTrue(post("/projectHasConfig/createOrUpdateList", "[{\"projectId\":" + projectId + ",\"configId\":" + id + "}]")
                .get("success").asBoolean());
        return id;
    }

    int addProperty(String key) {
        assertTrue(post("/property/add", "{\"configId\":" + configId + ",\"key\":\"" + key + "\"}").get("success").asBoolean());
        // A property's key is stored in prop_key, so the newest row with that key gives the id.
        return idOf("property", "prop_key", key);
    }

    /**
     * Takes alternating keys and values, so it expects an even count. setValues("a", "1") with
     * productId 5 posts {"list":[{"productId":"5","key":"a","value":"1"}]}; productId goes out as
     * a string.
     */
    JsonNode setValues(String... keyValues) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"productId\":\"").append(productId).append("\",\"key\":\"")
                    .append(keyValues[i]).append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
        }
        return post("/config/addPropertyValue", "{\"list\":[" + list + "]}");
    }

    JsonNode configFor(int product, String project) {
        return post("/config/" + product + "/" + project);
    }

    JsonNode upload(String path, String fileName, byte[] content, String... fields) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Overriding getFilename makes Spring send this part as a file with that name; a plain
        // ByteArrayResource has no filename.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        // Extra form fields come in name, value pairs.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return send(path, form, MediaType.MULTIPART_FORM_DATA);
    }

    @Test
    void configTypeLifecycle() {
        JsonNode config = post("/config/" + configId).get("data");
        assertTrue(config.get("name").asText().startsWith("配置"));
        // totalCount reports the full row count whatever pageSize is.
        assertEquals(jdbc.queryForObject("SELECT count(*) FROM config", Integer.class),
                post("/config", "{\"pageSize\":1}").at("/data/totalCount").asInt());
        assertTrue(post("/config/getAllConfig").get("data").findValuesAsText("id").contains(String.valueOf(configId)));

        int second = addConfig(unique("第二配置"));
        // Linking the second type through addConfig's one-element list left only that type linked
        // to the project.
        assertEquals(1, post("/config/getConfigByProjectId/" + projectId).get("data").size());
        post("/projectHasConfig/createOrUpdateList", "[{\"projectId\":" + projectId + ",\"configId\":" + configId
                + "},{\"projectId\":" + projectId + ",\"configId\":" + second + "}]");
        // With both types in the list, both are linked and come back in list order.
        assertEquals(Arrays.asList(String.valueOf(configId), String.valueOf(second)),
                post("/config/getConfigByProjectId/" + projectId).get("data").findValuesAsText("id"));
        // keyName 第二 matches only the second type's name, and the row names the project by its
        // display name.
        JsonNode list = post("/config/getConfigList", "{\"productId\":" + productId + ",\"keyName\":\"第二\"}").get("data");
        assertEquals(1, list.get("totalCount").asInt());
        assertEquals(enName + "名", list.at("/data/0/projectName").asText());

        assertTrue(post("/config/update", "{\"id\":" + configId + ",\"name\":\"改名\"}").get("success").asBoolean());
        assertEquals("改名", post("/config/" + configId).at("/data/name").asText());

        addProperty(unique("del.key"));
        // Deleting a type also deletes its properties, as the zero count shows, and the type
        // itself can no longer be read.
        assertTrue(post("/config/del/" + configId).get("success").asBoolean());
        assertFalse(post("/config/" + configId).get("success").asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM property WHERE config_id = ?", Integer.class, configId));
    }

    @Test
    void propertyUpdateRekeysStoredValues() {
        String oldKey = unique("old.key");
        String newKey = unique("new.key");
        int id = addProperty(oldKey);
        addProperty(unique("other.key"));
        addProperty(unique("third.key"));
        // With three properties, page 2 of size 2 starts at offset (2 - 1) * 2 = 2, leaving one
        // row, while totalCount still reports 3.
        JsonNode page = post("/property", "{\"cid\":" + configId + ",\"pageNum\":2,\"pageSize\":2}").get("data");
        assertEquals(3, page.get("totalCount").asInt());
        assertEquals(1, page.get("data").size());
        assertEquals(oldKey, post("/property/" + id).at("/data/key").asText());

        setValues(oldKey, "v1");
        // Renaming a property moves the value stored for the product under the old key to the new
        // key.
        assertTrue(post("/property/update", "{\"id\":" + id + ",\"configId\":" + configId + ",\"key\":\"" + newKey + "\"}")
                .get("success").asBoolean());
        JsonNode values = configFor(productId, enName).get("data");
        assertEquals("v1", values.get(newKey).asText());
        assertFalse(values.has(oldKey));

        assertTrue(post("/property/del/" + id).get("success").asBoolean());
        assertFalse(post("/property/" + id).get("success").asBoolean());
    }

    @Test
    void productValues() {
        String url = unique("db.url");
        String user = unique("db.user");
        addProperty(url);
        addProperty(user);
        assertTrue(setValues(url, "jdbc:a", user, "u1").get("success").asBoolean());

        JsonNode properties = post("/config/getPropertyList", "{\"cid\":" + configId + ",\"productId\":" + productId + "}").get("data");
        // Values come back in the order the properties were added.
        assertEquals(Arrays.asList("jdbc:a", "u1"), properties.findValuesAsText("value"));

        assertTrue(post("/config/editPropertyValue", "{\"list\":[{\"productId\":\"" + productId + "\",\"key\":\"" + user
                + "\",\"value\":\"u2\"}]}").get("success").asBoolean());
        JsonNode values = post("/config/getPropertyValue", "{\"productId\":" + productId + ",\"projectName\":\"" + enName
                + "\",\"cid\":" + configId + "}").get("data");
        assertEquals(Arrays.asList("jdbc:a", "u2"), values.findValuesAsText("value"));

        // The file is encoded as ISO-8859-1, the encoding java.util.Properties reads from byte
        // streams, and it sets only the url key.
        byte[] file = (url + "=jdbc:b\n").getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(upload("/config/uploadByFile", "app.properties", file, "product_id", String.valueOf(productId))
                .get("success").asBoolean());
        JsonNode map = configFor(productId, enName).get("data");
        assertEquals("jdbc:b", map.get(url).asText());
        // The upload overwrites the uploaded key, leaves the other value alone, and keeps a single
        // row for that product and key.
        assertEquals("u2", map.get(user).asText());
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM property_value WHERE product_id = ? AND prop_key = ?",
                Integer.class, String.valueOf(productId), url));
    }

    @Test
    void configForProductsNeedsKnownProjectAndValidProduct() {
        String key = unique("k");
        addProperty(key);
        setValues(key, "v");
        assertEquals("v", configFor(productId, enName).at("/data/" + key).asText());
        // An unknown project name is refused both by the lookup path and by getPropertyValue.
        assertEquals("该项目不存在！", configFor(productId, unique("missing")).get("err_msg").asText());
        assertEquals("该项目不存在！", post("/config/getPropertyValue", "{\"productId\":" + productId
                + ",\"projectName\":\"" + unique("missing") + "\"}").get("err_msg").asText());

        int expired = addProduct("2020-01-01", "2021-01-01", enName);
        int notYet = addProduct("2098-01-01", "2099-01-01", enName);
        // A product whose validity window has ended, or has not yet begun, is refused the same
        // way.
        assertEquals("产品不存在或已过期！", configFor(expired, enName).get("err_msg").asText());
        assertEquals("产品不存在或已过期！", configFor(notYet, enName).get("err_msg").asText());
        // Flag 0 stops the product, and a stopped product is then refused like an expired one.
        post("/product/start_or_stop", "{\"productId\":" + productId + ",\"flag\":\"0\"}");
        assertEquals("产品不存在或已过期！", configFor(productId, enName).get("err_msg").asText());
    }

    @Test
    void emptyProjectConfigListIsReported() {
        JsonNode res = post("/projectHasConfig/createOrUpdateList", "[]");
        assertFalse(res.get("success").asBoolean());
        // An empty list is reported as a failure with this message rather than accepted.
        assertEquals("创建或更新项目与配置映射时异常", res.get("err_msg").asText());
    }

    @Test
    void viewUploadGoesToOss() {
        byte[] content = unique("图片").getBytes(StandardCharsets.UTF_8);
        // The upload is refused while the product has no values for the five storage keys.
        assertEquals("请先设置oss!", upload("/config/addView", "logo.png", content, "product_id", String.valueOf(productId),
                "projectName", enName).get("err_msg").asText());

        String[] keys = {"aliyun.accesskey.id", "aliyun.accesskey.secret", "aliyun.oss.endpoint", "aliyun.oss.bucket",
                "aliyun.oss.download.url"};
        for (String key : keys) {
            addProperty(key);
        }
        // Endpoint and download URL both point at OSS, and the bucket is views.
        setValues(keys[0], "id", keys[1], "secret", keys[2], OSS, keys[3], "views", keys[4], OSS);
        JsonNode res = upload("/config/addView", "logo.png", content, "product_id", String.valueOf(productId), "projectName", enName);
        assertTrue(res.get("success").asBoolean());
        assertEquals("logo.png", res.at("/data/link").asText());
        String link = res.at("/data/previewLink").asText();
        // The preview link is the download URL and the bucket, followed by productId and projectId
        // joined by underscores ahead of the rest of the name.
        assertTrue(link.startsWith(OSS + "/views/" + productId + "_" + projectId + "_"));
        // Fetching the link returns the uploaded bytes unchanged.
        assertEquals(new String(content, StandardCharsets.UTF_8), rest.getForObject(link, String.class));
    }
}
