/*
 * Stand-in for Agora RTC 3.x mediaio.IVideoSource (the served SDK needs native Android libraries):
 * a custom video source set with RtcEngine.setVideoSource. The in-process engine calls
 * onInitialize and onStart when it joins a channel with video on, onStop and onDispose when it
 * leaves.
 */
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getCaptureType();

    int getContentHint();
}
