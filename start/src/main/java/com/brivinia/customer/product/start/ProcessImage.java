/*
 * Saves images to disk, either resized and written as PNG or copied unchanged. Default sizes per
 * image key load once into a static map; a caller-supplied size string overrides the default, and
 * with neither the bytes are copied as they are. The URL overload opens a stream through HttpUtils
 * and delegates to the stream overload, which parses the size and calls ImageUtils.resize.
 */
package com.brivinia.customer.product.start;

import com.brivinia.customer.product.start.utils.HttpUtils;
import com.brivinia.customer.product.start.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessImage {
    private static final Logger log = LoggerFactory.getLogger(ProcessImage.class);

    private static final Map<String, String> imageKeySizes = new HashMap<>();

    static {
        // A missing or unreadable file is only reported, leaving the map empty, so every key then
        // falls back to the caller's size or a plain copy.
        Properties properties = new Properties();
        try (InputStream in = ClassLoader.getSystemResourceAsStream("image-default-size.properties")) {
            if (in == null) {
                throw new FileNotFoundException("image-default-size.properties");
            }
            properties.load(new InputStreamReader(in,StandardCharsets.UTF_8));
            properties.forEach((k,v)->{
                imageKeySizes.put(k.toString(), v.toString());
            });
        } catch (IOException e) {
            System.err.println("加载图片默认尺寸异常");
            e.printStackTrace();
        }
    }



    public static boolean saveImageWithSize(InputStream source, String imageSizeStr, String imageKey, String imageStorePath) {
        try {
            String sizeStr = imageKeySizes.get(imageKey);
            if(StringUtils.isNotBlank(imageSizeStr)){
                sizeStr = imageSizeStr;
            }
            if (StringUtils.isNotBlank(sizeStr)) {
                BufferedImage bufferedImage = generatorImage(source, sizeStr);
                // A null image, e.g. from a size string without exactly three parts, is logged but
                // the method still returns true.
                if (bufferedImage != null) {
                    ImageIO.write(bufferedImage,"png",new File(imageStorePath));
                } else {
                    log.warn("未能生成图片！！！.源图片路径:{},属性Key:{},设置的图片尺寸:{}", imageStorePath, imageKey, imageSizeStr);
                }

            } else {
                // REPLACE_EXISTING lets a save overwrite an earlier image at the same path.
                Files.copy(source, new File(imageStorePath).toPath(),StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            log.error("保存图片时出错了.源图片路径:{},属性Key:{},设置的图片尺寸:{}", imageStorePath, imageKey, imageSizeStr);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes its arguments in a different order from the stream overload; the stream is closed on
     * return.
     */
    public static boolean saveImageWithSize(String imageStorePath, String imageKey, String imgUrl, String imageSizeStr) {
        try (InputStream is = HttpUtils.getInputStream(imgUrl)){
            return saveImageWithSize(is,imageSizeStr,imageKey,imageStorePath);
        } catch (IOException e) {
            log.error("保存图片时出错了.源图片路径:{},属性Key:{},图片地址:{},设置的图片尺寸:{}", imageStorePath, imageKey, imgUrl, imageSizeStr);
            e.printStackTrace();
            return false;
        }
    }

    private static BufferedImage generatorImage(InputStream is, String imageSizeStr) throws IOException {
        BufferedImage bufferedImage = null;
        if (imageSizeStr != null && imageSizeStr.length() > 0) {
            String[] sizeStrs = imageSizeStr.split(",");
            if (sizeStrs.length == 3) {
                // Each part must be a plain integer: a value like "200, 100,0" throws
                // NumberFormatException, which the callers' IOException handlers don't catch.
                int[] size = Stream.of(sizeStrs).mapToInt(Integer::parseInt).toArray();
                int primary = size[2];
                // The third number chooses the size passed on: "200,100,0" calls resize(is, 200,
                // 0), while "200,100,1" calls resize(is, 100, 1).
                bufferedImage = ImageUtils.resize(is, primary == 0 ? size[0] : size[1], primary);
            }
        }
        return bufferedImage;
    }

    public static void main(String[] args) throws IOException {
        String imgPath = "/Users/demo/Documents/images/abc.jpg";
        String key = "android_desktop";
        String imgUrl = "http://files.example/image/10413_1_1502171790363.png";
        // A blank size makes the save use the default for the key, or a plain copy if none is set.
        String imageSizeStr = "";

        //下载图片并保存到图片路径
        boolean saved = saveImageWithSize(imgPath, key, imgUrl, imageSizeStr);
        System.out.println(saved);
    }
}
