/*
 * Lets the user compose a greeting made of required text, an optional picture and an optional
 * voice clip, then uploads the parts and saves them. A tap on the start button asks for storage
 * and recording permissions, then starts the NIM AudioRecorder together with a 15-second
 * CountDownTimer. The recorder callbacks copy the finished file into a cache folder and store its
 * path under the "audio_accost_path" preference, which playback and upload both read later. Saving
 * runs as a fixed chain: savePhoto uploads the chosen image if there is one, then saveVoice
 * uploads the clip if there is one, then accostMsgUpdate sends both ids with the text. The steps
 * share state through isVoice, time, path and the two id fields.
 */
package com.gartevia.banxia.view.my.set;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.nim.api.UIKitOptions;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.widget.CircleProgressBar;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 添加搭讪语
 */
public class AddAccostActivity extends BaseActivity implements IAudioRecordCallback {

    private ImageView mIv_start_voice;
    private RelativeLayout mRl_progress_layout;
    private CircleProgressBar mProgress_voice_img;
    private ImageView mIv_play_voice;

    private RelativeLayout mRl_add_video_layout;
    private RelativeLayout mRl_video_layout;
    private RoundedImageView mView_video_img;
    private TextView mTv_now_num;
    private TextView mTv_voice_time;
    private TextView mTv_voice_tip;

    private EditText mEd_content;

    private AudioRecorder audioMessageHelper;

    /**
     * Gates the play button: at 3 a click starts playback, at 4 it stops playback, and at any
     * other value the click does nothing.
     */
    private int isVoice = 1;//录音状态： 1未录制 2录制中 3录制完成 4播放中
    private ProgressDialog mProgressDialog;
    /**
     * Server id of the uploaded voice clip. It stays 0 when no clip is uploaded, and that 0 is
     * what accostMsgUpdate sends.
     */
    private int mNowVoiceId = 0;
    /**
     * Server id of the uploaded picture, set by savePhoto. It stays 0 when no picture is chosen.
     */
    private int mNowImageID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_accost);

        // Clears any path left from an earlier visit, so playback and saveVoice see no clip until
        // aacTOMP3 stores a new one.
        SPClearUtils.saveString(this, "audio_accost_path", "");

        initView();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在保存,请稍后...");
        setRightCustomTextTitle("添加搭讪", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is the only required part. Because of trim, input made only of spaces
                // counts as empty and is rejected.
                if (TextUtils.isEmpty(mEd_content.getText().toString().trim())) {
                    ToastUtil.showCenter("文字内容不能为空");
                } else {
                    mProgressDialog.show();//保存搭讪语
                    // Starts the upload chain. The progress dialog is dismissed only by a failure
                    // branch or by accostMsgUpdate's callbacks.
                    savePhoto();
                }
            }
        });

    }

    /**
     * Serves both the title back button and the system back key. It stops recording and playback
     * first. With a recorded length of 3 seconds or less it closes at once; otherwise it asks
     * whether to keep the changes.
     */
    @Override
    public void leftClick() {
        if (audioMessageHelper != null) {
            stopRecording();//停止录制
        }
        stopPlay();//停止播放
        if (time <= 3) {
            finish();
        } else if (time >= 3) {
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("是否保留当前修改?")
                    .setNegative("取消")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // The negative choice discards the changes: it returns result 1203
                            // with an empty intent and closes the screen.
                            setResult(1203, intent);
                            finish();
                        }
                    }).setPositive("保存")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The positive choice saves as the title's 保存 does: the text check,
                            // the progress dialog, then the picture and voice uploads.
                            findViewById(R.id.right_text).performClick();
                        }
                    }).build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Must run after setContentView, because it looks up every view and attaches the click and
     * text listeners.
     */
    private void initView() {
        mRl_progress_layout = findViewById(R.id.rl_progress_layout);//录音进度框
        mProgress_voice_img = findViewById(R.id.progress_voice_img);//录音进度
        mIv_play_voice = findViewById(R.id.iv_play_voice);//播放按钮
        mIv_start_voice = findViewById(R.id.iv_start_voice);//开始录音按钮
        mTv_voice_time = findViewById(R.id.tv_voice_time);//声音时间
        mTv_voice_tip = findViewById(R.id.tv_voice_tip);//文字提示
        mRl_add_video_layout = findViewById(R.id.rl_add_video_layout);//添加图片
        mRl_video_layout = findViewById(R.id.rl_video_layout);//图片添加框
        mView_video_img = findViewById(R.id.view_video_img);//图片
        mEd_content = findViewById(R.id.ed_content);//编辑搭讪语
        mTv_now_num = findViewById(R.id.tv_now_num);//当前字数


        mIv_start_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must be granted. On denial nothing happens and the start
                // button stays visible.
                PermissionHelper.request(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                        },
                        new AbsPermissionResultCallBack() {
                            @Override
                            public void onPermissionGranted() {
                                //开始录音
                                startRecording();
                                // The timer ticks once a second and increments time, which
                                // stopRecording checks and saveVoice sends as the clip length.
                                mTimer.start();
                                mIv_start_voice.setVisibility(View.INVISIBLE);
                                mIv_start_voice.setEnabled(false);
                                mRl_progress_layout.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onPermissionDenied(String... deniedPermissions) {
                            }
                        });


            }
        });
        // Tapping the progress ring stops recording. Under four seconds, stopRecording only shows
        // a toast and the recording goes on.
        mRl_progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止录音
                stopRecording();

            }
        });

        mRl_add_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a picture is blocked while isVideo reports an active call.
                if (!BaseApplication.getInstance().isVideo()) {
                    // Opens the gallery for a single image. The result arrives in onActivityResult
                    // with PictureConfig.CHOOSE_REQUEST.
                    WorkHelper.getInstance().toGalleryALL(AddAccostActivity.this, 1, PictureMimeType.ofImage(), null);
                } else {
                    ToastUtil.showCenter("你正在通话过程中，无法编辑图片");
                }
            }
        });

        mEd_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count; for example, typing "hello" shows 5.
                mTv_now_num.setText(s.length() + "");
            }
        });

        mIv_play_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVoice == 3) {
                    // The stored path is the copy written by aacTOMP3, not the recorder's own
                    // file.
                    String string = SPClearUtils.getString(AddAccostActivity.this, "audio_accost_path");
                    startPlay(string);
                } else if (isVoice == 4) {
                    stopPlay();
                }


            }
        });
        mTv_voice_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the tip reads "重新录制", which stopRecording, stopPlay and
                // onPrepared set once a clip exists.
                if (mTv_voice_tip.getText().toString().equals("重新录制")) {
                    //重新录音
                    stopPlay();//停止播放
                    startRecording();//开始录音
                    mTv_voice_tip.setText("录音中...");
                    mTimer.start();
                    mIv_start_voice.setVisibility(View.INVISIBLE);
                    mIv_start_voice.setEnabled(false);
                    mRl_progress_layout.setVisibility(View.VISIBLE);
                    mRl_progress_layout.setEnabled(true);
                    mIv_play_voice.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    /**
     * 保存语音
     */
    public void saveVoice() {
        // An empty path means no clip was recorded and copied. In that case the text is sent with
        // mNowVoiceId unchanged.
        String string = SPClearUtils.getString(this, "audio_accost_path");
        if (!TextUtils.isEmpty(string)) {
            // The upload is named after mFileName, which onRecordStart sets, and passes 3 together
            // with time as the clip length in seconds.
            OssModel.upVideoSingleAsync(new UpImageBean(string, mFileName), new OssModel.UpdateImageCallBack() {
                @Override
                public void success(OssResultBean ossResultBen) {
                    if (ossResultBen != null) {//语音上传成功
                        OssResultBean.DataBean data = ossResultBen.getData();
                        if (data != null) {
                            // When data is null the previous id is kept, but the save still goes
                            // ahead.
                            mNowVoiceId = data.getId();
                        }
                        // The save is posted to the UI thread because it reads mEd_content and its
                        // callbacks touch views.
                        AddAccostActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                accostMsgUpdate(mNowImageID, mNowVoiceId, mEd_content.getText().toString().trim());
                            }
                        });

                    } else {
                        AddAccostActivity.this.runOnUiThread(() -> {
                            mProgressDialog.dismiss();
                            ToastUtil.showCenter("语音上传出错");
                        });
                    }
                }

                @Override
                public void fail(String message) {
                    // OSS reports failures off the main thread, where a toast can't be made.
                    AddAccostActivity.this.runOnUiThread(() -> {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("语音上传出错");
                    });
                }
            }, 3, time);
        } else {//没有语音
            accostMsgUpdate(mNowImageID, mNowVoiceId, mEd_content.getText().toString().trim());
        }

    }

    @Override
    public void onDestroy() {
        // A recorder exists only after the first recording started. stopPlay already handles a
        // null player. A take too short for stopRecording to end is cancelled with its timer.
        mTimer.cancel();
        if (audioMessageHelper != null) {
            stopRecording();
            audioMessageHelper.completeRecord(true);
        }
        stopPlay();
        //清除缓存
        SPClearUtils.saveString(this, "audio_accost_path", "");

        super.onDestroy();
    }

    /**
     * Seconds counted by mTimer for the current recording. startRecording resets it; leftClick,
     * stopRecording, stopPlay and saveVoice read it.
     */
    int time = 0;
    /**
     * 录音计时器
     */
    private CountDownTimer mTimer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            time++;
            // Pads the label to two digits: 7 shows "00:07" and 12 shows "00:12".
            if (time >= 10) {
                mTv_voice_time.setText("00:" + time);
            } else {
                mTv_voice_time.setText("00:0" + time);
            }
            // Progress is time out of 15; for example, 6 fills 40 percent of the ring.
            mProgress_voice_img.setmProgress(time, 15);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, time is well above 3, so stopRecording takes its completion
            // branch.
            stopRecording();
        }

    };

    /**
     * 开始录音
     */
    public void startRecording() {
        // Resets the counter and sets state 2. A new AudioRecorder is built each time, using the
        // record type from the NIM UI options, a 15-second limit and this activity as the
        // callback.
        time = 0;
        isVoice = 2;//开始录音
        mTv_voice_tip.setText("录音中...");
        UIKitOptions options = NimUIKitImpl.getOptions();
        audioMessageHelper = new AudioRecorder(this, options.audioRecordType, 15, this);
        audioMessageHelper.startRecord();
    }

    /**
     * 保存的文件名和路径
     */
    private String mFileName;
    private String mFilePath;

    /**
     * 设置保存文件名
     */
    public void setFileNameAndPath() {
        // The name is "test_" followed by the current milliseconds and ".mp3". The extension is
        // only a name, because aacTOMP3 copies the bytes unchanged.
        mFileName = "test_" + System.currentTimeMillis() + ".mp3";
        // The folder lives under the app's code cache directory and is created when missing.
        // Afterwards mFilePath holds the folder plus the file name.
        mFilePath = BaseApplication.getInstance().getCodeCacheDir().getAbsolutePath() + "/SoundRecorder/";
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mFilePath += mFileName;
    }

    /**
     * 结束录音
     */
    public void stopRecording() {
        // A clip must reach at least four counted seconds. At a time of 3 the toast shows and the
        // recorder, timer and views are all left running.
        if (time <= 3) {
            ToastUtil.showCenter("请录制3秒以上语音");
        } else {
            // The recorder reports its result through onRecordSuccess or onRecordCancel, and both
            // of them copy the file via aacTOMP3.
            audioMessageHelper.completeRecord(false);
            isVoice = 3;//录音完成
            mTv_voice_tip.setText("重新录制");

            // Cancelling the timer stops further ticks from advancing time past the recorded
            // length.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mRl_progress_layout.setVisibility(View.INVISIBLE);
            mRl_progress_layout.setEnabled(false);
            mIv_play_voice.setVisibility(View.VISIBLE);
            mIv_play_voice.setEnabled(true);

        }

    }

    private MediaPlayer mMediaPlayer;//播放媒体
    //播放器
    public void startPlay(String url) {
        // Reuses the existing player or creates one. isPlaying throws IllegalStateException in
        // some player states; in that case a fresh player replaces the old one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        boolean isPlay = false;
        try {
            isPlay = mMediaPlayer.isPlaying();
        } catch (IllegalStateException illegalStateException) {
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
            isPlay = false;
        }
        // A player that is already playing is stopped, released and replaced before the new source
        // is loaded.
        if (isPlay) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setLooping(false);
            // Preparation runs asynchronously and playback starts in onPrepared. An IOException
            // from setDataSource is only printed, and the listeners are still attached.
            mMediaPlayer.prepareAsync(); //预加载音频
        } catch (IOException e) {
            e.printStackTrace();

        }
        // The playing icon shows right away, before preparation finishes.
        mIv_play_voice.setImageResource(R.mipmap.icon_voice_sign_playing);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mTv_voice_tip.setText("重新录制");
                // The countdown starts from the recorded length; for example, 8 shows "00:07"
                // after the first second.
                playTime = time;
                mHandler.postDelayed(mRunnable, 1000);
                // State 4 is set only once the player is prepared. Before that, another click
                // still sees 3 and calls startPlay again.
                isVoice = 4;
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On error, playback stops as at its end. Returning true marks the error as
                // handled, so MediaPlayer does not also call the completion listener.
                stopPlay();
                return true;
            }
        });
        //播放完毕
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
    }

    /**
     * Seconds left, shown while the clip plays. mRunnable decrements it once per second.
     */
    int playTime = 0;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every second until stopPlay removes it, which the completion listener
            // triggers when the clip ends.
            playTime--;
            if (playTime >= 10) {

                mTv_voice_time.setText("00:" + playTime);

            } else {

                mTv_voice_time.setText("00:0" + playTime);

            }
            mHandler.postDelayed(mRunnable, 1000);
        }
    };
    /**
     * Bound to the looper of the thread that builds the activity, and used only to post mRunnable;
     * handleMessage adds nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //停止播放
    public void stopPlay() {
        // Removes the countdown and restores the recorded-length label. leftClick and onDestroy
        // call this even when nothing played, so a null player must be handled.
        mHandler.removeCallbacks(mRunnable);
        if (time >= 10) {
            mTv_voice_time.setText("00:" + time);
        } else {
            mTv_voice_time.setText("00:0" + time);
        }
        // A player that is still playing is stopped, released and set to null, so the next block
        // is skipped.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mTv_voice_tip.setText("重新录制");
        }
        // A player that is not playing, for example still preparing, is stopped and released too.
        // If stop throws in that state, that player is released and a new one is created only so
        // that it can be released.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException illegalStateException) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mTv_voice_tip.setText("重新录制");
        }
        // Always returns to state 3 and the paused icon, whether or not anything was playing.
        isVoice = 3;
        mIv_play_voice.setImageResource(R.mipmap.icon_zanting);
    }

    public void replay() {
        // A running playback is stopped before playback starts again from the stored path.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(0);
            stopPlay();
        }
        startPlay(SPClearUtils.getString(this, "audio_accost_path"));
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same discard-or-save prompt as the title button.
        leftClick();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * 录音回调
     */
    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // Setting the destination at the start ensures mFileName exists before saveVoice uploads.
        // mAbsolutePath holds the recorder's own file.
        setFileNameAndPath();//设置保存名称和路径

        mAbsolutePath = audioFile.getAbsolutePath();

    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {

        // The final file is the one reported on success, and it is copied to mFilePath right away.
        mAbsolutePath = audioFile.getAbsolutePath();
        aacTOMP3();

    }

    @Override
    public void onRecordFail() {
    }

    /**
     * 取消录音
     */
    @Override
    public void onRecordCancel() {
        // A cancelled recording is copied too, along with whatever the recorder wrote.
        aacTOMP3();
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        //录制达到最长时间
        audioMessageHelper.handleEndRecord(true, maxTime);
    }

    // 录制的音频文件完整路径
    private String mAbsolutePath;

    // 将录音文件复制到保存路径，并记录该路径
    public void aacTOMP3() {
        // Copies mAbsolutePath to mFilePath in 4 KB chunks, so onRecordStart must already have set
        // both paths. IOExceptions are swallowed, and the path is stored regardless of whether the
        // copy finished.
        try {
            int byteread = 0;
            byte[] buffer = new byte[1024 * 4];
            OutputStream outStream = new BufferedOutputStream(
                    new FileOutputStream(mFilePath));
            InputStream instream = new BufferedInputStream(new FileInputStream(mAbsolutePath));

            while ((byteread = instream.read(buffer)) != -1) {
                outStream.write(buffer, 0, byteread);
            }

            instream.close();
            outStream.close();
        } catch (IOException e) {
        }
        SPClearUtils.saveString(this, "audio_accost_path", mFilePath);
    }

    /**
     * 底部图片
     */
    String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the gallery request code is used. Cancelling the pick keeps
        // the earlier path.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // On Android Q and above the selector's AndroidQToPath is used; below that,
                    // the compressed path is used.
                    if (SdkVersionUtils.checkedAndroid_Q()) {// Android Q 及以上使用 AndroidQToPath
                        path = selectList.get(0).getAndroidQToPath();
                    } else {
                        path = selectList.get(0).getCompressPath();
                    }
                    mRl_add_video_layout.setVisibility(View.GONE);
                    mRl_video_layout.setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadImage(path, mView_video_img);

                    // After a pick, tapping the preview opens the gallery again to replace the
                    // picture, subject to the same call check.
                    mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新选择图片
                            if (!BaseApplication.getInstance().isVideo()) {
                                WorkHelper.getInstance().toGalleryALL(AddAccostActivity.this, 1, PictureMimeType.ofImage(), null);
                            } else {
                                ToastUtil.showCenter("你正在通话过程中，无法编辑图片");
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * 上传图片
     */
    public void savePhoto() {
        // First step of the save chain. With no picture it goes straight to saveVoice.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            OssModel.upImageSingleAsync(new UpImageBean(path, file.getName()), new OssModel.UpdateImageCallBack() {
                @Override
                public void success(OssResultBean ossResultBen) {
                    if (ossResultBen != null) {//图片上传成功
                        OssResultBean.DataBean data = ossResultBen.getData();
                        if (data != null) {
                            mNowImageID = data.getId();
                            // saveVoice is posted whenever data is present. An id of 0 also posts
                            // the failure toast and dismisses the dialog.
                            AddAccostActivity.this.runOnUiThread(() -> {
                                saveVoice();
                            });
                            if (data.getId() == 0) {
                                AddAccostActivity.this.runOnUiThread(() -> {
                                    mProgressDialog.dismiss();
                                    ToastUtil.showCenter("图片上传失败");
                                });
                            }
                        } else {
                            AddAccostActivity.this.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                ToastUtil.showCenter("图片上传失败");
                            });
                        }
                    } else {
                        AddAccostActivity.this.runOnUiThread(() -> {
                            mProgressDialog.dismiss();
                            ToastUtil.showCenter("图片上传失败");
                        });
                    }
                }

                @Override
                public void fail(String message) {
                    AddAccostActivity.this.runOnUiThread(() -> {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("图片上传失败");
                    });
                }
            }, 1);
        } else {//没有图片
            // Continues the chain with mNowImageID unchanged.
            saveVoice();
        }

    }

    /**
     * 搭讪语接口
     */
    public void accostMsgUpdate(int picId, int voice, String msg) {
        // Sends the picture id, voice id and text through the header-carrying WorkService. On
        // success it dismisses the dialog, shows a toast and closes the screen; on an API error it
        // shows the server message and stays open, so the user can save again.
        RetrofitClient.getHttpServiceHeader(WorkService.class).accostMsgUpdate(picId, voice, msg).
                compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("保存成功");
                        finish();
                    }


                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter(e.getMsg());
                    }

                });
    }

}
