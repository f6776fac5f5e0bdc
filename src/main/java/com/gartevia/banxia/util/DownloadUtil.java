/*
 * Downloads a file (voice clip, app update) through WorkService.downloadFile on a background
 * thread into the app's cache folder, reporting start, percent and the local path or a failure.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.net.Uri;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.WorkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class DownloadUtil {

    /**
     * Returns at once and does the work on a new thread, so onStart, onProgress, onFinish and
     * onFailure all arrive on that thread; a listener must post to the main thread before touching
     * views.
     */
    public void downloadFile(final String url, final DownloadListener listener) {
        new Thread(() -> {
            listener.onStart();
            try {
                // execute() is Retrofit's blocking call, which is why it runs on this worker
                // thread and not on the caller's.
                Response<ResponseBody> response = RetrofitClient.getHttpServiceHeader(WorkService.class)
                        .downloadFile(url).execute();
                ResponseBody body = response.body();
                // An HTTP error status or a missing body ends in onFailure before any file is
                // created.
                if (!response.isSuccessful() || body == null) {
                    listener.onFailure();
                    return;
                }
                Context context = BaseApplication.getInstance();
                // The external cache is preferred, and the internal cache is used when external
                // storage is unavailable.
                File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                // The millisecond prefix keeps repeated downloads of the same url apart:
                // ".../a.mp3" is saved as "<millis>_a.mp3".
                File file = new File(dir, System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
                long total = body.contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported; otherwise 4096 of 8192 bytes gives 50.
                        if (total > 0) listener.onProgress((int) (done * 100 / total));
                    }
                }
                listener.onFinish(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or write exception ends here in onFailure instead of onFinish.
                listener.onFailure();
            }
        }).start();
    }
}
