/*
 * The gift animations the backend stand-in serves under /file/: a small SVGA 2.x movie (a
 * zlib-compressed protobuf MovieEntity, the format the app's SVGA player reads): one picture of a
 * colour that grows and fades in at the middle of the view box over one second.
 */
package com.gartevia.banxia.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

final class SvgaFile {

    private static final int SIZE = 300;
    private static final int FRAMES = 20;

    private SvgaFile() {
    }

    static byte[] movie(Color colour) {
        Proto params = new Proto().f32(1, SIZE).f32(2, SIZE).varint(3, FRAMES).varint(4, FRAMES);
        Proto image = new Proto().bytes(1, "gift".getBytes(StandardCharsets.UTF_8)).bytes(2, png(colour));
        Proto sprite = new Proto().bytes(1, "gift".getBytes(StandardCharsets.UTF_8));
        for (int f = 0; f < FRAMES; f++) {
            float k = (f + 1) / (float) FRAMES;
            float scale = 1 + 2 * k;
            float offset = (SIZE - 64 * scale) / 2;
            Proto layout = new Proto().f32(3, 64).f32(4, 64);
            Proto transform = new Proto().f32(1, scale).f32(4, scale).f32(5, offset).f32(6, offset);
            sprite.bytes(2, new Proto().f32(1, k).bytes(2, layout.out.toByteArray()).bytes(3, transform.out.toByteArray()).out.toByteArray());
        }
        Proto movie = new Proto().bytes(1, "2.0".getBytes(StandardCharsets.UTF_8)).bytes(2, params.out.toByteArray())
                .bytes(3, image.out.toByteArray()).bytes(4, sprite.out.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(out)) {
            z.write(movie.out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] png(Color colour) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Protobuf wire format: varint, 32-bit float and length-delimited fields. */
    private static final class Proto {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Proto varint(int field, int value) {
            raw(field << 3);
            raw(value);
            return this;
        }

        Proto f32(int field, float value) {
            raw((field << 3) | 5);
            int bits = Float.floatToIntBits(value);
            for (int i = 0; i < 4; i++) {
                out.write(bits >>> (8 * i));
            }
            return this;
        }

        Proto bytes(int field, byte[] value) {
            raw((field << 3) | 2);
            raw(value.length);
            out.write(value, 0, value.length);
            return this;
        }

        private void raw(int v) {
            while ((v & ~0x7f) != 0) {
                out.write((v & 0x7f) | 0x80);
                v >>>= 7;
            }
            out.write(v);
        }
    }
}
