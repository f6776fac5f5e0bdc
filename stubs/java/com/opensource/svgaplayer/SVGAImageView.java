/*
 * Stand-in for SVGAPlayer's SVGAImageView (the library is published only on JitPack, which is not
 * served): an ImageView that plays an SVGAVideoEntity. startAnimation runs the movie's frames at
 * its fps on the main looper (whatever the animator duration scale), loops times (app:loopCount
 * or setLoops; 0 = forever), reporting onStep, onRepeat and at the end onFinished; after the end
 * or stopAnimation the picture is cleared if clearsAfterStop (the default) is set. Without a movie
 * set, startAnimation does nothing. Leaving the window stops and clears it.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int mLoops;
    private boolean mClearsAfterStop = true;
    private SVGACallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPlayer;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readLoops(attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readLoops(attrs);
    }

    /** The layout's app:loopCount, as the library reads it (0, the default: without end). */
    private void readLoops(AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("loopCount".equals(attrs.getAttributeName(i))) {
                mLoops = attrs.getAttributeIntValue(i, 0);
            }
        }
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        stopAnimation(false);
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        final SVGADrawable svga = (SVGADrawable) drawable;
        final SVGAVideoEntity movie = svga.getVideoItem();
        // The frames go at the movie's own pace on the main looper's clock, so a movie plays
        // through whatever the phone's animator duration scale (animations off ends no movie).
        mPlayer = new Runnable() {
            int frame;
            int loop;

            @Override
            public void run() {
                if (frame == movie.frames) {
                    if (mLoops > 0 && ++loop >= mLoops) {
                        mPlayer = null;
                        if (mClearsAfterStop) {
                            svga.setCleared(true);
                        }
                        if (mCallback != null) {
                            mCallback.onFinished();
                        }
                        return;
                    }
                    frame = 0;
                    if (mCallback != null) {
                        mCallback.onRepeat();
                    }
                }
                svga.setCurrentFrame(frame);
                if (mCallback != null) {
                    mCallback.onStep(frame, (frame + 1) / (double) movie.frames);
                }
                frame++;
                mHandler.postDelayed(this, 1000L / movie.fps);
            }
        };
        mPlayer.run();
    }

    public void stopAnimation() {
        stopAnimation(mClearsAfterStop);
    }

    private void stopAnimation(boolean clear) {
        if (mPlayer != null) {
            mHandler.removeCallbacks(mPlayer);
            mPlayer = null;
        }
        if (clear && getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).setCleared(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
