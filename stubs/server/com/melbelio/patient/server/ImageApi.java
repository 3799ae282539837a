// Part of the backend stand-in for tests and the start: image uploads and the images that lists hand out.
package com.melbelio.patient.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Uploads are kept in {@link Store#images} and served at {@link #imageUrl(int)}. Any other path ending in an
 * image extension (the seed's pictures, e.g. BASE + "upload/seed/hospital1.png") gets a small PNG; every
 * other unknown path still gets 404.
 */
public class ImageApi {

    private static final Pattern UPLOADED = Pattern.compile("upload/(\\d+)\\.jpg");

    public static void register(BackendStandIn s) {
        Store db = s.store();
        s.on("image/api/saveImage.do", req -> {
            Request.FilePart file = req.file("file");
            if (file == null || file.bytes.length == 0) {
                return Reply.fail("101", "图片为空");
            }
            int id = db.nextId("images", "imageid");
            db.images.put(id, file.bytes);
            return Reply.ok(null, "imageid", id);
        });
        s.on("*", req -> {
            Matcher m = UPLOADED.matcher(req.path);
            if (m.matches()) {
                byte[] bytes = db.images.get(Integer.parseInt(m.group(1)));
                return bytes == null ? Reply.notFound() : Reply.bytes("image/jpeg", bytes);
            }
            return req.path.matches("(?i).*\\.(png|jpe?g|gif|webp)") ? Reply.bytes("image/png", png(req.path)) : Reply.notFound();
        });
    }

    /** The URL under which the uploaded image {@code id} is served. */
    public static String imageUrl(int id) {
        return BackendStandIn.BASE + "upload/" + id + ".jpg";
    }

    /** A 32x32 PNG in a colour picked from the path, so different pictures look different. */
    static byte[] png(String path) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
