/*
 * Stand-in for Agora RTC 3.x video.AgoraVideoFrame (the served SDK needs native Android
 * libraries): the frame format constants with the SDK's values.
 */
package io.agora.rtc.video;

public class AgoraVideoFrame {
    public static final int FORMAT_TEXTURE_2D = 10;
    public static final int FORMAT_TEXTURE_OES = 11;
}
