/*
 * Records a short voice signature, plays it back, and uploads it as the user's voice sign while
 * showing a random prompt sentence to read. Recording runs through the NIM AudioRecorder with this
 * activity as its callback. A 30-second CountDownTimer counts ticks into time, which decides
 * whether recording may stop (more than 5 needed), drives the clock and progress ring, and is sent
 * as the duration. When recording ends, the recorder's file is copied to a cache path stored in
 * preferences under "audio_path", which playback and upload both read. isVoice holds the state
 * that the play button toggles on.
 */
package com.gartevia.banxia.view.my.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.VoiceSignTemplateBean;
import com.gartevia.banxia.nim.api.UIKitOptions;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.widget.CircleProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 语音签名
 */

public class VoiceSignActivity extends BaseActivity implements IAudioRecordCallback {
    private RelativeLayout mRl_voice_reset;
    private RelativeLayout mRl_voice_save;
    private RelativeLayout mRl_progress_layout;
    private CircleProgressBar mProgress_voice_img;
    private ImageView mIv_play_voice;
    private TextView mTv_sign;
    private RelativeLayout mRl_fresh_next;
    private ImageView mIv_start_voice;
    /**
     * A new recorder is built on each start. It is null until the first recording, which leftClick
     * and onDestroy check before stopping.
     */
    private AudioRecorder audioMessageHelper;
    /**
     * Path of the file the recorder wrote; aacTOMP3 copies from it.
     */
    private String mAbsolutePath;
    private String mFileName;
    /**
     * Where that copy goes: the SoundRecorder folder in the code cache plus mFileName, chosen when
     * a recording starts.
     */
    private String mFilePath;
    private long mStartingTimeMillis;
    private long mElapsedMillis;
    private TextView mTv_voice_time;
    private TextView mTv_voice_tip;

    private int isVoice = 1;//1默认，2录音中，3录音完成，4播放中
    /**
     * Prompt sentences from the template request; getSign picks one at random.
     */
    List<String> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_sign);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("语音签名");
        initView();
    }

    @Override
    public void leftClick() {
        // A take of more than 5 ticks is completed before the dialog below; a shorter one is left
        // for onDestroy to cancel, so no warning shows while the screen closes.
        if (audioMessageHelper != null && time > 5) {
            stopRecording();
        }
        stopPlay();
        // Five ticks or fewer leaves no keepable recording, so the screen just closes. Longer
        // takes bring up a dialog where save uploads and cancel closes.
        if (time <= 5) {
            finish();
        } else if (time >= 6) {
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("是否保留当前修改?")
                    .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositive("保存").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveVoice();
                        }
                    })
                    .build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public boolean isOverrideLeftClick() {
        return true;
    }

    private void initView() {
        mRl_voice_reset = findViewById(R.id.rl_voice_reset);
        mRl_voice_save = findViewById(R.id.rl_voice_save);
        mRl_progress_layout = findViewById(R.id.rl_progress_layout);
        mProgress_voice_img = findViewById(R.id.progress_voice_img);
        mIv_play_voice = findViewById(R.id.iv_play_voice);
        mTv_sign = findViewById(R.id.tv_sign);
        mRl_fresh_next = findViewById(R.id.rl_fresh_next);
        mIv_start_voice = findViewById(R.id.iv_start_voice);
        mTv_voice_time = findViewById(R.id.tv_voice_time);
        mTv_voice_tip = findViewById(R.id.tv_voice_tip);

        // Loads the prompts; its success handler shows the first one.
        voiceSignTemplate();

        mRl_fresh_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSign();
            }
        });

        //开始录音
        mIv_start_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording needs storage and microphone access. On denial nothing happens and the
                // start button stays usable.
                PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new AbsPermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        startRecording();
                        // The timer starts with the recorder, and its ticks become the duration
                        // that is shown, checked and uploaded.
                        mTimer.start();
                        mIv_start_voice.setVisibility(View.INVISIBLE);
                        mIv_start_voice.setEnabled(false);
                        mRl_progress_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPermissionDenied(String... list) {

                    }
                });
            }
        });

        //结束录音
        mRl_progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the progress ring stops recording, but only after more than 5 ticks.
                stopRecording();
            }
        });

        //重新录音
        mRl_voice_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startRecording resets time to 0 and builds a new recorder, so this take replaces
                // the previous one once it ends.
                stopPlay();
                startRecording();
                mTimer.start();
                mIv_start_voice.setVisibility(View.INVISIBLE);
                mIv_start_voice.setEnabled(false);
                mRl_progress_layout.setVisibility(View.VISIBLE);
                mRl_progress_layout.setEnabled(true);
                mRl_voice_reset.setVisibility(View.INVISIBLE);
                mRl_voice_save.setVisibility(View.INVISIBLE);
                mIv_play_voice.setVisibility(View.INVISIBLE);
            }
        });

        //播放
        mIv_play_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 3 (recording done) a tap plays the saved copy, in state 4 (playing) it
                // stops playback, and in other states it does nothing.
                if (isVoice == 3) {
                    String string = SPClearUtils.getString(VoiceSignActivity.this, "audio_path");

                    startPlay(string);

                } else if (isVoice == 4) {
                    stopPlay();
                }

            }
        });

        //保存
        mRl_voice_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVoice();
            }
        });

    }

    public void saveVoice() {
        // Uploads the copy whose path was stored in preferences, under the name mFileName.
        String string = SPClearUtils.getString(VoiceSignActivity.this, "audio_path");

        UpImageBean upImageBean = new UpImageBean(string, mFileName);

        // Passes 3 and the tick count as extra arguments. On success the returned file id and the
        // tick count go to the server through selfUpdateVoiceSign; a failure shows its message.
        OssModel.upVideoSingleAsync(upImageBean,
                new OssModel.UpdateImageCallBack() {
                    @Override
                    public void success(OssResultBean ossResultBen) {
                        if (ossResultBen != null) {
                            OssResultBean.DataBean data = ossResultBen.getData();

                            if (data != null) {
                                selfUpdateVoiceSign(data.getId(), time);
                            }
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // OSS reports failures off the main thread.
                        runOnUiThread(() -> ToastUtil.showCenter(error));
                    }
                }, 3, time);
    }

    /**
     * Ticks counted during the current recording. startRecording resets it, and everything else
     * reads it as the recording length.
     */
    int time = 0;
    /**
     * A 30-second countdown with one tick per second, matching the 30 passed to AudioRecorder.
     */
    private CountDownTimer mTimer = new CountDownTimer(30 * 1000, 1000) {//计时器

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts upward. For example, the 7th tick shows "00:07", the 12th shows "00:12", and
            // the ring fills to time out of 30.
            time++;

            if (time >= 10) {
                mTv_voice_time.setText("00:" + time);
            } else {
                mTv_voice_time.setText("00:0" + time);
            }

            mProgress_voice_img.setmProgress(time, 30);
        }

        @Override
        public void onFinish() {
            // Runs once the 30 seconds are up, by which point time is well above 5, so the
            // recording completes.
            stopRecording();
        }
    };

    private void voiceSignTemplate() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .voiceSignTemplate()
                .compose(RxNetUtils.kkNetTransformerLoading(VoiceSignActivity.this, false))
                .subscribe(new RxCallback<BaseResult<VoiceSignTemplateBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceSignTemplateBean> data) {
                        if (data != null) {
                            VoiceSignTemplateBean data1 = data.getData();

                            if (data1 != null) {

                                List<String> list = data1.getList();

                                if (list != null && list.size() > 0) {
                                    mData.addAll(list);
                                }
                            }
                            // Called even when no prompts arrived; getSign then leaves the text
                            // unchanged.
                            getSign();
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    //提交声音
    private void selfUpdateVoiceSign(int audioId, int audioDuration) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfUpdateVoiceSign(audioId, audioDuration)
                .compose(RxNetUtils.kkNetTransformerLoading(VoiceSignActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("保存成功");
                        Intent intent = new Intent();
                        // Sends result code 1203 with an empty intent back to the calling screen,
                        // then closes.
                        setResult(1203, intent);
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    //换一句
    public void getSign() {
        // Picks a random index from 0 to size-1. With no prompts loaded, the current text stays.
        if (mData != null && mData.size() > 0) {
            int random;
            Random random1 = new Random();
            random = random1.nextInt(mData.size());
            mTv_sign.setText(mData.get(random));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the recorder and player. A take of 5 ticks or less, which stopRecording would
        // not complete, is cancelled along with the timer.
        if (audioMessageHelper != null) {
            if (time <= 5) {
                audioMessageHelper.completeRecord(true);
                mTimer.cancel();
            } else {
                stopRecording();
            }
        }
        stopPlay();
        super.onDestroy();
    }


    public void startRecording() {
        time = 0;
        isVoice = 2;
        mTv_voice_tip.setText("录音中...");
        UIKitOptions options = NimUIKitImpl.getOptions();
        // 30 caps the recording length, matching the timer. This activity receives the recorder's
        // callbacks, starting with onRecordStart.
        audioMessageHelper = new AudioRecorder(this, options.audioRecordType, 30, this);
        audioMessageHelper.startRecord();
    }


    public void setFileNameAndPath() {
        // Names the copy with the current time in milliseconds, so every take gets its own file;
        // the folder is created if it is missing.
        mFileName = "test_" + System.currentTimeMillis() + ".mp3";
        mFilePath = BaseApplication.getInstance().getCodeCacheDir().getAbsolutePath() + "/SoundRecorder/";
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mFilePath += mFileName;
    }


    //录音结束
    public void stopRecording() {

        // Five ticks or fewer: shows a warning and returns, leaving the recorder, timer and UI
        // running.
        if (time <= 5) {
            ToastUtil.showCenter("请录制5秒以上语音");
            return;
        }

        // Passes false, so the take is completed rather than cancelled.
        audioMessageHelper.completeRecord(false);
        mElapsedMillis = System.currentTimeMillis() - mStartingTimeMillis;
        isVoice = 3;
        mTv_voice_tip.setText("录音完成");

        if (mTimer != null) {
            mTimer.cancel();
        }

        // Swaps the stop ring for the retake, save and play controls.
        mRl_progress_layout.setVisibility(View.INVISIBLE);
        mRl_progress_layout.setEnabled(false);
        mRl_voice_reset.setVisibility(View.VISIBLE);
        mRl_voice_save.setVisibility(View.VISIBLE);
        mIv_play_voice.setVisibility(View.VISIBLE);
        mIv_play_voice.setEnabled(true);
    }


    private MediaPlayer mMediaPlayer;

    //播放音频
    public void startPlay(String path) {

        // Reuses an existing player. One in an illegal state is replaced, and one already playing
        // is stopped and released first.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        boolean isPlay = false;
        try {
            isPlay = mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }

        if (isPlay) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }

        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setLooping(false);
            // Preparation runs asynchronously. Playback really starts in the prepared listener
            // below, which also moves the state to 4.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mIv_play_voice.setImageResource(R.mipmap.icon_voice_sign_playing);

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mTv_voice_tip.setText("播放中...");
                //开始播放倒计时
                playTime = time;
                mHandler.postDelayed(mRunnable, 1000);

                isVoice = 4;
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a player error, playback is stopped.
                stopPlay();
                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
    }

    /**
     * Seconds left on the playback clock; mRunnable lowers it.
     */
    int playTime = 0;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            playTime--;

            if (playTime >= 10) {
                mTv_voice_time.setText("00:" + playTime);
            } else {
                mTv_voice_time.setText("00:0" + playTime);
            }

            //一秒后再次执行
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    /**
     * Used only to schedule mRunnable; no messages are sent to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void stopPlay() {
        // Stops the countdown first and puts the clock back to the recorded length.
        mHandler.removeCallbacks(mRunnable);
        if (time >= 10) {
            mTv_voice_time.setText("00:" + time);
        } else {
            mTv_voice_time.setText("00:0" + time);
        }
        // Releases the player if it is playing. The block below handles a player that exists but
        // is not playing, replacing it if stop throws.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mTv_voice_tip.setText("录音完成");
        }

        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.reset();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;

            mTv_voice_tip.setText("录音完成");
        }
        // Always ends in state 3 with the play icon reset, whether or not anything was playing.
        isVoice = 3;
        mIv_play_voice.setImageResource(R.mipmap.icon_zanting);
    }


    public void replay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // A player that is playing is stopped and released, so startPlay builds a fresh one.
            mMediaPlayer.seekTo(0);
            stopPlay();
        }
        String string = SPClearUtils.getString(VoiceSignActivity.this, "audio_path");
        startPlay(string);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base class handles back, recording and playback are also stopped. A take of 5
        // ticks or less is left for onDestroy to cancel, so no warning shows while closing.
        if (audioMessageHelper != null && time > 5) {
            stopRecording();
        }
        stopPlay();
    }

    @Override
    public void onRecordReady() {

    }


    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // The copy's destination is chosen here, before any audio is written, so aacTOMP3 has a
        // path to write to.
        setFileNameAndPath();

        mAbsolutePath = audioFile.getAbsolutePath();

    }


    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        //录音文件路径
        mAbsolutePath = audioFile.getAbsolutePath();
        // Copies the file and stores the copy's path for playback and upload.
        aacTOMP3();
    }

    @Override
    public void onRecordFail() {

    }

    @Override
    public void onRecordCancel() {
        // A cancelled take is copied and its path stored the same way as a successful one.
        aacTOMP3();
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // When the length cap is reached, the recorder is told to finish, and the limit is passed
        // along.
        audioMessageHelper.handleEndRecord(true, maxTime);

    }

    //把录音文件复制到mp3路径，并保存该路径
    public void aacTOMP3() {
        try {
            // Copies byte for byte in 4096-byte chunks; read returns -1 at end of file. An
            // IOException is swallowed, and the path is still saved below.
            byte[] buffer = new byte[4096];
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(mFilePath));
            InputStream inputStream = new BufferedInputStream(new FileInputStream(mAbsolutePath));

            int len = inputStream.read(buffer);
            while (len != -1) {
                outputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }

            inputStream.close();
            outputStream.close();
        } catch (IOException e) {

        }

        // Playback and upload read this key rather than mFilePath directly.
        SPClearUtils.saveString(VoiceSignActivity.this, "audio_path", mFilePath);
    }
}
