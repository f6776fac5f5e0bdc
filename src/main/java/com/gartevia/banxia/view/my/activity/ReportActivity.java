/*
 * Screen for filing a report: the user picks a reason from a server-supplied list, writes up to
 * 150 characters of text and attaches either images or one video through the picture selector. On
 * submit, each selected file is uploaded asynchronously through OssModel, and every success
 * records the returned id and calls submitReport. submitReport sends the userReport request only
 * once the image ids match the selection count, or once a video id exists. selectList, mPhotoList,
 * mPhotoListID, mType and mVideoId are shared state linking the selector result, the upload
 * callbacks and the final request.
 */
package com.gartevia.banxia.view.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.ReportReasonListBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.ReleaseMsgAdapter;
import com.gartevia.banxia.view.my.dialog.ReportReasonDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the reason row, the submit button and the video delete icon, dispatching on
 * view identity.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRv_photo_list;
    private RelativeLayout mRl_reason_layout;
    private TextView mTv_reason;
    private EditText mEd_content;
    private TextView mTv_now_num;
    private Button mBtn_submit;
    private RelativeLayout mRl_video_layout;
    private RoundedImageView mView_video_img;
    private ImageView mIv_delete;
    /**
     * Compressed paths of selected images only, shown in the grid; its indexes line up with
     * selectList only while the selection holds no video.
     */
    private List<String> mPhotoList = new ArrayList<>();
    /**
     * Read once from the intent extra "suid" and passed unchanged to userReport.
     */
    private String mSuid;
    private ReleaseMsgAdapter mReleaseMsgAdapter;
    /**
     * Set to the tapped grid position when the grid is already full, otherwise -1; nothing shown
     * here reads it.
     */
    private int mPosition = -1;
    /**
     * Server ids of uploaded images, appended as each asynchronous upload succeeds, so their order
     * follows completion order rather than selection order.
     */
    private List<Integer> mPhotoListID = new ArrayList<>();
    /**
     * Reason id chosen in ReportReasonDialog; stays 0 until a reason is picked.
     */
    private int mReasonId;
    /**
     * Maximum number of items passed to the gallery picker.
     */
    private int maxNum = 6;
    private int nowNum = 0;
    /**
     * 0 means nothing selected, 1 means images, 2 means a video; it decides which preview layout
     * is shown and which upload call is used.
     */
    private int mType = 0;
    /**
     * Server id of the uploaded video; 0 means no video has been uploaded yet, and submitReport
     * treats any non-zero value as ready to send.
     */
    private int mVideoId;
    /**
     * Shown when submit starts and dismissed on request success, API error or upload failure.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("举报");
        // May be null if the extra is absent; it is forwarded as is.
        mSuid = getIntent().getStringExtra("suid");
        initView();
    }

    private void initView() {
        mRv_photo_list = findViewById(R.id.rv_photo_list);
        mRl_reason_layout = findViewById(R.id.rl_reason_layout);
        mTv_reason = findViewById(R.id.tv_reason);
        mEd_content = findViewById(R.id.ed_content);
        mTv_now_num = findViewById(R.id.tv_now_num);
        mBtn_submit = findViewById(R.id.btn_submit);
        mRl_video_layout = findViewById(R.id.rl_video_layout);
        mView_video_img = findViewById(R.id.view_video_img);
        mIv_delete = findViewById(R.id.iv_delete);
        // Three-column grid for image thumbnails.
        mRv_photo_list.setLayoutManager(new GridLayoutManager(this,3));//应用到RecyclerView
        mReleaseMsgAdapter = new ReleaseMsgAdapter(this);
        mRv_photo_list.setAdapter(mReleaseMsgAdapter);
        // Lets the grid scroll with its parent instead of on its own.
        mRv_photo_list.setNestedScrollingEnabled(false);
        mReleaseMsgAdapter.setOnClickChoosePic(new ReleaseMsgAdapter.OnclickChoosePic() {
            @Override
            public void setOnClickPic(int position) {
                // With a full grid (6 paths), the tapped position is remembered and nowNum is set
                // to 5; otherwise the position is cleared.
                if (mPhotoList.size()==maxNum){
                    mPosition = position;
                    nowNum = maxNum-1;
                }else{
                    mPosition = -1;
                }
                PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new AbsPermissionResultCallBack(){
                    @Override
                    public void onPermissionGranted() {
                        // Opening the picker is refused while BaseApplication reports a video call
                        // in progress.
                        if (!BaseApplication.getInstance().isVideo()){
                            // selectList is handed to the picker together with the limit of maxNum
                            // items.
                            WorkHelper.getInstance().toGalleryALL(ReportActivity.this, maxNum, PictureMimeType.ofAll(),
                                    selectList);
                        }else{
                            ToastUtil.showCenter("你正在通话中，无法上传图片");
                        }
                    }
                    @Override
                    public void onPermissionDenied(String... permissions) {

                    }
                });
            }

            @Override
            public void setDelete(int position) {
                // Removes the same index from both lists; this relies on mPhotoList and selectList
                // being parallel, which holds for an image-only selection.
                mPhotoList.remove(position);
                selectList.remove(position);
                // Resets mType to 0 when the last image goes, so the next pick starts from an
                // empty state.
                if (selectList.size()>0){
                    mType = 1;
                }else{
                    mType = 0;
                }
                mReleaseMsgAdapter.setList(mPhotoList);
            }
        });
        mRl_reason_layout.setOnClickListener(this);
        mBtn_submit.setOnClickListener(this);
        mIv_delete.setOnClickListener(this);

        // Reacts to the reason text that the dialog sets, switching to bold and gating the submit
        // button.
        mTv_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    mTv_reason.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }else{
                    mTv_reason.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Enables submit only when both the content and the reason are non-empty.
                if (!TextUtils.isEmpty(mEd_content.getText().toString())&&!TextUtils.isEmpty(mTv_reason.getText().toString())){
                    mBtn_submit.setTextColor(getResources().getColor(R.color.white));
                    mBtn_submit.setEnabled(true);
                }else{
                    mBtn_submit.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mBtn_submit.setEnabled(false);
                }
            }
        });
        // Caps the content at 150 characters; the counter below therefore never shows more than
        // 150.
        InputFilter.LengthFilter  filter = new InputFilter.LengthFilter(150);
        mEd_content.setFilters(new InputFilter[]{filter});
        mEd_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    mEd_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }else{
                    mEd_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Keeps the cursor at the end after each edit.
                mEd_content.setSelection(mEd_content.getText().length());
                mTv_now_num.setText(""+s.toString().length());
                // Unlike the reason watcher, this gates only on content; onClick and submitReport
                // check the reason again before anything is sent.
                if (!TextUtils.isEmpty(mEd_content.getText().toString())){
                    mBtn_submit.setTextColor(getResources().getColor(R.color.white));
                    mBtn_submit.setEnabled(true);
                }else{
                    mBtn_submit.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mBtn_submit.setEnabled(false);
                }
            }
        });
        // One dialog instance is reused for every submit attempt.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在提交...");
    }

    /**
     * Fetches the reason list on every tap of the reason row; the dialog opens only when the
     * response holds a non-empty list, otherwise nothing is shown.
     */
    public void reportReasonList(){
        RetrofitClient.getHttpServiceHeader(WorkService.class).reportReasonList()
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<ReportReasonListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ReportReasonListBean> data) {
                        if (data!=null){
                            ReportReasonListBean data1 = data.getData();
                            if (data1!=null){
                                List<ReportReasonListBean.ListDTO> list = data1.getList();
                                if (list!=null&&list.size()>0){
                                    ReportReasonDialog reportReasonDialog = new ReportReasonDialog(ReportActivity.this,R.style.SelectiveDialog);
                                    reportReasonDialog.show();
                                    reportReasonDialog.setReportData("举报原因",list,"#8763FF",false,"");
                                    // Setting the text fires the reason TextWatcher, which bolds
                                    // it and updates the submit button.
                                    reportReasonDialog.setOnTollItemOnclick(new ReportReasonDialog.OnTollItemOnclick() {
                                        @Override
                                        public void onSure(String content, int reasonID) {
                                            reportReasonDialog.dismiss();
                                         mTv_reason.setText(content);
                                         mReasonId  =reasonID;
                                        }
                                    });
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
     * Rebuilds the selection from the picker result, replacing any earlier selection rather than
     * adding to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> result;
        if (resultCode == Activity.RESULT_OK) {
            // 188: request code of the picture selector
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Both lists are cleared even if the result turns out empty.
                selectList.clear();
                mPhotoList.clear();
                mPhotoListID.clear();
                mVideoId = 0;
                result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    selectList.addAll(result);
                    // Adds the picked count to nowNum; for example, 5 after a tap on a full grid
                    // plus 2 picked gives 7.
                    nowNum = nowNum +result.size();
                    for (int i = 0; i < result.size(); i++) {
                        String mimeType = result.get(i).getMimeType();
                        // mType ends up reflecting the last item's MIME type; only images add a
                        // path to the grid list.
                        if (PictureMimeType.isHasImage(mimeType)) {
                            mType = 1;
                            mPhotoList.add(result.get(i).getCompressPath());
                        } else if (PictureMimeType.isHasVideo(mimeType)) {
                            mType = 2;
                        }
                    }
                }

                // For a video, the grid is hidden and a thumbnail of the first selected item is
                // loaded, using the Android Q path on Q and later and the plain path before that.
                if (mType==2){
                    mRl_video_layout.setVisibility(View.VISIBLE);
                    mRv_photo_list.setVisibility(View.GONE);
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        getPreviewImage(mView_video_img,selectList.get(0).getAndroidQToPath());
                    }else{
                        getPreviewImage(mView_video_img,selectList.get(0).getPath());
                    }
                    mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the video preview plays the selected file through the
                            // picture selector's external player.
                            PictureSelector.create(ReportActivity.this).externalPictureVideo(result.get(0).getPath());
                        }
                    });
                }else{
                    mRl_video_layout.setVisibility(View.GONE);
                    mRv_photo_list.setVisibility(View.VISIBLE);
                    // An empty image list leaves the grid's old contents untouched, as setList is
                    // skipped.
                    if (mPhotoList!=null&&mPhotoList.size()>0){
                        mRv_photo_list.setVisibility(View.VISIBLE);
                        mReleaseMsgAdapter.setList(mPhotoList);
                    }
                }
            }
        }
    }

    /**
     * 文件上传
     * @param path
     * @param fileName
     * @param type 1图片 2视频
     */
    public void upload(String path, String fileName,int type,int time) {
        // Type 2 uploads as a video and passes the duration; any other type uploads as an image
        // and ignores time. On success the id goes to mVideoId or mPhotoListID and submitReport
        // runs on the UI thread; on failure only the progress dialog is dismissed, and ids already
        // recorded stay in place.
        if (type==2){
            OssModel.upVideoSingleAsync(new UpImageBean(path, fileName), new OssModel.UpdateImageCallBack() {
                @Override
                public void success(OssResultBean ossResultBen) {
                    // 子线程 非主线程 不能执行此操作
                    if (ossResultBen != null) {
                        OssResultBean.DataBean data = ossResultBen.getData();
                        if (data != null) {
                            if (type==2){
                                mVideoId = data.getId();
                            }else{
                                mPhotoListID.add(data.getId());
                            }
                            runOnUiThread(() -> submitReport());
                        }
                    }
                }

                @Override
                public void fail(String error) {
                    mProgressDialog.dismiss();
                }
            },type,time);
        }else{
            OssModel.upImageSingleAsync(new UpImageBean(path, fileName), new OssModel.UpdateImageCallBack() {
                @Override
                public void success(OssResultBean ossResultBen) {
                    // 子线程 非主线程 不能执行此操作
                    if (ossResultBen != null) {
                        OssResultBean.DataBean data = ossResultBen.getData();
                        if (data != null) {
                            if (type==2){
                                mVideoId = data.getId();
                            }else{
                                mPhotoListID.add(data.getId());
                            }
                            runOnUiThread(() -> submitReport());
                        }
                    }
                }

                @Override
                public void fail(String error) {
                    mProgressDialog.dismiss();
                }
            },type);
        }
    }

    /**
     * Current picker selection; it is handed to the picker and is the reference count for deciding
     * when all uploads are done.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Submit requires a non-empty selection, content and a reason, in that order, each failure
     * showing its own toast.
     */
    @Override
    public void onClick(View v) {
        if (v==mRl_reason_layout){
            reportReasonList();
        }else if (v == mBtn_submit){
            if (selectList!=null&&selectList.size()>0){
                if (TextUtils.isEmpty(mEd_content.getText().toString())){
                    ToastUtil.showCenter("请填写内容");
                    return;
                }
                if (TextUtils.isEmpty(mTv_reason.getText().toString())){
                    ToastUtil.showCenter("请选择原因");
                    return;
                }
                mProgressDialog.show();
                // If earlier uploads already produced every id, or a video id, the request is sent
                // without uploading again.
                if (selectList.size()==mPhotoListID.size()||mVideoId!=0){
                    submitReport();
                    return;
                }
                // The type is taken from the first item and used for every upload in the loop;
                // time is the first item's duration cast to int for a video, 0 for images.
                String mimeType = selectList.get(0).getMimeType();

                int time =0;
                if (PictureMimeType.isHasImage(mimeType)) {
                    mType = 1;
                } else if (PictureMimeType.isHasVideo(mimeType)) {
                    mType = 2;
                    time = (int)selectList.get(0).getDuration();
                }
                // Starts one asynchronous upload per item; the final request waits for the
                // callbacks, not for this loop.
                mPhotoListID.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    if (PictureMimeType.isHasImage(selectList.get(i).getMimeType())) {
                        String path = "";
                        // On Android Q and later the Android Q path is uploaded, otherwise the
                        // compressed path for images and the original path for videos.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            path = selectList.get(i).getAndroidQToPath();
                        }else {
                            path = selectList.get(i).getCompressPath();
                        }
                        upload(path,new File(path).getName(),mType,time);
                    } else if (PictureMimeType.isHasVideo(selectList.get(i).getMimeType())) {
                        String path = "";
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            path = selectList.get(i).getAndroidQToPath();
                        }else {
                            path = selectList.get(i).getPath();
                        }
                        upload(path,new File(path).getName(),mType,time);
                    }
                }
            }else{
                ToastUtil.showCenter("没有添加图片或视频");
            }
        }else if (v==mIv_delete){
            // Clears the whole selection and the uploaded ids, and returns to the empty image grid.
            mType = 0;
            mPhotoListID.clear();
            mVideoId = 0;
            selectList.clear();
            mPhotoList.clear();
            mRl_video_layout.setVisibility(View.GONE);
            mRv_photo_list.setVisibility(View.VISIBLE);
            mReleaseMsgAdapter.setList(mPhotoList);
        }
    }

    /**
     * 获取视频缩略图
     * @param iv_img
     * @param url
     */
    public void getPreviewImage(ImageView iv_img, String url) {
        // Decodes the thumbnail on a new thread because MediaMetadataRetriever reads the file or
        // stream synchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // Any url containing "http" is opened as a network source with an empty header
                    // map; anything else is treated as a local path.
                    if (url.contains("http")) {
                        media.setDataSource(url, new HashMap());
                    } else {
                        media.setDataSource(url);
                    }
                    final Bitmap finalBitmap = media.getFrameAtTime();
                    // Subscribing on the main thread makes the empty Observable complete there, so
                    // the bitmap is set on the UI thread.
                    Observable.empty().subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() throws Throwable {
                            iv_img.setImageBitmap(finalBitmap);
                        }
                    }).subscribe();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // The release is wrapped separately so an exception from it cannot escape the
                    // thread.
                    try {
                        media.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * 提交举报信息
     */
    public void submitReport(){
        // Called once after every successful upload, and directly from onClick. With three images
        // it runs three times, but only the call where mPhotoListID reaches 3 sends the request.
        if (TextUtils.isEmpty(mEd_content.getText().toString())){
            ToastUtil.showCenter("请填写内容");
            return;
        }
        if (TextUtils.isEmpty(mTv_reason.getText().toString())){
            ToastUtil.showCenter("请选择原因");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Joins ids with commas and no trailing comma: [12, 34, 56] becomes "12,34,56".
        if (mPhotoListID.size()==selectList.size()){
            if (mPhotoListID!=null&&mPhotoListID.size()>0){
                for (int i = 0; i < mPhotoListID.size(); i++) {
                    if (i == mPhotoListID.size()-1) {
                        stringBuilder.append(mPhotoListID.get(i));
                    }else{
                        stringBuilder.append(mPhotoListID.get(i)).append(",");
                    }
                }
            }
            // The image report is sent with video id 0.
            userReport(mSuid,mEd_content.getText().toString(),mReasonId,stringBuilder.toString(),0);
        }
        // The video report is sent with an empty picture list.
        if (mVideoId!=0){
            userReport(mSuid,mEd_content.getText().toString(),mReasonId,"",mVideoId);
        }
    }

    /**
     * On success the dialog closes, a toast shows and the activity finishes; on an API error the
     * dialog closes and the server message is shown, so the user can submit again.
     */
    public void userReport(String suid,String content,int reasonId,String picList,int videoId){
        RetrofitClient.getHttpServiceHeader(WorkService.class).userReport(suid,content,reasonId,picList,videoId)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("举报成功");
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

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token is ignored, so this does nothing when no view has focus.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the soft keyboard when a touch starts outside the focused EditText, then always passes
     * the event on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. With left 40, top 300, width 600 and height 200, the box is 40–640 by 300–500: a
     * touch at (100, 250) gives true, (100, 400) gives false, and x exactly 40 counts as outside
     * because the comparisons are strict.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}
