package com.brivinia.customer.web;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.DigestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Starts the CC on a random port against the MariaDB of .ci/services and talks to it over HTTP,
 * keeping the session cookie between calls like a browser.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected ObjectMapper objectMapper;

    private String cookie;

    protected JsonNode login(String username, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", username);
        form.add("password", password);
        return send("/user/login", form, MediaType.APPLICATION_FORM_URLENCODED);
    }

    protected JsonNode loginAsAdmin() {
        return login("admin", "admin123");
    }

    /**
     * Adds a user with the given password, enable flag and no role.
     */
    protected void addUser(String username, String password, boolean enable) {
        jdbc.update("INSERT IGNORE INTO `user` (username, password, enable) VALUES (?, ?, ?)",
                username, DigestUtils.md5DigestAsHex(password.getBytes()), enable);
    }

    /**
     * A name no earlier run has used, since the database is kept between runs.
     */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * The id of the newest row of the table whose column holds the value.
     */
    protected int idOf(String table, String column, Object value) {
        return jdbc.queryForObject("SELECT max(id) FROM " + table + " WHERE " + column + " = ?", Integer.class, value);
    }

    /**
     * Adds a product of customer 1, valid from one date to another (yyyy-MM-dd), linked to the
     * projects of the given English names, and gives its id.
     */
    protected int addProduct(String from, String to, String... projectEnNames) {
        String name = unique("产品");
        StringBuilder projects = new StringBuilder();
        for (String enName : projectEnNames) {
            projects.append(projects.length() == 0 ? "\"" : ",\"").append(enName).append('"');
        }
        post("/product/add", "{\"name\":\"" + name + "\",\"customerId\":1,\"effectiveTime\":\"" + from + "T00:00:00.000+0000\","
                + "\"endTime\":\"" + to + "T00:00:00.000+0000\",\"projectNames\":[" + projects + "]}");
        return idOf("product", "name", name);
    }

    protected JsonNode post(String path) {
        return post(path, null);
    }

    /**
     * Posts the body as JSON; a String is sent as it is.
     */
    protected JsonNode post(String path, Object body) {
        return send(path, body, MediaType.APPLICATION_JSON);
    }

    protected JsonNode send(String path, Object body, MediaType type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        if (cookie != null) {
            headers.add(HttpHeaders.COOKIE, cookie);
        }
        ResponseEntity<String> response = rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
        String setCookie = response.getHeaders().getFirst(HttpHeaders.SET_COOKIE);
        if (setCookie != null) {
            cookie = setCookie.split(";", 2)[0];
        }
        try {
            return objectMapper.readTree(response.getBody());
        } catch (Exception e) {
            throw new IllegalStateException(path + " answered " + response, e);
        }
    }
}
