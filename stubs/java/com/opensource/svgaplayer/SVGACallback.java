/*
 * Stand-in for SVGAPlayer's SVGACallback (the library is published only on JitPack, which is not
 * served): playback events of an SVGAImageView.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
