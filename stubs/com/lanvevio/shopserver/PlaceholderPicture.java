// Stand-in for the shop's picture host: the plain placeholder PNG the shop server stand-in answers for each
// picture URL it gives out (one solid grey rectangle, 750x400, the size of a wide banner).
package com.lanvevio.shopserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class PlaceholderPicture {
    static final byte[] PNG = make();

    private PlaceholderPicture() {
    }

    static boolean isPicturePath(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    private static byte[] make() {
        BufferedImage image = new BufferedImage(750, 400, BufferedImage.TYPE_INT_RGB);
        int[] grey = new int[750 * 400];
        Arrays.fill(grey, 0xCFCFCF);
        image.setRGB(0, 0, 750, 400, grey, 0, 750);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
