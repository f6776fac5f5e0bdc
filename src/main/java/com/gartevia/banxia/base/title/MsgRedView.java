/*
 * Unread badge of the message tab: the avatar of the last user who wrote, followed by a red count
 * ("99+" above 99). It hides itself while the count is 0. While attached it follows the unread
 * total that BaseApplication posts as EventMsgTotalRed; BottomTab also sets it directly.
 */
package com.gartevia.banxia.base.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.event.EventMsgTotalRed;
import com.gartevia.banxia.view.widget.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgRedView extends LinearLayout {

    /**
     * Hidden until setAvatar gets a non-empty url; hiding it leaves the row and its count in
     * place.
     */
    private final ImageView mAvatar;
    private final TextView mCount;

    public MsgRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes below are dp times density, truncated by the int cast: at density 3 the 18 dp
        // avatar is 54 px square and the pill 48 px tall.
        float density = getResources().getDisplayMetrics().density;
        mAvatar = new ImageView(context);
        mAvatar.setVisibility(GONE);
        int avatarSize = (int) (18 * density);
        addView(mAvatar, new LayoutParams(avatarSize, avatarSize));
        mCount = new TextView(context);
        mCount.setTextColor(Color.WHITE);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mCount.setGravity(Gravity.CENTER);
        mCount.setMinWidth((int) (16 * density));
        mCount.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF4B4B"));
        // Half the 16 dp height as corner radius rounds the pill's ends fully, and the 16 dp
        // minimum width keeps a short count at least as wide as tall.
        bg.setCornerRadius(8 * density);
        mCount.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density));
        lp.leftMargin = (int) (2 * density);
        addView(mCount, lp);
        // Starts hidden, so nothing shows until a count above 0 arrives.
        setVisibility(GONE);
    }

    public void setCount(int count) {
        // Only the text is capped: 150 shows "99+", 7 shows "7"; a negative count is written as is
        // but hidden by the next line.
        mCount.setText(count > 99 ? "99+" : String.valueOf(count));
        // The whole row, avatar included, follows the count alone, so an avatar set while the
        // count is 0 stays hidden.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * An empty url hides the avatar and leaves the count alone.
     */
    public void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            mAvatar.setVisibility(GONE);
        } else {
            mAvatar.setVisibility(VISIBLE);
            GlideUtil.getInstance().loadImageSkillCircle(url, mAvatar);
        }
    }

    /**
     * MAIN mode delivers on the UI thread, so a post from any thread may touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventMsgTotalRed event) {
        setCount(event.getCount());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws on a second register, which a re-attach while still registered would
        // cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from holding and updating a removed view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
