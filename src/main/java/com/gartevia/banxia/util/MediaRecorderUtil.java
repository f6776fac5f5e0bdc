/*
 * Plays one audio URL at a time through the single MediaPlayer kept in mMediaPlayer. startPlay
 * recreates or resets the player, prepares it asynchronously and starts playback in the prepared
 * callback. An error or completion tears the player down through stopPlay.
 * OnStartPlayListener is told when playback actually begins and when a non-looping track ends.
 */
package com.gartevia.banxia.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频的帮助类
 */
public class MediaRecorderUtil {
    private MediaPlayer mMediaPlayer;

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * 播放
     *
     * @param isLoop 是否需要循环
     */
    public void startPlay(final String url, final boolean isLoop) {
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        boolean isPlaying = false;
        try {
            // isPlaying throws IllegalStateException when the player is in the error state; in
            // that case a fresh instance replaces it.
            isPlaying = mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
        // A player that is currently playing is stopped, released and replaced rather than reused.
        if (isPlaying) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns the player to the idle state so setDataSource is allowed. prepareAsync
            // returns immediately, and start happens later in onPrepared.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only here, so onstartPlay fires once the source is actually
                // ready.
                mp.start();
                if (mOnStartPlayListener != null) {
                    mOnStartPlayListener.onstartPlay(mp);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning true marks the error as handled, so onCompletion is not also called:
                // playback stops and the listener is told, as at the end of a track.
                stopPlay();
                if (mOnStartPlayListener != null) {
                    mOnStartPlayListener.onstopPlay();
                }
                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With looping on, MediaPlayer does not call onCompletion, so this only runs for
                // one-shot playback. stopPlay releases the player before the listener is told.
                stopPlay();
                if (mOnStartPlayListener != null) {
                    mOnStartPlayListener.onstopPlay();
                }
            }
        });

    }


    /**
     * 停止播放
     */
    public void stopPlay() {
        // A playing player is stopped and released here. The second block handles a player that
        // exists but is not playing. Either way, mMediaPlayer ends as null, so the next startPlay
        // builds a new player.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ex) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    public void replay(String url, boolean isLoop) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // The position is rewound before stopPlay releases the player; startPlay then prepares
            // the same url from scratch.
            mMediaPlayer.seekTo(0);
            stopPlay();
        }
        startPlay(url, isLoop);
    }

    /**
     * Only one listener is kept; a later setOnStartPlayListener call replaces the earlier one.
     */
    private OnStartPlayListener mOnStartPlayListener;

    /**
     * 开始/结束播放回调
     */
    public interface OnStartPlayListener {
        void onstartPlay(MediaPlayer mp);

        void onstopPlay();
    }

    public void setOnStartPlayListener(OnStartPlayListener onStartPlayListener) {
        mOnStartPlayListener = onStartPlayListener;
    }


}
