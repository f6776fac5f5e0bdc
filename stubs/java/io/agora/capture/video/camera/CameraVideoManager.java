/*
 * Stand-in for CameraVideoManager of Agora's video capture module (io.agora.capture, a sample
 * module, not served; capture needs a camera device and GL). It keeps the state the app sets
 * (preprocessor, state listener, local preview view, facing, capturing) and delivers no frames:
 * there is no camera on this host. Each start after a stop initializes the preprocessor and each
 * stop releases it, as the module's GL thread does when it starts and ends.
 */
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.channels.ChannelManager;
import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final Context mContext;
    private final IPreprocessor mPreprocessor;
    private final VideoChannel.ChannelContext mChannelContext = new VideoChannel.ChannelContext(ChannelManager.ChannelID.CAMERA);
    private VideoCapture.VideoCaptureStateListener mStateListener;
    private TextureView mLocalPreview;
    private int mRenderMode;
    private boolean mFrontFacing = true;
    private boolean mCapturing;

    private CameraVideoManager(Context context, IPreprocessor preprocessor) {
        mContext = context;
        mPreprocessor = preprocessor;
    }

    public static CameraVideoManager create(Context context, IPreprocessor preprocessor) {
        return new CameraVideoManager(context, preprocessor);
    }

    public IPreprocessor getPreprocessor() {
        return mPreprocessor;
    }

    public synchronized void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        mStateListener = listener;
    }

    public synchronized void setLocalPreview(TextureView view, int renderMode, String id) {
        mLocalPreview = view;
        mRenderMode = renderMode;
    }

    public void startCapture() {
        boolean init;
        synchronized (this) {
            init = !mCapturing && mPreprocessor != null;
            mCapturing = true;
        }
        if (init) {
            mPreprocessor.initPreprocessor();
        }
    }

    public void stopCapture() {
        boolean release;
        synchronized (this) {
            release = mCapturing && mPreprocessor != null;
            mCapturing = false;
        }
        if (release) {
            mPreprocessor.releasePreprocessor(mChannelContext);
        }
    }

    public synchronized void switchCamera() {
        mFrontFacing = !mFrontFacing;
    }
}
