/*
 * Round avatar image. loadBuddyAvatar shows an account's avatar from the kit's user info,
 * loadAvatar shows an avatar by its url.
 */
package com.gartevia.banxia.nim.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.view.widget.GlideUtil;

public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        UserInfo userInfo = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
        loadAvatar(userInfo != null ? userInfo.getAvatar() : null);
    }

    /** A null or empty url shows Glide's placeholder for circle images. */
    public void loadAvatar(String url) {
        GlideUtil.getInstance().loadCircleImage(url, this);
    }
}
