/*
 * Stand-in for Agora RTC 3.x mediaio.IVideoFrameConsumer (the served SDK needs native Android
 * libraries): what a custom video source pushes its frames into. The in-process RtcEngine hands
 * one to the source in onInitialize.
 */
package io.agora.rtc.mediaio;

import java.nio.ByteBuffer;

public interface IVideoFrameConsumer {
    void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);

    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);

    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
