/*
 * Emoji rendering of chat texts. Emoji are entered as Unicode characters (see the input panel's
 * emoji grid), so they need no image lookup; they are only resized against the surrounding text.
 * scale is the emoji size relative to the default emoji size (DEF_SCALE gives the text size).
 * align applies to image emoticons only and is ignored for these text glyphs.
 */
package com.gartevia.banxia.nim.business.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class MoonUtil {

    private static final float DEF_SCALE = 0.6f;

    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        identifyFaceExpression(context, textView, value, align, DEF_SCALE);
    }

    public static void identifyFaceExpression(Context context, TextView textView, String value, int align, float scale) {
        textView.setText(replaceEmoticonsValue(context, value, scale, align));
    }

    public static SpannableString replaceEmoticonsValue(Context context, String value, float scale, int align) {
        SpannableString span = new SpannableString(value == null ? "" : value);
        if (scale == DEF_SCALE) {
            return span;
        }
        String text = span.toString();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            int next = i + Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                span.setSpan(new RelativeSizeSpan(scale / DEF_SCALE), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
        return span;
    }

    /** Pictographs, symbols and dingbats of the Unicode emoji blocks. */
    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 && codePoint <= 0x1FAFF
                || codePoint >= 0x2600 && codePoint <= 0x27BF;
    }
}
