/*
 * Stand-in for MagicIndicator's SimplePagerTitleView (the library is published only on JitPack,
 * which is not served): a centred one-line tab title that switches between its normal and
 * selected colour. Like the app's patched copy of the library it also switches text size
 * (setNormalSize/setSelectedSize, in sp) and typeface (setNormalType/setSelectedType) when set.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    private int mSelectedSize;
    private int mNormalSize;
    private Typeface mSelectedType;
    private Typeface mNormalType;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        if (mSelectedSize > 0) {
            setTextSize(mSelectedSize);
        }
        if (mSelectedType != null) {
            setTypeface(mSelectedType);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalSize > 0) {
            setTextSize(mNormalSize);
        }
        if (mNormalType != null) {
            setTypeface(mNormalType);
        }
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }

    public void setNormalSize(int normalSize) {
        mNormalSize = normalSize;
    }

    public void setSelectedType(Typeface selectedType) {
        mSelectedType = selectedType;
    }

    public void setNormalType(Typeface normalType) {
        mNormalType = normalType;
    }
}
