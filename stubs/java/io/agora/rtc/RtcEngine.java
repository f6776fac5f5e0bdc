/*
 * Stand-in for Agora RTC 3.x RtcEngine. The served SDK (io.agora.rtc:full-sdk) loads native
 * Android libraries in create(), which cannot run on this host, and its media goes through Agora's
 * cloud. This engine runs in process: it keeps the settings the app makes (video on/off, role,
 * speakerphone, mutes, encoder configuration, custom video source, remote canvases), joins and
 * leaves a channel locally and reports that to the event handler on its own callback thread, as
 * the SDK does from its worker thread. No audio or video is sent or received, so no remote user
 * ever joins.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    /** Error code the SDK returns for a join while already in a channel. */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private final IRtcEngineEventHandler mHandler;
    /** One thread, so callbacks arrive in the order the calls were made. */
    private final ExecutorService mCallbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-callbacks");
        t.setDaemon(true);
        return t;
    });

    private boolean mVideoEnabled;
    private int mChannelProfile;
    private int mClientRole;
    private boolean mSpeakerphone;
    private boolean mLocalVideoMuted;
    private boolean mLocalAudioMuted;
    private VideoEncoderConfiguration mEncoderConfiguration;
    private IVideoSource mVideoSource;
    /** The source started at the last join, stopped again at leave. */
    private IVideoSource mStartedSource;
    private final Map<Integer, VideoCanvas> mRemoteCanvases = new HashMap<>();

    private String mChannel;
    private int mUid;
    private long mJoinTime;
    /** Frames the custom video source handed to the engine while in the channel. */
    private long mFramesSent;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid context or appId");
        }
        return new RtcEngine(handler);
    }

    /** The SDK's renderer view is a SurfaceView; frames would be drawn into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int enableVideo() {
        mVideoEnabled = true;
        return 0;
    }

    public synchronized int disableVideo() {
        mVideoEnabled = false;
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        mChannelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int role) {
        mClientRole = role;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        mSpeakerphone = enabled;
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        mLocalVideoMuted = muted;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        mLocalAudioMuted = muted;
        return 0;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        mEncoderConfiguration = config;
        return 0;
    }

    public synchronized boolean setVideoSource(IVideoSource source) {
        mVideoSource = source;
        return true;
    }

    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        mRemoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    /**
     * Joins the channel in process. A uid of 0 gets one assigned, as the SDK does. The custom video
     * source, if any, is initialized with the engine's frame consumer and started, and
     * onJoinChannelSuccess follows on the callback thread.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (mChannel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        mChannel = channelName;
        mUid = optionalUid != 0 ? optionalUid : (int) (Math.random() * Integer.MAX_VALUE) + 1;
        mJoinTime = SystemClock.elapsedRealtime();
        mFramesSent = 0;
        final IVideoSource source = mVideoEnabled ? mVideoSource : null;
        mStartedSource = source;
        final String channel = mChannel;
        final int uid = mUid;
        mCallbackThread.execute(() -> {
            if (source != null && source.onInitialize(new FrameCounter())) {
                source.onStart();
            }
            if (mHandler != null) {
                mHandler.onJoinChannelSuccess(channel, uid, (int) (SystemClock.elapsedRealtime() - mJoinTime));
            }
        });
        return 0;
    }

    /** Leaves the channel: stops the video source and reports onLeaveChannel with the duration. */
    public synchronized int leaveChannel() {
        if (mChannel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinTime) / 1000);
        stats.users = 1;
        final IVideoSource source = mStartedSource;
        mStartedSource = null;
        mChannel = null;
        mRemoteCanvases.clear();
        mCallbackThread.execute(() -> {
            if (source != null) {
                source.onStop();
                source.onDispose();
            }
            if (mHandler != null) {
                mHandler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /** The consumer given to the custom video source: it counts the frames while not muted. */
    private class FrameCounter implements IVideoFrameConsumer {
        private void count() {
            synchronized (RtcEngine.this) {
                if (mChannel != null && !mLocalVideoMuted) {
                    mFramesSent++;
                }
            }
        }

        @Override
        public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
            count();
        }

        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
            count();
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
            count();
        }
    }
}
