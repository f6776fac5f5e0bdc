/*
 * A full-width, centred dialog that shows an incoming voice or video call invitation and either
 * rejects it or accepts it and opens AgoraWithFUVideoActivity. The caller must show the dialog
 * first, then fill it through one of three setters: setData, setDataApi or setData10012UI. Each
 * setter lays out the same views but wires the accept buttons to a different server call:
 * avAcceptMatch by log id, getCallInfoFromRoom by room id, or avAgreeMatch by room id. A shared
 * 15-second CountDownTimer starts when the views are bound; every button cancels and nulls it so
 * that at most one of timeout and click reaches the server. Reject and timeout both send
 * rejectMatch with the stored log id.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

/**
 * The dialog's views come from R.layout.male_call_dialog and are only bound in initView. Because
 * of that, every setter must run after onCreate, which the first show() triggers. Before then the
 * view fields are null and any setter throws a NullPointerException.
 */
public class MaleCallDialog extends Dialog {
    private RoundedImageView mIv_avatar;
    private VideoView mVideo_view;
    private TextView mTv_nike;
    private TextView mTv_age;
    private ImageView mIv_call_img;
    private TextView mTv_call_sm;
    private RelativeLayout mRl_close;
    private TextView mTv_go_btn;
    private RelativeLayout mRl_gold_layout;
    private TextView mTv_price;
    /**
     * mLl_answer_layout holds the two video answer choices. mLl_sm_answer answers with
     * isPrivacyAnswer true and mLl_nor_answer answers with it false.
     */
    private LinearLayout mLl_answer_layout,mLl_sm_answer,mLl_nor_answer;
    /**
     * Holds the log id that the timeout path sends to rejectMatch. Each setter overwrites it. If
     * no setter has run, it stays 0, so a timeout would reject log id 0.
     */
    private int mLogId;

    /**
     * Stored by every constructor; the methods below use getContext() instead.
     */
    private Context mContext;
    /**
     * Uses the platform's default dialog theme. The other two constructors apply
     * R.style.SelectiveDialog.
     */
    public MaleCallDialog(Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * Always applies R.style.SelectiveDialog, whatever value themeResId carries.
     */
    public MaleCallDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        this.mContext=context;
    }

    /**
     * Passes neither cancelable nor cancelListener to the superclass. The dialog gets
     * R.style.SelectiveDialog like the two-argument constructor.
     */
    protected MaleCallDialog(Context context,  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext=context;
    }


    /**
     * Sets up the window, then binds the views. Binding the views also starts the countdown, so
     * the 15 seconds run from the first show(), not from the later setter call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps touches outside the dialog from dismissing it. Such a dismissal would close the
        // dialog while the timer kept running toward an automatic reject.
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.male_call_dialog);
        // Makes the window span the full screen width but only as tall as its content. It is
        // centred vertically and uses the share_animation style for enter and exit.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(lp);
        initView();
    }
    /**
     * Looks up every view once and caches it in the fields, so the setters and click listeners can
     * use them without repeated lookups.
     */
    private void initView() {
        mVideo_view=findViewById(R.id.video_view);
        mIv_avatar=findViewById(R.id.iv_avatar);
        mTv_nike=findViewById(R.id.tv_nike);
        mTv_age=findViewById(R.id.tv_age);
        mIv_call_img=findViewById(R.id.iv_call_img);
        mTv_call_sm=findViewById(R.id.tv_call_sm);
        mRl_close=findViewById(R.id.rl_close);
        mTv_go_btn=findViewById(R.id.tv_go_btn);
        mRl_gold_layout=findViewById(R.id.rl_gold_layout);
        mTv_price=findViewById(R.id.tv_price);
        mLl_answer_layout=findViewById(R.id.ll_answer_layout);
        mLl_sm_answer=findViewById(R.id.ll_sm_answer);
        mLl_nor_answer=findViewById(R.id.ll_nor_answer);

        // Starts the auto-reject countdown here, as soon as the views exist. A button click later
        // cancels it and sets it to null, so it is never restarted on the same instance.
        mTimer.start();
    }

    // Auto-rejects the call if nobody answers within 15 seconds
    private CountDownTimer mTimer=new CountDownTimer(15000,1000) {
        // Left empty: the dialog shows no remaining-seconds display, and only onFinish matters.
        // With a 15000 ms total and 1000 ms interval, the timeout comes at about 15 s.
        @Override
        public void onTick(long l) {

        }

        // Runs when 15 s pass with no button pressed. It closes the dialog and drops the timer. It
        // then rejects whatever log id the last setter stored in mLogId.
        @Override
        public void onFinish() {
            dismiss();
            // Cancels and clears the timer the same way the buttons do. After this, any click
            // guard sees null and skips the timer.
            if (mTimer!=null){
                mTimer.cancel();
                mTimer=null;
            }
            rejectMatch(mLogId);
        }
    };

    /**
     * Used for a call pushed as a notification. The prompt text comes from the bean's tips, and
     * the gold row shows only when getIsPayer() is not 0. Accepting calls avAcceptMatch with the
     * bean's suid, type and log id.
     */
    public void setData(final CustomNotificationInfoBean customNotificationBean){
        // Type 1 is treated as voice: voice icon and the single go button. Any other value, for
        // example 2, counts as video and reaches the camera check below.
        if (customNotificationBean.getType()==1){
            mIv_call_img.setImageResource(R.mipmap.ic_msg_voice_chat);
            mTv_go_btn.setVisibility(View.VISIBLE);
            mLl_answer_layout.setVisibility(View.GONE);
        }else {
            mIv_call_img.setImageResource(R.mipmap.ic_dialog_video_img);
            // For video, cameraSwitch 1 replaces the single button with two answer choices, which
            // differ only in the isPrivacyAnswer flag sent on. Any other cameraSwitch keeps the
            // single go button, which sends false.
            if (customNotificationBean.getCameraSwitch()==1){
                mTv_go_btn.setVisibility(View.GONE);
                mLl_answer_layout.setVisibility(View.VISIBLE);
            }else {
                mTv_go_btn.setVisibility(View.VISIBLE);
                mLl_answer_layout.setVisibility(View.GONE);
            }
        }
        mTv_call_sm.setText(customNotificationBean.getTips());
        // With a video URL, the avatar loads on top of the video view. When the player is
        // prepared, the avatar fades out as the video starts. Without a URL, the video view is
        // hidden and the avatar fades in from transparent while Glide loads it.
        if (!TextUtils.isEmpty(customNotificationBean.getVideoUrl())){
            mVideo_view.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(customNotificationBean.getAvatarUrl(),mIv_avatar);
            mVideo_view.setVideoPath(customNotificationBean.getVideoUrl());
            mVideo_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Mutes the preview so that it plays silently inside the call prompt.
                    mediaPlayer.setVolume(0f,0f);
                    animationView(mIv_avatar);
                    mVideo_view.start();
                }
            });
        }else {
            mVideo_view.setVisibility(View.GONE);
            animationVisibilityView(mIv_avatar);

            GlideUtil.getInstance().loadImage(customNotificationBean.getAvatarUrl(),mIv_avatar);
        }
        mTv_nike.setText(customNotificationBean.getNickname());
        mTv_age.setText(customNotificationBean.getAge()+"岁");
        // getIsPayer() == 0 hides the coin price row. Any other value, such as 1, shows it with
        // the text from getCoin().
        if (customNotificationBean.getIsPayer()==0){
            mRl_gold_layout.setVisibility(View.GONE);
        }else {
            mRl_gold_layout.setVisibility(View.VISIBLE);
        }
        mTv_price.setText(customNotificationBean.getCoin());


        // Saves the log id so that a later timeout rejects the same call as the close button.
        mLogId = customNotificationBean.getLogId();
        // Each listener dismisses first, then cancels and nulls the shared timer. This way a
        // countdown that would have ended mid-request cannot also send rejectMatch. The null check
        // lets a second tap skip the already-cleared timer.
        mRl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                rejectMatch(customNotificationBean.getLogId());
            }
        });
        // The go button always answers with isPrivacyAnswer false.
        mTv_go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                avAcceptMatch(customNotificationBean.getSuid(), customNotificationBean.getType(), customNotificationBean.getLogId(), false);
            }
        });
        // The only path in setData that sends isPrivacyAnswer true. It is reachable only for video
        // calls with cameraSwitch 1.
        mLl_sm_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                avAcceptMatch(customNotificationBean.getSuid(), customNotificationBean.getType(), customNotificationBean.getLogId(), true);
            }
        });
        // Takes the same path as the go button; both accept with isPrivacyAnswer false.
        mLl_nor_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                avAcceptMatch(customNotificationBean.getSuid(), customNotificationBean.getType(), customNotificationBean.getLogId(), false);
            }
        });

    }
    /**
     * Set only by setDataApi, and not otherwise read inside this class.
     */
    public int mType=0;
    public void animationView(RoundedImageView mIv_img) {//渐渐消失
        // Animates the view's alpha from fully opaque to fully transparent over 2000 ms. The
        // setters call it from onPrepared, so the avatar gives way to the playing video.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIv_img, "alpha", 1f, 0f);
        animator.setDuration(2000);
        animator.start();
    }
    public void animationVisibilityView(RoundedImageView mIv_img) {//渐渐显示
        // The reverse of animationView: alpha goes from 0 to 1 over 2000 ms. It is used when there
        // is no video, so the avatar fades in as it loads.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIv_img, "alpha", 0f, 1f);
        animator.setDuration(2000);
        animator.start();
    }

    /**
     * Tells the server the call identified by log_id was declined. The dialog does nothing further
     * on success. On an API error it only shows the error message as a centred toast, and it
     * neither retries nor re-shows the dialog.
     */
    public void rejectMatch(int log_id){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .rejectMatch(log_id)
                .compose(RxNetUtils.<BaseResult<Object>>kkTransformer())
                .subscribe(new RxCallback<BaseResult<Object>>() {

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }

                    // The response body is ignored. The dialog was already dismissed before the
                    // request was sent.
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {

                    }
                });
    }

    /**
     * Accepts a pushed call by suid, call type and log id. The server returns a CallBean
     * describing both parties, and AgoraWithFUVideoActivity is started from it. isPrivacyAnswer is
     * not sent to the server; it is only forwarded to the activity as an extra.
     */
    private void avAcceptMatch(final String suid, final int type, final int logId, final boolean isPrivacyAnswer){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .avAcceptMatch(suid,type,logId)
                .compose(RxNetUtils.<BaseResult<CallBean>>kkTransformer())
                .subscribe(new RxCallback<BaseResult<CallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<CallBean> callBeanBaseResult) {
                        // A null result or null data starts nothing and shows no message, so the
                        // accept silently ends with the dialog closed.
                        if (callBeanBaseResult!=null){
                            CallBean callBean = callBeanBaseResult.getData();
                            if (callBean!=null){
                                dismiss();
                                // Compares the call's from-user code with the code stored under
                                // "user_code" to decide this user's side. For example, if the
                                // stored code is 1001 and fromUserCode is 1001, this user is the
                                // caller. Then "my" fields come from the From side and the peer's
                                // from the To side. If fromUserCode is 2002, the fields are
                                // mirrored.
                                if (callBean.getFromUserCode()== SPClearUtils.getInt(getContext(),"user_code")){
                                    //主叫
                                    Intent intent = new Intent(getContext(), AgoraWithFUVideoActivity.class);
                                    // As caller, the peer is the To side: avatar, nickname, age,
                                    // sign and other_suid all come from the To fields. Only this
                                    // branch adds toUserCode.
                                    intent.putExtra("socket_url",callBean.getSocketUrl());
                                    intent.putExtra("isCaller",true);
                                    intent.putExtra("roomId",callBean.getRoomId());
                                    intent.putExtra("myAvatar",callBean.getFromAvatar());
                                    intent.putExtra("avatar",callBean.getToAvatar());
                                    intent.putExtra("myNickname",callBean.getFromNickname());
                                    intent.putExtra("nickName",callBean.getToNickname());
                                    intent.putExtra("age",callBean.getToAge());
                                    intent.putExtra("sign",callBean.getToSign());
                                    intent.putExtra("tip",callBean.getTip());
                                    intent.putExtra("price",callBean.getPrice());
                                    intent.putExtra("benefitUserCode",callBean.getBenefitUserCode());
                                    intent.putExtra("toUserCode",callBean.getToUserCode());
                                    intent.putExtra("type",callBean.getType());
                                    intent.putExtra("other_suid",callBean.getToSuid());
                                    intent.putExtra("isFree",callBean.getIsFree());
                                    // isMatch is always true on every launch path in this dialog.
                                    intent.putExtra("isMatch",true);
                                    intent.putExtra("isPrivacyAnswer",isPrivacyAnswer);
                                    intent.putExtra("freeDuration",callBean.getFreeDuration());
                                    getContext().startActivity(intent);
                                }else {
                                    //被叫
                                    Intent intent = new Intent(getContext(), AgoraWithFUVideoActivity.class);
                                    // As callee, the peer is the From side, so avatar, nickname,
                                    // age, sign and other_suid come from the From fields. No
                                    // toUserCode extra is added here.
                                    intent.putExtra("socket_url",callBean.getSocketUrl());
                                    intent.putExtra("isCaller",false);
                                    intent.putExtra("roomId",callBean.getRoomId());
                                    intent.putExtra("myAvatar",callBean.getToAvatar());
                                    intent.putExtra("avatar",callBean.getFromAvatar());
                                    intent.putExtra("myNickname",callBean.getToNickname());
                                    intent.putExtra("nickName",callBean.getFromNickname());
                                    intent.putExtra("age",callBean.getFromAge());
                                    intent.putExtra("sign",callBean.getFromSign());
                                    intent.putExtra("tip",callBean.getTip());
                                    intent.putExtra("price",callBean.getPrice());
                                    intent.putExtra("benefitUserCode",callBean.getBenefitUserCode());
                                    intent.putExtra("type",callBean.getType());
                                    intent.putExtra("other_suid",callBean.getFromSuid());
                                    intent.putExtra("isFree",callBean.getIsFree());
                                    intent.putExtra("isMatch",true);
                                    intent.putExtra("isPrivacyAnswer",isPrivacyAnswer);
                                    intent.putExtra("freeDuration",callBean.getFreeDuration());
                                    getContext().startActivity(intent);
                                }
                            }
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
     * A variant whose prompt text is fixed by call type rather than taken from the bean's tips.
     * The gold row always shows, whatever getIsPayer() returns. Every accept button fetches the
     * call by room id through getCallInfoFromRoom instead of accepting by log id.
     */
    public void setDataApi(final CustomNotificationInfoBean customNotificationBean, int type){
        this.mType = type;
        // Stores the log id for the timeout path, although the buttons here send only the room id
        // on accept.
        mLogId = customNotificationBean.getLogId();
        String ms = "";
        // Type 1 picks the voice-invite text and icon; any other value picks the video-invite text
        // and icon.
        if (customNotificationBean.getType()==1){
            ms ="邀你语音通话";
            mIv_call_img.setImageResource(R.mipmap.ic_msg_voice_chat);
            mTv_go_btn.setVisibility(View.VISIBLE);
            mLl_answer_layout.setVisibility(View.GONE);
        }else {
            ms ="邀你视频通话";
            mIv_call_img.setImageResource(R.mipmap.ic_dialog_video_img);
            if (customNotificationBean.getCameraSwitch()==1){
                mTv_go_btn.setVisibility(View.GONE);
                mLl_answer_layout.setVisibility(View.VISIBLE);
            }else {
                mTv_go_btn.setVisibility(View.VISIBLE);
                mLl_answer_layout.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(customNotificationBean.getVideoUrl())){
            mVideo_view.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(customNotificationBean.getAvatarUrl(),mIv_avatar);
            mVideo_view.setVideoPath(customNotificationBean.getVideoUrl());
            mVideo_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setVolume(0f,0f);
                    animationView(mIv_avatar);
                    mVideo_view.start();
                }
            });
        }else {
            mVideo_view.setVisibility(View.GONE);
            animationVisibilityView(mIv_avatar);
            GlideUtil.getInstance().loadImage(customNotificationBean.getAvatarUrl(),mIv_avatar);
        }
        mTv_call_sm.setText(ms);
        mTv_nike.setText(customNotificationBean.getNickname());
        mTv_age.setText(customNotificationBean.getAge()+"岁");
        // Unlike the other two setters, the price row is shown without checking getIsPayer().
        mRl_gold_layout.setVisibility(View.VISIBLE);
        mTv_price.setText(customNotificationBean.getCoin());


        mRl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                rejectMatch(customNotificationBean.getLogId());
            }
        });
        mTv_go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                // The go button and the plain answer both send isPrivacyAnswer false. Only
                // mLl_sm_answer sends true.
                getCallInfoFromRoom(customNotificationBean.getRoomId(),false);
            }
        });
        mLl_sm_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                getCallInfoFromRoom(customNotificationBean.getRoomId(),true);
            }
        });
        mLl_nor_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                getCallInfoFromRoom(customNotificationBean.getRoomId(),false);
            }
        });

    }

    /**
     * The same layout rules as setData, including the getIsPayer() check. The prompt text,
     * however, is fixed by type as in setDataApi. Accepting goes through avAgreeMatch with the
     * room id, and closing rejects by log id.
     */
    public void setData10012UI(CustomNotificationInfoBean customNotificationBean ){
        mLogId = customNotificationBean.getLogId();
        String ms = "";
        // Type 1 is voice with the single go button. Other types are video, and cameraSwitch 1
        // decides whether two answer choices replace that button.
        if (customNotificationBean.getType()==1){
            ms ="邀你语音通话";
            mIv_call_img.setImageResource(R.mipmap.ic_msg_voice_chat);
            mTv_go_btn.setVisibility(View.VISIBLE);
            mLl_answer_layout.setVisibility(View.GONE);
        }else {
            ms ="邀你视频通话";
            mIv_call_img.setImageResource(R.mipmap.ic_dialog_video_img);
            if (customNotificationBean.getCameraSwitch()==1){
                mTv_go_btn.setVisibility(View.GONE);
                mLl_answer_layout.setVisibility(View.VISIBLE);
            }else {
                mTv_go_btn.setVisibility(View.VISIBLE);
                mLl_answer_layout.setVisibility(View.GONE);
            }
        }
        mTv_call_sm.setText(ms);
        if (!TextUtils.isEmpty(customNotificationBean.getVideoUrl())){
            mVideo_view.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(customNotificationBean.getAvatarUrl(),mIv_avatar);
            mVideo_view.setVideoPath(customNotificationBean.getVideoUrl());
            mVideo_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setVolume(0f,0f);
                    animationView(mIv_avatar);
                    mVideo_view.start();
                }
            });
        }else {
            mVideo_view.setVisibility(View.GONE);
            animationVisibilityView(mIv_avatar);
            GlideUtil.getInstance().loadImage(customNotificationBean.getAvatarUrl(),mIv_avatar);
        }
        mTv_nike.setText(customNotificationBean.getNickname());
        mTv_age.setText(customNotificationBean.getAge()+"岁");
        if (customNotificationBean.getIsPayer()==0){
            mRl_gold_layout.setVisibility(View.GONE);
        }else {
            mRl_gold_layout.setVisibility(View.VISIBLE);
        }
        mTv_price.setText(customNotificationBean.getCoin());

        mRl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                rejectMatch(customNotificationBean.getLogId());
            }
        });
        mTv_go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                // Agrees to the call by room id. isPrivacyAnswer false here and in the plain
                // answer; true only from mLl_sm_answer.
                avAgreeMatch(customNotificationBean.getRoomId(), false);
            }
        });
        mLl_sm_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                avAgreeMatch(customNotificationBean.getRoomId(),true);
            }
        });
        mLl_nor_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                avAgreeMatch(customNotificationBean.getRoomId(), false);
            }
        });

    }

    /**
     * Looks up an existing room's call details and opens the call screen from them. Unlike the
     * other two accept paths, it does not dismiss again on success; the click handler already
     * dismissed.
     */
    private void getCallInfoFromRoom(int roomId,final boolean isPrivacyAnswer){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getCallInfoFromRoom(roomId)
                .compose(RxNetUtils.<BaseResult<CallBean>>kkTransformer())
                .subscribe(new RxCallback<BaseResult<CallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<CallBean> callBeanBaseResult) {
                        if (callBeanBaseResult!=null){
                            CallBean callBean = callBeanBaseResult.getData();
                            if (callBean!=null){
                                // If BaseApplication reports isVideo() as true, the response is
                                // dropped and no second call screen is started.
                                if (BaseApplication.getInstance().isVideo())
                                    return;
                                // Uses the same caller/callee test and extras as avAcceptMatch: a
                                // matching user code fills "my" fields from the From side,
                                // otherwise from the To side.
                                if (callBean.getFromUserCode()== SPClearUtils.getInt(getContext(),"user_code")){
                                    //主叫
                                    Intent intent = new Intent(getContext(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url",callBean.getSocketUrl());
                                    intent.putExtra("isCaller",true);
                                    intent.putExtra("roomId",callBean.getRoomId());
                                    intent.putExtra("myAvatar",callBean.getFromAvatar());
                                    intent.putExtra("avatar",callBean.getToAvatar());
                                    intent.putExtra("myNickname",callBean.getFromNickname());
                                    intent.putExtra("nickName",callBean.getToNickname());
                                    intent.putExtra("age",callBean.getToAge());
                                    intent.putExtra("sign",callBean.getToSign());
                                    intent.putExtra("tip",callBean.getTip());
                                    intent.putExtra("price",callBean.getPrice());
                                    intent.putExtra("benefitUserCode",callBean.getBenefitUserCode());
                                    // As in the other caller branches, only the caller side
                                    // receives toUserCode.
                                    intent.putExtra("toUserCode",callBean.getToUserCode());
                                    intent.putExtra("type",callBean.getType());
                                    intent.putExtra("other_suid",callBean.getToSuid());
                                    intent.putExtra("isFree",callBean.getIsFree());
                                    intent.putExtra("isMatch",true);
                                    intent.putExtra("isPrivacyAnswer",isPrivacyAnswer);
                                    intent.putExtra("freeDuration",callBean.getFreeDuration());
                                    getContext().startActivity(intent);
                                }else {
                                    //被叫
                                    Intent intent = new Intent(getContext(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url",callBean.getSocketUrl());
                                    intent.putExtra("isCaller",false);
                                    intent.putExtra("roomId",callBean.getRoomId());
                                    intent.putExtra("myAvatar",callBean.getToAvatar());
                                    intent.putExtra("avatar",callBean.getFromAvatar());
                                    intent.putExtra("myNickname",callBean.getToNickname());
                                    intent.putExtra("nickName",callBean.getFromNickname());
                                    intent.putExtra("age",callBean.getFromAge());
                                    intent.putExtra("sign",callBean.getFromSign());
                                    intent.putExtra("tip",callBean.getTip());
                                    intent.putExtra("price",callBean.getPrice());
                                    intent.putExtra("benefitUserCode",callBean.getBenefitUserCode());
                                    intent.putExtra("type",callBean.getType());
                                    intent.putExtra("other_suid",callBean.getFromSuid());
                                    intent.putExtra("isFree",callBean.getIsFree());
                                    intent.putExtra("isMatch",true);
                                    intent.putExtra("isPrivacyAnswer",isPrivacyAnswer);
                                    intent.putExtra("freeDuration",callBean.getFreeDuration());
                                    getContext().startActivity(intent);
                                }
                            }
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
     * Public entry that dismisses the dialog and starts AgoraWithFUVideoActivity from an existing
     * CallBean. It builds the same extras as the inline copies in avAcceptMatch and
     * getCallInfoFromRoom. callBean must be non-null, since its getters are called at once.
     */
    public void jumpToVideo(CallBean callBean,boolean isPrivacyAnswer){
        dismiss();
        // The stored "user_code" decides the side. When it equals fromUserCode this user is the
        // caller and the peer is the To side; otherwise the peer is the From side.
        if (callBean.getFromUserCode()== SPClearUtils.getInt(getContext(),"user_code")){
            //主叫
            Intent intent = new Intent(getContext(), AgoraWithFUVideoActivity.class);
            intent.putExtra("socket_url",callBean.getSocketUrl());
            intent.putExtra("isCaller",true);
            intent.putExtra("roomId",callBean.getRoomId());
            intent.putExtra("myAvatar",callBean.getFromAvatar());
            intent.putExtra("avatar",callBean.getToAvatar());
            intent.putExtra("myNickname",callBean.getFromNickname());
            intent.putExtra("nickName",callBean.getToNickname());
            intent.putExtra("age",callBean.getToAge());
            intent.putExtra("sign",callBean.getToSign());
            intent.putExtra("tip",callBean.getTip());
            intent.putExtra("price",callBean.getPrice());
            intent.putExtra("benefitUserCode",callBean.getBenefitUserCode());
            intent.putExtra("toUserCode",callBean.getToUserCode());
            intent.putExtra("type",callBean.getType());
            intent.putExtra("other_suid",callBean.getToSuid());
            intent.putExtra("isFree",callBean.getIsFree());
            intent.putExtra("isMatch",true);
            intent.putExtra("isPrivacyAnswer",isPrivacyAnswer);
            intent.putExtra("freeDuration",callBean.getFreeDuration());
            getContext().startActivity(intent);
        }else {
            //被叫
            Intent intent = new Intent(getContext(), AgoraWithFUVideoActivity.class);
            intent.putExtra("socket_url",callBean.getSocketUrl());
            intent.putExtra("isCaller",false);
            intent.putExtra("roomId",callBean.getRoomId());
            intent.putExtra("myAvatar",callBean.getToAvatar());
            intent.putExtra("avatar",callBean.getFromAvatar());
            intent.putExtra("myNickname",callBean.getToNickname());
            intent.putExtra("nickName",callBean.getFromNickname());
            intent.putExtra("age",callBean.getFromAge());
            intent.putExtra("sign",callBean.getFromSign());
            intent.putExtra("tip",callBean.getTip());
            intent.putExtra("price",callBean.getPrice());
            intent.putExtra("benefitUserCode",callBean.getBenefitUserCode());
            intent.putExtra("type",callBean.getType());
            intent.putExtra("other_suid",callBean.getFromSuid());
            intent.putExtra("isFree",callBean.getIsFree());
            intent.putExtra("isMatch",true);
            intent.putExtra("isPrivacyAnswer",isPrivacyAnswer);
            intent.putExtra("freeDuration",callBean.getFreeDuration());
            getContext().startActivity(intent);
        }
    }

    //获取通话信息
    private void avAgreeMatch(final int roomId,final boolean isPrivacyAnswer) {
        // Agrees to the call for roomId, then hands the returned CallBean to jumpToVideo along
        // with the isPrivacyAnswer choice. An API error only shows its message as a centred toast.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .avAgreeMatch(roomId)
                .compose(RxNetUtils.<BaseResult<CallBean>>kkTransformer())
                .subscribe(new RxCallback<BaseResult<CallBean>>() {

                    @Override
                    public void onSuccess(BaseResult<CallBean> callBeanBaseResult) {
                        // Dismisses before checking the result, so a null body or null data still
                        // leaves the dialog closed. jumpToVideo dismisses again before launching.
                        dismiss();
                        if (callBeanBaseResult!=null){
                            CallBean callBean = callBeanBaseResult.getData();
                            if (callBean!=null){
                                // Does not check BaseApplication.isVideo(), unlike
                                // getCallInfoFromRoom. A non-null CallBean always starts the call
                                // screen.
                                jumpToVideo(callBean,isPrivacyAnswer);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


}
