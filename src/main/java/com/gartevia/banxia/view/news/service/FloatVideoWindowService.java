/*
 * Shows a small always-on-top window over other apps that stands in for an ongoing call, either as
 * a video preview or as a compact voice badge with elapsed time. Callers bind through LocalBinder
 * and call setRemoteVideoView or setVoiceView, which build the window lazily via initWindow then
 * initFloating and add it to the WindowManager. Tapping the window removes it, reopens
 * AgoraWithFUVideoActivity and notifies the CloseSmallWindowListener; reStartActivity does the
 * same teardown without launching anything. mType, set by the last setter, drives both window size
 * and teardown, and dragging moves the window by editing the shared wmParams.
 */
package com.gartevia.banxia.view.news.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.svga.UIUtils;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.video.VideoCanvas;

public class FloatVideoWindowService extends Service {

    private static final String TAG = "FloatVideoWindowService";

    /**
     * The single inflated root that is added to and removed from the WindowManager; it stays null
     * until the first setter call, which is why onDestroy checks it before removing.
     */
    private View mFloatingLayout;
    private WindowManager.LayoutParams wmParams; //布局参数
    private WindowManager mWindowManager;
    private RelativeLayout smallSizePreviewLayout;
    private RelativeLayout local_temp_view, remote_video_view_container;
    private RtcEngine mRtcEngine;
    private RelativeLayout mRl_voice_view;
    private TextView mTv_time;
    private View mView_click;
    private ImageView mIv_avatar;
    private VideoCanvas mLocalVideo;
    private VideoCanvas mRemoteVideo;
    //1语音型，2视频型
    private int mType;


    /**
     * touch Listener
     */
    private int mTouchStartX;
    /**
     * mTouchStartX/Y hold the last raw screen point of the drag and advance on every move, so each
     * update applies only the delta since the previous event; mStartX/Y hold the down point in
     * raw screen coordinates for telling a tap from a drag.
     */
    private int mTouchStartY;
    private int mStartX;
    private int mStartY;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removal is wrapped because a tap or reStartActivity may already have detached the view,
        // and WindowManager throws for a view it does not hold; the exception is ignored.
        if (mFloatingLayout != null) {
            try {
                mWindowManager.removeView(mFloatingLayout);
            } catch (Exception e) {
            }
        }

    }

    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    /**
     * Must run before initFloating, which reads mFloatingLayout; wmParams is built from whatever
     * mType holds at this moment, so the first setter call fixes the window size, and
     * setRemoteVideoView resets it to the video size on later calls.
     */
    private void initWindow() {
        //赋值WindowManager&LayoutParam.
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getWindowParams();
        // With RIGHT|TOP gravity, x counts from the right edge and y from the top, so the window
        // starts 16dp from the right and 96dp down; the drag code depends on this.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        wmParams.x = UIUtils.dp2Px(16);
        wmParams.y = UIUtils.dp2Px(96);
        //初始化全局变量,新建悬浮窗控件
        mFloatingLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.service_video_remote_layout, null);
    }

    private WindowManager.LayoutParams getWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O on; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the small window reach
        // whatever is underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Voice mode (mType 1) gets a 66dp square; any other value, including the default 0, gets
        // the 100x140dp video size.
        if (mType == 1) {
            wmParams.width = UIUtils.dp2Px(66);
            wmParams.height = UIUtils.dp2Px(66);
        } else {
            wmParams.width = UIUtils.dp2Px(100);
            wmParams.height = UIUtils.dp2Px(140);
        }

        return wmParams;
    }

    private void initFloating() {
        //悬浮球 所在模块
        smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.floating_layout);
        local_temp_view = mFloatingLayout.findViewById(R.id.local_temp_view);
        remote_video_view_container = mFloatingLayout.findViewById(R.id.remote_video_view_container);
        mIv_avatar = mFloatingLayout.findViewById(R.id.iv_avatar);
        mRl_voice_view = mFloatingLayout.findViewById(R.id.rl_voice_view);
        mTv_time = mFloatingLayout.findViewById(R.id.tv_time);
        mView_click = mFloatingLayout.findViewById(R.id.view_click);
        mView_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video mode also empties both containers so the video views are detached before
                // the window goes away; FLAG_ACTIVITY_NEW_TASK is required because the activity is
                // started from a Service context.
                if (mType == 1) {
                    mWindowManager.removeView(mFloatingLayout);
                } else if (mType == 2) {
                    remote_video_view_container.removeAllViews();
                    local_temp_view.removeAllViews();
                    mWindowManager.removeView(mFloatingLayout);
                }
                Intent intent2 = new Intent(new Intent(FloatVideoWindowService.this, AgoraWithFUVideoActivity.class));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                if (mCloseSmallWindowListener != null) {
                    mCloseSmallWindowListener.closeWindow();
                }
            }
        });
        //设置窗口触摸事件
        mView_click.setOnTouchListener(new FloatingListener());
    }

    /**
     * Set by FloatingListener at ACTION_UP and returned as the consumed flag, so a drag swallows
     * the tap.
     */
    private boolean isMove;

    @Override
    public IBinder onBind(Intent intent) {
        // The returned binder hands out this service instance, and clients then call the public
        // setters on it directly.
        return new LocalBinder();
    }

    /**
     * Video mode is set before the lazy init so getWindowParams picks the video size; init is keyed on
     * the container being null, so it runs only on the first call.
     */
    public void setRemoteVideoView(FrameLayout fl_remote_view, AgoraTextureView videoView, boolean isMuted, String avatar) {
        mType = 2;
        if (remote_video_view_container == null) {
            initWindow();
            initFloating();
        }
        wmParams.width = UIUtils.dp2Px(100);
        wmParams.height = UIUtils.dp2Px(140);
        local_temp_view.setVisibility(View.VISIBLE);
        remote_video_view_container.setVisibility(View.VISIBLE);
        mRl_voice_view.setVisibility(View.GONE);
        if (isMuted) {
            mIv_avatar.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(avatar, mIv_avatar);
        } else {
            mIv_avatar.setVisibility(View.GONE);
        }
        // Both containers are cleared first so each holds only the view just passed in.
        local_temp_view.removeAllViews();
        remote_video_view_container.removeAllViews();
        local_temp_view.addView(videoView);
        remote_video_view_container.addView(fl_remote_view);
        //添加mFloatLayout
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    /**
     * Acts only once the window has been built; before that the call does nothing.
     */
    public void setMuted(boolean isMuted, String avatar) {
        if (mIv_avatar != null) {
            if (isMuted) {
                mIv_avatar.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImage(avatar, mIv_avatar);
            } else {
                mIv_avatar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any exception from init or addView is swallowed, so the caller gets no sign that the window
     * did not appear.
     */
    public void setVoiceView() {
        try {
            mType = 1;
            if (mRl_voice_view == null) {
                initWindow();
                initFloating();
            }
            local_temp_view.setVisibility(View.GONE);
            remote_video_view_container.setVisibility(View.GONE);
            mRl_voice_view.setVisibility(View.VISIBLE);
            //添加mFloatLayout
            mWindowManager.addView(mFloatingLayout, wmParams);
        } catch (Exception e) {

        }
    }

    /**
     * Same teardown as the tap handler but without launching the activity, followed by the
     * listener callback; with mType still 0 nothing is removed, yet the listener is still told.
     */
    public void reStartActivity() {
        if (mType == 1) {
            mWindowManager.removeView(mFloatingLayout);
        } else if (mType == 2) {
            local_temp_view.removeAllViews();
            remote_video_view_container.removeAllViews();
            mWindowManager.removeView(mFloatingLayout);
        }
        if (mCloseSmallWindowListener != null) {
            mCloseSmallWindowListener.closeWindow();
        }
    }

    /**
     * Ignored until initFloating has found the time label.
     */
    public void setTime(String time) {
        if (mTv_time != null) {
            mTv_time.setText(time);
        }
    }

    public class LocalBinder extends Binder{
        public  FloatVideoWindowService getService(){
            return FloatVideoWindowService.this;
        }
    }

    /**
     * 监听Touch移动
     */
    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    //触摸点的坐标
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();

                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动的坐标
                    int mMoveStartX = (int) event.getRawX();
                    int mMoveStartY = (int) event.getRawY();
                    // 更新浮动窗口位置参数
                    wmParams.x -= mMoveStartX - mTouchStartX;
                    wmParams.y += mMoveStartY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams); //刷新显示
                    // Rebasing the start point makes the next move apply only its own delta rather
                    // than the total since the press.
                    mTouchStartX = mMoveStartX;
                    mTouchStartY = mMoveStartY;
                    break;

                case MotionEvent.ACTION_UP:
                    int mEndX = (int) event.getRawX();
                    int mEndY = (int) event.getRawY();
                    // A shift of 3px or more on either axis between down and up counts as a drag,
                    // e.g. from (20,20) to (24,21); returning true then consumes the up event so
                    // the click listener does not run.
                    if (Math.abs(mStartX - mEndX) >= 3 || Math.abs(mStartY - mEndY) >= 3) {
                        isMove = true;
                    }
                    break;
            }
            return isMove;
        }
    }

    /**
     * Called whenever the small window is torn down by a tap or by reStartActivity.
     */
    public interface CloseSmallWindowListener {
        void closeWindow();
    }

    private CloseSmallWindowListener mCloseSmallWindowListener;

    public void setCloseSmallWindowListener(CloseSmallWindowListener pScrollListener) {
        this.mCloseSmallWindowListener = pScrollListener;
    }
}
