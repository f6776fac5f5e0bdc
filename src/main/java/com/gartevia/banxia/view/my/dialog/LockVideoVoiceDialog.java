/*
 * Bottom-anchored dialog that shows the lock state of video and voice calls, a banner and two
 * agreement links. setLockData reads a VoiceVideoInfoDTO and shows either a lock icon or a price
 * description for each call type. It also decides banner visibility and attaches click listeners
 * that report the DTO's grades, banner type and navigation target through OnItemOnclick. Every
 * action dismisses the dialog before it calls out. Views exist only after onCreate runs initView,
 * so setLockData must follow show().
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.faceunity.BeautySPUtils;
import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.model.mine.VoiceVideoInfoDTO;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

public class LockVideoVoiceDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private RelativeLayout mRl_vip_layout, mRl_video_layout, mRl_voice_layout;
        private TextView mTv_video_price, mTv_voice_price, mTv_user_xy, mTv_user_fp;
        private ImageView iv_btn_vip, mIv_video_lock, mIv_voice_lock;
        private OnItemOnclick mOnItemOnclick;

        public LockVideoVoiceDialog(@NonNull Context context) {
                super(context);
                this.mContext = context;
        }

        public LockVideoVoiceDialog(@NonNull Context context, int themeResId) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        protected LockVideoVoiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.lock_video_voice_dialog);
                initView();
                Window window = getWindow();
                //设置从底部显示
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams wl = window.getAttributes();
                //设置宽高
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //进入退出的动画
                window.setWindowAnimations(R.style.share_animation);
                window.setAttributes(wl);
        }

        private void initView() {
                mRl_vip_layout = findViewById(R.id.rl_vip_layout);
                iv_btn_vip = findViewById(R.id.iv_banner_img);
                mIv_video_lock = findViewById(R.id.iv_video_lock);
                mTv_video_price = findViewById(R.id.tv_video_price);
                mIv_voice_lock = findViewById(R.id.iv_voice_lock);
                mTv_voice_price = findViewById(R.id.tv_voice_price);
                mRl_video_layout = findViewById(R.id.rl_video_layout);
                mRl_voice_layout = findViewById(R.id.rl_voice_layout);
                mTv_user_xy = findViewById(R.id.tv_user_xy);
                mTv_user_fp = findViewById(R.id.tv_user_fp);
                // Both text links dismiss first and then open a page through
                // RecycleWebViewActivity with an HttpConfig address. They need no callback and
                // work even before setLockData is called.
                mTv_user_xy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dismiss();
                                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_CHAT);
                        }
                });
                mTv_user_fp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dismiss();
                                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_FRAUD);
                        }
                });
        }

        /**
         * Video and voice follow the same rule. A lock flag of 0 hides the lock icon and shows the
         * price text when it is non-empty; any other value shows the lock icon and hides the
         * price. For example, isVideoLock 0 with an empty description hides both the icon and the
         * price.
         */
        public void setLockData(VoiceVideoInfoDTO videoVoiceVo) {
                if (videoVoiceVo.getIsVideoLock() == 0) {
                        mIv_video_lock.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(videoVoiceVo.getVideoPriceDesc())) {
                                mTv_video_price.setVisibility(View.VISIBLE);
                                mTv_video_price.setText(videoVoiceVo.getVideoPriceDesc());
                        } else {
                                mTv_video_price.setVisibility(View.GONE);
                        }
                } else {
                        mIv_video_lock.setVisibility(View.VISIBLE);
                        mTv_video_price.setVisibility(View.GONE);
                }
                if (videoVoiceVo.getIsVoiceLock() == 0) {
                        mIv_voice_lock.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(videoVoiceVo.getVoicePriceDesc())) {
                                mTv_voice_price.setVisibility(View.VISIBLE);
                                mTv_voice_price.setText(videoVoiceVo.getVoicePriceDesc());
                        } else {
                                mTv_voice_price.setVisibility(View.GONE);
                        }
                } else {
                        mIv_voice_lock.setVisibility(View.VISIBLE);
                        mTv_voice_price.setVisibility(View.GONE);
                }
                // With a null banner, the VIP layout keeps whatever visibility it already had and
                // iv_btn_vip gets no click listener.
                VoiceVideoInfoDTO.BannerInfoDTO bannerInfo = videoVoiceVo.getBannerInfo();
                if (bannerInfo != null) {
                        // For banner type 5, the stored "isSet" flag read from BeautySPUtils
                        // decides visibility. INVISIBLE rather than GONE keeps the space the
                        // layout reserves for the banner.
                        if (bannerInfo.getType() == 5) {
                                boolean isSet = BeautySPUtils.getBoolean("isSet");
                                if (isSet) {
                                        mRl_vip_layout.setVisibility(View.INVISIBLE);
                                } else {
                                        mRl_vip_layout.setVisibility(View.VISIBLE);
                                }
                        } else {
                                mRl_vip_layout.setVisibility(View.VISIBLE);
                        }
                        // The image loads and the listener is attached even when the layout was
                        // made invisible.
                        GlideUtil.getInstance().loadImage(bannerInfo.getImageUrl(), iv_btn_vip);
                        iv_btn_vip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        dismiss();
                                        if (mOnItemOnclick != null) {
                                                // The listener captures bannerInfo, so a click
                                                // reports the type and navigation target from the
                                                // DTO of this call.
                                                mOnItemOnclick.goVip(bannerInfo.getType(), bannerInfo.getNavTo());
                                        }
                                }
                        });
                }
                // Each call replaces the row listeners, so a click always reports the grade from
                // the most recent DTO passed in.
                mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dismiss();
                                if (mOnItemOnclick != null) {
                                        mOnItemOnclick.goVideo(videoVoiceVo.getVideoLockGrade());
                                }
                        }
                });
                mRl_voice_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dismiss();
                                if (mOnItemOnclick != null) {
                                        mOnItemOnclick.goVoice(videoVoiceVo.getVoiceLockGrade());
                                }
                        }
                });
        }

        public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
                mOnItemOnclick = onItemOnclick;
        }

        @Override
        public void onClick(View v) {

        }


        /**
         * Callbacks for the three tappable areas. goVip carries the banner type and its navigation
         * path; goVideo and goVoice carry the lock grade from the DTO.
         */
        public interface OnItemOnclick {
                void goVip(int type, String urlPath);

                void goVideo(int grade);

                void goVoice(int grade);
        }

}
