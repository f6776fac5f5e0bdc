/*
 * Measures whether a TextView's content fits in a set number of lines at a given pixel width. If
 * it does not, it switches the view between a shortened version ending in "...全文" and the full
 * text ending in "  收起". setSpanText builds both SpannableStrings once and shows the shortened one
 * first. Two toggles share these strings: a click listener on the whole view, driven by the view's
 * selected flag, and a clickable span on the last two characters, driven by the spread field.
 */
package com.gartevia.banxia.view.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class TextExpandUtil {

    private TextView mTextView;
    private String mContent;
    private int maxLines = 3;
    private int mWidth;

    private Integer mSpanTextColor;
    SpannableString notElipseString, elipseString; // 不收起的字符串 - 收起的字符串

    private boolean spread = true;// 展开还是收起

    /**
     * width is the wrap width used to measure the text; maxNum replaces the default of 3 lines.
     */
    public TextExpandUtil(TextView textView, String content, int maxNum, int width) {
        this.mTextView = textView;
        this.mContent = content;
        this.maxLines = maxNum;
        this.mWidth = width;
    }

    public TextExpandUtil setSpanTextColor(int spanTextColor) {
        this.mSpanTextColor = spanTextColor;
        return this;
    }

    public void setSpanText() {
        TextPaint mTextPaint = mTextView.getPaint();

        // 通过StaticLayout 计算文本的行数
        StaticLayout layout = new StaticLayout(mContent, mTextPaint, mWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // Only content that wraps to more than maxLines lines gets the two versions and the
        // toggles.
        if (layout.getLineCount() > maxLines) { // 超过最大行数，需要收起和展开功能
            String string = mContent + "  收起";

            notElipseString = new SpannableString(string);

            // The span covers only the final two characters, "收起".
            notElipseString.setSpan(new SpanTextClickable(), string.length() - 2, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 默认收起状态的样式
            int index = layout.getLineStart(maxLines); // 此处有待改善
            String tomString = mContent.substring(0, index) + "...全文";
            // Trim until the shortened text fits in maxLines lines.
            while (index > 0 && new StaticLayout(tomString, mTextPaint, mWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false).getLineCount() > maxLines) {
                index--;
                tomString = mContent.substring(0, index) + "...全文";
            }

            elipseString = new SpannableString(tomString);

            elipseString.setSpan(new SpanTextClickable(), tomString.length() - 2, tomString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(elipseString);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        mTextView.setText(notElipseString);
                        mTextView.setSelected(false);

                    } else {
                        mTextView.setText(elipseString);
                        mTextView.setSelected(true);
                    }
                }
            });

            // Selected marks the shortened text as showing, so the next click on the view shows
            // the full text.
            mTextView.setSelected(true);
        } else {
            mTextView.setText(mContent);
            // Clears a listener left by an earlier call when the content now fits.
            mTextView.setOnClickListener(null);
        }
    }

    class SpanTextClickable extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // spread starts true, so the first click on a span shows the full text.
            if (spread) {
                spread = false;
                mTextView.setText(notElipseString);

            } else {
                spread = true;
                mTextView.setText(elipseString);
            }
        }

        @Override
        public void updateDrawState(TextPaint ps) {
            // Span text color is the one set by the caller, else a fixed default, with the underline turned off.
            ps.setColor(mSpanTextColor != null ? mSpanTextColor : Color.parseColor("#55B0FF"));
            ps.setUnderlineText(false);
        }
    }
}
