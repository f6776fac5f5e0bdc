/*
 * Bridges the capture module to the RTC engine. Given to RtcEngine.setVideoSource, it is the
 * engine's custom video source: when the engine initializes it, it connects to the camera channel
 * of the capture module (where the FaceUnity preprocessor has already run); while the engine has
 * it started, each frame goes to the engine's IVideoFrameConsumer as a texture frame. Disposing it
 * leaves the channel.
 */
package com.gartevia.banxia.agora.framework;

import android.opengl.GLES20;

import io.agora.capture.framework.modules.channels.ChannelManager;
import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.consumers.IVideoConsumer;
import io.agora.capture.framework.modules.VideoModule;
import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

public class RtcVideoConsumer implements IVideoConsumer, IVideoSource {

    private static final int CHANNEL = ChannelManager.ChannelID.CAMERA;

    private volatile IVideoFrameConsumer mRtcConsumer;
    private volatile boolean mValidInRtc;

    /**
     * The manager must exist first: creating it starts the video module whose camera channel this
     * consumer joins.
     */
    public RtcVideoConsumer(CameraVideoManager videoManager) {
    }

    @Override
    public void onConsumeFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context) {
        IVideoFrameConsumer consumer = mRtcConsumer;
        if (!mValidInRtc || consumer == null) {
            return;
        }
        int format = frame.format.getTexFormat() == GLES20.GL_TEXTURE_2D
                ? MediaIO.PixelFormat.TEXTURE_2D.intValue() : MediaIO.PixelFormat.TEXTURE_OES.intValue();
        consumer.consumeTextureFrame(frame.textureId, format, frame.format.getWidth(), frame.format.getHeight(),
                frame.rotation, frame.timestamp, frame.textureTransform);
    }

    @Override
    public void connectChannel(int channelId) {
        VideoModule.instance().connectConsumer(this, channelId, IVideoConsumer.TYPE_OFF_SCREEN);
    }

    @Override
    public void disconnectChannel(int channelId) {
        VideoModule.instance().disconnectConsumer(this, channelId);
    }

    @Override
    public void setMirrorMode(int mode) {
    }

    /**
     * Off-screen: it draws nowhere, so it has no target, no size and no id.
     */
    @Override
    public Object getDrawingTarget() {
        return null;
    }

    @Override
    public int onMeasuredWidth() {
        return 0;
    }

    @Override
    public int onMeasuredHeight() {
        return 0;
    }

    @Override
    public void recycle() {
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mRtcConsumer = consumer;
        connectChannel(CHANNEL);
        return true;
    }

    @Override
    public boolean onStart() {
        mValidInRtc = true;
        return true;
    }

    @Override
    public void onStop() {
        mValidInRtc = false;
    }

    @Override
    public void onDispose() {
        mValidInRtc = false;
        mRtcConsumer = null;
        disconnectChannel(CHANNEL);
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    @Override
    public int getCaptureType() {
        return MediaIO.CaptureType.CAMERA.intValue();
    }

    @Override
    public int getContentHint() {
        return MediaIO.ContentHint.NONE.intValue();
    }
}
