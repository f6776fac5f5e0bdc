/*
 * Edits a quick-reply message template with up to three parts: text of at most 15 characters, one
 * image and one recorded voice clip. On start it fetches the stored template and keeps each part's
 * saved value (mContent, mImageID, mVoiceId) beside its current value (the edit box, mNowImageID,
 * mNowVoiceId). Comparing each pair decides whether save is enabled and whether leaving asks for
 * confirmation. New images come from the picture selector and new clips from a recording activity
 * through onActivityResult. Each is uploaded first, and only the returned server id is kept.
 * Saving needs at least two of the three parts, and a Handler ticking once a second drives the
 * playback countdown and progress bar.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.MsgQuickReplayBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.dynamic.activity.MinePhotoPreviewActivity;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.dialog.EditVoiceSignDialog;
import com.gartevia.banxia.view.my.dialog.MsgTemplateVoiceDialogActivity;
import com.gartevia.banxia.view.news.dialog.MsgSendTemplatePreviewDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Implements the click listener only for the add-image area; every other view gets its own
 * listener in initView, initData, voicePlay or the upload callbacks.
 */
public class MsgSendTemplateActivity extends BaseActivity implements View.OnClickListener {
    public static final int SIGN_REQUEST_CODE = 1201;
    /**
     * Request code for the voice recording activity; onActivityResult matches it to read the
     * recorded file path, its length in seconds and its file name.
     */
    public static final int VOICE_REQUEST_CODE = 1203;
    private RelativeLayout mRl_return;
    TextView mTv_btn_save;
    private RelativeLayout mRl_sign_layout;
    private EditText mEd_txt;
    private TextView mTv_now_num;
    private RelativeLayout mRl_voice_click_layout;
    private ImageView mIv_voice_play;
    private TextView mTv_voice_time;
    private TextView mTv_sh_voice_ing;
    private TextView mTv_edit_voice;
    private ProgressBar mProgress_voice;
    private RelativeLayout mRl_add_video_layout;
    RelativeLayout mRl_video_layout;
    RoundedImageView mView_video_img;
    ImageView mIv_delete;
    private MediaRecorderUtil mMediaRecorderUtil;
    private String oldSign;
    /**
     * True from the tap that starts playback until a tap or completion stops it; the play button
     * uses it to toggle.
     */
    private boolean isPlay = false;
    /**
     * Server id of the image in the stored template, 0 when there is none; compared with
     * mNowImageID to detect an unsaved change.
     */
    int mImageID = 0;
    /**
     * Id of the image now shown, set from an upload result or the stored template and reset to 0
     * on delete; a non-zero value counts as having an image for the two-of-three rule.
     */
    int mNowImageID = 0;
    /**
     * Server id of the stored voice clip, 0 when there is none; compared with mNowVoiceId for the
     * unchanged test.
     */
    private int mVoiceId = 0;
    /**
     * Id of the current clip, set from an upload or the stored template and reset to 0 on delete;
     * a non-zero value counts as having a voice part.
     */
    private int mNowVoiceId = 0;
    /**
     * Stored text as fetched; the text watcher and both unchanged tests compare the edit box
     * against it. It stays empty when the stored template has no text.
     */
    private String mContent = "";
    /**
     * Image location shown in the preview dialog: a local file path after picking, or the stored
     * URL after loading; cleared when the image is deleted.
     */
    String path = "";

    /**
     * Seconds left in the countdown shown during playback; reset to the clip length on each start
     * or stop and decremented once per Handler tick.
     */
    private int voiceDuration = 0;
    private MsgSendTemplatePreviewDialog mMsgSendTemplatePreviewDialog;
    private MsgQuickReplayBean mDataData;
    private TextView mTv_see_xg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_send_template);
        hideTitleBar();
        // Wires every listener and starts fetching the stored template.
        initView();
    }


    /**
     * Binds views and wires the text, save and preview listeners, then starts the fetch; the save
     * button starts disabled and is enabled by whichever change arrives first.
     */
    private void initView() {
        mRl_return = findViewById(R.id.rl_return);
        mTv_btn_save = findViewById(R.id.tv_btn_save);
        mRl_sign_layout = findViewById(R.id.rl_sign_layout);
        mEd_txt = findViewById(R.id.ed_txt);
        mRl_voice_click_layout = findViewById(R.id.rl_voice_click_layout);
        mIv_voice_play = findViewById(R.id.iv_voice_play);
        mTv_voice_time = findViewById(R.id.tv_voice_time);
        mTv_sh_voice_ing = findViewById(R.id.tv_sh_voice_ing);
        mTv_edit_voice = findViewById(R.id.tv_edit_voice);
        mProgress_voice = findViewById(R.id.progress_voice);
        mRl_add_video_layout = findViewById(R.id.rl_add_video_layout);
        mRl_video_layout = findViewById(R.id.rl_video_layout);
        mView_video_img = findViewById(R.id.view_video_img);
        mIv_delete = findViewById(R.id.iv_delete);
        mTv_now_num = findViewById(R.id.tv_now_num);
        mTv_see_xg = findViewById(R.id.tv_see_xg);
        mRl_return.setOnClickListener(v -> onBackPressed());
        mRl_add_video_layout.setOnClickListener(this);
        // Caps the text at 15 characters, so the counter in mTv_now_num ranges from 0 to 15.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);//设置最大字数
        mEd_txt.setFilters(new InputFilter[]{lengthFilter});
        mEd_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Looks only at the text, so each edit overrides any enable made by an image or
                // voice change; typing back to the stored text disables save again.
                if (!mEd_txt.getText().toString().equals(mContent)) {
                    mTv_btn_save.setTextColor(Color.parseColor("#2c2e35"));
                    mTv_btn_save.setEnabled(true);
                } else {
                    mTv_btn_save.setTextColor(Color.parseColor("#8c93A0"));
                    mTv_btn_save.setEnabled(false);
                }
                mTv_now_num.setText(editable.length() + "");

            }
        });


        // The watcher is already attached when this fetch completes, so initData's setText fires
        // it; because mContent is set first, the texts match and save stays disabled.
        msgQuickReplay(SPClearUtils.getString(MsgSendTemplateActivity.this, "user_id"));
        // Disabled until something differs from the stored template.
        mTv_btn_save.setTextColor(Color.parseColor("#8c93A0"));
        mTv_btn_save.setEnabled(false);
        mTv_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged test, the same as in onBackPressed: all three current values equal the
                // stored ones.
                if ((mImageID == mNowImageID) && (mVoiceId == mNowVoiceId) && (mEd_txt.getText().toString().equals(mContent))) {
                    ToastUtil.showCenter("没有修改,无需保存");
                } else if (!TextUtils.isEmpty(mEd_txt.getText().toString()) && mNowImageID != 0
                        || !TextUtils.isEmpty(mEd_txt.getText().toString()) && mNowVoiceId != 0
                        || mNowImageID != 0 && mNowVoiceId != 0) {
                    // Reached when at least two parts are present. && binds tighter than ||, so
                    // the test reads (text and image) or (text and voice) or (image and voice).
                    // Example: text "hi", mNowImageID 0, mNowVoiceId 42 passes on the second
                    // clause. Ids are sent as decimal strings, 0 for a missing part, and the text
                    // is trimmed.
                    msgQuickReplayUpdate(mNowImageID + "", mNowVoiceId + "", mEd_txt.getText().toString().trim());
                } else {
                    // Only one part or none is present.
                    ToastUtil.showCenter("至少需要两种回复方式");
                }
            }
        });
        mTv_see_xg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same two-of-three test as save; the preview does not need an unsaved change.
                if (!TextUtils.isEmpty(mEd_txt.getText().toString()) && mNowImageID != 0
                        || !TextUtils.isEmpty(mEd_txt.getText().toString()) && mNowVoiceId != 0
                        || mNowImageID != 0 && mNowVoiceId != 0) {
                    // Dismisses any preview still open before building a new one, so only one
                    // instance is ever shown.
                    if (mMsgSendTemplatePreviewDialog != null) {
                        mMsgSendTemplatePreviewDialog.dismiss();
                        mMsgSendTemplatePreviewDialog = null;
                    }
                    mMsgSendTemplatePreviewDialog = new MsgSendTemplatePreviewDialog(MsgSendTemplateActivity.this, R.style.SelectiveDialog);
                    mMsgSendTemplatePreviewDialog.show();
                    MsgQuickReplayBean msgQuickReplayBean = new MsgQuickReplayBean();
                    msgQuickReplayBean.setContent(mEd_txt.getText().toString());
                    MsgQuickReplayBean.VoiceDTO voiceDTO = new MsgQuickReplayBean.VoiceDTO();
                    // The bean is built from current values: the voice part carries only the clip
                    // length and the image part only path, so unsaved edits show in the preview.
                    voiceDTO.setDuration(mTime);
                    msgQuickReplayBean.setVoice(voiceDTO);
                    MsgQuickReplayBean.ImageDTO imageDTO = new MsgQuickReplayBean.ImageDTO();
                    imageDTO.setUrl(path);
                    msgQuickReplayBean.setImage(imageDTO);
                    mMsgSendTemplatePreviewDialog.setData(msgQuickReplayBean);
                } else {
                    ToastUtil.showCenter("至少需要两种回复方式");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mRl_add_video_layout) {
            // Picking is refused while BaseApplication reports a call in progress; otherwise the
            // selector opens for a single image.
            if (!BaseApplication.getInstance().isVideo()) {
                WorkHelper.getInstance().toGalleryALL(MsgSendTemplateActivity.this, 1, PictureMimeType.ofImage(), null);
            } else {
                ToastUtil.showCenter("你正在通话过程中，无法编辑图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Results for request code 188 are the picked images; only the first entry is
                // used.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    // On Android Q and later the selector's Q-specific path is used, otherwise the
                    // compressed file path.
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        path = result.get(0).getAndroidQToPath();
                    } else {
                        path = result.get(0).getCompressPath();
                    }
                    // Tapping the picked image opens a preview of the selection list at position
                    // 0; an image loaded from the stored template gets no such listener.
                    mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent toSee = new Intent(MsgSendTemplateActivity.this, MinePhotoPreviewActivity.class);
                            toSee.putExtra("previewSelectList", (Serializable) result);
                            toSee.putExtra("position", 0);
                            startActivity(toSee);
                        }
                    });

                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Uploads the file and keeps only the returned id in mNowImageID; every
                        // view update in the callback is posted through runOnUiThread.
                        OssModel.upImageSingleAsync(new UpImageBean(path, file.getName()), new OssModel.UpdateImageCallBack() {
                            @Override
                            public void success(OssResultBean ossResultBen) {
                                if (ossResultBen != null) {
                                    OssResultBean.DataBean data = ossResultBen.getData();
                                    if (data != null) {
                                        // Set before the UI block is posted, so the enable test
                                        // and later checks see the new id.
                                        mNowImageID = data.getId();
                                        runOnUiThread(() -> {
                                            // Enables save only when the uploaded id differs from
                                            // the stored image id.
                                            if (mImageID != mNowImageID) {
                                                mTv_btn_save.setTextColor(Color.parseColor("#2c2e35"));
                                                mTv_btn_save.setEnabled(true);
                                            }
                                            mRl_video_layout.setVisibility(View.VISIBLE);
                                            GlideUtil.getInstance().loadImage(data.getUrl(), mView_video_img);
                                            mIv_delete.setVisibility(View.VISIBLE);
                                            // Deleting here clears the id and path but leaves the
                                            // save button as it is.
                                            mIv_delete.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mRl_video_layout.setVisibility(View.GONE);
                                                    mNowImageID = 0;
                                                    path = "";
                                                    mIv_delete.setVisibility(View.GONE);
                                                }
                                            });
                                        });
                                        // An id of 0 is reported as a failed upload; the image is
                                        // still shown, but mNowImageID is 0, so it does not count
                                        // toward the two-of-three rule.
                                        if (data.getId() == 0) {
                                            runOnUiThread(() -> {
                                                ToastUtil.showCenter("图片上传失败");
                                            });
                                        }
                                    } else {
                                        runOnUiThread(() -> {
                                            ToastUtil.showCenter("图片上传失败");
                                        });
                                    }
                                } else {
                                    runOnUiThread(() -> {
                                        ToastUtil.showCenter("图片上传失败");
                                    });
                                }
                            }

                            @Override
                            public void fail(String s) {
                                runOnUiThread(() -> {
                                    ToastUtil.showCenter("图片上传失败");
                                });
                            }
                        }, 1);
                    }
                }
            }
        } else if (requestCode == VOICE_REQUEST_CODE) {
            // This branch is on the else side of the resultCode test, so it runs when the result
            // is not RESULT_OK, and its guard is data being non-null.
            if (data != null) {
                String audio_path = data.getStringExtra("audio_path");
                // mTime holds the clip length in seconds; voicePlay binds the local file before
                // the upload finishes, so the clip can be played at once.
                mTime = data.getIntExtra("time", 0);
                voicePlay(audio_path, mTime);
                String fileName = data.getStringExtra("filename");
                // Uploads the clip along with its length; on success the id goes to mNowVoiceId
                // and the voice area switches to opening the edit dialog.
                OssModel.upVideoSingleAsync(new UpImageBean(audio_path, fileName), new OssModel.UpdateImageCallBack() {
                    @Override
                    public void success(OssResultBean ossResultBen) {
                        if (ossResultBen != null) {
                            OssResultBean.DataBean data = ossResultBen.getData();
                            if (data != null) {
                                mNowVoiceId = data.getId();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Enables save only when the uploaded clip id differs from
                                        // the stored voice id.
                                        if (mVoiceId != mNowVoiceId) {
                                            mTv_btn_save.setTextColor(Color.parseColor("#2c2e35"));
                                            mTv_btn_save.setEnabled(true);
                                        }
                                        mTv_edit_voice.setVisibility(View.VISIBLE);
                                        mTv_sh_voice_ing.setVisibility(View.GONE);
                                        mRl_voice_click_layout.setOnClickListener(view -> {
                                            voiceSignDialog(0);
                                        });
                                    }
                                });
                            }
                        }
                    }

                    // A failed clip upload shows nothing and leaves mNowVoiceId unchanged, while
                    // the local clip stays bound to the play button.
                    @Override
                    public void fail(String s) {
                    }
                }, 3, mTime);

            }
        }
    }

    /**
     * Fetches the stored template for the given user id through the loading transformer and passes
     * a non-null body to initData; an API error only shows its message, leaving the screen empty.
     */
    public void msgQuickReplay(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgQuickReplay(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgQuickReplayBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgQuickReplayBean> data) {
                        if (data != null) {
                            MsgQuickReplayBean dataData = data.getData();
                            if (dataData != null) {
                                initData(dataData);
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
     * Copies the stored template into both the saved and current fields, so nothing counts as
     * changed right after loading. A part is read only when its text or URL is non-empty;
     * otherwise its id stays 0, and a missing voice leaves mTv_sh_voice_ing visible.
     */
    private void initData(MsgQuickReplayBean dataData) {
        mDataData = dataData;
        // Empty stored text leaves mContent unchanged, so an empty box still counts as unchanged.
        if (!TextUtils.isEmpty(dataData.getContent())) {
            mContent = dataData.getContent();
            mEd_txt.setText(mContent);
        }
        MsgQuickReplayBean.VoiceDTO voice = dataData.getVoice();
        if (voice != null) {
            String url = voice.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Saved and current voice ids start equal, so a loaded clip is not an unsaved
                // change.
                mVoiceId = voice.getVoiceId();
                mNowVoiceId = voice.getVoiceId();
                mTv_edit_voice.setVisibility(View.VISIBLE);
                mTv_sh_voice_ing.setVisibility(View.GONE);
                // Binds playback to the stored URL with the stored length in seconds.
                voicePlay(url, voice.getDuration());
            } else {
                mTv_sh_voice_ing.setVisibility(View.VISIBLE);
            }
        } else {
            mTv_sh_voice_ing.setVisibility(View.VISIBLE);
        }
        MsgQuickReplayBean.ImageDTO image = dataData.getImage();
        if (image != null) {
            if (!TextUtils.isEmpty(image.getUrl())) {
                // Saved and current image ids start equal, and path takes the stored URL for the
                // preview.
                mImageID = image.getImageId();
                mNowImageID = image.getImageId();
                path = image.getUrl();
                mIv_delete.setVisibility(View.VISIBLE);
                mRl_video_layout.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImage(image.getUrl(), mView_video_img);
            }
            // Set whenever an image object exists, even one with an empty URL; unlike the listener
            // set after an upload, this one also enables save.
            mIv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRl_video_layout.setVisibility(View.GONE);
                    mNowImageID = 0;
                    path = "";
                    mIv_delete.setVisibility(View.GONE);
                    mTv_btn_save.setTextColor(Color.parseColor("#2c2e35"));
                    mTv_btn_save.setEnabled(true);
                }
            });
        }
        // The choice is fixed by the loaded voice: without one, a tap goes straight to recording;
        // with one, it opens the edit dialog. Later uploads and deletions replace this listener.
        mRl_voice_click_layout.setOnClickListener(view -> {
            if (voice == null || TextUtils.isEmpty(voice.getUrl())) {
                startActivityForResult(new Intent(MsgSendTemplateActivity.this, MsgTemplateVoiceDialogActivity.class), VOICE_REQUEST_CODE);
            } else {
                voiceSignDialog(0);
            }
        });
    }

    /**
     * Binds playback of one clip to the play button. It shows the length in seconds, creates a new
     * player helper and toggles start and stop on each tap. Each call replaces the listener, so
     * the url and time from the latest call win, and an empty url makes the button show a
     * not-yet-recorded toast instead.
     */
    private void voicePlay(String url, int time) {
        mTime = time;
        mTv_voice_time.setText(time + "S");
        voiceDuration = time;
        mMediaRecorderUtil = new MediaRecorderUtil();
        mIv_voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    // Stopping resets the progress, countdown and icon and cancels the pending
                    // tick.
                    if (isPlay) {
                        isPlay = false;
                        mHandler.removeCallbacks(mRunnable);
                        mProgress_voice.setProgress(0);
                        mTv_voice_time.setText(time + "S");
                        voiceDuration = time;
                        mIv_voice_play.setImageResource(R.mipmap.ic_voice_play_btn);
                        mMediaRecorderUtil.stopPlay();

                    } else {
                        isPlay = true;
                        voiceDuration = time;
                        mIv_voice_play.setImageResource(R.mipmap.ic_voice_playing_btn);
                        mMediaRecorderUtil.startPlay(url, false);
                        mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                            @Override
                            public void onstartPlay(MediaPlayer mediaPlayer) {
                                // The progress max is the player's duration in milliseconds,
                                // matching getCurrentPosition used by the Handler; the first
                                // countdown tick comes one second after playback starts.
                                mProgress_voice.setMax(mMediaRecorderUtil.getMediaPlayer().getDuration());
                                mHandler.postDelayed(mRunnable, 1000);

                            }

                            @Override
                            public void onstopPlay() {
                                // Completion resets the state as a manual stop does; the pending
                                // tick cancels itself once the player reports it is not playing.
                                isPlay = false;
                                mMediaRecorderUtil.stopPlay();
                                mProgress_voice.setProgress(0);
                                mTv_voice_time.setText(time + "S");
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


    private EditVoiceSignDialog mEditVoiceSignDialog;

    //语音签名监听
    private void voiceSignDialog(int type) {
        if (mEditVoiceSignDialog != null) {
            mEditVoiceSignDialog.dismiss();
            mEditVoiceSignDialog = null;
        }
        mEditVoiceSignDialog = new EditVoiceSignDialog(MsgSendTemplateActivity.this, R.style.SelectiveDialog);
        mEditVoiceSignDialog.show();
        if (type == 1) {
            mEditVoiceSignDialog.setData("是否确认删除语音签名");
            mEditVoiceSignDialog.setDeleteStyle("确认删除");
            mEditVoiceSignDialog.isShowReset(false);
        } else {
            mEditVoiceSignDialog.isShowReset(true);
        }

        mEditVoiceSignDialog.setOnItemOnclick(new EditVoiceSignDialog.OnItemOnclick() {
            @Override
            public void onDelete() {
                // Deleting from type 0 only reopens the dialog as type 1. Example: tap the voice
                // area, dialog(0), delete, dialog(1), delete clears the voice.
                if (type == 1) {
                    // Clears the current voice id and rebinds the play button with an empty url,
                    // so the length reads 0S and playing shows a toast; save is enabled
                    // unconditionally.
                    mNowVoiceId = 0;
                    mTv_edit_voice.setVisibility(View.GONE);
                    voicePlay("", 0);
                    mTv_sh_voice_ing.setVisibility(View.VISIBLE);
                    ToastUtil.showCenter("语音删除成功");
                    mTv_btn_save.setTextColor(Color.parseColor("#2c2e35"));
                    mTv_btn_save.setEnabled(true);
                    // With no voice left, the voice area goes straight to recording.
                    mRl_voice_click_layout.setOnClickListener(view -> {
                        Intent intent = new Intent(MsgSendTemplateActivity.this, MsgTemplateVoiceDialogActivity.class);
                        startActivityForResult(intent, VOICE_REQUEST_CODE);
                    });
                } else {
                    voiceSignDialog(1);
                }
            }

            @Override
            public void onReset() {
                //重新录制
                Intent intent = new Intent(MsgSendTemplateActivity.this, MsgTemplateVoiceDialogActivity.class);
                // Re-recording uses VOICE_REQUEST_CODE, so the new clip goes through the same
                // upload path in onActivityResult.
                startActivityForResult(intent, VOICE_REQUEST_CODE);
            }
        });


    }

    /**
     * Sends the three parts to the server. On success it zeroes every id, starts a fresh fetch,
     * returns RESULT_OK to the caller and finishes. An API error only shows its message and keeps
     * the screen open.
     */
    public void msgQuickReplayUpdate(String imageId, String voiceID, String content) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgQuickReplayUpdate(imageId, voiceID, content)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("保存成功,审核中...");
                        mImageID = 0;
                        mVoiceId = 0;
                        mNowImageID = 0;
                        mNowVoiceId = 0;
                        msgQuickReplay(SPClearUtils.getString(MsgSendTemplateActivity.this, "user_id"));
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same unchanged test as the save button; any difference leads to the confirmation dialog.
        if ((mImageID == mNowImageID) && (mVoiceId == mNowVoiceId) && (mEd_txt.getText().toString().equals(mContent))) {
            finish();
        } else {
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("消息回复尚未保存,确认退出?")
                    .setNegative("退出")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Stops playback before leaving; the helper is null if no clip was
                            // ever bound.
                            if (mMediaRecorderUtil != null) {
                                mMediaRecorderUtil.stopPlay();
                            }
                            finish();
                        }
                    })
                    .setPositive("继续设置")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
            // Touching outside does not close the dialog, so one of its two buttons must be
            // chosen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and cancels the pending countdown tick, so no tick reaches the views
        // after destruction.
        if (mMediaRecorderUtil != null) {
            mMediaRecorderUtil.stopPlay();
        }
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Handles one countdown tick. While the player is playing, it decrements the seconds left,
     * sets the progress to the current position in milliseconds and schedules the next tick one
     * second later. Once playback stops, it cancels the tick and resets the bar. Example: a 5 s
     * clip shows 5S, then 4S after the first tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mMediaRecorderUtil != null) {
                MediaPlayer mediaPlayer = mMediaRecorderUtil.getMediaPlayer();
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        voiceDuration--;
                        mTv_voice_time.setText(voiceDuration + "S");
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

    /**
     * Each tick is a posted Runnable that sends message 1; handleMessage does not check the value,
     * so any message to mHandler counts as a tick.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Length in seconds of the current clip, from the stored template or the recorder result; the
     * preview also uses it as the voice duration.
     */
    private int mTime;

    /**
     * Does nothing for a null token, for example when nothing has focus.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 是否触摸在指定view上面,对某个控件过滤点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN and before the views see the event; the event is always
        // passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focused view, or none, returns
        // false.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            // The bounds come from the view's position in its window plus its size, and the
            // activity-level touch coordinates are compared against them.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The strict comparisons treat a touch exactly on an edge as outside, which hides the
            // keyboard. Example: an EditText at left 40 with width 200 keeps the keyboard for x
            // from 41 to 239.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 不是EditText的直接忽略
        return false;
    }
}
