/*
 * Plays one video from a path passed in the intent, showing a cover frame and a spinner until the
 * player is ready, then fading the cover out and looping playback. Taps on the content area or the
 * play icon toggle pause. onStop, onStart and onPrepared share mPositionWhenPaused to decide
 * whether the cover fades back in. An edit button opens EditVideoSignDialog: its delete path asks
 * for confirmation, posts an EventBus Event and finishes, and its reset path either opens
 * GoddessVideoErrorActivity when a requirement status is 0 or posts another Event.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.PictureBaseActivity;
import com.netease.nimlib.sdk.event.model.Event;
import com.gartevia.banxia.R;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.dialog.EditVideoSignDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放界面
 */

public class GoddessVideoPlayActivity extends PictureBaseActivity implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener {

    private String video_path = "";
    private VideoView mVideoView;
    private MediaController mMediaController;
    private ImageView iv_play;
    /**
     * Holds -1 until a stop happens. onStop stores the player position here, onStart and
     * onPrepared check only whether it is non-negative, and onPrepared puts it back to -1.
     */
    private int mPositionWhenPaused = -1;
    private ImageView mIv_cover;
    private RelativeLayout mRl_content_layout;
    private ImageView picture_left_back;
    private ProgressBar mProgress_bar;
    private EditVideoSignDialog mEditVoiceSignDialog;//弹窗
    private TextView mTv_edit;
    /**
     * Both statuses stay -1 unless the type extra is positive, so for other types onReset never
     * sees 0 and always posts the Event instead of opening the error screen.
     */
    private int mTimeStatus = -1;
    private int mAccountStatus = -1;
    private String mTimeTips = "";
    /**
     * Read from the "type" extra with default -1: 5 hides the edit button, and any positive value
     * loads the status extras and makes edit taps depend on mAudit.
     */
    private int mType;
    private int mAudit;
    private String mButtip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar translucent so the layout can draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResourceId() {
        return R.layout.picture_goddes_activity_video_play;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        video_path = getIntent().getStringExtra("video_path");
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        mType = getIntent().getIntExtra("type", -1);
        picture_left_back = findViewById(R.id.picture_left_back);
        mVideoView = findViewById(R.id.video_view);
        mRl_content_layout = findViewById(R.id.rl_content_layout);
        mVideoView.setBackgroundColor(Color.BLACK);
        mProgress_bar = findViewById(R.id.progress_bar);
        iv_play = findViewById(R.id.iv_play);
        mIv_cover = findViewById(R.id.iv_cover);
        mTv_edit = findViewById(R.id.tv_edit);

        mMediaController = new MediaController(this, false);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        picture_left_back.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        // Both views get the same params object, so the cover sits exactly over the video. With
        // width 720 and height 1280 both are that size and centred; if either extra is missing or
        // 0, both fill the parent.
        if (width > 0 && height > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(params);
            mIv_cover.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(params);
            mIv_cover.setLayoutParams(params);
        }

        // The path is only handed to the player here; playback starts in onPrepared once the
        // player reports ready.
        mVideoView.setVideoPath(video_path);
        mProgress_bar.setVisibility(View.VISIBLE);
        mIv_cover.setVisibility(View.VISIBLE);
        // Adds a video snapshot query to the same path, so the image loader fetches a still frame
        // of the video to show as the cover while it loads.
        GlideUtil.getInstance().loadImage(video_path + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", mIv_cover);
        iv_play.setVisibility(View.VISIBLE);
        if (mType == 5) {
            mTv_edit.setVisibility(View.GONE);
        } else {
            mTv_edit.setVisibility(View.VISIBLE);
        }
        // Status extras are read only for positive types; otherwise the fields keep their -1
        // defaults.
        if (mType > 0) {
            mTimeStatus = getIntent().getIntExtra("timeStatus", 0);
            mAccountStatus = getIntent().getIntExtra("accountStatus", 0);
            mTimeTips = getIntent().getStringExtra("timeTips");
            mAudit = getIntent().getIntExtra("audit", 0);
            mButtip = getIntent().getStringExtra("buttip");
        }
        mTv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positive types open the dialog in mode 0, which adds the mButtip tip, but only
                // while mAudit is 0; otherwise they show a toast. Non-positive types always open
                // mode -1.
                if (mType > 0) {
                    if (mAudit == 0) {

                        voiceSignDialog(0);
                    } else {
                        ToastUtil.showCenter("视频审核中...");
                    }
                } else {
                    voiceSignDialog(-1);
                }

            }
        });
        mRl_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle as the play icon in onClick: the icon is visible while paused
                // and hidden while playing.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    iv_play.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    iv_play.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Rebuilds the edit dialog on every call and dismisses any previous one first, so only one
     * instance is held. type 1 is the delete confirmation, -1 offers re-upload through
     * setRetZeroBtnData, and any other value passes mButtip to setRetBtnData.
     */
    private void voiceSignDialog(int type) {
        if (mEditVoiceSignDialog != null) {
            mEditVoiceSignDialog.dismiss();
            mEditVoiceSignDialog = null;
        }
        mEditVoiceSignDialog = new EditVideoSignDialog(this, R.style.SelectiveDialog);
        mEditVoiceSignDialog.show();
        // For type 1 the edit dialog just shown is closed at once and replaced by a confirmation
        // dialog; the item listener below is still attached to the closed instance.
        if (type == 1) {
            mEditVoiceSignDialog.dismiss();
            BaseMessageDialog build = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("是否确认删除本人视频\n删除后，将无法获得优先推荐")
                    .setNegative("取消").setNegativeButtonListener((dialog, which) -> {
                        dialog.dismiss();
                    }).setPositive("确认").setPositiveButtonListener((dialog, which) -> {
                        dialog.dismiss();
                        // 执行删除逻辑
                        EventBus.getDefault().post(new Event(1, 0, 0));
                        finish();
                    }).build();
            // Outside taps cannot close the confirmation, so the user must pick one of its two
            // buttons.
            build.setCanceledOnTouchOutside(false);
            build.show();
        } else if (type == -1) {
            mEditVoiceSignDialog.setData("编辑本人视频");
            mEditVoiceSignDialog.setBtnData("删除本人视频");
            mEditVoiceSignDialog.setRetZeroBtnData("重新上传");
        } else {
            mEditVoiceSignDialog.setData("编辑本人视频");
            mEditVoiceSignDialog.setBtnData("删除本人视频");
            mEditVoiceSignDialog.setRetBtnData("重新上传", mButtip);
        }

        mEditVoiceSignDialog.setOnItemOnclick(new EditVideoSignDialog.OnItemOnclick() {
            @Override
            public void onDelete() {
                // Calls voiceSignDialog again with type 1, which swaps this dialog for the
                // confirmation.
                voiceSignDialog(1);
            }

            @Override
            public void onReset() {
                // If either requirement is not met (status 0), the error screen opens with both
                // statuses and the tip text. With the -1 defaults, or with both statuses non-zero,
                // the Event with first argument 2 is posted instead.
                if (mTimeStatus == 0 || mAccountStatus == 0) {
                    Intent intent = new Intent(GoddessVideoPlayActivity.this, GoddessVideoErrorActivity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("timeStatus", mTimeStatus);
                    intent.putExtra("accountStatus", mAccountStatus);
                    intent.putExtra("timeTips", mTimeTips);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new Event(2, 0, 0));
                }
            }
        });
    }

    /**
     * Fades the cover from opaque to transparent over 2000 ms as playback starts, and hides the
     * spinner at once rather than after the fade.
     */
    public void animationView() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mIv_cover, "alpha", 1.0f, 0f);
        anim.setDuration(2000);
        anim.start();
        mProgress_bar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared before super.onDestroy. onCompletion checks iv_play for null, so a
        // completion callback that arrives after this does nothing.
        mMediaController = null;
        mVideoView = null;
        iv_play = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A non-negative position means onStop ran earlier, so the play icon and the cover come
        // back until the player is prepared again.
        if (mPositionWhenPaused >= 0) {
            iv_play.setVisibility(View.VISIBLE);
            animationVisibilityView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the position and pauses; onStart and onPrepared use the saved value as a resume
        // flag.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.pause();

    }

    /**
     * The reverse of animationView: it fades the cover from transparent to opaque over 2000 ms.
     */
    public void animationVisibilityView() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mIv_cover, "alpha", 0f, 1.0f);
        anim.setDuration(2000);
        anim.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarts the video when it ends, so it loops; skipped once onDestroy has set iv_play to
        // null.
        if (iv_play != null) {
            mVideoView.start();
            iv_play.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.picture_left_back) {
            finish();
        } else if (id == R.id.iv_play) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                iv_play.setVisibility(View.VISIBLE);
            } else {
                mVideoView.start();
                iv_play.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // After a stop, the cover fades out and playback restarts. The flag returns to -1 so that
        // the next onPrepared takes the first-load branch.
        if (mPositionWhenPaused >= 0) {
            animationView();
            iv_play.setVisibility(View.GONE);
            mVideoView.start();
            mPositionWhenPaused = -1;
        } else {
            mVideoView.start();
            animationView();
            // Only on first load, an info listener clears the black background once the first
            // video frame renders, and it returns true only for that event.
            mp.setOnInfoListener((mp1, what, extra) -> {
                boolean rtLoading = false;
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    mVideoView.setBackgroundColor(0);
                    rtLoading = true;
                }
                return rtLoading;
            });
            iv_play.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRequestedOrientation() {
        return false;
    }


}
