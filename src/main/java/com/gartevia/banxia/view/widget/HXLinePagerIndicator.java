/*
 * Draws the indicator line as a rounded rectangle filled with a gradient of the colors from
 * setHXLColors, instead of using the parent's plain paint.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class HXLinePagerIndicator extends LinePagerIndicatorEx {

    private int[] mColors;
    
    public HXLinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so it follows the moving line. The colors are spaced evenly, and
        // at least two must be set first.
        LinearGradient linearGradient = new LinearGradient(getLineRect().left, getLineRect().top, getLineRect().right, getLineRect().bottom, mColors, null, Shader.TileMode.CLAMP);
        getPaint().setShader(linearGradient);
        canvas.drawRoundRect(getLineRect(), getRoundRadius(), getRoundRadius(), getPaint());
    }

    public void setHXLColors(int... colors) {
        mColors = colors;
    }
}
