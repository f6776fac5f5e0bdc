/*
 * The custom title bar at the top of activity_base. It inflates widget_title, which holds the
 * views BaseActivity and BaseDialogActivity look up inside it: the background title_bg, the back
 * area rl_base_back with left_image, the right-hand right_text and right_image (hidden until a
 * helper shows them), the centred title text and a bottom line.
 */
package com.gartevia.banxia.base.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class Title extends FrameLayout {

    private final View mTitleBg;
    private final TextView mTitleName;
    private final View mBottomLine;

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_title, this, true);
        mTitleBg = findViewById(R.id.title_bg);
        mTitleName = findViewById(R.id.base_title_name);
        mBottomLine = findViewById(R.id.base_title_line);
        // A drawable of its own, so the alpha the base activities set never reaches a shared one.
        mTitleBg.setBackgroundColor(Color.WHITE);
    }

    public void setTitle(String title) {
        mTitleName.setText(title);
    }

    /**
     * Takes a resolved colour value, as the callers pass getResources().getColor(...).
     */
    public void setTitleBackground(int color) {
        mTitleBg.setBackgroundColor(color);
    }

    public void dismissBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }

    public void showBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }
}
