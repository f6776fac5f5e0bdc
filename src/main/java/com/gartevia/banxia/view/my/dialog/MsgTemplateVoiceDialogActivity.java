/*
 * Runs a bottom-sheet dialog activity that records a voice clip of up to 60 seconds, plays it
 * back, and returns it to the caller. The start button asks for storage and audio permissions,
 * then starts the recorder and a one-second timer that drives the elapsed-time text and the
 * circular progress. When the recorder reports back, the finished file is copied into a
 * SoundRecorder folder and that path is stored under the "audio_msg_path" preference, which
 * playback and saving both read. The shared fields time and isVoice link recording, playback and
 * exit: isVoice is 2 while recording, 3 once a clip exists, and 4 while playing.
 */
package com.gartevia.banxia.view.my.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.nim.api.UIKitOptions;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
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

public class MsgTemplateVoiceDialogActivity extends BaseActivity implements IAudioRecordCallback {
    private ImageView mIv_close;
    private TextView mTv_voice_time;
    private RelativeLayout mRl_voice_reset;
    private RelativeLayout mRl_voice_save;
    private CircleProgressBar mProgress_voice_img;
    private ImageView mIv_start_voice;
    private TextView mTv_voice_tip;
    private RelativeLayout mRl_progress_layout;
    private ImageView mIv_play_voice;
    /**
     * The play button reads this state: at 3 a tap starts playback, at 4 it stops it, and at 1 or
     * 2 it does nothing.
     */
    private int isVoice = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside cannot close the dialog, so every exit goes through leftClick, which
        // checks the recording length first.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.msg_template_voice_dialog_activity);
        hideTitleBar();
        initView();
        Window win = getWindow();
        //底部弹出效果
        win.setGravity(Gravity.BOTTOM);
        // Sets full width and content height, so together with bottom gravity the window sits as a
        // sheet along the bottom edge.
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.share_animation);
        win.setAttributes(lp);
    }

    private AudioRecorder audioMessageHelper;
    int time = 0;
    /**
     * Counts up once per second for 60 seconds; time holds the whole seconds recorded so far, and
     * startRecording sets it back to 0.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            time++;
            if (time >= 10) {
                // Pads to two digits, for example time 7 shows "00:07" and time 12 shows "00:12".
                mTv_voice_time.setText("00:" + time);
            } else {
                mTv_voice_time.setText("00:0" + time);
            }
            // Progress is time out of 60, so after 30 ticks the circle is half full.
            mProgress_voice_img.setmProgress(time, 60);
        }

        @Override
        public void onFinish() {
            // When 60 seconds have passed, this ends the recording the same way a tap on the
            // progress ring does.
            stopRecording();
        }
    };

    private MediaPlayer mMediaPlayer;
    int playTime = 0;
    /**
     * Counts playTime down once a second during playback and posts itself again each time, until
     * stopPlay removes it; with an 8-second clip the text reads "00:07" after the first second.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            playTime--;
            if (playTime >= 10) {
                mTv_voice_time.setText("00:" + playTime);
            } else {
                mTv_voice_time.setText("00:0" + playTime);
            }
            mHandler.postDelayed(mRunnable, 1000);

        }
    };

    private String mAbsolutePath;
    private String mFilePath, mFileName;
    /**
     * Its handleMessage adds nothing; it is used only to post mRunnable with a delay.
     */
    private Handler mHandler = new Handler() {
        @Override   //处理来自线程的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void leftClick() {
        // Any open recording is ended and playback stopped before the length check below, so the
        // recorder and the player are released on every exit path.
        if (audioMessageHelper != null) {
            stopRecording();
        }
        stopPlay();
        // Clips of 5 seconds or less are dropped without asking; longer clips open a
        // keep-or-discard prompt.
        if (time <= 5) {
            finish();
        } else if (time >= 6) {
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("是否保留当前修改?")
                    .setNegative("取消")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Discarding returns no result, so the caller keeps its voice clip.
                            finish();
                        }
                    }).setPositive("保存")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveVoice();
                        }
                    }).build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void initView() {
        mRl_voice_reset = findViewById(R.id.rl_voice_reset);
        mRl_voice_save = findViewById(R.id.rl_voice_save);
        mRl_progress_layout = findViewById(R.id.rl_progress_layout);
        mProgress_voice_img = findViewById(R.id.progress_voice_img);
        mIv_play_voice = findViewById(R.id.iv_play_voice);
        mIv_start_voice = findViewById(R.id.iv_start_voice);
        mTv_voice_time = findViewById(R.id.tv_voice_time);
        mTv_voice_tip = findViewById(R.id.tv_voice_tip);
        mIv_close = findViewById(R.id.iv_close);

        //开始录音
        mIv_start_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only once all three permissions are granted; if one is refused
                // the tap does nothing.
                PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new AbsPermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        startRecording();
                        mTimer.start();
                        mIv_start_voice.setVisibility(View.INVISIBLE);
                        mIv_start_voice.setEnabled(false);
                        mRl_progress_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {

                    }
                });


            }
        });
        //停止录音
        mRl_progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        //重置
        mRl_voice_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-recording builds a new AudioRecorder and restarts the count from zero, then
                // hides the play, save and re-record controls until the new take is ended.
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
                if (isVoice == 3) {
                    // Plays the copied file whose path aacTOMP3 stored, not the recorder's own
                    // output file.
                    String audioPath = SPClearUtils.getString(MsgTemplateVoiceDialogActivity.this, "audio_msg_path");
                    startPlay(audioPath);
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
        mIv_close.setOnClickListener(v -> {
            leftClick();
        });
    }

    public void saveVoice() {
        // Returns the stored path, the generated file name and the length in seconds under result
        // code 1203, and also keeps the length in preferences under "audio_msg_time".
        String audioPath = SPClearUtils.getString(this, "audio_msg_path");
        SPClearUtils.saveInt(this, "audio_msg_time", time);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("audio_path", audioPath);
        resultIntent.putExtra("filename", mFileName);
        resultIntent.putExtra("time", time);
        setResult(1203, resultIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (audioMessageHelper != null) {
            if (time <= 5) {
                mTimer.cancel();
                audioMessageHelper.completeRecord(true);
            } else {
                stopRecording();
            }
        }
        stopPlay();
        super.onDestroy();

    }

    // 开始录音UI状态
    public void startRecording() {
        time=0;
        isVoice = 2;
        mTv_voice_tip.setText("录音中...");
        UIKitOptions options = NimUIKitImpl.getOptions();
        // The recorder is limited to 60 seconds, the same limit as mTimer, and reports its events
        // to this activity through the IAudioRecordCallback methods below.
        audioMessageHelper = new AudioRecorder(this, options.audioRecordType, 60, this);
        audioMessageHelper.startRecord();
    }

    public void setFileNameAndPath() {
        // The name uses the current time in milliseconds, so each take gets its own file, for
        // example "test_1700000000000.mp3".
        mFileName = "test_" + System.currentTimeMillis() + ".mp3";
        mFilePath = BaseApplication.getInstance().getCodeCacheDir()
                .getAbsolutePath() + "/SoundRecorder/";

        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // After this line mFilePath holds the full path of the file, no longer just the folder.
        mFilePath = mFilePath + mFileName;
    }

    // 停止录音
    public void stopRecording() {
        // Takes of 5 seconds or less are not ended: a toast is shown, the recorder and the timer
        // keep running, and the controls stay as they are.
        if (time <= 5) {
            ToastUtil.showCenter("请录制5秒以上语音");
            return;
        }
        // completeRecord makes the recorder report the outcome through the callbacks, where the
        // file is copied and its path stored.
        audioMessageHelper.completeRecord(false);
        isVoice = 3;
        mTv_voice_tip.setText("录音完成");
        if (mTimer != null) {
            mTimer.cancel();
        }
        mRl_progress_layout.setVisibility(View.INVISIBLE);
        mRl_progress_layout.setEnabled(false);
        mRl_voice_reset.setVisibility(View.VISIBLE);
        mRl_voice_save.setVisibility(View.VISIBLE);
        mIv_play_voice.setVisibility(View.VISIBLE);
        mIv_play_voice.setEnabled(true);
    }

    // 播放开始
    public void startPlay(String path) {
        boolean isPlaying = false;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // isPlaying throws IllegalStateException on a player in an invalid state, so in that
            // case a new player takes its place.
            isPlaying = mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
            isPlaying = false;
        }
        if (isPlaying) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.reset();// 恢复到未初始化的状态
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setLooping(false);
            // Preparation runs in the background; playback starts only in onPrepared below, which
            // also moves isVoice to 4 and starts the countdown from the clip's length.
            mMediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showCenter("播放失败");
            return;
        }
        mIv_play_voice.setImageResource(R.mipmap.icon_voice_sign_playing);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mTv_voice_tip.setText("播放中...");
                playTime = time;
                mHandler.postDelayed(mRunnable, 1000);
                isVoice = 4;
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                if (mp == mMediaPlayer) {
                    mMediaPlayer = null;
                }
                stopPlay();
                ToastUtil.showCenter("播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener; the failed player is released and not retried.
                return true;
            }
        });
        mMediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlay();
                    }
                });
    }

    // 播放结束
    public void stopPlay() {
        // Removing the countdown first stops it from writing over the time text restored just
        // below.
        mHandler.removeCallbacks(mRunnable);
        if (time >= 10) {
            mTv_voice_time.setText("00:" + time);
        } else {
            mTv_voice_time.setText("00:0" + time);
        }
        // A playing player is stopped and released here and set to null, so the next block only
        // deals with a player that exists but is not playing.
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
                // stop is not allowed in some player states, for example while preparing; in that
                // case that player is released and a new one is created for the release below.
                mMediaPlayer.release();
                mMediaPlayer = null;// 重新赋为null，下面会重新创建
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mTv_voice_tip.setText("录音完成");
        }
        // Going back to 3 makes the next tap on the play button start playback again.
        isVoice = 3;
        mIv_play_voice.setImageResource(R.mipmap.icon_zanting);
    }

    // 重新播放
    public void replay() {
        // If a clip is still playing it is stopped and released first, so startPlay begins with a
        // new player.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(0);
            stopPlay();
        }
        String audioPath = SPClearUtils.getString(this, "audio_msg_path");
        startPlay(audioPath);
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // The target file name and path are fixed at the start of each take, so a re-recording
        // writes its copy to a new file.
        setFileNameAndPath();
        mAbsolutePath = audioFile.getAbsolutePath();

    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {

        // Stores the recorder's final file path, which aacTOMP3 then reads from.
        mAbsolutePath = audioFile.getAbsolutePath();
        aacTOMP3();
    }

    @Override
    public void onRecordFail() {

    }

    @Override
    public void onRecordCancel() {
        // A cancelled take is copied and stored the same way as a successful one.
        aacTOMP3();
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Ends the take when the recorder's 60-second limit is reached.
        audioMessageHelper.handleEndRecord(true, maxTime);
    }

    /**
     * Copies the recorder's file byte for byte into mFilePath using a 4 KB buffer, with no change
     * of format.
     */
    public void aacTOMP3() {
        try {
            byte[] buffer = new byte[4096];
            OutputStream ot = new BufferedOutputStream(new FileOutputStream(mFilePath));
            InputStream ins = new BufferedInputStream(new FileInputStream(mAbsolutePath));
            int len = ins.read(buffer);
            while (len != -1) {
                ot.write(buffer, 0, len);
                len = ins.read(buffer);
            }
            ins.close();
            ot.close();
        } catch (IOException e) {
            SPClearUtils.saveString(this, "audio_msg_path", "");
            return;
        }
        // The path is stored only when the copy above completed.
        SPClearUtils.saveString(this, "audio_msg_path", mFilePath);
    }

}
