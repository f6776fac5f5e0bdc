/*
 * Stand-in for SVGAPlayer's SVGAParser (the library is published only on JitPack, which is not
 * served). It reads an .svga file from the app's assets or a URL on a background thread, inflates
 * it (SVGA 2.x is a zlib-compressed protobuf) and decodes it into an SVGAVideoEntity, then calls
 * the completion on the main thread, as the library does. Files it cannot read or decode (among
 * them the zip-packed SVGA 1.x format) end in onError.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class SVGAParser {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "svga-parser");
        t.setDaemon(true);
        return t;
    });

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private final Context mContext;
    private int mFrameWidth;
    private int mFrameHeight;

    public SVGAParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The size the movie will be shown at; images are decoded at their own size here. */
    public void setFrameSize(int frameWidth, int frameHeight) {
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
    }

    public void decodeFromAssets(final String name, ParseCompletion callback) {
        decode(() -> mContext.getAssets().open(name), callback);
    }

    public void parse(final URL url, ParseCompletion callback) {
        decode(url::openStream, callback);
    }

    private void decode(final Source source, final ParseCompletion callback) {
        WORKERS.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.open()) {
                entity = new SVGAVideoEntity(inflate(readAll(in)));
            } catch (IOException | DataFormatException | RuntimeException e) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws DataFormatException, IOException {
        if (data.length >= 2 && data[0] == 'P' && data[1] == 'K') {
            throw new IOException("SVGA 1.x zip format is not decoded here");
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated zlib data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
