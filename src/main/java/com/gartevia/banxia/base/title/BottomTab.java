/*
 * MainActivity's bottom tab bar with the page area above it (widget_bottom_tab). Tabs are, by
 * position: 0 home, 1 moments, 2 messages, 3 me, 4 video (shown only after setVideoSHow(true)).
 * addTab registers the page fragment of the next position; change shows the page of a position and
 * hides the current one, adding the fragment on its first show. A tap switches the page first and
 * then tells the listener both the tapped and the previous position, so a re-tap can be told apart.
 * The moments tab carries a red dot and the messages tab an unread badge with the last sender's
 * avatar.
 */
package com.gartevia.banxia.base.title;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartevia.banxia.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTab extends LinearLayout {

    public interface TabClickListener {
        void onClick(int position, int currentPosition);
    }

    /**
     * Tab views in position order; the video tab sits in the middle of the bar but is position 4.
     */
    private final View[] mTabs;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final DynamicRedView mDynamicRed;
    private final MsgRedView mMsgRed;
    private TabClickListener mListener;
    private int mCurrent = -1;

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_tab, this, true);
        mTabs = new View[]{findViewById(R.id.bottom_tab_home), findViewById(R.id.bottom_tab_dynamic),
                findViewById(R.id.bottom_tab_msg), findViewById(R.id.bottom_tab_my),
                findViewById(R.id.bottom_tab_video)};
        mDynamicRed = findViewById(R.id.bottom_tab_dynamic_red);
        mMsgRed = findViewById(R.id.bottom_tab_msg_red);
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = mCurrent;
                    change(position);
                    if (mListener != null) {
                        mListener.onClick(position, previous);
                    }
                }
            };
            mTabs[i].setOnClickListener(click);
            label(i).setOnClickListener(click);
        }
    }

    public void setOnTabClickListener(TabClickListener listener) {
        mListener = listener;
    }

    public void addTab(Fragment fragment) {
        mFragments.add(fragment);
    }

    public void change(int position) {
        if (position == mCurrent || position < 0 || position >= mFragments.size()) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrent >= 0) {
            ft.hide(mFragments.get(mCurrent));
        }
        Fragment target = mFragments.get(position);
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.bottom_tab_content, target);
        }
        ft.commitNowAllowingStateLoss();
        mCurrent = position;
        for (int i = 0; i < mTabs.length; i++) {
            TextView label = label(i);
            boolean selected = i == position;
            label.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.widget_text_dark : R.color.widget_text_grey));
            label.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Total unread messages, shown on the messages tab.
     */
    public void setNewCount(int count) {
        mMsgRed.setCount(count);
    }

    public void setVideoSHow(boolean show) {
        mTabs[4].setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * New moments from followed users: above 0 shows the moments tab's red dot.
     */
    public void setDynamicFocusCount(int count) {
        mDynamicRed.setCount(count);
    }

    public void setMsgAvatar(String avatarUrl) {
        mMsgRed.setAvatar(avatarUrl);
    }

    private TextView label(int position) {
        return (TextView) ((ViewGroup) mTabs[position]).getChildAt(0);
    }
}
