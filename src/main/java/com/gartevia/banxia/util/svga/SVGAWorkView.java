/*
 * The SVGA animation view of the gift animation layouts (dialog_svga_fullscreen); SvgAUtils loads
 * and plays the animations on it.
 */
package com.gartevia.banxia.util.svga;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class SVGAWorkView extends SVGAImageView {

    public SVGAWorkView(Context context) {
        super(context);
    }

    public SVGAWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
