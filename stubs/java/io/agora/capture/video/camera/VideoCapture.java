/*
 * Stand-in for VideoCapture of Agora's video capture module (io.agora.capture, a sample module,
 * not served; the camera needs a device). Only its nested listener and frame-rate range types are
 * used by the app.
 */
package io.agora.capture.video.camera;

import java.util.List;

public abstract class VideoCapture {

    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraOpen();

        void onCameraClosed();

        FrameRateRange onSelectCameraFpsRange(List<FrameRateRange> supportFpsRange, FrameRateRange selectedRange);
    }

    public static class FrameRateRange {
        public int min;
        public int max;

        public FrameRateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
