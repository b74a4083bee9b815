package com.brivinia.customer.product.start;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File replacement and image saving, with the remote files served from 127.0.0.1.
 */
class FileAndImageTest {

    @TempDir
    Path dir;

    HttpServer server;

    byte[] png;

    @BeforeEach
    void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/image.png", png);
        server.start();
    }

    @AfterEach
    void tearDown() {
        server.stop(0);
    }

    void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    BufferedImage save(String size, String key) throws Exception {
        File file = dir.resolve(size + key + ".png").toFile();
        assertTrue(ProcessImage.saveImageWithSize(new ByteArrayInputStream(png), size, key, file.getPath()));
        return file.exists() ? ImageIO.read(file) : null;
    }

    @Test
    void replaceFileWritesTheDownloadedFile() throws Exception {
        byte[] content = "server.name=新配置".getBytes(StandardCharsets.UTF_8);
        serve("/app.properties", content);
        File target = dir.resolve("app.properties").toFile();
        new AbstractConfigReplace() {
            @Override
            public void loadProperties() {
            }

            @Override
            public void process() {
            }
        }.replaceFile(target, url("/app.properties"));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    void imageSizeStrings() throws Exception {
        BufferedImage byWidth = save("50,30,0", "none");
        assertEquals(50, byWidth.getWidth());
        assertEquals(25, byWidth.getHeight());

        BufferedImage byHeight = save("50,30,1", "none");
        assertEquals(60, byHeight.getWidth());
        assertEquals(30, byHeight.getHeight());

        assertEquals(192, save("", "android_desktop").getWidth());
        assertEquals(null, save("50,30", "none"));

        File copy = dir.resolve("copy.png").toFile();
        assertTrue(ProcessImage.saveImageWithSize(new ByteArrayInputStream(png), null, "unknown", copy.getPath()));
        assertArrayEquals(png, Files.readAllBytes(copy.toPath()));
    }

    @Test
    void imageSavedWithoutDefaultSizes() throws Exception {
        // another JVM, whose class path lacks image-default-size.properties, copies the image as it is
        Path classes = Paths.get(ProcessImage.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path copy = dir.resolve("classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                Files.createDirectories(copy.resolve(classes.relativize(file)).getParent());
                Files.copy(file, copy.resolve(classes.relativize(file)));
            }
        }
        Path main = dir.resolve("Save.java");
        Files.write(main, ("public class Save { public static void main(String[] a) throws Exception { System.exit("
                + "com.brivinia.customer.product.start.ProcessImage.saveImageWithSize(new java.io.FileInputStream(a[0]), null,"
                + " \"android_desktop\", a[1]) ? 0 : 1); } }").getBytes(StandardCharsets.UTF_8));
        Path source = Files.write(dir.resolve("source.png"), png);
        Path target = dir.resolve("target.png");
        String classPath = copy + File.pathSeparator + Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> !Paths.get(entry).equals(classes)).collect(Collectors.joining(File.pathSeparator));
        Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
                main.toString(), source.toString(), target.toString()).inheritIO().start();
        assertEquals(0, java.waitFor());
        assertArrayEquals(png, Files.readAllBytes(target));
    }

    @Test
    void imageFromUrl() throws Exception {
        File file = dir.resolve("from-url.png").toFile();
        assertTrue(ProcessImage.saveImageWithSize(file.getPath(), "none", url("/image.png"), "40,40,0"));
        assertEquals(40, ImageIO.read(file).getWidth());
        assertFalse(ProcessImage.saveImageWithSize(dir.resolve("missing.png").toString(), "none", url("/missing.png"), "40,40,0"));
    }
}
