/*
 * The capture module's preprocessor that runs each camera frame through the FaceUnity renderer
 * before it reaches the preview and the RTC consumer. The module calls initPreprocessor when its GL
 * surface is ready and releasePreprocessor when it goes away; both are passed on to the
 * SurfaceViewListener, where the screens bind and release their beauty data. setRenderEnable turns
 * the beauty pass on and off; a frame passes unchanged while it is off.
 */
package com.gartevia.banxia.agora.framework;

import android.content.Context;
import android.opengl.GLES20;

import com.faceunity.nama.FURenderer;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

public class PreprocessorFaceUnity implements IPreprocessor {

    public interface SurfaceViewListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    private volatile boolean mRenderEnable;
    private volatile SurfaceViewListener mSurfaceViewListener;

    /**
     * The context is the one FURenderer was set up with; the renderer itself is the shared
     * FURenderer instance.
     */
    public PreprocessorFaceUnity(Context context) {
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame outFrame, VideoChannel.ChannelContext context) {
        if (!mRenderEnable) {
            return outFrame;
        }
        outFrame.textureId = FURenderer.getInstance().onDrawFrameDualInput(outFrame.image, outFrame.textureId,
                outFrame.format.getWidth(), outFrame.format.getHeight());
        // The renderer hands back a plain 2D texture, whatever the camera texture was.
        outFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        return outFrame;
    }

    @Override
    public void initPreprocessor() {
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.onSurfaceCreated();
        }
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        mRenderEnable = enabled;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext context) {
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.onSurfaceDestroyed();
        }
    }

    public void setSurfaceListener(SurfaceViewListener listener) {
        mSurfaceViewListener = listener;
    }

    public void setRenderEnable(boolean enable) {
        mRenderEnable = enable;
    }

    /**
     * Stops the beauty pass and frees the FaceUnity renderer; a screen calls it when it closes.
     */
    public void releaseFURender() {
        mRenderEnable = false;
        FURenderer.getInstance().release();
    }
}
