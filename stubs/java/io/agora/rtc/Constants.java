/*
 * Stand-in for Agora RTC 3.x io.agora.rtc.Constants. The served Agora SDK loads native Android
 * libraries in RtcEngine.create, which cannot run on this host, so the engine is stood in; this
 * class carries the constants the app passes to it, with the SDK's values.
 */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
}
