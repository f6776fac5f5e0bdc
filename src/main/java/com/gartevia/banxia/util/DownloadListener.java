/*
 * Progress of a DownloadUtil download. The calls come on the download thread, not the main one.
 */
package com.gartevia.banxia.util;

public interface DownloadListener {
    void onStart();

    /** Percent done, 0 to 100. */
    void onProgress(int currentLength);

    void onFinish(String localPath);

    void onFailure();
}
