/*
 * Runs a one-to-one voice or video call screen, from ringing through the live call to hang-up.
 * Launch extras set the roles, type and pricing. Once runtime permissions are granted, a WebSocket
 * signalling channel (or, for a caller without one, a 30-second no-answer countdown) drives the
 * ringing state. A "startvideo" message then switches to the live layout, joins the Agora channel
 * (with the FaceUnity-processed camera for video) and starts a per-second duration timer. A
 * main-thread Handler carries the heartbeat send, the heartbeat-reply watchdog and the duration
 * display, and flags such as isHangup, isStarted, isLocalMain and isSmallWindow are shared between
 * socket callbacks, touch handlers, RTC callbacks and a bound floating-window service.
 */
package com.gartevia.banxia.view.news.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.listener.FURendererListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.agora.RtcEngineEventHandler;
import com.gartevia.banxia.agora.framework.PreprocessorFaceUnity;
import com.gartevia.banxia.agora.framework.RtcVideoConsumer;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.EventBackgroundToFront;
import com.gartevia.banxia.event.EventFinishDialogRecharge;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.socket.CaiWebSocket;
import com.gartevia.banxia.http.socket.SocketManager;
import com.gartevia.banxia.http.socket.WebSocketRequestBean;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.ChatShootBean;
import com.gartevia.banxia.model.news.GiftTipsBean;
import com.gartevia.banxia.model.news.websocket.GiftBean;
import com.gartevia.banxia.model.news.websocket.HangUpBean;
import com.gartevia.banxia.model.news.websocket.NoticeBean;
import com.gartevia.banxia.model.news.websocket.NoticeGiftBean;
import com.gartevia.banxia.model.news.websocket.ReTimeBean;
import com.gartevia.banxia.model.news.websocket.RoomIdBean;
import com.gartevia.banxia.model.news.websocket.TextBean;
import com.gartevia.banxia.model.news.websocket.TimeRemainingBean;
import com.gartevia.banxia.model.news.websocket.TipBean;
import com.gartevia.banxia.model.news.websocket.WebSocketResultBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.util.LoadMoreListView;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.giftFloatView.AnimMessage;
import com.gartevia.banxia.util.giftFloatView.FloatGiftViewModel;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.svga.GiftTouchActivity;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.news.dialog.GiftDialog;
import com.gartevia.banxia.view.news.dialog.GiftTipsDialog;
import com.gartevia.banxia.view.news.dialog.PermissionDialog;
import com.gartevia.banxia.view.news.service.FloatVideoWindowService;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeFourDialog;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeThreeDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音/视频通话页面（声网通话 + FaceUnity 美颜）
 */
public class AgoraWithFUVideoActivity extends BaseActivity implements View.OnClickListener, RtcEngineEventHandler, SensorEventListener {


    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 100;//最小化申请权限
    public static final int PERMISSION_REQUEST_CODE = 103;
    public static final int REQUEST_CODE_START_APP_SETTING = 3;//去设置页面申请权限
    private boolean isAllPermissionsGranted;//判断是否已经获取到全部权限了
    private PermissionDialog mPermissionDialog;//展示权限说明dialog

    /**
     * True between onStart and onPause; onGetMessage reads it to decide whether to relaunch this
     * screen when the app returns to the foreground.
     */
    private boolean isVisible;
    /**
     * Room id from the launch extras (0 if missing); it is the payload of every signalling request
     * and, turned into a string, the Agora channel name.
     */
    private int mRoomId;
    /**
     * Read from the "isCaller" extra; decides which cancel and answer buttons show and whether a
     * caller without socket signalling falls back to the local no-answer countdown.
     */
    private boolean isCaller;
    /**
     * Set once the server sends startvideo; from then on the back key asks for confirmation
     * instead of cancelling or refusing.
     */
    private boolean isStarted;
    /**
     * Base WebSocket URL; the code appends "&reconnect=0" for the first connect and "&reconnect=1"
     * for reconnects, so it must already contain a query string.
     */
    private String mSocketUrl;
    private String mMyAvatar;
    private String mAvatar;
    private String mMyNickname;
    private String mNickName;
    private int mAge;
    private String mSign;
    private String mPrice;
    private String mTip;
    private int mBenefitUserCode;//本次视频收益人code
    private int mType;//类型
    /**
     * Set before refuse, cancel or hangup is sent; while true, onMessage drops every incoming push
     * and the heartbeat handler stops sending, so late server messages cannot restart UI work on a
     * closing screen.
     */
    private boolean isHangup;
    private String chatText;
    private String mOther_suid;// 对方的suid
    private BaseMessageDialog mMessageDialog;
    /**
     * Free seconds at the start of the call; 0 hides both free-time hints in initView, otherwise
     * the hints are hidden once the displayed duration reaches this value.
     */
    private int mFreeDuration;
    /**
     * Value 1 marks a free call: the price label is left as the layout defines it and
     * remaining-time pushes are ignored.
     */
    private int mIsFree;
    private boolean mIsMatch;
    private int mConnectSocket;//是否连接socket通信，1 连接 0 不连接
    private Timer countTimer;
    private TimerTask countTask;
    private Timer heartTimer;
    private TimerTask heartTask;
    /**
     * Heartbeat-reply watchdog in seconds: every heartbeat reply refills it to 40 and every
     * one-second tick decrements it, so with heartbeats sent every 30 s a reconnect only happens
     * after 40 s without any reply.
     */
    private int count = 40;
    private CameraVideoManager mVideoManager;
    private PreprocessorFaceUnity preprocessor;
    private FaceUnityDataFactory mFaceUnityDataFactory;
    /**
     * True while the local video stream is being sent; it is passed straight to
     * muteLocalVideoStream, so true mutes, and the flag is inverted afterwards.
     */
    private boolean enableVideo = true;
    private boolean isLoudspeaker = true;
    private boolean isMute;
    /**
     * Seconds already counted by the server when startvideo arrived, taken from data.duration;
     * added to the local timer so the display continues from the server's count instead of from
     * zero.
     */
    private int mRoomDuration;
    /**
     * Screen width in pixels, the distance the control panel mRlDealLayout slides left when it is
     * hidden.
     */
    private int mWidth;
    private boolean isCameraSwitch;
    /**
     * Snapshot uploads continue while true; a server reply with a non-zero noPass sets it to
     * false, which stops every later snapshot for this call.
     */
    private boolean needChatShoot = true;
    /**
     * Snapshot period in seconds of displayed call duration; with 10, snapshots are taken at
     * displayed seconds 10, 20, 30 and so on.
     */
    private int detectionTime = 10;
    private MediaPlayer mMediaPlayer;
    /**
     * When true, the video call starts with the local camera stream muted and the local view
     * hidden.
     */
    private boolean mIsPrivacyAnswer;
    /**
     * Last remote mute state reported by onUserMuteVideo; it also decides which layout closeWindow
     * restores after the floating window closes.
     */
    private boolean mMuted = false;
    private RelativeLayout mBackground;
    private RelativeLayout mVideoStartLayout;
    private RoundedImageView mStartPhoto;
    private TextView mStartName;
    private TextView mTv_age;
    private TextView mTv_sign;
    private TextView mStartCost;
    private TextView mTv_tips;
    private TextView mTv_tips2;
    private TextView mStartHint;
    private View mCallerCancelButton;
    private View mCalleeCancelButton;
    private View mCalleeAnswerButton;
    private ImageView mIv_callee_answer;
    private FrameLayout mRemoteVideoView;
    private AgoraTextureView mLocalVideoView;
    private View mVideoEnd;
    private View mVideoEnd_01;
    private TextView mVideoDuration;
    private LinearLayout mVideoSocialBoard;
    private View mVideoCameraSwitcher;
    private View mVideoCameraSwitcher_01;
    private ImageView mIv_shoot;
    private View mVideoSwitcher;
    private View mVideoSwitcher_01;
    private TextView mTv_open_camera;
    private TextView mTv_open_camera_01;
    private ImageView mIv_open_camera;
    private ImageView mIv_open_camera_01;
    private LinearLayout mLl_deal_layout;
    private LinearLayout mLl_video_btn_layout;
    private View mVideoMuteSwitcher;
    private View mVideoMuteSwitcher_01;
    private ImageView mIv_video_mute;
    private ImageView mIv_video_mute_01;
    private TextView mTv_video_mute;
    private TextView mTv_video_mute_01;
    private View mVideo_loudspeaker;
    private ImageView mIv_video_loudspeaker;
    private TextView mTv_video_loudspeaker;
    private ImageView mVideoGift;
    private LoadMoreListView mVideoChatList;
    private ImageView mVideoChat;
    private LinearLayout mLlBeautyContainer;
    private ImageView mIvVideoBeauty;

    private RelativeLayout mRlVideoStartLayout;
    private RelativeLayout mRlVideoLayout;//视频布局
    private RelativeLayout mRl_voice_layout;//语音布局
    private RoundedImageView mRiv_voice_avatar;//用户头像
    private TextView mTv_voice_name;//用户昵称
    private TextView mTv_voice_age;//用户年龄
    private TextView mTv_voice_sign;//用户个签
    private RelativeLayout mRlDealLayout;
    private View mLlRemainTime;//剩余时间
    private View mIv_small;//小窗口
    private TextView mTvRemainTime;//剩余时间

    private TextView mTv_free_m_voice;//免费通话时间
    private TextView mTv_free_m_video;//免费通话时间
    private TextView mTv_net_tip;//网络状态

    /**
     * 初始化UI标签，以及显示双方头像等参数
     *
     * @param savedInstanceState ..
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup layout, give basic information to view, and register video module if needed.
        setContentView(R.layout.activity_ogora_with_fu_new);
        // Keeps the call screen lit and shows it over the lock screen, turning the screen on, so
        // an incoming call is visible; FLAG_SECURE also keeps the window content out of
        // screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Cached for the slide animations of mRlDealLayout; it is read before initView installs
        // the touch listeners that use it.
        mWidth = metrics.widthPixels;

        // Registration for EventBackgroundToFront; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        BaseApplication.getInstance().setVideo(true);
        // The shared engine has to exist before getRtcEngine() is used at the end of this method
        // and later in the socket and RTC callbacks.
        BaseApplication.getInstance().initRtcEngine();

        hideTitleBar();

        // Extras must be read before initView, which fills the labels and picks the voice or video
        // layout from them.
        getIntentValue();
        // Looping ringtone for the waiting phase; it is only started by request/response pushes or
        // the socket-less caller path, and stopped by startvideo, leave() or the call buttons.
        mMediaPlayer = MediaPlayer.create(this, R.raw.call_bg);
        mMediaPlayer.setLooping(true);

        initView();
        // Starts signalling immediately when every permission is held; otherwise startCommunicate
        // waits for onRequestPermissionsResult or for the return from the settings screen.
        checkNewPermission();
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        mFURenderer.bindListener(mFURendererListener);
        // Speakerphone is on from the start; the loudspeaker button changes it later.
        getRtcEngine().setEnableSpeakerphone(true);

    }

    /**
     * Begins the signalling phase. The callee always opens the socket, since answering and
     * refusing are socket messages. A caller with connectSocket 0 never opens it, so it rings
     * locally and relies on mNoSocketTimer, which ends the call as unanswered after 30 seconds.
     */
    private void startCommunicate() {
        if (isCaller) {//设置当前activity为所在频道的广播者
            if (mConnectSocket == 1) {//需要连接socket
                connectSocket();
            } else {
                mNoSocketTimer.start();
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        } else {//观众角色
            connectSocket();
        }
    }

    /**
     * Camera, microphone and storage are all required; if any one is missing the whole set is
     * passed to requestPermission, which asks only for the missing entries.
     */
    private void checkNewPermission() {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (needToRequestPermission(perms)) {
            requestPermission(perms, PERMISSION_REQUEST_CODE);
        } else {
            isAllPermissionsGranted = true;
            startCommunicate();
        }
    }

    /**
     * Drops permissions that are already granted. If nothing is left no system request is made and
     * onRequestPermissionsResult never fires, which is why checkNewPermission only calls here when
     * something is missing.
     */
    protected void requestPermission(String[] permissions, int requestCode) {
        ArrayList<String> requestPerms = new ArrayList<>();

        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                requestPerms.add(perm);
            }
        }
        if (requestPerms.size() > 0)
            ActivityCompat.requestPermissions(this, requestPerms.toArray(new String[0]), requestCode);
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled. A single denied entry fails the whole set; an empty
     * grantResults array, from an interrupted request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {//未申请成功的权限更新
                isAllPermissionsGranted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllPermissionsGranted = false;
                    }
                }
                if (isAllPermissionsGranted) {
                    startCommunicate();
                } else {//拒绝权限，弹出dialog手动设置
                    // Replaces an earlier dialog so repeated denials never stack dialogs.
                    if (mPermissionDialog != null) {
                        mPermissionDialog.dismiss();
                        mPermissionDialog = null;
                    }
                    // The dialog receives every permission of this request, not only the denied
                    // ones.
                    mPermissionDialog = new PermissionDialog(AgoraWithFUVideoActivity.this, permissions, R.style.SelectiveDialog);
                    mPermissionDialog.setCanceledOnTouchOutside(false);
                    mPermissionDialog.show();
                    mPermissionDialog.setOnClickSetListener(new PermissionDialog.OnClickSetListener() {
                        @Override
                        public void onClickSetListener() {
                            Intent it = new Intent();
                            // Tries the app's own details page first, then the application list,
                            // then the main settings page; if none opens, the tap does nothing.
                            // The return lands in onActivityResult with
                            // REQUEST_CODE_START_APP_SETTING, where the permissions are checked
                            // again.
                            try {
                                it.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                it.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(it, REQUEST_CODE_START_APP_SETTING);
                            } catch (Exception e) {
                                try {
                                    it.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                                    startActivityForResult(it, REQUEST_CODE_START_APP_SETTING);
                                } catch (Exception ex) {
                                    try {
                                        it.setAction(Settings.ACTION_SETTINGS);
                                        startActivityForResult(it, REQUEST_CODE_START_APP_SETTING);
                                    } catch (Exception exc) {
                                        //无法打开设置页面时忽略
                                    }
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {
                            // Declining to grant permissions closes the call screen without
                            // sending any signalling.
                            finish();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Returns true at the first permission not granted; an empty array yields false.
     */
    protected boolean needToRequestPermission(String[] permissions) {
        boolean lackPermission = false;
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                lackPermission = true;
                break;
            }
        }
        return lackPermission;
    }


    @Override
    public void onResume() {
        //To clear the notification when back to the app.
        super.onResume();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(1);
        // While the screen is visible NIM gets the chatting account "all"; onPause switches it
        // back to MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        // Restarts camera capture after a pause; mVideoManager stays null until a video call has
        // started, so voice calls skip this.
        if (mVideoManager != null) {
            mVideoManager.startCapture();
        }
        // Returning from the floating window asks the service to restore this screen. The resume
        // that follows the overlay-permission screen is skipped through isToFloatingPermission,
        // because onActivityResult has just called startSmall; in that case isSmallWindow is kept,
        // otherwise it is cleared, and isToFloatingPermission is always cleared afterwards.
        if (isSmallWindow && !isToFloatingPermission && mFloatVideoWindowService != null) {//从小窗口还原
            mFloatVideoWindowService.reStartActivity();
        }
        if (!isToFloatingPermission) {
            isSmallWindow = false;
        }
        isToFloatingPermission = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //set Accounts and the session type of the chat that is being conducted during this time,
        // If the user is not in a conversational chat, all parameters of the input are None
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        isVisible = false;
    }

    /**
     * 获取传递的对应参数
     */
    private void getIntentValue() {
        // Missing extras fall back to defaults: roomId, age, type and benefitUserCode become 0,
        // and connectSocket becomes 1, so socket signalling is the default. A type other than 1
        // (voice) or 2 (video) matches neither layout branch in initView.
        Intent intent = getIntent();
        mSocketUrl = intent.getStringExtra("socket_url");
        mRoomId = intent.getIntExtra("roomId", 0);
        isCaller = intent.getBooleanExtra("isCaller", false);
        mMyAvatar = intent.getStringExtra("myAvatar");
        mAvatar = intent.getStringExtra("avatar");
        mMyNickname = intent.getStringExtra("myNickname");
        mNickName = intent.getStringExtra("nickName");
        mAge = intent.getIntExtra("age", 0);
        mSign = intent.getStringExtra("sign");
        mPrice = intent.getStringExtra("price");
        mTip = intent.getStringExtra("tip");
        mBenefitUserCode = intent.getIntExtra("benefitUserCode", 0);
        mType = intent.getIntExtra("type", 0);
        mOther_suid = intent.getStringExtra("other_suid");
        mIsFree = intent.getIntExtra("isFree", 0);
        mIsMatch = intent.getBooleanExtra("isMatch", false);
        mIsPrivacyAnswer = intent.getBooleanExtra("isPrivacyAnswer", false);
        mFreeDuration = intent.getIntExtra("freeDuration", 0);
        mConnectSocket = intent.getIntExtra("connectSocket", 1);
    }

    /**
     * 初始化UI标签，以及显示双方头像等参数
     */
    private void initView() {
        // Many controls exist twice, an unsuffixed one in the voice control row mLl_deal_layout
        // and an _01 twin in the video button bar mLl_video_btn_layout; only the set matching
        // mType is shown, and click handling treats each twin separately.
        mBackground = findViewById(R.id.video_background);
        mVideoStartLayout = findViewById(R.id.video_start_layout);
        mStartPhoto = findViewById(R.id.video_start_photo);
        mStartName = findViewById(R.id.video_start_name);
        mTv_age = findViewById(R.id.tv_age);
        mTv_sign = findViewById(R.id.tv_sign);
        mStartCost = findViewById(R.id.video_start_cost);
        mTv_tips = findViewById(R.id.tv_tips);
        mTv_tips2 = findViewById(R.id.tv_tips2);
        mStartHint = findViewById(R.id.video_start_hint);
        mCallerCancelButton = findViewById(R.id.video_caller_cancel);
        mCalleeCancelButton = findViewById(R.id.video_callee_cancel);
        mCalleeAnswerButton = findViewById(R.id.video_callee_answer);
        mIv_callee_answer = findViewById(R.id.iv_callee_answer);
        mRemoteVideoView = findViewById(R.id.video_remote_view);
        mLocalVideoView = findViewById(R.id.video_recent_view);
        /**End layout**/
        mVideoEnd = findViewById(R.id.video_end);
        mVideoEnd_01 = findViewById(R.id.video_end_01);
        mVideoDuration = findViewById(R.id.video_remote_duration);
        mVideoSocialBoard = findViewById(R.id.video_social_board);
        /**攝像頭切换.**/
        mVideoCameraSwitcher = findViewById(R.id.video_shoot);
        mVideoCameraSwitcher_01 = findViewById(R.id.video_shoot_01);
        mIv_shoot = findViewById(R.id.iv_shoot);
        /**摄像头 关闭打开.**/
        mVideoSwitcher = findViewById(R.id.video_open_camera);
        mVideoSwitcher_01 = findViewById(R.id.video_open_camera_01);
        mTv_open_camera = findViewById(R.id.tv_open_camera);
        mTv_open_camera_01 = findViewById(R.id.tv_open_camera_01);
        mIv_open_camera = findViewById(R.id.iv_open_camera);
        mIv_open_camera_01 = findViewById(R.id.iv_open_camera_01);
        mLl_deal_layout = findViewById(R.id.ll_deal_layout);
        mLl_video_btn_layout = findViewById(R.id.ll_video_btn_layout);
        /**语音开关.**/
        mVideoMuteSwitcher = findViewById(R.id.video_mute);
        mVideoMuteSwitcher_01 = findViewById(R.id.video_mute_01);
        mIv_video_mute = findViewById(R.id.iv_video_mute);
        mIv_video_mute_01 = findViewById(R.id.iv_video_mute_01);
        mTv_video_mute = findViewById(R.id.tv_video_mute);
        mTv_video_mute_01 = findViewById(R.id.tv_video_mute_01);
        /**扬声器开关.**/
        mVideo_loudspeaker = findViewById(R.id.video_loudspeaker);
        mIv_video_loudspeaker = findViewById(R.id.iv_video_loudspeaker);
        mTv_video_loudspeaker = findViewById(R.id.tv_video_loudspeaker);
        /************/
        mVideoGift = findViewById(R.id.video_gift);
        mVideoChatList = findViewById(R.id.video_social_list);
        mVideoChat = findViewById(R.id.video_chat);
        /************/
        mLlBeautyContainer = findViewById(R.id.ll_beauty_container);
        mIvVideoBeauty = findViewById(R.id.iv_video_beauty);
        mRlVideoStartLayout = findViewById(R.id.rl_video_start_layout);
        mRlVideoLayout = findViewById(R.id.rl_video_layout);
        mRl_voice_layout = findViewById(R.id.rl_voice_layout);
        mRiv_voice_avatar = findViewById(R.id.riv_voice_avatar);
        mTv_voice_name = findViewById(R.id.tv_voice_name);
        mTv_voice_age = findViewById(R.id.tv_voice_age);
        mTv_voice_sign = findViewById(R.id.tv_voice_sign);
        mRlDealLayout = findViewById(R.id.rl_deal_layout);
        mLlRemainTime = findViewById(R.id.ll_remain_time);
        mIv_small = findViewById(R.id.iv_small);
        mTvRemainTime = findViewById(R.id.tv_remain_time);
        mLl_gift_container = findViewById(R.id.ll_gift_container);
        mTv_free_m_voice = findViewById(R.id.tv_free_m_voice);
        mTv_free_m_video = findViewById(R.id.tv_free_m_video);
        mTv_net_tip = findViewById(R.id.tv_net_tip);
        /************/
        //设置背景信息
        GlideUtil.getInstance().loadImageGaussBack(this, mAvatar, mBackground);
        //显示等待时信息
        GlideUtil.getInstance().loadImage(this, mAvatar, mStartPhoto);
        mStartName.setText(mNickName);
        mTv_age.setText(mAge + "岁");
        mTv_sign.setText(mSign);
        /************/
        GlideUtil.getInstance().loadImage(this, mAvatar, mRiv_voice_avatar);

        mTv_voice_name.setText(mNickName);
        mTv_voice_age.setText(mAge + "岁");
        mTv_voice_sign.setText(mSign);
        //是否显示价格
        if (mIsFree != 1) {
            if (TextUtils.isEmpty(mPrice)) {
                mStartCost.setVisibility(View.GONE);
            } else {
                mStartCost.setVisibility(View.VISIBLE);
                mStartCost.setText(mPrice);
            }
        }
        if (!TextUtils.isEmpty(mTip)) {
            mTv_tips.setText(mTip);
            mTv_tips2.setText(mTip);
        }
        // Voice calls show the voice row with mute and loudspeaker; video calls show the _01
        // camera, mute and camera-switch buttons. The answer icon and which free-time hint is
        // filled follow the type, e.g. freeDuration 60 shows "通话前60秒免费".
        if (mType == 1) {//语音
            mLl_deal_layout.setVisibility(View.VISIBLE);
            mLl_video_btn_layout.setVisibility(View.GONE);
            mVideoSwitcher.setVisibility(View.GONE);//摄像头
            mVideoMuteSwitcher.setVisibility(View.VISIBLE);
            mVideoCameraSwitcher.setVisibility(View.GONE);//摄像头切换
            mVideo_loudspeaker.setVisibility(View.VISIBLE);//扬声器
            mIv_callee_answer.setImageResource(R.mipmap.ic_video_answer);
            if (mFreeDuration == 0) {
                mTv_free_m_voice.setVisibility(View.GONE);
                mTv_free_m_video.setVisibility(View.GONE);
            } else {
                mTv_free_m_voice.setText("通话前" + mFreeDuration + "秒免费");
                mTv_free_m_voice.setVisibility(View.VISIBLE);
            }
        } else if (mType == 2) {//视频
            mLl_deal_layout.setVisibility(View.GONE);
            mLl_video_btn_layout.setVisibility(View.VISIBLE);
            mVideoSwitcher_01.setVisibility(View.VISIBLE);
            mVideoMuteSwitcher_01.setVisibility(View.VISIBLE);
            mVideoCameraSwitcher_01.setVisibility(View.VISIBLE);
            mIv_callee_answer.setImageResource(R.mipmap.ic_video_video_answer);
            if (mFreeDuration == 0) {
                mTv_free_m_voice.setVisibility(View.GONE);
                mTv_free_m_video.setVisibility(View.GONE);
            } else {
                mTv_free_m_video.setText("通话前" + mFreeDuration + "秒免费");
                mTv_free_m_video.setVisibility(View.VISIBLE);
            }
        }
        //哪边显示挂断等，具体可以看layout布局
        if (isCaller) {
            mCallerCancelButton.setVisibility(View.VISIBLE);
        } else {
            mCallerCancelButton.setVisibility(View.GONE);
            mCalleeCancelButton.setVisibility(View.VISIBLE);
            // For a matched call the callee gets no answer button, only the cancel one.
            if (mIsMatch) {
                mCalleeAnswerButton.setVisibility(View.GONE);
            } else {
                mCalleeAnswerButton.setVisibility(View.VISIBLE);
            }
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.gift_icon_anim);
        mVideoGift.startAnimation(animation);
        mCallerCancelButton.setOnClickListener(this);
        mCalleeCancelButton.setOnClickListener(this);
        mCalleeAnswerButton.setOnClickListener(this);
        mVideoEnd.setOnClickListener(this);
        mVideoEnd_01.setOnClickListener(this);
        mVideoCameraSwitcher_01.setOnClickListener(this);
        mVideoSwitcher_01.setOnClickListener(this);
        mVideoMuteSwitcher.setOnClickListener(this);
        mVideoMuteSwitcher_01.setOnClickListener(this);
        mVideo_loudspeaker.setOnClickListener(this);
        mVideoGift.setOnClickListener(this);
        mVideoChat.setOnClickListener(this);
        mIvVideoBeauty.setOnClickListener(this);
        mLlRemainTime.setOnClickListener(this);
        mIv_small.setOnClickListener(this);
        // Remote view touches: a single tap while the local picture fills the screen swaps the two
        // views, a second tap within 500 ms slides the control panel off or back on, and a
        // horizontal drag of more than 100 px hides (leftward) or shows (rightward) it. Any touch
        // also closes an open beauty panel.
        mRemoteVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    remoteX1 = motionEvent.getX();
                    clickCount++;
                    if (mLlBeautyContainer != null && mLlBeautyContainer.getVisibility() == View.VISIBLE) {
                        mLlBeautyContainer.setVisibility(View.GONE);
                        mRlDealLayout.setVisibility(View.VISIBLE);
                    }
                    // Example: taps at 0 ms and 300 ms are a double tap (300 < 500), toggle the
                    // panel and reset the counter. Taps at 0 ms and 800 ms are not; the second
                    // becomes a new first tap with timestamp 800 and may swap the views again.
                    if (1 == clickCount) {
                        firstClick = System.currentTimeMillis();
                        if (isLocalMain) {
                            swapLocalRemoteDisplay();
                        }
                    } else if (2 == clickCount) {
                        secondClick = System.currentTimeMillis();
                        if (secondClick - firstClick < 500L) {
                            // isScreen true means the panel sits at its on-screen position: hiding
                            // animates translationX from 0 to -mWidth, showing animates it back to
                            // 0.
                            if (isScreen) {
                                isScreen = false;
                                ObjectAnimator.ofFloat(mRlDealLayout, "translationX", 0, -mWidth).setDuration(500).start();
                            } else {
                                isScreen = true;
                                ObjectAnimator.ofFloat(mRlDealLayout, "translationX", -mWidth, -0).setDuration(500).start();
                            }
                            clickCount = 0;
                            firstClick = 0L;
                        } else {
                            firstClick = secondClick;
                            clickCount = 1;
                            if (isLocalMain) {
                                swapLocalRemoteDisplay();
                            }
                        }
                        secondClick = 0L;
                    }
                }
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    remoteX2 = motionEvent.getX();
                    // Drag direction comes from the down and up x positions: down at 400 and up at
                    // 250 gives 150 > 100, a left swipe that hides the panel only if it is
                    // showing; a right swipe by the same margin shows it only if hidden.
                    if (remoteX1 - remoteX2 > 100) {
                        if (isScreen) {
                            isScreen = false;
                            ObjectAnimator.ofFloat(mRlDealLayout, "translationX", 0, -mWidth).setDuration(500).start();
                        }
                    } else if (remoteX2 - remoteX1 > 100) {
                        if (!isScreen) {
                            isScreen = true;
                            ObjectAnimator.ofFloat(mRlDealLayout, "translationX", -mWidth, 0).setDuration(500).start();
                        }
                    }
                }
                // Returning true consumes the whole gesture, which is what lets ACTION_UP reach
                // this listener after ACTION_DOWN.
                return true;
            }
        });
        // Mirror of the remote handler with its own counters; a single tap swaps only while the
        // local picture is the corner view (isLocalMain false), so tapping the small view always
        // enlarges it. Both handlers share isScreen, so the panel state stays consistent between
        // them.
        mLocalVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    localX1 = motionEvent.getX();
                    localClickCount++;
                    if (mLlBeautyContainer != null && mLlBeautyContainer.getVisibility() == View.VISIBLE) {
                        mLlBeautyContainer.setVisibility(View.GONE);
                        mRlDealLayout.setVisibility(View.VISIBLE);
                    }
                    if (1 == localClickCount) {
                        localFirstClick = System.currentTimeMillis();
                        if (!isLocalMain) {
                            swapLocalRemoteDisplay();
                        }
                    } else if (2 == localClickCount) {
                        localSecondClick = System.currentTimeMillis();
                        if (localSecondClick - localFirstClick < 500L) {
                            if (isScreen) {
                                isScreen = false;
                                ObjectAnimator.ofFloat(mRlDealLayout, "translationX", 0, -mWidth).setDuration(500).start();
                            } else {
                                isScreen = true;
                                ObjectAnimator.ofFloat(mRlDealLayout, "translationX", -mWidth, -0).setDuration(500).start();
                            }
                            localClickCount = 0;
                            localFirstClick = 0L;
                        } else {
                            localFirstClick = localSecondClick;
                            localClickCount = 1;
                            if (!isLocalMain) {
                                swapLocalRemoteDisplay();
                            }
                        }
                        localSecondClick = 0L;
                    }
                }
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    localX2 = motionEvent.getX();
                    if (localX1 - localX2 > 100) {
                        if (isScreen) {
                            isScreen = false;
                            ObjectAnimator.ofFloat(mRlDealLayout, "translationX", 0, -mWidth).setDuration(500).start();
                        }
                    } else if (localX2 - localX1 > 100) {
                        if (!isScreen) {
                            isScreen = true;
                            ObjectAnimator.ofFloat(mRlDealLayout, "translationX", -mWidth, 0).setDuration(500).start();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * True while mRlDealLayout is on screen; shared by both touch listeners.
     */
    private boolean isScreen = true;
    private int localClickCount = 0;//双击计数器
    private long localFirstClick = 0;//第一次点击时间
    private long localSecondClick = 0;//第二次点击时间
    private float localX1 = 0;//第一次点击坐标
    private float localX2 = 0;//第二次点击坐标

    private int clickCount = 0;//双击计数器
    private long firstClick = 0;//第一次点击时间
    private long secondClick = 0;//第二次点击时间
    private float remoteX1 = 0;//第一次点击坐标
    private float remoteX2 = 0;//第二次点击坐标

    /**
     * 连接websocket
     */
    private void connectSocket() {
        // Opens the signalling socket with "&reconnect=0". Every server push arrives in onMessage;
        // onFailure shows the network tip and schedules a reconnect 3 s later through mReHandler,
        // which stopAdvisory nulls so nothing is queued after leave().
        SocketManager.createWebSocket(new CaiWebSocket.WebSocketListener() {
            @Override
            public void onOpen() {
                if (mTv_net_tip.getVisibility() == View.VISIBLE) {
                    mTv_net_tip.setVisibility(View.GONE);
                }
                //发送心跳请求，30s 一次
                if (heartTimer == null && heartTask == null) {
                    heartTimer = new Timer();
                    heartTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    };
                    heartTimer.schedule(heartTask, 0, 30 * 1000);
                }
            }

            @Override
            public void onMessage(final String text) {
                //收到消息
                //处理 websocket线程收到的文本消息
                if (!isHangup) {
                    final Gson gson = new Gson();
                    String finalText;
                    finalText = text.replaceAll("@@", "");
                    String method = gson.fromJson(finalText, WebSocketResultBean.class).getMethod();
                    switch (method) {
                        case "updatetip":
                            final WebSocketResultBean<TipBean> tipBeanWebSocketResultBean = gson.fromJson(finalText, new TypeToken<WebSocketResultBean<TipBean>>() {
                            }.getType());
                            mStartHint.setText(tipBeanWebSocketResultBean.getData().getTip());
                            break;
                        // Server-side end of the call: tears down through leave(), posts the
                        // server's message as a centred toast and closes the screen.
                        case "hangup":
                            if (!isHangup) {
                                leave();
                                SocketManager.closeWebSocket();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final WebSocketResultBean<HangUpBean> webSocketResultBean = gson.fromJson(finalText, new TypeToken<WebSocketResultBean<HangUpBean>>() {
                                        }.getType());
                                        ToastUtil.showCenter(webSocketResultBean.getMessage());
                                    }
                                });
                                if (isStarted) {
                                    toVideoFinish();
                                }
                                finish();
                            }
                            break;
                        // Both response and request start the looping ringtone on a separate
                        // thread and show the status hint, whose text is set by updatetip pushes.
                        case "response":
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //开启铃声
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.start();
                                    }
                                }
                            }).start();
                            mStartHint.setVisibility(View.VISIBLE);
                            break;
                        case "request":
                            mStartHint.setVisibility(View.VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //开启铃声
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.start();
                                    }
                                }
                            }).start();
                            break;
                        // The one-second watchdog timer is created on the first reply only; later
                        // replies just refill count, and stopTimer clears both timers before a
                        // reconnect so the next reply starts a fresh one.
                        case "heartbeat"://心跳返回，重置倒计时
                            count = 40;
                            if (countTimer == null && countTask == null) {
                                countTimer = new Timer();
                                countTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        mHandler.sendMessage(message);
                                    }
                                };
                                countTimer.schedule(countTask, 0, 1 * 1000);
                            }
                            break;
                        // The call has been accepted: the ringtone stops, the waiting screen is
                        // hidden and the voice or video layout for mType is shown. For the user
                        // whose code equals mBenefitUserCode the camera toggle is hidden, so that
                        // side cannot switch its video off.
                        case "startvideo":
                            isStarted = true;
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                            }
                            mRlVideoStartLayout.setVisibility(View.GONE);//开始时背景 图
                            if (mType == 1) {//语音
                                mLl_deal_layout.setVisibility(View.VISIBLE);
                                mLl_video_btn_layout.setVisibility(View.GONE);
                                mRl_voice_layout.setVisibility(View.VISIBLE);
                                mRlVideoLayout.setVisibility(View.GONE);
                                mRemoteVideoView.setVisibility(View.GONE);
                                mLocalVideoView.setVisibility(View.GONE);
                            } else if (mType == 2) {//视频
                                mLl_deal_layout.setVisibility(View.GONE);
                                mLl_video_btn_layout.setVisibility(View.VISIBLE);
                                mRl_voice_layout.setVisibility(View.GONE);
                                mRlVideoLayout.setVisibility(View.VISIBLE);
                                mRemoteVideoView.setVisibility(View.VISIBLE);
                                mLocalVideoView.setVisibility(View.VISIBLE);
                            }
                            mRlDealLayout.setVisibility(View.VISIBLE);
                            mIv_small.setVisibility(View.VISIBLE);
                            if (mBenefitUserCode == SPClearUtils.getInt(AgoraWithFUVideoActivity.this, "user_code")) {
                                mVideoSwitcher_01.setVisibility(View.GONE);
                            }
                            // Stays 0 when data.duration is missing or not an int, so the timer
                            // then starts from zero.
                            mRoomDuration = 0;
                            try {
                                JSONObject mainObj = new JSONObject(finalText);
                                JSONObject dataObject = mainObj.getJSONObject("data");
                                mRoomDuration = dataObject.getInt("duration");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Voice joins the channel directly with video disabled; video goes
                            // through initUIAndEvent, which first sets up the camera pipeline.
                            // Both join with the room id as channel name and the stored user_code
                            // as uid.
                            if (mType == 1) {//音频 加入房间
                                BaseApplication.getInstance().addRtcHandler(AgoraWithFUVideoActivity.this);
                                getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                                getRtcEngine().disableVideo();
                                //joinVideoChannel
                                getRtcEngine().joinChannel(null, "" + mRoomId, "AgoraWithBeauty", SPClearUtils.getInt(AgoraWithFUVideoActivity.this, "user_code"));
                            } else if (mType == 2) {//视频
                                initUIAndEvent();
                            }
                            // Started after the join so the displayed duration begins at
                            // mRoomDuration.
                            startCallingTimer();
                            break;
                        // Only the paying side of a non-free call sees remaining time. tip is a
                        // number of seconds formatted as HH:MM:SS, e.g. 3725 gives 01:02:05 and
                        // 125 gives 00:02:05.
                        case "cancalltime"://剩余时间
                            if (mIsFree != 1 && mBenefitUserCode != SPClearUtils.getInt(AgoraWithFUVideoActivity.this, "user_code")) {
                                final WebSocketResultBean<TimeRemainingBean> timeRemainingBeanWebSocketResultBean = gson.fromJson(finalText, new TypeToken<WebSocketResultBean<TimeRemainingBean>>() {
                                }.getType());
                                mLlRemainTime.setVisibility(View.VISIBLE);
                                long tip = timeRemainingBeanWebSocketResultBean.getData().getTip();
                                String strHour = new DecimalFormat("00").format(tip / 3600);
                                String strMinute = new DecimalFormat("00").format(tip % 3600 / 60);
                                String strSecond = new DecimalFormat("00").format(tip % 60);
                                String time = strHour + ":" + strMinute + ":" + strSecond;
                                mTvRemainTime.setText(time);
                            }
                            break;
                        // Type 1 is a toast; type 3 a gift event that plays the touch animation,
                        // adds a floating banner and, when the local user sent it, updates the
                        // gift dialog's coin balance and remembers the gift id for giftTips; type
                        // 4 warns of low balance with a duration; type 5 closes the gift dialog
                        // and shows the recharge dialog.
                        case "notice":
                            final WebSocketResultBean<NoticeBean> noticeBeanWebSocketResultBean = gson.fromJson(finalText, new TypeToken<WebSocketResultBean<NoticeBean>>() {
                            }.getType());
                            if (noticeBeanWebSocketResultBean != null) {
                                NoticeBean data = noticeBeanWebSocketResultBean.getData();
                                if (data != null) {
                                    if (data.getType() == 1) {//提醒自己弹出 getToast
                                        ToastUtil.showCenter(data.getContent());
                                    } else if (data.getType() == 3) {//触摸 动画
                                        NoticeGiftBean noticeGiftBean = new Gson().fromJson(noticeBeanWebSocketResultBean.getData().getContent(), NoticeGiftBean.class);
                                        if (!TextUtils.isEmpty(noticeGiftBean.getAnimationUrl())) {
                                            // One GiftTouchActivity is reused for consecutive
                                            // gifts and only receives the new URL; its dismiss
                                            // callback clears the field so the next gift creates a
                                            // new one.
                                            if (mGiftTouchActivity == null) {
                                                mGiftTouchActivity = new GiftTouchActivity();
                                                mGiftTouchActivity.show(getSupportFragmentManager());
                                                mGiftTouchActivity.setOnClickDismissListener(new GiftTouchActivity.OnClickDismissListener() {
                                                    @Override
                                                    public void onClickDismissListener() {
                                                        try {
                                                            if (mGiftTouchActivity != null) {
                                                                mGiftTouchActivity.dismiss();
                                                                mGiftTouchActivity = null;
                                                            }
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                });
                                            }
                                            mGiftTouchActivity.setUrl(noticeGiftBean.getAnimationUrl());
                                        }

                                        mGiftFromSuid = noticeGiftBean.getFromSuid();
                                        showGiftFloatView(noticeGiftBean);
                                        if (SPClearUtils.getString(AgoraWithFUVideoActivity.this, "user_id").equals(mGiftFromSuid)) {
                                            if (giftDialog != null) {
                                                giftDialog.setCoin(noticeGiftBean.getGold());
                                            }
                                            mGiftId = noticeGiftBean.getGiftId();
                                        }
                                    } else if (data.getType() == 4) {//余额不足（再一分钟） ,带超时时长
                                        ReTimeBean reTimeBean = new Gson().fromJson(noticeBeanWebSocketResultBean.getData().getContent(), ReTimeBean.class);
                                        if (reTimeBean != null) {
                                            VoiceRechargeFourDialog dialog2 = new VoiceRechargeFourDialog(AgoraWithFUVideoActivity.this, R.style.SelectiveDialog, reTimeBean.getDuration());
                                            dialog2.setOwnerActivity(AgoraWithFUVideoActivity.this);
                                            dialog2.show();
                                        }
                                    } else if (data.getType() == 5) {//余额不足（时间到了）没时间了
                                        if (giftDialog != null) {
                                            giftDialog.dismiss();
                                        }
                                        VoiceRechargeThreeDialog dialog3 = new VoiceRechargeThreeDialog(AgoraWithFUVideoActivity.this, R.style.SelectiveDialog);
                                        dialog3.setOwnerActivity(AgoraWithFUVideoActivity.this);
                                        dialog3.show();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClosing() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onFailure(String exception) {
                if (mTv_net_tip.getVisibility() == View.GONE) {
                    mTv_net_tip.setVisibility(View.VISIBLE);
                }
                if (mReHandler != null) {
                    mReHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reconnects to the same base URL flagged with reconnect=1; onOpen
                            // keeps the heartbeat timer if one is still running.
                            SocketManager.reconnectWebSocket(mSocketUrl + "&reconnect=1");
                        }
                    }, 3000);
                }
            }
        }, mSocketUrl + "&reconnect=0", this);
    }

    /**
     * 美颜
     */
    private void initVideoModule() {
        // Wires the application's shared camera manager to this screen: capture errors stop
        // capture, the local preview renders into mLocalVideoView cropped to fill it, and the
        // FaceUnity renderer is bound when the preprocessor's surface is created and released when
        // it is destroyed.
        mVideoManager = BaseApplication.getInstance().videoManager();
        mVideoManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {

            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                if (mVideoManager != null) {
                    mVideoManager.stopCapture();
                }
            }

            @Override
            public void onCameraOpen() {

            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> supportFpsRange, VideoCapture.FrameRateRange selectedRange) {
                // Returns null rather than choosing one of the supported fps ranges.
                return null;
            }
        });
        // The cast requires the manager's preprocessor to be a PreprocessorFaceUnity.
        preprocessor = (PreprocessorFaceUnity) mVideoManager.getPreprocessor();
        mFaceUnityDataFactory = new FaceUnityDataFactory(0);
        mVideoManager.setLocalPreview(mLocalVideoView, VideoCanvas.RENDER_MODE_HIDDEN, "");
        preprocessor.setSurfaceListener(new PreprocessorFaceUnity.SurfaceViewListener() {
            @Override
            public void onSurfaceCreated() {
                mFaceUnityDataFactory.bindCurrentRenderer();
            }

            @Override
            public void onSurfaceDestroyed() {
                mFURenderer.release();
            }


        });
    }

    /**
     * 加入频道，设置相应参数
     */
    protected void initUIAndEvent() {
        // The camera pipeline must exist before RtcVideoConsumer wraps mVideoManager, and the
        // custom video source must be set before joinChannel so the sent frames come from the
        // FaceUnity-processed camera instead of the engine's own capture.
        initVideoModule();

        RtcVideoConsumer consumer = new RtcVideoConsumer(mVideoManager);
        getRtcEngine().setVideoSource(consumer);
        BaseApplication.getInstance().addRtcHandler(this);
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // Encodes 840x480 at 15 fps with a bitrate argument of 610 and adaptive orientation.
        getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_840x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                610,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        getRtcEngine().enableVideo();
        getRtcEngine().joinChannel(null, "" + mRoomId, "AgoraWithBeauty", SPClearUtils.getInt(AgoraWithFUVideoActivity.this, "user_code"));
        // The accelerometer feeds onSensorChanged, which keeps the FaceUnity renderer's device
        // orientation current; the listener is removed in onDestroy.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Enable renderer
        preprocessor.setRenderEnable(true);
        mVideoManager.startCapture();
        // A privacy answer starts with the camera off using the same steps as the camera toggle:
        // enableVideo is true here, so the stream is muted, a full-screen local picture is first
        // moved to the corner with the remote view enlarged, the local view is hidden and the flag
        // flips to false.
        if (mIsPrivacyAnswer) {
            getRtcEngine().muteLocalVideoStream(enableVideo);
            mIv_open_camera_01.setImageResource(R.mipmap.ic_video_close);
            mTv_open_camera_01.setText("摄像头已关");
            if (isLocalMain) {
                // 小窗口 本地视频
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
                layoutParams.height = convert(140);
                layoutParams.width = convert(100);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = convert(16);
                layoutParams.topMargin = convert(96);
                mLocalVideoView.setLayoutParams(layoutParams);
                mLocalVideoView.bringToFront();

                // 远端画面全屏
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams1.height = -1;
                layoutParams1.width = -1;
                layoutParams1.rightMargin = 0;
                layoutParams1.topMargin = 0;
                mRemoteVideoView.setLayoutParams(layoutParams1);
                mRemoteVideoView.getParent().requestLayout();
                isLocalMain = !isLocalMain;
            }
            mLocalVideoView.setVisibility(View.GONE);//本地摄像头 视频窗口隐藏
            enableVideo = !enableVideo;
        }
    }

    /**
     * 根据起始时间每秒刷新通话时长
     */
    private void startCallingTimer() {
        // elapsedRealtime is monotonic, so wall-clock changes during the call do not disturb the
        // count.
        mBaseTime = SystemClock.elapsedRealtime();
        mCallingTimer = new Timer();
        mCallingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Example: mRoomDuration 65 and 2500 ms elapsed give 2 + 65 = 67, shown as
                // 00:01:07 by mHandler what 4. The snapshot check runs here on the Timer thread,
                // for video calls only.
                int second = (int) ((SystemClock.elapsedRealtime() - mBaseTime) / 1000) + mRoomDuration;
                Message message = new Message();
                message.what = 4;
                message.obj = second;
                mHandler.sendMessage(message);
                if (mType == 2) {
                    shootScreen(second);
                }
            }
        };
        // Ticks every second starting immediately; since the value is recomputed from elapsed
        // time, a late tick only delays one display update instead of drifting the count.
        mCallingTimer.scheduleAtFixedRate(mCallingTimerTask, 0, 1000);
    }


    /**
     * 计时起点
     */
    private long mBaseTime;
    private Timer mCallingTimer;
    private TimerTask mCallingTimerTask;

    /**
     * Samples the local preview every detectionTime seconds of displayed duration, skipping second
     * 0. With detectionTime 10 and a server duration of 7, the first snapshot comes at displayed
     * second 10, three seconds into the local timer. The beneficiary is sampled even with the
     * camera off; the other side only while enableVideo is true. A null bitmap is skipped.
     */
    private void shootScreen(int time) {
        if (!needChatShoot) {
            return;
        }
        if (time != 0 && time % detectionTime == 0) {
            if (SPClearUtils.getInt(this, "user_code") == mBenefitUserCode) {
                if (mLocalVideoView != null) {
                    Bitmap bitmap = mLocalVideoView.getBitmap();
                    if (bitmap != null) {
                        postChatShootFrom(bitmap);
                    }
                }
            } else {
                if (enableVideo && mLocalVideoView != null) {
                    Bitmap bitmap = mLocalVideoView.getBitmap();
                    if (bitmap != null) {
                        postChatShootFrom(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap and switches caching off again; when no
     * cache was built it returns null and caching is left enabled.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.buildDrawingCache(drawingCacheEnabled);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap = null;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Uploads the JPEG under a millisecond-timestamp file name; a result with a non-zero id is
     * submitted for checking via postChatShoot, while id 0, a null result or a failed upload end
     * the attempt silently.
     */
    private void postChatShootFrom(Bitmap bitmap) {
        OssModel.upByteAsync(System.currentTimeMillis() + ".jpg", bitmapToByte(bitmap), new OssModel.UpdateImageCallBack() {
            @Override
            public void success(OssResultBean ossResultBean) {
                if (ossResultBean != null) {
                    OssResultBean.DataBean data = ossResultBean.getData();
                    if (data != null) {
                        int id = data.getId();
                        if (id == 0) {
                            return;
                        }
                        postChatShoot(mRoomId, id);
                    }
                }
            }

            @Override
            public void fail(String failMsg) {

            }
        });
    }

    //请求通话截图审核
    private void postChatShoot(int liveCode, int snapId) {
        // A reply with noPass other than 0 sets needChatShoot to false and stops further sampling;
        // noPass 0 keeps it going.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .postChatShoot(liveCode, snapId)
                .compose(RxNetUtils.kkNetTransformerLoading(AgoraWithFUVideoActivity.this, false))
                .subscribe(new RxCallback<BaseResult<ChatShootBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ChatShootBean> chatShootBaseResult) {
                        if (chatShootBaseResult != null) {
                            ChatShootBean data = chatShootBaseResult.getData();
                            if (data != null) {
                                int noPass = data.getNoPass();
                                needChatShoot = noPass == 0;
                            }
                        }
                    }
                });
    }

    /**
     * Encodes at JPEG quality 100 with no size limit.
     */
    public byte[] bitmapToByte(Bitmap photo) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, byteOutputStream);
        return byteOutputStream.toByteArray();
    }

    /**
     * HTTP notice used where no socket message is sent; the callers here pass giveup 1 for a user
     * cancel and 2 for the no-answer timeout. The reply body is ignored.
     */
    private void chatHangUpNotice(String suid, int type, int giveup) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .chatHangUpNotice(suid, type, giveup)
                .compose(RxNetUtils.kkNetTransformerLoading(AgoraWithFUVideoActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> o) {
                    }
                });
    }

    /**
     * 停止心跳定时和计数定时
     */
    private void stopTimer() {
        // Cancels the heartbeat sender and the reply watchdog and nulls all four references, which
        // lets onOpen and the next heartbeat reply recreate them after a reconnect.
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
        if (heartTask != null) {
            heartTask.cancel();
            heartTask = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
    }

    /**
     * 停止定时器
     */
    private void stopAdvisory() {
        // Stops the duration timer and drops mReHandler after clearing its queue; onFailure checks
        // mReHandler for null, so no reconnect can be scheduled after this.
        if (mCallingTimer != null) {
            mCallingTimer.cancel();
            mCallingTimer = null;
        }
        if (mCallingTimerTask != null) {
            mCallingTimerTask.cancel();
            mCallingTimerTask = null;
        }
        if (mReHandler != null) {
            mReHandler.removeCallbacksAndMessages(null);
            mReHandler = null;
        }
    }

    /**
     * 页面销毁时，释放资源和信息
     */
    @Override
    public void onDestroy() {
        // Tears down in order: service binding and EventBus, the RTC handler and channel, all
        // timers, gift banners and the no-answer countdown, then FaceUnity, camera capture and the
        // accelerometer. Several of these steps may already have run in leave().
        unbindService(mConnection);
        EventBus.getDefault().unregister(this);
        BaseApplication.getInstance().setVideo(false);
        BaseApplication.getInstance().removeRtcHandler(this);
        getRtcEngine().leaveChannel();
        stopTimer();
        stopAdvisory();
        if (floatGiftViewModel != null) {
            floatGiftViewModel.release();
        }
        if (mNoSocketTimer != null) {
            mNoSocketTimer.cancel();
            mNoSocketTimer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
        if (preprocessor != null) {
            preprocessor.releaseFURender();
        }
        if (mVideoManager != null) {
            mVideoManager.stopCapture();
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }

    }

    /**
     * 释放资源
     */
    private void leave() {
        // Shared teardown for every local or remote end of the call: clears the video flag,
        // detaches from RTC and leaves the channel, stops the ringtone and all timers, and posts
        // EventFinishDialogRecharge for its subscribers. It neither closes the socket nor finishes
        // the activity; the callers do that.
        BaseApplication.getInstance().setVideo(false);
        BaseApplication.getInstance().removeRtcHandler(this);
        getRtcEngine().leaveChannel();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        stopTimer();
        stopAdvisory();
        EventBus.getDefault().post(new EventFinishDialogRecharge());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. An open beauty panel is closed first; otherwise a running call
        // asks for confirmation, a caller cancels (over the socket, or by HTTP notice when there
        // is none) and a callee refuses. The second outer branch repeats that decision for the
        // case where mLlBeautyContainer is null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLlBeautyContainer != null) {
                if (mLlBeautyContainer.getVisibility() == View.VISIBLE) {
                    mLlBeautyContainer.setVisibility(View.GONE);
                    mRlDealLayout.setVisibility(View.VISIBLE);
                } else if (isStarted) {
                    showLeaveMessage();
                } else if (isCaller) {
                    if (mConnectSocket == 1) {//需要连接socket
                        callerCancelVideo();
                    } else {
                        chatHangUpNotice(mOther_suid, mType, 1);
                        ToastUtil.showCenter("通话已取消");
                        leave();
                        finish();
                    }
                } else {
                    calleeRefuseVideo();
                }
            } else if (isStarted) {
                showLeaveMessage();
            } else if (isCaller) {
                if (mConnectSocket == 1) {//需要连接socket
                    callerCancelVideo();
                } else {
                    chatHangUpNotice(mOther_suid, mType, 1);
                    ToastUtil.showCenter("通话已取消");
                    leave();
                    finish();
                }
            } else {
                calleeRefuseVideo();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A new dialog is built on every call; confirming ends the call through hangUpVideo,
     * cancelling only dismisses it.
     */
    public void showLeaveMessage() {
        mMessageDialog = new BaseMessageDialog.Builder(this)
                .setMessage("是否挂断？")
                .setCancelable(true)
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hangUpVideo();
                        mMessageDialog.dismiss();
                    }
                })
                .setNegative("取消")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMessageDialog.dismiss();
                    }
                }).build();
        mMessageDialog.show();
    }

    /**
     * 通话页面各按钮的点击处理
     *
     * @param v 被点击的对象
     */
    @Override
    public void onClick(View v) {
        // Every ringing-phase button stops the ringtone before signalling.
        if (v == mCallerCancelButton) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            // Without a socket the caller cannot send cancel, so the server is told over HTTP with
            // giveup 1 instead.
            if (mConnectSocket == 1) {//需要连接socket
                callerCancelVideo();
            } else {
                chatHangUpNotice(mOther_suid, mType, 1);
                ToastUtil.showCenter("通话已取消");
                leave();
                finish();
            }
        } else if (v == mCalleeCancelButton) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            calleeRefuseVideo();
        } else if (v == mCalleeAnswerButton) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            calleeAgreeVideo();
        } else if (v == mVideoEnd) {
            showLeaveMessage();
        } else if (v == mVideoEnd_01) {
            showLeaveMessage();
        } else if (v == mVideoCameraSwitcher_01) {
            // Switches between front and back camera; isCameraSwitch only tracks which icon to
            // show next.
            mVideoManager.switchCamera();
            if (isCameraSwitch) {
                mIv_shoot.setImageResource(R.mipmap.ic_shoot_open);
            } else {
                mIv_shoot.setImageResource(R.mipmap.ic_shoot_close);
            }
            isCameraSwitch = !isCameraSwitch;
        } else if (v == mVideoSwitcher_01) {
            // enableVideo true means the stream is being sent, so passing it mutes and false
            // unmutes. When hiding a full-screen local picture it is first moved to the corner and
            // the remote view made full screen, so the remote picture stays visible.
            getRtcEngine().muteLocalVideoStream(enableVideo);
            if (!enableVideo) {
                mIv_open_camera_01.setImageResource(R.mipmap.ic_video_open);
                mTv_open_camera_01.setText("摄像头已开");
                mLocalVideoView.setVisibility(View.VISIBLE);
            } else {
                mIv_open_camera_01.setImageResource(R.mipmap.ic_video_close);
                mTv_open_camera_01.setText("摄像头已关");
                if (isLocalMain) {
                    // 小窗口 本地视频
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
                    layoutParams.height = convert(140);
                    layoutParams.width = convert(100);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.rightMargin = convert(16);
                    layoutParams.topMargin = convert(96);
                    mLocalVideoView.setLayoutParams(layoutParams);
                    mLocalVideoView.bringToFront();

                    // 远端画面全屏
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
                    layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams1.height = -1;
                    layoutParams1.width = -1;
                    layoutParams1.rightMargin = 0;
                    layoutParams1.topMargin = 0;
                    mRemoteVideoView.setLayoutParams(layoutParams1);
                    mRemoteVideoView.getParent().requestLayout();
                    isLocalMain = !isLocalMain;
                }
                mLocalVideoView.setVisibility(View.GONE);//本地摄像头 视频窗口隐藏
            }
            enableVideo = !enableVideo;
        } else if (v == mVideoMuteSwitcher) {//语音开关
            // Both mute buttons share isMute but each updates only its own icon and label; only
            // one of them is visible for a given mType.
            if (isMute) {
                mIv_video_mute.setImageResource(R.mipmap.ic_video_sound0);
                mTv_video_mute.setText("麦克风已开");
                getRtcEngine().muteLocalAudioStream(false);
            } else {
                mIv_video_mute.setImageResource(R.mipmap.ic_video_sound1);
                mTv_video_mute.setText("麦克风已关");
                getRtcEngine().muteLocalAudioStream(true);
            }
            isMute = !isMute;
        } else if (v == mVideoMuteSwitcher_01) {//语音开关
            if (isMute) {
                mIv_video_mute_01.setImageResource(R.mipmap.ic_video_sound0);
                mTv_video_mute_01.setText("麦克风已开");
                getRtcEngine().muteLocalAudioStream(false);
            } else {
                mIv_video_mute_01.setImageResource(R.mipmap.ic_video_sound1);
                mTv_video_mute_01.setText("麦克风已关");
                getRtcEngine().muteLocalAudioStream(true);
            }
            isMute = !isMute;
        } else if (v == mVideo_loudspeaker) {//扬声器
            if (!isLoudspeaker) {
                mIv_video_loudspeaker.setImageResource(R.mipmap.ic_loudspeaker_open);
                mTv_video_loudspeaker.setText("扬声器已开");
                getRtcEngine().setEnableSpeakerphone(true);
            } else {
                mIv_video_loudspeaker.setImageResource(R.mipmap.ic_loudspeaker_close);
                mTv_video_loudspeaker.setText("扬声器已关");
                getRtcEngine().setEnableSpeakerphone(false);
            }
            isLoudspeaker = !isLoudspeaker;
        } else if (v == mVideoGift) {//礼物
            showGiftDialog(mOther_suid);
        } else if (v == mVideoChat || v == mIvVideoBeauty) {//评论、美颜：不做处理
        } else if (v == mLlRemainTime) {
            VoiceRechargeThreeDialog dialog3 = new VoiceRechargeThreeDialog(this, R.style.SelectiveDialog);
            dialog3.setOwnerActivity(this);
            dialog3.show();
        } else if (v == mIv_small) {
            // Minimizing needs an API level above 23; on older versions the tap does nothing.
            // Without overlay permission a dialog leads to the system screen, and onActivityResult
            // continues with startSmall once permission is granted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                //判断是否开启权限
                if (!Settings.canDrawOverlays(this)) {
                    showSmallWindowPermissionDialog();
                } else {
                    startSmall();
                }
            }

        }
    }

    /**
     * Requires the floating-window service to be bound; otherwise nothing happens and
     * isSmallWindow stays false. For video both views are made full size, detached from
     * mRlVideoLayout and handed to the service with the remote mute state and avatar; the
     * service's closeWindow callback adds them back.
     */
    private void startSmall() {
        if (mType == 1) {//语音 最小化 moveTaskToBack(true)
            if (mBound && mFloatVideoWindowService != null) {
                moveTaskToBack(true);
                mFloatVideoWindowService.setVoiceView();
                isSmallWindow = true;
            }
        } else if (mType == 2) {//视频
            if (mBound && mFloatVideoWindowService != null) {
                // 本地画面全屏
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.height = -1;
                layoutParams.width = -1;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                mLocalVideoView.setLayoutParams(layoutParams);
                mLocalVideoView.getParent().requestLayout();

                // 远端画面全屏
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams1.height = -1;
                layoutParams1.width = -1;
                layoutParams1.rightMargin = 0;
                layoutParams1.topMargin = 0;
                mRemoteVideoView.setLayoutParams(layoutParams1);
                mRemoteVideoView.getParent().requestLayout();
                moveTaskToBack(true);
                mRlVideoLayout.removeAllViews();
                mFloatVideoWindowService.setRemoteVideoView(mRemoteVideoView, mLocalVideoView, mMuted, mAvatar);
                isSmallWindow = true;
            }
        }
    }

    /**
     * 后台切回前台时，重新打开通话页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBackgroundToFront event) {
        // Relaunches this activity only when it is neither visible nor minimized to the floating
        // window; FLAG_ACTIVITY_NEW_TASK is added and the transition animation is suppressed.
        if (!isVisible) {
            if (!isSmallWindow) {
                Intent intent = new Intent(AgoraWithFUVideoActivity.this, AgoraWithFUVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AgoraWithFUVideoActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    private boolean isToFloatingPermission;//是否到申请悬浮窗权限页面
    private boolean isSmallWindow = false;//是否处于小窗口

    /**
     * Bound in onStart with BIND_AUTO_CREATE and unbound in onDestroy. Once connected it keeps the
     * service reference and registers closeWindow, which restores the call views after the
     * floating window closes.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            FloatVideoWindowService.LocalBinder binder = (FloatVideoWindowService.LocalBinder) service;
            mFloatVideoWindowService = binder.getService();
            mBound = true;
            mFloatVideoWindowService.setCloseSmallWindowListener(new FloatVideoWindowService.CloseSmallWindowListener() {
                @Override
                public void closeWindow() {
                    // For video, re-adds both views removed by startSmall and rebuilds the layout
                    // from mMuted: with the remote video muted the local picture fills the screen
                    // and the remote corner view stays hidden; otherwise the local picture goes to
                    // the corner and the remote fills the screen. isLocalMain is set to match
                    // rather than toggled.
                    isSmallWindow = false;
                    if (mType == 2) {
                        mRlVideoLayout.addView(mRemoteVideoView);
                        mRlVideoLayout.addView(mLocalVideoView);
                        if (mMuted) {//本地全屏
                            // 本地画面全屏
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
                            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.height = -1;
                            params.width = -1;
                            params.rightMargin = 0;
                            params.topMargin = 0;
                            mLocalVideoView.setLayoutParams(params);
                            mLocalVideoView.getParent().requestLayout();

                            // 小窗口 远端视频
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
                            layoutParams1.height = convert(140);
                            layoutParams1.width = convert(100);
                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams1.rightMargin = convert(16);
                            layoutParams1.topMargin = convert(96);
                            mRemoteVideoView.setLayoutParams(layoutParams1);
                            mRemoteVideoView.bringToFront();
                            isLocalMain = true;

                            mRemoteVideoView.setVisibility(View.GONE);
                        } else {
                            // 小窗口 本地视频
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
                            params.height = convert(140);
                            params.width = convert(100);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.rightMargin = convert(16);
                            params.topMargin = convert(96);
                            mLocalVideoView.setLayoutParams(params);
                            mLocalVideoView.bringToFront();

                            // 远端画面全屏
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
                            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams1.height = -1;
                            layoutParams1.width = -1;
                            layoutParams1.rightMargin = 0;
                            layoutParams1.topMargin = 0;
                            mRemoteVideoView.setLayoutParams(layoutParams1);
                            mRemoteVideoView.getParent().requestLayout();
                            isLocalMain = false;
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only mBound is cleared; mFloatVideoWindowService keeps its value, which is why
            // startSmall checks both.
            mBound = false;
        }

    };

    private boolean mBound;
    private FloatVideoWindowService mFloatVideoWindowService;

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(AgoraWithFUVideoActivity.this, FloatVideoWindowService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // Marks the screen visible for onGetMessage; onPause clears it.
        isVisible = true;
    }

    /**
     * 显示申请最小化悬浮窗权限dialog
     */
    private void showSmallWindowPermissionDialog() {
        // Below Lollipop the default dialog theme is used, from Lollipop on the Material light
        // alert theme. The positive button opens the system overlay settings for this package with
        // OVERLAY_PERMISSION_REQUEST_CODE.
        AlertDialog.Builder dialog = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(this);
        } else {
            dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        dialog.setMessage("请开启悬浮窗权限");
        dialog.setPositiveButton("开启", (dialog1, which) -> {
            dialog1.dismiss();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQUEST_CODE);
        });
        dialog.setNegativeButton("取消", (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.show();
    }

    private GiftDialog giftDialog;

    /**
     * 显示赠送礼物弹框
     */
    public void showGiftDialog(String to_suid) {
        // Any previous dialog is dismissed, allowing state loss, before a new one is shown for the
        // peer, so at most one exists; its send callback goes straight to the socket through
        // sendGift. The reference is kept so gift notices can update its coin balance.
        if (giftDialog != null) {
            giftDialog.dismissAllowingStateLoss();
            giftDialog = null;
        }
        giftDialog = new GiftDialog();
        giftDialog.showMy(getSupportFragmentManager(), to_suid, 1);
        giftDialog.setOnClickSendGiftListener(new GiftDialog.OnClickSendGiftListener() {
            @Override
            public void onClickSendGiftListener(int gift_id, int price, int num) {
                sendGift(gift_id, num);
            }
        });
    }

    /**
     * isLocalMain true means the local picture currently fills the screen. The swap puts the
     * current main view into a 100 x 140 dp corner box 16 dp from the right and 96 dp from the
     * top, brought to front, gives the other view MATCH_PARENT (-1) size with no margins, and then
     * flips isLocalMain.
     */
    private void swapLocalRemoteDisplay() {
        if (isLocalMain) {
            // 小窗口 本地视频
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
            layoutParams.height = convert(140);
            layoutParams.width = convert(100);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.rightMargin = convert(16);
            layoutParams.topMargin = convert(96);
            mLocalVideoView.setLayoutParams(layoutParams);
            mLocalVideoView.bringToFront();

            // 远端画面全屏
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.height = -1;
            layoutParams1.width = -1;
            layoutParams1.rightMargin = 0;
            layoutParams1.topMargin = 0;
            mRemoteVideoView.setLayoutParams(layoutParams1);
            mRemoteVideoView.getParent().requestLayout();
        } else {
            // 本地画面全屏
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.height = -1;
            layoutParams.width = -1;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            mLocalVideoView.setLayoutParams(layoutParams);
            mLocalVideoView.getParent().requestLayout();

            // 小窗口 远端视频
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
            layoutParams1.height = convert(140);
            layoutParams1.width = convert(100);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.rightMargin = convert(16);
            layoutParams1.topMargin = convert(96);
            mRemoteVideoView.setLayoutParams(layoutParams1);
            mRemoteVideoView.bringToFront();
        }
        isLocalMain = !isLocalMain;
    }

    /**
     * Converts dp to pixels with the current density and truncates; e.g. 140 dp at density 3.0
     * gives 420 px.
     */
    private int convert(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Byte-array texture source whose lifecycle callbacks record the consumer taken from mConsumer
     * and whether capture is currently running.
     */
    private class MyTextureSource extends TextureSource {
        public MyTextureSource(EglBase.Context sharedContext, int width, int height) {
            super(sharedContext, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            mIVideoFrameConsumer = mConsumer.get();
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            mVideoFrameConsumerReady = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            mVideoFrameConsumerReady = false;
        }

        @Override
        protected void onCapturerClosed() {
            mVideoFrameConsumerReady = false;
        }

        public void setWidth(int width) {
            mWidth = width;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        @Override
        public int getBufferType() {
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
            mPixelFormat = pixelFormat.intValue();
        }

    }

    /**
     * Compresses to JPEG and Base64-encodes the bytes. Quality starts at 100 and then retries at
     * 50, 45, 40 and so on while the result is over 30 KB in whole KB, so up to 31743 bytes pass;
     * from 5 on the quality stays at 5.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 参数100表示不压缩
        int options = 50;
        while (bos.toByteArray().length / 1024 > 30) { // 循环判断压缩后图片是否超过30kb,不超过跳出循环
            bos.reset();// 清空baos
            bit.compress(Bitmap.CompressFormat.JPEG, options, bos);
            if (options > 5) {
                options -= 5;// 每次都减少5
            }
        }
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Only sends agree; switching to the live call waits for the server's startvideo push. Unlike
     * the other requests it neither sets isHangup nor leaves the screen.
     */
    private void calleeAgreeVideo() {
        WebSocketRequestBean<RoomIdBean> requestBean = new WebSocketRequestBean();
        RoomIdBean roomIdBean = new RoomIdBean();
        roomIdBean.setRoom_id(mRoomId);
        requestBean.setData(roomIdBean);
        requestBean.setMethod("agree");
        SocketManager.sendWebSocketMessage(requestBean);
    }

    /**
     * isHangup is set before sending so any late push is ignored; then the refusal is sent,
     * leave() tears down, the socket is closed and the screen finishes.
     */
    private void calleeRefuseVideo() {
        isHangup = true;
        WebSocketRequestBean<RoomIdBean> requestBean = new WebSocketRequestBean();
        RoomIdBean roomIdBean = new RoomIdBean();
        roomIdBean.setRoom_id(mRoomId);
        requestBean.setData(roomIdBean);
        requestBean.setMethod("refuse");
        SocketManager.sendWebSocketMessage(requestBean);
        ToastUtil.showCenter("已拒绝");
        leave();
        SocketManager.closeWebSocket();
        finish();
    }

    /**
     * Caller-side counterpart of calleeRefuseVideo, sending cancel before the call has started.
     */
    private void callerCancelVideo() {
        isHangup = true;
        WebSocketRequestBean<RoomIdBean> requestBean = new WebSocketRequestBean();
        RoomIdBean roomIdBean = new RoomIdBean();
        roomIdBean.setRoom_id(mRoomId);
        requestBean.setData(roomIdBean);
        requestBean.setMethod("cancel");
        SocketManager.sendWebSocketMessage(requestBean);
        ToastUtil.showCenter("通话已取消");
        leave();
        SocketManager.closeWebSocket();
        finish();
    }

    /**
     * Same sequence with method hangup, used from the confirmation dialog once the call is
     * running.
     */
    private void hangUpVideo() {
        isHangup = true;
        WebSocketRequestBean<RoomIdBean> requestBean = new WebSocketRequestBean();
        RoomIdBean roomIdBean = new RoomIdBean();
        roomIdBean.setRoom_id(mRoomId);
        requestBean.setData(roomIdBean);
        requestBean.setMethod("hangup");
        SocketManager.sendWebSocketMessage(requestBean);
        ToastUtil.showCenter("通话已结束");
        leave();
        SocketManager.closeWebSocket();
        toVideoFinish();
        finish();
    }

    /***
     * 发送心跳请求
     */
    private void sendHeartbeat() {
        // Sent through mHandler what 0 every 30 s while isHangup is false; the server's heartbeat
        // reply refills the 40-second watchdog.
        WebSocketRequestBean<RoomIdBean> requestBean = new WebSocketRequestBean();
        requestBean.setMethod("heartbeat");
        RoomIdBean roomIdBean = new RoomIdBean();
        roomIdBean.setRoom_id(mRoomId);
        requestBean.setData(roomIdBean);
        SocketManager.sendWebSocketMessage(requestBean);
    }

    /**
     * Wraps the text and room id in a "message" request on the socket.
     */
    public void submitMessage(String msg) {
        WebSocketRequestBean<TextBean> textBeanWebSocketRequestBean = new WebSocketRequestBean();
        TextBean textBean = new TextBean();
        textBean.setTxt(msg);
        textBean.setRoom_id(mRoomId);
        textBeanWebSocketRequestBean.setMethod("message");
        textBeanWebSocketRequestBean.setData(textBean);
        SocketManager.sendWebSocketMessage(textBeanWebSocketRequestBean);
    }

    /**
     * gift_id is sent as a string and the sender id is read from the stored user_id.
     */
    private void sendGift(int giftId, int giftCount) {
        WebSocketRequestBean<GiftBean> giftBeanWebSocketRequestBean = new WebSocketRequestBean();
        GiftBean giftBean = new GiftBean();
        giftBean.setGift_count(giftCount);
        giftBean.setGift_id("" + giftId);
        giftBean.setRoom_id(mRoomId);
        giftBean.setGift_from_suid(SPClearUtils.getString(this, "user_id"));
        giftBeanWebSocketRequestBean.setMethod("gift");
        giftBeanWebSocketRequestBean.setData(giftBean);
        SocketManager.sendWebSocketMessage(giftBeanWebSocketRequestBean);
    }

    /**
     * 通话礼物推送
     *
     * @param coinValue
     * @param toSuid
     */
    public void giftTips(int coinValue, String toSuid) {
        // Asks the server for a tip about the gift. With tip data a GiftTipsDialog lets the user
        // confirm; with a null result or null data the remembered mGiftId is sent once right away.
        // API errors show a toast and send nothing.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendGiftTips(coinValue, toSuid)
                .compose(RxNetUtils.kkNetTransformerLoading(AgoraWithFUVideoActivity.this, false))
                .subscribe(new RxCallback<BaseResult<GiftTipsBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GiftTipsBean> giftTipsBaseResult) {
                        if (giftTipsBaseResult != null) {
                            GiftTipsBean data = giftTipsBaseResult.getData();
                            if (data != null) {
                                GiftTipsDialog dialog = new GiftTipsDialog(AgoraWithFUVideoActivity.this, data, R.style.SelectiveDialog);
                                dialog.setOnClickSendListener(new GiftTipsDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSendListener() {
                                        sendGift(mGiftId, 1);
                                    }
                                });
                                dialog.show();
                            } else {
                                sendGift(mGiftId, 1);
                            }
                        } else {
                            sendGift(mGiftId, 1);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Sent when the recharge screen (REQUEST_RECHARGE) returns RESULT_OK, using the cancalltime
     * method with this room id.
     */
    private void sendRechargeSucceed() {
        WebSocketRequestBean<RoomIdBean> textBeanWebSocketRequestBean = new WebSocketRequestBean();
        textBeanWebSocketRequestBean.setMethod("cancalltime");
        textBeanWebSocketRequestBean.setData(new RoomIdBean());
        ((RoomIdBean) textBeanWebSocketRequestBean.getData()).setRoom_id(mRoomId);
        SocketManager.sendWebSocketMessage(textBeanWebSocketRequestBean);
    }

    private String mGiftFromSuid;//礼物来源suid
    private int mGiftId;
    private int REQUEST_RECHARGE = 1005;

    private GiftTouchActivity mGiftTouchActivity;

    private LinearLayout mLl_gift_container;
    FloatGiftViewModel floatGiftViewModel;

    /**
     * Creates the banner model lazily and reveals its container on first use. Names, ids and
     * avatars are chosen by comparing mGiftFromSuid with the stored user_id: equal means the local
     * user sent the gift to the peer, otherwise the peer sent it to the local user.
     */
    public void showGiftFloatView(NoticeGiftBean sendGiftInfoBean) {
        if (mLl_gift_container == null) {
            return;
        }
        if (floatGiftViewModel == null) {
            floatGiftViewModel = new FloatGiftViewModel(this, mLl_gift_container);
            mLl_gift_container.setVisibility(View.VISIBLE);
        }
        AnimMessage animMessage = new AnimMessage();
        if (SPClearUtils.getString(this, "user_id").equals(mGiftFromSuid)) {
            animMessage.setFrom_id(SPClearUtils.getString(this, "user_id"));
            animMessage.setName_from(mMyNickname);
            animMessage.setName_to(mNickName);
            animMessage.setTo_id(mOther_suid);
            animMessage.setAvatar_from(mMyAvatar);
            animMessage.setAvatar_to(mAvatar);
        } else {
            animMessage.setFrom_id(mOther_suid);
            animMessage.setName_from(mNickName);
            animMessage.setName_to(mMyNickname);
            animMessage.setTo_id(SPClearUtils.getString(this, "user_id"));
            animMessage.setAvatar_from(mAvatar);
            animMessage.setAvatar_to(mMyAvatar);
        }

        animMessage.setGift_id(sendGiftInfoBean.getGiftId());
        animMessage.setGift_cover(sendGiftInfoBean.getIconUrl());
        animMessage.setGift_count(sendGiftInfoBean.getGiftCount());
        floatGiftViewModel.addData(animMessage);
    }

    private IVideoFrameConsumer mIVideoFrameConsumer;
    private boolean mVideoFrameConsumerReady;
    /**
     * True when the local picture fills the screen and the remote is the corner view; false, the
     * initial state, is the reverse.
     */
    private boolean isLocalMain;
    /**
     * Set when the first remote frame is decoded; the duration handler warns about the network at
     * second 5 if it is still false.
     */
    private boolean isVideoDecoded;

    /**
     * Creates an engine renderer view bound to uid and adds it to mRemoteVideoView.
     */
    private void setupRemoteVideo(int uid) {
        SurfaceView videoSurface = RtcEngine.CreateRendererView(this);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(videoSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mRemoteVideoView.addView(videoSurface);
    }

    /**
     * Only video calls attach a remote view, and that view work is posted to the UI thread with
     * runOnUiThread.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        if (mType == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRemoteVideoView(uid);
                }
            });
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    /**
     * When the peer turns video off while its picture is full screen and the call is not
     * minimized, the local picture is promoted to full screen before the remote view is hidden;
     * turning video on only shows the remote view again. The state goes to mMuted and, while
     * minimized, to the floating window.
     */
    @Override
    public void onUserMuteVideo(int uid, final boolean muted) {
        if (mType == 2) {
            this.mMuted = muted;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (muted) {
                        if (!isLocalMain && !isSmallWindow) {
                            // 本地画面全屏
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
                            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.height = -1;
                            params.width = -1;
                            params.rightMargin = 0;
                            params.topMargin = 0;
                            mLocalVideoView.setLayoutParams(params);
                            mLocalVideoView.getParent().requestLayout();

                            // 小窗口 远端视频
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
                            layoutParams1.height = convert(140);
                            layoutParams1.width = convert(100);
                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams1.rightMargin = convert(16);
                            layoutParams1.topMargin = convert(96);
                            mRemoteVideoView.setLayoutParams(layoutParams1);
                            mRemoteVideoView.bringToFront();

                            isLocalMain = !isLocalMain;
                        }

                        mRemoteVideoView.setVisibility(View.GONE);
                    } else {
                        mRemoteVideoView.setVisibility(View.VISIBLE);
                    }
                    if (mFloatVideoWindowService != null && isSmallWindow) {
                        mFloatVideoWindowService.setMuted(mMuted, mAvatar);
                    }
                }
            });
        }
    }

    /**
     * Also marks isVideoDecoded for the five-second network warning.
     */
    private void setRemoteVideoView(int uid) {
        isVideoDecoded = true;
        SurfaceView remoteView = RtcEngine.CreateRendererView(this);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));

        mRemoteVideoView.addView(remoteView);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    /**
     * 取得rtc 引擎实例
     *
     * @return RtcEngine 实例
     */
    protected RtcEngine getRtcEngine() {
        // Always the application's single engine; initRtcEngine in onCreate has to run first.
        return BaseApplication.getInstance().rtcEngine();
    }

    /**
     * Handles three returns: recharge success notifies the server, the overlay settings screen
     * either warns or minimizes, and the app settings screen restarts signalling only if every
     * required permission is now granted; if some are still missing nothing happens and the
     * permission dialog stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECHARGE && resultCode == Activity.RESULT_OK) {
            sendRechargeSucceed();
        } else if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtil.showCenter("视频最小化需要勾选权限！");
                } else {
                    // Makes the onResume that follows skip the restore call to the floating
                    // service.
                    isToFloatingPermission = true;
                    startSmall();
                }
            }
        } else if (requestCode == REQUEST_CODE_START_APP_SETTING && !needToRequestPermission(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        })) {
            isAllPermissionsGranted = true;
            startCommunicate();
            if (mPermissionDialog != null) {
                mPermissionDialog.dismiss();
            }
        }
    }

    private final int totalTime = 500;
    private int mRemoteUid = -1;
    private int mCameraOrientation;
    private FURenderer mFURenderer = FURenderer.getInstance();
    private SensorManager mSensorManager;
    private FURendererListener mFURendererListener = new FURendererListener() {
        @Override
        public void onFpsChanged(double v, double v1) {

        }

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {

        }
    };

    /**
     * Readings of at most 3 on both axes leave the orientation unchanged. Otherwise the dominant
     * axis picks it: x = 8, y = 2 gives 0; x = -8 gives 180; y = 9 gives 90; y = -9 gives 270.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];

            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    mFURenderer.setDeviceOrientation(x > 0 ? 0 : 180);
                } else {
                    mFURenderer.setDeviceOrientation(y > 0 ? 90 : 270);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private void toVideoFinish() {
        Intent intent = new Intent(this, VideoFinishActivity.class);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("avatar", mAvatar);
        intent.putExtra("nickName", mNickName);
        intent.putExtra("age", mAge);
        intent.putExtra("sign", mSign);
        intent.putExtra("type", mType);
        intent.putExtra("isFree", mIsFree);
        startActivity(intent);
    }

    /**
     * Created during construction, so it runs on the main thread: what 0 sends a heartbeat, 1 is
     * the one-second watchdog tick, 4 updates the duration display.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!isHangup) {
                    sendHeartbeat();
                }
            } else if (msg.what == 1) {
                count--;
                //心跳超时，重连socket
                if (count == 0) {
                    stopTimer();
                    SocketManager.reconnectWebSocket(mSocketUrl + "&reconnect=1");
                }
            } else if (msg.what == 4) {
                // Same HH:MM:SS formatting as the remaining-time push, e.g. 67 gives 00:01:07; the
                // text also goes to the floating window while a voice call is minimized.
                int second = (int) msg.obj;
                String strHour = new DecimalFormat("00").format(second / 3600);
                String strMinute = new DecimalFormat("00").format(second % 3600 / 60);
                String strSecond = new DecimalFormat("00").format(second % 60);
                String time = strHour + ":" + strMinute + ":" + strSecond;
                mVideoDuration.setText(time);
                if (mType == 1 && isSmallWindow && mBound && mFloatVideoWindowService != null) {
                    mFloatVideoWindowService.setTime(time);
                }
                if (second >= mFreeDuration) {//通话免费时间隐藏
                    mTv_free_m_video.setVisibility(View.GONE);
                    mTv_free_m_voice.setVisibility(View.GONE);
                }
                // Runs once; isTips2 keeps it from repeating on later ticks.
                if (second >= 6 && !isTips2) {//弹框隐藏
                    mTv_tips2.setVisibility(View.INVISIBLE);
                    isTips2 = true;
                }
                if (second == 5 && mType == 2 && !isVideoDecoded) {//5s时仍未收到对方视频，提示网络状态不佳
                    ToastUtil.showCenter("当前网络状态不佳");
                }
            }
        }
    };

    private boolean isTips2;
    /**
     * Delays socket reconnects; nulled by stopAdvisory.
     */
    private Handler mReHandler = new Handler();

    /**
     * Thirty-second no-answer limit for a caller without socket signalling, started by
     * startCommunicate and cancelled in onDestroy. onTick does nothing; onFinish stops the
     * ringtone, reports giveup 2 over HTTP and closes the screen without calling leave().
     */
    private CountDownTimer mNoSocketTimer = new CountDownTimer(30 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // 等待超时，关闭页面
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            chatHangUpNotice(mOther_suid, mType, 2);
            ToastUtil.showCenter("对方无应答");
            finish();
        }
    };
}
