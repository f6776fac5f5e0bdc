/*
 * An image span with extra space left and right of the image. The alignment ALIGN_MIDDLE (-100)
 * centres the image on the text line; the other values are ImageSpan's own.
 */
package com.gartevia.banxia.util.giftFloatView.giftView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class QMUIMarginImageSpan extends ImageSpan {
    /**
     * The value lies outside ImageSpan's own constants, so it cannot clash with them.
     */
    public static final int ALIGN_MIDDLE = -100;
    private final int alignment;
    private final int marginLeft;
    private final int marginRight;

    public QMUIMarginImageSpan(Drawable d, int verticalAlignment, int marginLeft, int marginRight) {
        // ImageSpan does not know ALIGN_MIDDLE, so it gets ALIGN_BOTTOM, and this class measures
        // and draws the middle case itself.
        super(d, verticalAlignment == ALIGN_MIDDLE ? ALIGN_BOTTOM : verticalAlignment);
        // The requested value is kept here because the parent only stores ALIGN_BOTTOM for the
        // middle case.
        this.alignment = verticalAlignment;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (alignment != ALIGN_MIDDLE) {
            // Both margins are added to the parent's width, so the text after the span moves right
            // by both.
            return super.getSize(paint, text, start, end, fm) + marginLeft + marginRight;
        }
        Drawable d = getDrawable();
        if (fm != null) {
            // Grow the line when the image is taller than the text.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: image 60 high, ascent -40, descent 10: half = max(60, 50) / 2 = 30 and
            // center = -15, so the line spans -45 to 15 around the baseline.
            int half = Math.max(d.getBounds().height(), pfm.descent - pfm.ascent) / 2;
            int center = (pfm.descent + pfm.ascent) / 2;
            fm.ascent = fm.top = center - half;
            fm.descent = fm.bottom = center + half;
        }
        return d.getBounds().width() + marginLeft + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (alignment != ALIGN_MIDDLE) {
            super.draw(canvas, text, start, end, x + marginLeft, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This centres the image on the text: with y 100, ascent -40, descent 10 and an image 60
        // high, transY = 100 - 15 - 30 = 55.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        // save and restore keep the translation from reaching whatever is drawn after this span.
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
