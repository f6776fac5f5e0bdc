/*
 * Stand-in for SVGAPlayer's SVGAVideoEntity (the library is published only on JitPack, which is not
 * served): a decoded SVGA 2.x movie. The file is a zlib-compressed protobuf; this reads the parts
 * needed to play bitmap animations: the movie parameters (view box, fps, frame count), the embedded
 * images and, per sprite, each frame's alpha, layout and transform. Vector shapes, masks and audio
 * are skipped.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {
    float viewBoxWidth;
    float viewBoxHeight;
    int fps;
    int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    static class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    static class Frame {
        float alpha;
        float width;
        float height;
        final Matrix transform = new Matrix();
    }

    /** Decodes the inflated MovieEntity message; throws IOException when it is not a movie. */
    SVGAVideoEntity(byte[] movie) throws IOException {
        Proto p = new Proto(movie, 0, movie.length);
        while (p.more()) {
            int tag = p.varint();
            int field = tag >>> 3;
            if (field == 2 && (tag & 7) == 2) {
                readParams(p.message());
            } else if (field == 3 && (tag & 7) == 2) {
                readImage(p.message());
            } else if (field == 4 && (tag & 7) == 2) {
                sprites.add(readSprite(p.message()));
            } else {
                p.skip(tag);
            }
        }
        // A missing or non-positive fps, frame count or view-box side makes this stub throw, and
        // SVGAParser then reports onError. The library's entity does not reject such a file here.
        if (fps <= 0 || frames <= 0 || viewBoxWidth <= 0 || viewBoxHeight <= 0) {
            throw new IOException("not an SVGA movie");
        }
    }

    private void readParams(Proto p) throws IOException {
        while (p.more()) {
            int tag = p.varint();
            switch (tag) {
                case (1 << 3) | 5: viewBoxWidth = p.float32(); break;
                case (2 << 3) | 5: viewBoxHeight = p.float32(); break;
                case (3 << 3): fps = p.varint(); break;
                case (4 << 3): frames = p.varint(); break;
                default: p.skip(tag);
            }
        }
    }

    private void readImage(Proto p) throws IOException {
        String key = null;
        Bitmap bitmap = null;
        while (p.more()) {
            int tag = p.varint();
            if (tag == ((1 << 3) | 2)) {
                key = p.string();
            } else if (tag == ((2 << 3) | 2)) {
                Proto value = p.message();
                bitmap = BitmapFactory.decodeByteArray(value.data, value.pos, value.end - value.pos);
            } else {
                p.skip(tag);
            }
        }
        if (key != null && bitmap != null) {
            images.put(key, bitmap);
        }
    }

    private Sprite readSprite(Proto p) throws IOException {
        Sprite sprite = new Sprite();
        while (p.more()) {
            int tag = p.varint();
            if (tag == ((1 << 3) | 2)) {
                sprite.imageKey = p.string();
            } else if (tag == ((2 << 3) | 2)) {
                sprite.frames.add(readFrame(p.message()));
            } else {
                p.skip(tag);
            }
        }
        return sprite;
    }

    private Frame readFrame(Proto p) throws IOException {
        Frame frame = new Frame();
        while (p.more()) {
            int tag = p.varint();
            if (tag == ((1 << 3) | 5)) {
                frame.alpha = p.float32();
            } else if (tag == ((2 << 3) | 2)) {
                Proto layout = p.message();
                while (layout.more()) {
                    int t = layout.varint();
                    if (t == ((3 << 3) | 5)) {
                        frame.width = layout.float32();
                    } else if (t == ((4 << 3) | 5)) {
                        frame.height = layout.float32();
                    } else {
                        layout.skip(t);
                    }
                }
            } else if (tag == ((3 << 3) | 2)) {
                // a, b, c, d, tx, ty; an absent value is 0 in proto3, but a, d default to 1 here
                float[] t = {1, 0, 0, 1, 0, 0};
                Proto transform = p.message();
                while (transform.more()) {
                    int tt = transform.varint();
                    int field = tt >>> 3;
                    if ((tt & 7) == 5 && field >= 1 && field <= 6) {
                        t[field - 1] = transform.float32();
                    } else {
                        transform.skip(tt);
                    }
                }
                frame.transform.setValues(new float[]{t[0], t[2], t[4], t[1], t[3], t[5], 0, 0, 1});
            } else {
                p.skip(tag);
            }
        }
        return frame;
    }

    /** Minimal protobuf wire-format reader over a byte range. */
    private static class Proto {
        final byte[] data;
        int pos;
        final int end;

        Proto(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        int varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return (int) result;
                }
            }
            throw new IOException("bad varint");
        }

        float float32() throws IOException {
            if (pos + 4 > end) {
                throw new IOException("truncated");
            }
            float f = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            pos += 4;
            return f;
        }

        Proto message() throws IOException {
            int length = varint();
            if (length < 0 || pos + length > end) {
                throw new IOException("truncated");
            }
            Proto sub = new Proto(data, pos, pos + length);
            pos += length;
            return sub;
        }

        String string() throws IOException {
            Proto s = message();
            return new String(data, s.pos, s.end - s.pos, StandardCharsets.UTF_8);
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: message(); break;
                case 5: pos += 4; break;
                default: throw new IOException("bad wire type");
            }
            if (pos > end) {
                throw new IOException("truncated");
            }
        }
    }
}
