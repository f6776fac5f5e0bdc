/*
 * A TextView that shows a server text with its render rules (colours, clickable names, avatars)
 * through TextViewUtil; without a callback a tap follows the rule's navTo.
 */
package com.gartevia.banxia.util.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public class ColorRulerTextView extends AppCompatTextView {

    public ColorRulerTextView(Context context) {
        super(context);
    }

    public ColorRulerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String txtAll, List<RenderColorBean> list) {
        setData(txtAll, list, null);
    }

    public void setData(String txtAll, List<RenderColorBean> list, RulerColorNavOnClick rulerColorNavOnClick) {
        TextViewUtil.setColorRulerText(this, txtAll, list, rulerColorNavOnClick);
    }
}
