/*
 * Lets the user compose a post of text plus either several images or one video, uploads each media
 * file, then submits the post. Picker results come back through onActivityResult into showAdapter.
 * showAdapter fills selectList (the picker entries) and mPhotoList (image paths for the grid), and
 * sets mType to 1 for images or 2 for video. The title button uploads every selected file; image
 * IDs collect in mPhotoListID and the video ID goes into mVideoId. releaseDynamic calls
 * momentsPost only once every expected ID is present. Leaving with content offers to keep a draft
 * in three preference keys, which initView reads back on the next launch.
 */
package com.gartevia.banxia.view.dynamic.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Address;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.LocationUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.adapter.ReleaseMsgAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * UI listeners and upload callbacks all read and write the fields below; for images, selectList
 * and mPhotoList are index-aligned, so one grid position removes the same item from both.
 */
public class ReleaseDynamicActivity extends BaseActivity {
    private RecyclerView mRv_photo_list;
    private EditText mEd_content;
    private TextView mTv_now_num;
    /**
     * Picker limit passed to toGalleryALL; when mPhotoList already holds this many, tapping a grid
     * cell records its position before reopening the picker.
     */
    private int maxNum = 6;
    /**
     * Running count of picked items: showAdapter adds the size of each result, and tapping a full
     * grid sets it to maxNum - 1.
     */
    private int nowNum = 0;
    /**
     * Compressed image paths only (no video), the list shown by mReleaseMsgAdapter.
     */
    private List<String> mPhotoList = new ArrayList<>();
    /**
     * Server IDs returned by image uploads. It is cleared at the start of each publish, and the
     * post is sent once its size equals selectList's size.
     */
    private List<Integer> mPhotoListID = new ArrayList<>();
    private ReleaseMsgAdapter mReleaseMsgAdapter;
    /**
     * Grid position tapped while the grid was full; -1 when the grid had room.
     */
    private int mPosition = -1;
    private RoundedImageView view_video_img;
    private RelativeLayout mRl_video_layout;
    private ImageView mIv_delete, mIv_close;
    /**
     * ID returned by the video upload; releaseDynamic refuses to post a video while it is still 0.
     */
    private int mVideoId = 0;
    /**
     * 0 means nothing is selected, 1 means images, 2 means a video; it chooses both the preview
     * layout and the upload path.
     */
    private int mType = 0;
    /**
     * Picker entries. They are handed back to the picker as the preselection and serialized as the
     * draft when leaving.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private TextView mTv_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        setTitleBgColor(getResources().getColor(R.color.white));
        // One dialog is reused for every publish; outside touches cannot dismiss it, so it stays
        // until a success or failure callback closes it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在发布,请稍等...");
        setRightCustomTextTitle("发布动态", "发布", getResources().getColor(R.color.color_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text-only posts are rejected here: with nothing selected the user only sees a
                // toast and no upload starts.
                if (selectList != null && selectList.size() > 0) {
                    // The first item decides the type for the whole batch; for a video,
                    // getDuration is cast to int and passed along to the video upload.
                    String mimeType = selectList.get(0).getMimeType();
                    int duration = 0;
                    if (PictureMimeType.isHasImage(mimeType)) {//判断是否为图片类型
                        mType = 1;
                    } else if (PictureMimeType.isHasVideo(mimeType)) {
                        mType = 2;
                        duration = (int) selectList.get(0).getDuration();
                    }
                    mProgressDialog.show();
                    // Clearing before the loop makes the count check in the upload callback
                    // compare only IDs from this round.
                    mPhotoListID.clear();
                    //逐个上传图片或视频
                    for (int i = 0; i < selectList.size(); i++) {
                        if (PictureMimeType.isHasImage(selectList.get(i).getMimeType())) {
                            String android_Q_path = "";
                            // On Android Q and later the picker's Q copy path is used; otherwise
                            // images upload their compressed file and videos their original path.
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                android_Q_path = selectList.get(i).getAndroidQToPath();
                            } else {
                                android_Q_path = selectList.get(i).getCompressPath();
                            }
                            File file = new File(android_Q_path);
                            // Each upload runs asynchronously, so this loop ends before any upload
                            // finishes; completion is detected inside the callbacks.
                            upload(android_Q_path, file.getName(), mType, duration);
                        } else if (PictureMimeType.isHasVideo(selectList.get(i).getMimeType())) {
                            String android_Q_path = "";
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                android_Q_path = selectList.get(i).getAndroidQToPath();
                            } else {
                                android_Q_path = selectList.get(i).getPath();
                            }
                            File file = new File(android_Q_path);
                            upload(android_Q_path, file.getName(), mType, duration);
                        }
                    }
                } else {
                    ToastUtil.showCenter("没有添加图片或视频");
                }
            }
        });
        initView();
    }

    private void initView() {
        mEd_content = findViewById(R.id.ed_content);
        mTv_now_num = findViewById(R.id.tv_now_num);
        view_video_img = findViewById(R.id.view_video_img);
        mRl_video_layout = findViewById(R.id.rl_video_layout);
        mIv_delete = findViewById(R.id.iv_delete);
        mTv_location = findViewById(R.id.tv_location);
        mIv_close = findViewById(R.id.iv_close);
        mRv_photo_list = findViewById(R.id.rv_photo_list);
        // Three columns, so the six-item limit fills two rows.
        mRv_photo_list.setLayoutManager(new GridLayoutManager(this, 3));
        mReleaseMsgAdapter = new ReleaseMsgAdapter(this);
        mRv_photo_list.setAdapter(mReleaseMsgAdapter);
        // Caps the text at 250 characters; the watcher below writes the current length into
        // mTv_now_num.
        InputFilter.LengthFilter lengthFilter =
                new InputFilter.LengthFilter(250);
        mEd_content.setFilters(new InputFilter[]{lengthFilter});
        mEd_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is bold while the field has content and normal when it is empty, so the
                // hint stays in the regular style.
                if (s.length() > 0) {
                    mEd_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mEd_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                mTv_now_num.setText("" + s.length());
            }
        });
        // Lets long text scroll inside the field instead of growing the layout.
        mEd_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEd_content.setTextIsSelectable(true);
        mReleaseMsgAdapter.setOnClickChoosePic(new ReleaseMsgAdapter.OnclickChoosePic() {
            @Override
            public void setOnClickPic(int position) {
                // With the grid full, for example six images, the tapped position is kept and
                // nowNum drops to 5; otherwise mPosition becomes -1. Both paths then open the
                // picker.
                if (mPhotoList.size() == maxNum) {
                    mPosition = position;
                    nowNum = maxNum - 1;
                } else {
                    mPosition = -1;
                }
                openPhoto();

            }

            @Override
            public void setDelete(int position) {
                // The same index is removed from both lists, which depends on the grid holding
                // images only, in selection order.
                mPhotoList.remove(position);
                selectList.remove(position);
                // This callback only comes from the image grid, so any remaining entries are
                // images; an empty list returns to type 0.
                if (selectList.size() > 0) {
                    mType = 1;
                } else {
                    mType = 0;
                }

                mReleaseMsgAdapter.setList(mPhotoList);
            }
        });
        mIv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除视频
                mType = 0;
                selectList.clear();
                mPhotoList.clear();
                mRl_video_layout.setVisibility(View.GONE);
                mRv_photo_list.setVisibility(View.VISIBLE);
                mReleaseMsgAdapter.setList(mPhotoList);
            }
        });
        // Draft written by onBackPressed; empty strings count as no draft.
        String release_img = SPClearUtils.getString(this, "release_img");
        String release_content = SPClearUtils.getString(this, "release_content");
        String release_location = SPClearUtils.getString(this, "release_location");
        if (TextUtils.isEmpty(release_img) && TextUtils.isEmpty(release_content) && TextUtils.isEmpty(release_location)) {
            // With no draft, the picker opens automatically after an 800 ms delay instead of
            // immediately inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPhoto();
                }
            }, 800);
        } else {
            // The draft JSON is turned back into LocalMedia entries through a TypeToken and goes
            // through showAdapter like a fresh picker result; the saved location is not restored,
            // the field is cleared.
            showAdapter(new Gson().fromJson(release_img, new TypeToken<List<LocalMedia>>() {
            }.getType()));
            mEd_content.setText(release_content);
            mTv_location.setText("");
        }
        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the location brings back the hint and hides the close icon until a new
                // location is set.
                mTv_location.setText("");
                mTv_location.setHint("所在位置");
                mIv_close.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends a picker or draft result to the current selection and switches the preview. A null
     * or empty result leaves the lists unchanged but still redraws from the current mType.
     */
    private void showAdapter(List<LocalMedia> result) {
        if (result != null && result.size() > 0) {
            selectList.addAll(result);
            nowNum = nowNum + result.size();
            for (int i = 0; i < result.size(); i++) {
                String mimeType = result.get(i).getMimeType();
                if (PictureMimeType.isHasImage(mimeType)) {//判断是否为图片类型
                    mType = 1;
                    // The grid shows the compressed file, and this is the same path the Q-less
                    // upload branch sends.
                    mPhotoList.add(result.get(i).getCompressPath());
                } else if (PictureMimeType.isHasVideo(mimeType)) {
                    mType = 2;
                }
            }

        }
        // mType ends up as the type of the last entry examined; for example [image, video] leaves
        // 2 and shows the video layout.
        if (mType == 1) {//图片
            mRl_video_layout.setVisibility(View.GONE);
            mRv_photo_list.setVisibility(View.VISIBLE);
            if (mPhotoList != null && mPhotoList.size() > 0) {
                mRv_photo_list.setVisibility(View.VISIBLE);
                mReleaseMsgAdapter.setList(mPhotoList);
            }
        } else if (mType == 2) {//视频
            mRl_video_layout.setVisibility(View.VISIBLE);
            mRv_photo_list.setVisibility(View.GONE);
            // The preview always comes from the first selected entry, on the same Android Q path
            // rule as the upload.
            if (SdkVersionUtils.checkedAndroid_Q()) {
                getPreviewImage(view_video_img, selectList.get(0).getAndroidQToPath());
            } else {
                getPreviewImage(view_video_img, selectList.get(0).getPath());
            }
            // Tapping the video layout plays the first entry's original path in the picker
            // library's external player.
            mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放视频
                    PictureSelector.create(ReleaseDynamicActivity.this).externalPictureVideo(result.get(0).getPath());
                }
            });
        }
    }

    /**
     * Requests storage and camera permission, then opens the gallery with a limit of maxNum, all
     * media types, and selectList preselected. A denial does nothing.
     */
    public void openPhoto() {
        PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new AbsPermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        WorkHelper.getInstance().toGalleryALL(ReleaseDynamicActivity.this, maxNum, PictureMimeType.ofAll(), selectList);

                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {

                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Submits the post: text, comma-joined image IDs, video ID and location text. Success
     * dismisses the dialog, shows a toast and closes the screen; an API error dismisses the dialog
     * and shows the server's message.
     */
    public void momentsPost(String mGetContent, String mPhotoListID, int mVideoId, String location) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .momentsPost(mGetContent, mPhotoListID, mVideoId, location)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        mProgressDialog.dismiss();
                        SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_img", "");
                        SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_content", "");
                        SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_location", "");
                        ToastUtil.showCenter("发布成功");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picker request are handled. Both lists are cleared
        // first because the returned list already includes the preselected entries, so it replaces
        // the selection rather than adding to it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList.clear();
                    mPhotoList.clear();
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    showAdapter(result);
                    break;
            }
        }
    }

    /**
     * Uploads one file. Type 1 uses the image upload; type 2 uses the video upload and also sends
     * the duration. Every outcome is reported on the UI thread.
     */
    public void upload(String path, String name, int type, int duration) {
        if (type == 1) {//图片上传
            OssModel.upImageSingleAsync(new UpImageBean(path, name), new OssModel.UpdateImageCallBack() {
                @Override
                public void success(OssResultBean ossResultBen) {
                    if (ossResultBen != null) {
                        OssResultBean.DataBean data = ossResultBen.getData();
                        if (data != null) {
                            // The captured type parameter decides where the returned ID goes; in
                            // this image branch it is appended to mPhotoListID.
                            ReleaseDynamicActivity.this.runOnUiThread(() -> {
                                if (type == 1) {
                                    mPhotoListID.add(data.getId());
                                } else {
                                    mVideoId = data.getId();
                                }
                                // Each finished image re-checks the count; for three images only
                                // the third callback makes 3 == 3 and triggers releaseDynamic.
                                if (mPhotoListID.size() == selectList.size()) {
                                    releaseDynamic();
                                }
                            });
                        } else {
                            // No data means no ID is added for this image, so the count check
                            // above will not match for this round; the dialog is closed and a
                            // failure toast is shown.
                            ReleaseDynamicActivity.this.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                ToastUtil.showCenter("发布失败,图片或视频上传失败");
                            });
                        }
                    } else {
                        ReleaseDynamicActivity.this.runOnUiThread(() -> {
                            mProgressDialog.dismiss();
                            ToastUtil.showCenter("发布失败,图片或视频上传失败");
                        });
                    }
                }

                @Override
                public void fail(String error) {
                    ReleaseDynamicActivity.this.runOnUiThread(() -> {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("发布失败,图片或视频上传失败");
                    });
                }
            }, type);
        } else if (type == 2) {
            //视频上传,单独做处理
            OssModel.upVideoSingleAsync(new UpImageBean(path, name), new OssModel.UpdateImageCallBack() {

                // A single video needs no counting: the first successful callback stores the ID
                // and publishes.
                @Override
                public void success(OssResultBean ossResultBen) {
                    if (ossResultBen != null) {
                        OssResultBean.DataBean data = ossResultBen.getData();
                        if (data != null) {
                            if (type == 1) {
                                mPhotoListID.add(data.getId());
                            } else {
                                mVideoId = data.getId();
                            }
                            ReleaseDynamicActivity.this.runOnUiThread(() -> {
                                // The progress dialog is closed before releaseDynamic starts the
                                // post request.
                                mProgressDialog.dismiss();
                                releaseDynamic();
                            });
                        } else {
                            ReleaseDynamicActivity.this.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                ToastUtil.showCenter("发布失败,图片或视频上传失败");
                            });
                        }
                    } else {
                        ReleaseDynamicActivity.this.runOnUiThread(() -> {
                            mProgressDialog.dismiss();
                            ToastUtil.showCenter("发布失败,图片或视频上传失败");
                        });
                    }
                }

                @Override
                public void fail(String error) {
                    ReleaseDynamicActivity.this.runOnUiThread(() -> {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("发布失败,图片或视频上传失败");
                    });
                }
            }, type, duration);
        }
    }

    /**
     * Loads the first-frame thumbnail of a video on a new thread, because MediaMetadataRetriever
     * decoding is slow, then sets the bitmap on the main thread.
     */
    public void getPreviewImage(ImageView img, final String url) {//视频首帧预览
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    // Any URL containing "http", https included, is opened as a network source
                    // with an empty header map; everything else is treated as a local file path.
                    if (url.contains("http")) {//网络地址
                        mmr.setDataSource(url, new HashMap());
                    } else {//本地视频
                        mmr.setDataSource(url);
                    }
                    // getFrameAtTime with no arguments returns a representative frame chosen by
                    // the platform, not necessarily the exact first one.
                    final Bitmap finalBitmap = mmr.getFrameAtTime();
                    // An empty Observable subscribed on the main thread completes at once there,
                    // so doOnComplete sets the bitmap on the UI thread.
                    Observable.empty()
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Throwable {
                                    img.setImageBitmap(finalBitmap);
                                }
                            }).subscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // release is wrapped separately so a RuntimeException thrown while freeing
                        // the retriever is logged instead of leaving the thread.
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Builds the request from the collected upload results and calls momentsPost. Images are sent
     * as a comma-joined ID string, for example IDs 11, 12, 13 become "11,12,13", in the order the
     * uploads finished.
     */
    public void releaseDynamic() {
        StringBuffer buffer = new StringBuffer();
        if (mType == 1) {
            if (mPhotoListID.size() == selectList.size()) {
                if (mPhotoListID != null && mPhotoListID.size() > 0) {
                    for (int i = 0; i < mPhotoListID.size(); i++) {
                        // The last ID gets no trailing comma.
                        if (i == mPhotoListID.size() - 1) {
                            buffer.append(mPhotoListID.get(i));
                        } else {
                            buffer.append(mPhotoListID.get(i));
                            buffer.append(",");
                        }
                    }
                    if (TextUtils.isEmpty(buffer.toString())) {
                        ToastUtil.showCenter("没有添加图片或视频");
                        return;
                    }
                    momentsPost(mEd_content.getText().toString(), buffer.toString(), mVideoId, mTv_location.getText().toString());
                }
            }
        } else if (mType == 2) {
            // A video post needs a real ID from the upload; 0 means none arrived.
            if (mVideoId == 0) {
                ToastUtil.showCenter("没有添加图片或视频");
                return;
            }
            // For a video the buffer is still empty, so the image ID field is sent as an empty
            // string.
            momentsPost(mEd_content.getText().toString(), buffer.toString(), mVideoId, mTv_location.getText().toString());
        }


    }

    /**
     * The title-bar back button goes through the same draft prompt as the system back key.
     */
    @Override
    public void leftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A selection or typed text triggers the keep/discard prompt; a location alone does not,
        // and the screen simply closes.
        if ((selectList != null && selectList.size() > 0) || !TextUtils.isEmpty(mEd_content.getText().toString())) {
            //选了图片、视频或输入了文字，弹出框提示是否保留
            String s = GsonUtil.toJson(selectList);
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(Dialog.BUTTON_POSITIVE)
                    .setHighLightButton(Dialog.BUTTON_NEGATIVE)
                    .setTitle("是否保留当前内容?")
                    .setNegative("不保留")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //清除保存的内容
                            SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_img", "");
                            SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_content", "");
                            SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_location", "");
                            finish();
                        }
                    })
                    .setPositive("保留")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Kept content is restored by initView on the next launch.
                            SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_img", s);
                            SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_content", mEd_content.getText().toString());
                            SPClearUtils.saveString(ReleaseDynamicActivity.this, "release_location", mTv_location.getText().toString());
                            finish();
                        }
                    })
                    .build();
            // An outside touch cannot dismiss the prompt; the user must choose keep or discard.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            finish();
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On each finger-down, hides the soft keyboard when an EditText has focus and the touch lands
     * outside it. The event is always passed on, so the tapped view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Tests the touch against the focused field's window bounds. Example: a field at left 40, top
     * 200, 600 wide and 300 tall spans y 200 to 500, so a touch at (50, 600) returns true. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            // 点击EditText的事件，忽略它。
            return !isInEt;
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean isOverrideLeftClick() {
        return true;
    }

    /**
     * Registers an address callback with LocationUtils. A found address puts its city name in
     * mTv_location and shows the close icon; a null address or a failure restores the hint and
     * hides the icon.
     */
    private void initLocation() {//获取当前位置的市信息
        LocationUtils.getInstance(this).setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetAddress(Address address, double latitude, double longitude) {
                if (address != null) {
                    address.getAdminArea();
                    String locality = address.getLocality();//获取市
                    mTv_location.setText(locality);
                    mIv_close.setVisibility(View.VISIBLE);
                } else {
                    mTv_location.setHint("所在位置");
                    mIv_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                mTv_location.setHint("所在位置");
                mIv_close.setVisibility(View.GONE);
            }
        });
    }
}
