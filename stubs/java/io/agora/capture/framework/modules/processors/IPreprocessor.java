/*
 * Stand-in for IPreprocessor of Agora's video capture module (io.agora.capture, a sample module,
 * not served; capture needs a camera device and GL). A preprocessor sits between the camera and
 * the consumers. CameraVideoManager calls initPreprocessor when capture starts and
 * releasePreprocessor when it stops, as the module's GL thread does when it starts and ends;
 * onPreProcessFrame is never called because no frames are captured on this host.
 */
package io.agora.capture.framework.modules.processors;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IPreprocessor {
    VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame outFrame, VideoChannel.ChannelContext context);

    void initPreprocessor();

    void enablePreProcess(boolean enabled);

    void releasePreprocessor(VideoChannel.ChannelContext context);
}
