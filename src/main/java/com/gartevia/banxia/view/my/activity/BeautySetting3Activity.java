/*
 * Live camera preview with FaceUnity beauty effects, using the application's shared
 * CameraVideoManager and its FaceUnity preprocessor. The instance initializer takes the FURenderer
 * singleton before onCreate runs. initVideoModule binds the effects panel, attaches the preview
 * view, enables rendering and starts capture. The renderer's effects are bound when the preview
 * surface is created and released when it is destroyed, and onDestroy releases the FaceUnity
 * renderer and stops capture.
 */
package com.gartevia.banxia.view.my.activity;

import android.os.Bundle;
import android.view.TextureView;
import android.view.WindowManager;

import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.listener.FURendererListener;
import com.faceunity.nama.ui.FaceUnityView;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.agora.framework.PreprocessorFaceUnity;
import com.gartevia.banxia.base.BaseActivity;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;

import java.util.List;

public class BeautySetting3Activity extends BaseActivity {
    private FURenderer mFURenderer;
    private FaceUnityDataFactory mFaceUnityDataFactory;
    private PreprocessorFaceUnity preprocessor;
    private CameraVideoManager mVideoManager;
    /**
     * Tracking and frame-rate callbacks are received but ignored.
     */
    private FURendererListener mFURendererListener = new FURendererListener() {
        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {
        }

        @Override
        public void onFpsChanged(double fps, double callTime) {
        }
    };

    {
        mFURenderer = FURenderer.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the preview runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_beauty_setting3);
        hideTitleBar();
        initRoom();
        // The listener is bound after capture has started.
        mFURenderer.bindListener(mFURendererListener);
    }


    private void initRoom() {
        initVideoModule();
    }

    private void initVideoModule() {
        mVideoManager = BaseApplication.getInstance().videoManager();
        mVideoManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
            }

            @Override
            public void onCameraCaptureError(int error, String message) {
                // Any capture error stops capture; the preview is not restarted here.
                if (mVideoManager != null) {
                    mVideoManager.stopCapture();
                }
            }

            @Override
            public void onCameraOpen() {

            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> frameRateList, VideoCapture.FrameRateRange defaultFpsRange) {
                return null;
            }
        });

        // The cast expects the shared manager to be configured with a PreprocessorFaceUnity; any
        // other preprocessor fails here with ClassCastException.
        preprocessor = (PreprocessorFaceUnity) mVideoManager.getPreprocessor();
        FaceUnityView mFaceUnityView = findViewById(R.id.fu_view);
        mFaceUnityDataFactory = new FaceUnityDataFactory(0);
        mFaceUnityView.bindDataFactory(mFaceUnityDataFactory);
        TextureView videoView = findViewById(R.id.local_video_view);
        mVideoManager.setLocalPreview(videoView, 1, "");
        preprocessor.setSurfaceListener(new PreprocessorFaceUnity.SurfaceViewListener() {
            @Override
            public void onSurfaceCreated() {
                //当 SurfaceTexture 画面创建的时候绑定当前道具
                mFaceUnityDataFactory.bindCurrentRenderer();
            }

            @Override
            public void onSurfaceDestroyed() {
                // The renderer is released with its surface, paired with the binding in
                // onSurfaceCreated.
                mFURenderer.release();
            }
        });
        // Rendering is enabled before startCapture so the first captured frames already pass
        // through FaceUnity.
        preprocessor.setRenderEnable(true);

        mVideoManager.startCapture();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The FaceUnity render is released before capture stops.
        preprocessor.releaseFURender();
        mVideoManager.stopCapture();
        mVideoManager.setCameraStateListener(null);

    }
}
