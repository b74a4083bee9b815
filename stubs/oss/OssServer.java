/*
 * Stand-in for the Aliyun OSS service, for development and tests: the real service can't be
 * reached from here. It keeps objects in memory: PUT /bucket/key stores the request body, GET
 * /bucket/key serves it back. This is path-style addressing, which the OSS SDK uses for an IP or
 * localhost endpoint. There is no authentication; it listens on 127.0.0.1 only.
 *
 * Run: java stubs/oss/OssServer.java [port]   (default port 19000)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {

    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19000;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", OssServer::handle);
        server.start();
        System.out.println("OSS stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            if ("PUT".equals(method)) {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                OBJECTS.put(path, body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) && OBJECTS.containsKey(path)) {
                byte[] body = OBJECTS.get(path);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message></Error>").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/xml");
                exchange.sendResponseHeaders(404, error.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(error);
                }
            }
        } finally {
            exchange.close();
        }
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
