/*
 * Renders a gift combo count as a row of mipmap images. setCount builds the text "x" plus the
 * number, then covers each character with an image span whose drawable getResourceForName looks up
 * by name. The characters stay in the text underneath, so the text length matches the number of
 * images.
 */
package com.gartevia.banxia.util.giftFloatView.giftView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.util.text.DisplayUtil;

public class GiftCountView extends AppCompatTextView {
    //默认x 存在id的前缀为gift_count_
    String gift_count_ = "gift_count_";
    //设置字体图片的右边margin
    int marginImageLength = DisplayUtil.dip2px( 5);


    public GiftCountView(Context context) {
        super(context);
    }


    public GiftCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GiftCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 通过名称获取 mipmap 中相应资源 返回Drawable
     */
    public Drawable getResourceForName(String name) {
        // The name is looked up at runtime in the mipmap type of the application's package. An
        // unknown name yields id 0, and getDrawable then throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier(name, "mipmap",BaseApplication.getInstance().getPackageName());
        return getResources().getDrawable(resourceId);
    }


    /**
     * 显示礼物连击数
     *
     * @param result 显示的次数
     */

    public void setCount(int result) {
        String count = "x" + String.valueOf(result);
        SpannableString spanString = new SpannableString(count);
        // For 12 the string is "x12", so the loop loads gift_count_x, gift_count_1 and
        // gift_count_2 and spans one image over each index. A negative number also asks for
        // gift_count_-.
        for (int i = 0; i < count.length(); i++) {
            String key = String.valueOf(count.charAt(i));
            Drawable drawable = getResourceForName(gift_count_ + key);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            QMUIMarginImageSpan imgSpan = new QMUIMarginImageSpan(drawable, -100, 0, marginImageLength);
            spanString.setSpan(imgSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        setText(spanString);
    }

}
