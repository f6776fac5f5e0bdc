/*
 * Lets the user view and edit a service profile made of a text signature, a recorded voice
 * signature and a short square video. goddessServiceSetting fetches the settings, and showUI draws
 * each section and binds its click handlers. Every edit screen, deletion or upload ends by calling
 * goddessServiceSetting again, so the page is redrawn from the server's state. Voice playback runs
 * through MediaRecorderUtil, while mHandler and mRunnable poll the player once a second to move
 * the progress bar. A picked video is checked, uploaded to OSS, shown as a cover and then
 * registered through goddessUpdateVideo.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.event.model.Event;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.GoddessServiceSetBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.activity.EditTxtSignActivity;
import com.gartevia.banxia.view.my.activity.VoiceSignActivity;
import com.gartevia.banxia.view.my.dialog.EditVoiceSignDialog;
import com.gartevia.banxia.view.my.set.TollSettingActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoddessServiceSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for EditTxtSignActivity; onActivityResult reloads the page for it whatever the
     * result code.
     */
    public static final int SIGN_REQUEST_CODE = 1201;
    /**
     * Request code for VoiceSignActivity, used both for a first recording and for re-recording
     * from the edit dialog.
     */
    public static final int VOICE_REQUEST_CODE = 1203;
    private RelativeLayout mRl_return;
    private TextView mTv_btn_save, mTv_sh_ing, mTv_sign;
    private RelativeLayout mRl_sign_layout, mRl_voice_click_layout, mRl_add_video_layout, mRl_video_layout;
    private RelativeLayout mRl_toll_set_layout;
    private RoundedImageView mView_video_img;
    private ImageView mIv_voice_play;
    private TextView mTv_voice_time, mTv_sh_voice_ing, mTv_edit_voice, mTv_sh_video_ing, mTv_edit_video;
    private TextView mTv_video_tutorial;
    private ImageView mIv_delete;
    private ProgressDialog mProgressDialog;
    private ProgressBar mProgress_voice;
    private EditVoiceSignDialog mEditVoiceSignDialog;
    private String oldSign;
    /**
     * Toggle state of the play button: true from a start tap until either a stop tap or the
     * player's onstopPlay callback.
     */
    private boolean isPlay = false;
    /**
     * Id returned by the OSS upload, which is then passed to goddessUpdateVideo.
     */
    private int mVideoID = 0;
    /**
     * Null until showUI gets voice data, which is why mHandler and onBackPressed check it first.
     */
    private MediaRecorderUtil mMediaRecorderUtil;

    /**
     * Sends message 1 to mHandler; it is always posted with a 1000 ms delay, so each run is one
     * tick of the progress poll.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Progress loop: while the player is playing, each tick schedules the next tick a second later
     * and sets the bar to the current position in milliseconds. The bar's max is set to the
     * duration in ms in onstartPlay. Once playback has stopped, the tick removes any pending runs
     * and resets the bar to 0, which ends the loop. The message's what value is never checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mMediaRecorderUtil != null) {
                MediaPlayer mediaPlayer = mMediaRecorderUtil.getMediaPlayer();
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mHandler.postDelayed(mRunnable, 1000);
                        mProgress_voice.setProgress(mediaPlayer.getCurrentPosition());
                    } else {
                        mHandler.removeCallbacks(mRunnable);
                        mProgress_voice.setProgress(0);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_service_set);
        hideTitleBar();
        // Pairs with the unregister in onDestroy; without this registration onEventPerson never
        // fires.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mRl_return = findViewById(R.id.rl_return);
        mTv_btn_save = findViewById(R.id.tv_btn_save);
        mRl_sign_layout = findViewById(R.id.rl_sign_layout);
        mTv_sh_ing = findViewById(R.id.tv_sh_ing);
        mTv_sign = findViewById(R.id.tv_sign);
        mRl_voice_click_layout = findViewById(R.id.rl_voice_click_layout);
        mIv_voice_play = findViewById(R.id.iv_voice_play);
        mTv_voice_time = findViewById(R.id.tv_voice_time);
        mTv_sh_voice_ing = findViewById(R.id.tv_sh_voice_ing);
        mTv_edit_voice = findViewById(R.id.tv_edit_voice);
        mProgress_voice = findViewById(R.id.progress_voice);
        mRl_add_video_layout = findViewById(R.id.rl_add_video_layout);
        mRl_video_layout = findViewById(R.id.rl_video_layout);
        mView_video_img = findViewById(R.id.view_video_img);
        mTv_sh_video_ing = findViewById(R.id.tv_sh_video_ing);
        mTv_edit_video = findViewById(R.id.tv_edit_video);
        mIv_delete = findViewById(R.id.iv_delete);
        mRl_toll_set_layout = findViewById(R.id.rl_toll_set_layout);
        mTv_video_tutorial = findViewById(R.id.tv_video_tutorial);
        // Only these two rows go through onClick; the other views get their own listeners, either
        // here or in showUI.
        mRl_toll_set_layout.setOnClickListener(this);
        mRl_sign_layout.setOnClickListener(this);

        mRl_return.setOnClickListener(v -> onBackPressed());

        // One dialog is reused for every video upload: onActivityResult shows it, and it is
        // dismissed when the upload returns its data.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("正在上传中...");
        // First load of the settings; the voice and video rows get their click listeners only
        // after this request succeeds, so taps on them do nothing before then.
        goddessServiceSetting();
        mTv_video_tutorial.setOnClickListener(v -> startActivity(new Intent(GoddessServiceSetActivity.this, VideoTutorialActivity.class)));

    }


    /**
     * Local path and duration in ms of the last picked video, both set in onActivityResult; path
     * is cleared once goddessUpdateVideo succeeds.
     */
    String path = "";
    long duration = 0;

    /**
     * Fetches the settings through a loading transformer and passes a non-null payload to showUI;
     * a null result or null data leaves the screen unchanged. It runs at startup and after every
     * change, and each run repeats showUI and binds all listeners again.
     */
    private void goddessServiceSetting() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessServiceSetting()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GoddessServiceSetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GoddessServiceSetBean> data) {
                        if (data != null) {
                            GoddessServiceSetBean setting = data.getData();
                            if (setting != null) {
                                showUI(setting);
                            }
                        }
                    }
                });
    }

    /**
     * Draws the three sections from the settings. Audit value 1 means under review, and any other
     * value allows editing. A section whose DTO is null is skipped entirely, so its views keep
     * whatever state they already had.
     */
    private void showUI(GoddessServiceSetBean setting) {

        GoddessServiceSetBean.SignDTO sign = setting.getSign();
        if (sign != null) {
            if (sign.getAudit() == 1) {
                //审核中
                mTv_sh_ing.setVisibility(View.VISIBLE);
            } else {
                mTv_sh_ing.setVisibility(View.GONE);
            }
            //text
            oldSign = sign.getContent();
            mTv_sign.setText(sign.getContent());
        }

        GoddessServiceSetBean.VoiceSignDTO voiceSign = setting.getVoiceSign();
        if (voiceSign != null) {

            if (voiceSign.getAudit() == 1) {
                //审核中
                mTv_sh_voice_ing.setVisibility(View.VISIBLE);
                mTv_edit_voice.setVisibility(View.GONE);
            } else {
                mTv_sh_voice_ing.setVisibility(View.GONE);
                // Edit is offered only when the voice is not under review and a recording exists;
                // the voice row's click handler checks this visibility.
                if (!TextUtils.isEmpty(voiceSign.getUrl())) {
                    //有文件显示编辑
                    mTv_edit_voice.setVisibility(View.VISIBLE);
                } else {
                    mTv_edit_voice.setVisibility(View.GONE);
                }

            }
            //时长
            mTv_voice_time.setText(voiceSign.getDuration() + "S");
            // Each render creates a new MediaRecorderUtil; the play listener and mHandler both
            // read this field, so they always use the newest instance.
            mMediaRecorderUtil = new MediaRecorderUtil();
            //播放音频
            mIv_voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles playback. Stopping removes pending ticks and resets the bar
                    // before calling stopPlay. Starting swaps the icon, plays the url and then
                    // attaches the start/stop listener.
                    if (!TextUtils.isEmpty(voiceSign.getUrl())) {
                        if (isPlay) {
                            isPlay = false;
                            mHandler.removeCallbacks(mRunnable);
                            mProgress_voice.setProgress(0);
                            mIv_voice_play.setImageResource(R.mipmap.ic_voice_play_btn);
                            mMediaRecorderUtil.stopPlay();
                        } else {
                            isPlay = true;
                            mIv_voice_play.setImageResource(R.mipmap.ic_voice_playing_btn);
                            mMediaRecorderUtil.startPlay(voiceSign.getUrl(), false);
                            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                                @Override
                                public void onstartPlay(MediaPlayer mp) {
                                    // The bar's max is the player's duration in ms, the same unit
                                    // as the getCurrentPosition value used in mHandler; the first
                                    // tick comes one second after start.
                                    mProgress_voice.setMax(mMediaRecorderUtil.getMediaPlayer().getDuration());
                                    mHandler.postDelayed(mRunnable, 1000);
                                }

                                @Override
                                public void onstopPlay() {
                                    // Resets the toggle and the icon when playback ends by itself,
                                    // so the next tap starts playback instead of trying to stop
                                    // it.
                                    isPlay = false;
                                    mMediaRecorderUtil.stopPlay();
                                    mProgress_voice.setProgress(0);
                                    mIv_voice_play.setImageResource(R.mipmap.ic_voice_play_btn);
                                }
                            });
                        }

                    } else {
                        ToastUtil.showCenter("还没有录制语音");
                    }

                }
            });
        }

        //点击录制或编辑
        mRl_voice_click_layout.setOnClickListener(v -> {
            if (voiceSign != null) {
                // The choice depends on audit and url. Audit 0 with a recording and a visible edit
                // label opens the edit dialog. Audit 0 with no recording opens the recorder. Audit
                // 1 only shows a toast. Any other audit value, or a null voiceSign, does nothing.
                if (voiceSign.getAudit() == 0 && !TextUtils.isEmpty(voiceSign.getUrl()) && mTv_edit_voice.getVisibility() == View.VISIBLE) {
                    voiceSignDialog(0);
                } else if (voiceSign.getAudit() == 0 && TextUtils.isEmpty(voiceSign.getUrl())) {
                    startActivityForResult(new Intent(this, VoiceSignActivity.class), VOICE_REQUEST_CODE);
                } else if (voiceSign.getAudit() == 1) {
                    ToastUtil.showCenter("正在审核中...");
                }
            }
        });


        GoddessServiceSetBean.VideoDTO video = setting.getVideo();
        if (video != null) {
            // The review label needs both audit 1 and a non-empty url; a pending review with no
            // url keeps the label hidden.
            if (video.getAudit() == 1) {
                //审核中
                if (!TextUtils.isEmpty(video.getUrl())) {
                    mTv_sh_video_ing.setVisibility(View.VISIBLE);
                } else {
                    mTv_sh_video_ing.setVisibility(View.GONE);
                }
            } else {
                mTv_sh_video_ing.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(video.getUrl())) {
                // A cover needs both sizes to be non-zero, because showCover divides by one of
                // them; a url with a zero size shows the add-video layout instead.
                if (video.getHeight() != 0 && video.getWidth() != 0) {
                    showCover(video.getWidth(), video.getHeight(), video.getUrl());
                    // The player screen gets type 1 plus the server's status fields, unlike the
                    // type -1 that onActivityResult uses for a freshly picked local video.
                    mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GoddessServiceSetActivity.this, GoddessVideoPlayActivity.class);
                            intent.putExtra("video_path", video.getUrl());
                            intent.putExtra("width", video.getWidth());
                            intent.putExtra("height", video.getHeight());
                            intent.putExtra("type", 1);
                            intent.putExtra("timeStatus", video.getTimeStatus());
                            intent.putExtra("accountStatus", video.getAccountStatus());
                            intent.putExtra("timeTips", video.getTimeTips());
                            intent.putExtra("audit", video.getAudit());
                            intent.putExtra("buttip", video.getButtonText());
                            startActivity(intent);
                        }
                    });
                } else {
                    mRl_add_video_layout.setVisibility(View.VISIBLE);
                    mRl_video_layout.setVisibility(View.GONE);
                }

            } else {
                mRl_video_layout.setVisibility(View.GONE);
                mRl_add_video_layout.setVisibility(View.VISIBLE);
            }
            mRl_add_video_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If either status is 0, the user goes to GoddessVideoErrorActivity with the
                    // tips instead of the picker; both must be non-zero before a video can be
                    // chosen.
                    if (video.getTimeStatus() == 0 || video.getAccountStatus() == 0) {
                        Intent intent = new Intent(GoddessServiceSetActivity.this, GoddessVideoErrorActivity.class);
                        intent.putExtra("type", -1);
                        intent.putExtra("timeStatus", video.getTimeStatus());
                        intent.putExtra("accountStatus", video.getAccountStatus());
                        intent.putExtra("timeTips", video.getTimeTips());
                        startActivity(intent);
                    } else {
                        // Opens the picker for videos only; onActivityResult handles picks that
                        // arrive under PictureConfig.CHOOSE_REQUEST.
                        WorkHelper.getInstance().toGalleryALL(GoddessServiceSetActivity.this, 1, PictureMimeType.ofVideo(), null);
                    }
                }
            });
        }
    }


    /**
     * Shows the video layout and sizes the cover so its longer side is 55% of the screen width,
     * keeping the aspect ratio. On a 1080-pixel screen with a 1280x720 video, width is 594 and
     * height is 594*720/1280 = 334 after integer division. A square or portrait video fixes the
     * height at 594 instead. Callers must pass non-zero sizes.
     */
    public void showCover(int videowidth, int videoheight, String videourl) {
        mRl_add_video_layout.setVisibility(View.GONE);
        mRl_video_layout.setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int viewWidth = 0;
        int viewHeight = 0;
        if (videowidth > videoheight) {
            viewWidth = (int) (screenWidth * 0.55);
            viewHeight = (viewWidth * videoheight) / videowidth;
        } else {
            viewHeight = (int) (screenWidth * 0.55);
            viewWidth = (viewHeight * videowidth) / videoheight;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        mView_video_img.setLayoutParams(lp);
        // Requests an OSS video snapshot scaled to the computed view size rather than loading the
        // video itself.
        GlideUtil.getInstance().loadImage(videourl + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_" + viewWidth + ",h_" + viewHeight, mView_video_img);
    }

    /**
     * type 0 is the edit dialog with reset and delete; type 1 is the delete confirmation with
     * reset hidden. Any open dialog is dismissed first, so only one exists at a time.
     */
    private void voiceSignDialog(int type) {
        if (mEditVoiceSignDialog != null) {
            mEditVoiceSignDialog.dismiss();
            mEditVoiceSignDialog = null;
        }
        mEditVoiceSignDialog = new EditVoiceSignDialog(this, R.style.SelectiveDialog);
        mEditVoiceSignDialog.show();
        if (type == 1) {
            mEditVoiceSignDialog.isShowReset(false);
            mEditVoiceSignDialog.setData("是否确认删除语音签名");
            mEditVoiceSignDialog.setDeleteStyle("确认删除");
        } else {
            mEditVoiceSignDialog.setData("编辑语音签名");
        }
        mEditVoiceSignDialog.setOnItemOnclick(new EditVoiceSignDialog.OnItemOnclick() {

            @Override
            public void onDelete() {

                // Delete in the edit dialog opens the confirmation by calling this method again
                // with type 1; only delete in the confirmation calls the server.
                if (type == 1) {
                    selfDeleteVoiceSign();
                } else {
                    //先弹窗再删除
                    voiceSignDialog(1);
                }
            }

            @Override
            public void onReset() {
                // Reset opens the recorder again; its result comes back under VOICE_REQUEST_CODE.
                Intent intent = new Intent(GoddessServiceSetActivity.this, VoiceSignActivity.class);
                startActivityForResult(intent, VOICE_REQUEST_CODE);
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v == mRl_toll_set_layout) {
            startActivity(new Intent(this, TollSettingActivity.class));
        } else if (v == mRl_sign_layout) {
            Intent intent = new Intent(this, EditTxtSignActivity.class);
            // The editor starts from the text currently shown and returns its edit in the sign
            // extra.
            intent.putExtra("sign", mTv_sign.getText().toString());
            startActivityForResult(intent, SIGN_REQUEST_CODE);
        }
    }

    //删除语音签名
    private void selfDeleteVoiceSign() {
        // On success, reloads the settings so the voice section is redrawn; on a server error,
        // shows the message from ApiException.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfDeleteVoiceSign()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        goddessServiceSetting();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    //删除视频
    private void goddessDeleteVideo() {
        // Called from onEventPerson for event type 1; on success it reloads the settings so the
        // add-video layout can appear again.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessDeleteVideo()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        goddessServiceSetting();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check comes before the resultCode check, so the page reloads even when the editor
        // was cancelled; any returned sign is shown at once, before the reload arrives.
        if (requestCode == SIGN_REQUEST_CODE) {
            //签名
            if (data != null) {
                String stringExtra = data.getStringExtra("sign");
                mTv_sign.setText(stringExtra);
            }
            goddessServiceSetting();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    // The Android Q path is used on Q and later, and the plain path on older
                    // versions.
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        path = result.get(0).getAndroidQToPath();
                    } else {
                        path = result.get(0).getPath();
                    }
                    duration = result.get(0).getDuration();
                    // Duration is in milliseconds, and 4000 to 16000 inclusive is accepted: 3500
                    // or 16500 is rejected with a toast and nothing is uploaded.
                    if (duration < 4000 || duration > 16000) {
                        ToastUtil.showCenter("请上传4-15秒的视频");
                        return;
                    }
                    // Only square videos pass; a 720x1280 video is rejected before any upload.
                    if (result.get(0).getWidth() != result.get(0).getHeight()) {
                        ToastUtil.showCenter("请上传比例为1:1的视频");
                        return;
                    }
                    // Preview of the local pick with type -1; the listener reads the path field
                    // when tapped, not when it is bound.
                    mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GoddessServiceSetActivity.this, GoddessVideoPlayActivity.class);
                            intent.putExtra("video_path", path);
                            intent.putExtra("width", result.get(0).getWidth());
                            intent.putExtra("height", result.get(0).getHeight());
                            intent.putExtra("type", -1);
                            startActivity(intent);
                        }
                    });
                    if (!TextUtils.isEmpty(path)) {
                        mProgressDialog.show();
                        File file = new File(path);
                        // Every view change and toast in these callbacks goes through
                        // runOnUiThread, so the views are touched on the main thread whichever
                        // thread the callback uses.
                        OssModel.upVideoSingleAsync(new UpImageBean(path, file.getName()), new OssModel.UpdateImageCallBack() {
                            @Override
                            public void success(OssResultBean ossResultBen) {
                                if (ossResultBen != null) {
                                    OssResultBean.DataBean dataBean = ossResultBen.getData();
                                    if (dataBean != null) {
                                        mVideoID = dataBean.getId();
                                        // When a data bean with a non-zero id comes back, the cover
                                        // is redrawn from the server's width, height and url, the
                                        // review label is shown, the dialog is closed and the id is
                                        // registered through goddessUpdateVideo.
                                        if (dataBean.getId() != 0) runOnUiThread(() -> {
                                            showCover(Integer.parseInt(dataBean.getWidth()), Integer.parseInt(dataBean.getHeight()), dataBean.getUrl());
                                            mTv_sh_video_ing.setVisibility(View.VISIBLE);
                                            mProgressDialog.dismiss();
                                            goddessUpdateVideo(mVideoID);
                                        });
                                        if (dataBean.getId() == 0) {
                                            runOnUiThread(() -> { mProgressDialog.dismiss(); ToastUtil.showCenter("视频上传失败"); });
                                        }
                                    } else {
                                        runOnUiThread(() -> { mProgressDialog.dismiss(); ToastUtil.showCenter("视频上传失败"); });
                                    }
                                } else {
                                    runOnUiThread(() -> { mProgressDialog.dismiss(); ToastUtil.showCenter("视频上传失败"); });
                                }
                            }

                            @Override
                            public void fail(String message) {
                                runOnUiThread(() -> { mProgressDialog.dismiss(); ToastUtil.showCenter("视频上传失败"); });
                            }
                        }, 2, (int) duration);
                    }
                }
            } else if (requestCode == VOICE_REQUEST_CODE) {
                goddessServiceSetting();
            }
        } else if (requestCode == VOICE_REQUEST_CODE) {
            //语音
            goddessServiceSetting();
        }
    }


    @Override
    public void onBackPressed() {
        // Stops any voice playback before finishing, so the audio does not keep playing after the
        // screen closes.
        if (mMediaRecorderUtil != null) {
            mMediaRecorderUtil.stopPlay();
        }
        finish();
    }

    /**
     * 更新视频
     */
    private void goddessUpdateVideo(int videoID) {
        // Registers the uploaded id, with 1 as the second argument. On success it clears path and
        // reloads the settings, so the server's video state replaces the local preview.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessUpdateVideo(videoID, 1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        path = "";
                        ToastUtil.showCenter("上传成功");
                        goddessServiceSetting();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPerson(Event event) {
        // Event type 1 deletes the video. Any other type closes GoddessVideoPlayActivity and opens
        // the video picker again so a replacement can be chosen.
        if (event.getEventType() == 1) {
            goddessDeleteVideo();
        } else {
            ActivityManager.getInstance().finish(GoddessVideoPlayActivity.class);
            WorkHelper.getInstance().toGalleryALL(this, 1, PictureMimeType.ofVideo(), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, removing this subscriber when the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
