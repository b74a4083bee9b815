package com.brivinia.customer.product.start.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 按比例缩放图片
     *
     * @param size    primary为0时为目标宽度,否则为目标高度
     * @param primary 0按宽度缩放,其他按高度缩放
     * @return 缩放后的图片,不是图片时返回null
     */
    public static BufferedImage resize(InputStream is, int size, int primary) throws IOException {
        BufferedImage source = ImageIO.read(is);
        if (source == null) {
            return null;
        }
        int width = primary == 0 ? size : Math.max(1, Math.round((float) source.getWidth() * size / source.getHeight()));
        int height = primary == 0 ? Math.max(1, Math.round((float) source.getHeight() * size / source.getWidth())) : size;
        BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = target.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        return target;
    }
}
