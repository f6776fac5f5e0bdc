/*
 * Stand-in for SVGAPlayer's SVGADrawable (the library is published only on JitPack, which is not
 * served): draws one frame of an SVGAVideoEntity, each sprite's image with the frame's alpha and
 * transform, scaled from the movie's view box to the drawable's bounds. Cleared, it draws nothing.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity mVideoItem;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private int mCurrentFrame;
    private boolean mCleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    void setCurrentFrame(int frame) {
        if (mCurrentFrame != frame || mCleared) {
            mCurrentFrame = frame;
            mCleared = false;
            invalidateSelf();
        }
    }

    void setCleared(boolean cleared) {
        mCleared = cleared;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mVideoItem.viewBoxWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mVideoItem.viewBoxHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCleared) {
            return;
        }
        Rect bounds = getBounds();
        // Each axis is scaled on its own, so the view box is stretched to fill the bounds whatever
        // the ImageView's scale type. The library instead places and fits the movie by that scale
        // type.
        float sx = bounds.width() / mVideoItem.viewBoxWidth;
        float sy = bounds.height() / mVideoItem.viewBoxHeight;
        for (SVGAVideoEntity.Sprite sprite : mVideoItem.sprites) {
            Bitmap bitmap = sprite.imageKey == null ? null : mVideoItem.images.get(sprite.imageKey);
            if (bitmap == null || mCurrentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(mCurrentFrame);
            if (frame.alpha <= 0 || frame.width <= 0 || frame.height <= 0) {
                continue;
            }
            mMatrix.setTranslate(bounds.left, bounds.top);
            mMatrix.preScale(sx, sy);
            mMatrix.preConcat(frame.transform);
            mMatrix.preScale(frame.width / bitmap.getWidth(), frame.height / bitmap.getHeight());
            mPaint.setAlpha((int) (frame.alpha * 255));
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
