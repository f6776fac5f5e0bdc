/*
 * Stand-in for VideoCaptureFormat of Agora's video capture module (io.agora.capture, a sample
 * module, not served): size and texture format of a captured frame.
 */
package io.agora.capture.video.camera;

public class VideoCaptureFormat {
    private final int mWidth;
    private final int mHeight;
    private int mTexFormat;

    public VideoCaptureFormat(int width, int height, int texFormat) {
        mWidth = width;
        mHeight = height;
        mTexFormat = texFormat;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getTexFormat() {
        return mTexFormat;
    }

    public void setTexFormat(int texFormat) {
        mTexFormat = texFormat;
    }
}
