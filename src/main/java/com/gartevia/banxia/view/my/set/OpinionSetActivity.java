/*
 * Collects a complaint or suggestion made of free text capped at 200 characters, one feedback type
 * picked from labels fetched from the server, a contact phone number and optional images. On
 * submit the form is checked, then each selected image is uploaded and its returned ID collected
 * in mPhotoListID. submitOpinion runs after every upload but sends the request only once the ID
 * count equals the selection count. selectList is shared by the gallery picker, the delete handler
 * and the upload loop, and the image grid is always rebuilt from it. A touch outside a focused
 * text field hides the soft keyboard.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.TagBean;
import com.gartevia.banxia.model.home.TagListBean;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.OpinionSetImgAdapter;
import com.gartevia.banxia.view.widget.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 意见反馈
 */
public class OpinionSetActivity extends BaseActivity  {

    private EditText mEd_input_content;
    private EditText mEd_phone;
    private TextView mTv_content_num;
    private FlowLayout mRv_opinion_type;
    private RecyclerView mRv_photo_list;
    private RelativeLayout mRl_submit;
    private OpinionSetImgAdapter mMineEditAlbumsListAdapter;
    /**
     * Images currently chosen. The list is handed to the gallery picker, replaced by picker
     * results and shrunk by the delete handler, and its size is the count the uploaded IDs must
     * reach before anything is sent.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private int nowNum = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Server IDs of uploaded images in the order the uploads complete; they are kept across submit
     * attempts, so a retry with an unchanged count can skip uploading.
     */
    private List<Integer> mPhotoListID = new ArrayList<>();
    /**
     * Chosen feedback type ID; it stays 0 until a label is clicked, which is what the submit check
     * relies on.
     */
    private int mTypeID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_set);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("投诉与建议");
        initView();
    }

    /**
     * Binds the views and wires the submit, text, label and image-grid listeners, then seeds the
     * grid with one empty-URL entry and finally requests the feedback types.
     */
    private void initView() {
        mEd_input_content = findViewById(R.id.ed_input_content);
        mEd_phone = findViewById(R.id.ed_phone);
        mTv_content_num = findViewById(R.id.tv_content_num);
        mRv_opinion_type = findViewById(R.id.rv_opinion_type);
        mRv_photo_list = findViewById(R.id.rv_photo_list);
        // Images are laid out four per row.
        mRv_photo_list.setLayoutManager(new GridLayoutManager(this,4));
        mMineEditAlbumsListAdapter = new OpinionSetImgAdapter(R.layout.item_opinion_albums);
        mRv_photo_list.setAdapter(mMineEditAlbumsListAdapter);
        mRv_opinion_type.setWordMargin(UIUtil.dip2px(getContext(), 10));
        mRv_opinion_type.setLineMargin(UIUtil.dip2px(getContext(), 10));
        mRv_opinion_type.setSelectType(FlowLayout.SelectType.MULTI);
        mRl_submit = findViewById(R.id.rl_submit);
        mProgressDialog = new ProgressDialog(this);
        // Tapping outside does not close the dialog; only the upload and request callbacks dismiss
        // it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在提交...");
        mRl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure with a toast: empty text,
                // fewer than 10 characters, no type chosen, empty phone, phone shorter than 11
                // characters. For example, a 9-character message is rejected before the type is
                // even checked.
                if (TextUtils.isEmpty(mEd_input_content.getText().toString())){
                    ToastUtil.showCenter("请输入反馈内容");
                    return;
                }
                if (mEd_input_content.getText().length()<10){
                    ToastUtil.showCenter("提交失败，内容至少需要10个字符");
                    return;
                }
                if (mTypeID<=0){
                    ToastUtil.showCenter("请选择反馈类型");
                    return;
                }
                if (TextUtils.isEmpty(mEd_phone.getText().toString())){
                    ToastUtil.showCenter("请填写手机号");
                    return;
                }
                if (mEd_phone.getText().toString().length()<11){
                    ToastUtil.showCenter("手机号位数不正确");
                    return;
                }
                // The dialog is shown only after every check passes, so a rejected form never
                // leaves it open.
                mProgressDialog.show();
                if (selectList!=null && selectList.size()>0){
                    // If an earlier attempt already uploaded exactly as many images as are now
                    // selected, those IDs are reused and nothing is uploaded again; any other
                    // count is discarded and every image is uploaded again. For example, after
                    // deleting one of four uploaded images, 4 IDs against 3 selections forces a
                    // fresh upload of all three.
                    if (mPhotoListID!=null && mPhotoListID.size()>0){
                        if (mPhotoListID.size()==selectList.size()){
                            submitOpinion();
                            return;
                        }else {
                            mPhotoListID.clear();
                        }

                    }
                    // Uploads start for all images at once. Each completion appends an ID and
                    // calls submitOpinion, which sends only when the last one arrives.
                    for (int i = 0; i <selectList.size() ; i++) {

                        String path = "";
                        // On Android Q and later the picker's copied path is used, otherwise the
                        // compressed file; the upload name is the last segment of that path.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            path = selectList.get(i).getAndroidQToPath();
                        }else {
                            path = selectList.get(i).getCompressPath();
                        }

                        File file = new File(path);
                        String fileName = file.getName();

                        upload(path,fileName);
                    }
                }else {
                    // Without images the feedback is sent at once with an empty image list.
                    submitOpinion();
                }

            }
        });
        //设置editText的监听
        mEd_input_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // Runs on every edit, and because the 200-character filter bounds the text, the counter
        // never shows more than 200/200.
        mEd_input_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //这里再次显示计算字数
                mTv_content_num.setText(OpinionSetActivity.this.mEd_input_content.getText().length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRv_opinion_type.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView labelView, Object data, int position) {
                // Replacing the whole selection with this one position makes the labels behave as
                // single choice even though the layout is set to multi-select; the clicked tag's
                // ID becomes the feedback type.
                mRv_opinion_type.setSelects(new int[]{position});
                TagBean bean = (TagBean)data;
                mTypeID = bean.getId();
            }
        });
        mRv_opinion_type.setOnLabelSelectChangeListener(new FlowLayout.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView labelView, Object data, boolean isSelect, int position) {
                // Selected and unselected labels get different text colors and backgrounds.
                if (isSelect){
                    labelView.setTextColor(Color.parseColor("#8763FF"));
                    labelView.setBackgroundResource(R.drawable.label_shape_feed_back_bt_selected);
                }else {
                    labelView.setTextColor(Color.parseColor("#ff9ea7b6"));
                    labelView.setBackgroundResource(R.drawable.label_shape_feed_back_bt_no_selected);
                }

            }
        });
        // Before anything is picked, the grid holds a single empty-URL entry.
        List<AlbumsDTOBean> list = new ArrayList<>();
        AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
        albumsDTOBean.setUrl("");
        list.add(albumsDTOBean);
        mMineEditAlbumsListAdapter.setList(list);
        mMineEditAlbumsListAdapter.setOnItemClick(new OpinionSetImgAdapter
                .OnItemClick() {
            @Override
            public void onClick() {
                // Opening the gallery is refused while a call is in progress; the current
                // selection is passed along so the picker starts from it.
                if (!BaseApplication.getInstance().isVideo()){
                    WorkHelper.getInstance().toGalleryALL(OpinionSetActivity.this,
                            4, PictureMimeType.ofImage(), selectList);
                }else {
                    ToastUtil.showCenter("你正在通话中，无法上传图片");
                }

            }

            @Override
            public void clickPhoto(int position) {
                if (!BaseApplication.getInstance().isVideo()){
                    WorkHelper.getInstance().toGalleryALL(OpinionSetActivity.this,
                            4, PictureMimeType.ofImage(), selectList);
                }else {
                    ToastUtil.showCenter("你正在通话中，无法上传图片");
                }

            }

            @Override
            public void clickDelete(int position) {
                // Removes the image at the tapped position, then rebuilds the grid from the
                // remaining compressed paths, adding an empty-URL entry while fewer than four
                // remain. For example, deleting one of four images leaves three image entries plus
                // one empty entry, and deleting the last image leaves only the empty entry.
                // mPhotoListID is not touched here; the count check on submit deals with the
                // mismatch.
                selectList.remove(position);

                List<AlbumsDTOBean> list = new ArrayList<>();
                if (selectList.size()>0){
                    for (int i = 0; i <selectList.size() ; i++) {
                        AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
                        albumsDTOBean.setUrl(selectList.get(i).getCompressPath());
                        list.add(albumsDTOBean);
                    }
                    if (list.size()<4){
                        AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
                        albumsDTOBean.setUrl("");
                        list.add(albumsDTOBean);
                    }
                }else {
                    AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
                    albumsDTOBean.setUrl("");
                    list.add(albumsDTOBean);
                }
                mMineEditAlbumsListAdapter.setList(list);
            }
        });
        feedbackForm();
    }

    /**
     * Fetches the feedback types and shows each TagBean as a label with its name. A null response
     * or null data leaves the label area empty, and a server error is shown as a toast.
     */
    public void feedbackForm() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .feedbackForm()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<TagListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<TagListBean> data) {
                        if (data!=null){
                            TagListBean contentBean = data.getData();
                            if (contentBean!=null){
                                mRv_opinion_type.setLabels(contentBean.getTypeList(), new FlowLayout.LabelTextProvider<TagBean>() {
                                    @Override
                                    public CharSequence getLabelText(TextView label, int position, TagBean data) {
                                        label.setText(data.getName());
                                        return data.getName();
                                    }
                                });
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

    public void feedbackReplied() {
    }

    /**
     * Sends the form. On success the dialog closes and the screen finishes; on a server error the
     * dialog closes and the message is shown, so the user can submit again.
     */
    public void feedback(int type,String content,String imgList,String contact) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .feedback(type,content,imgList,contact)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter("提交成功");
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

    //隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // Does nothing without a window token; HIDE_NOT_ALWAYS hides the keyboard unless it was
        // shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is examined, and the event is always passed on to super
        // afterwards, so the views under the finger still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断当前焦点是否是EDITEXT.
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds in the window; a touch exactly on an edge counts as outside. For example, a field
        // at left 20 with width 300 spans x 20 to 320, so a touch at x 400 hides the keyboard and
        // one at x 100 does not. Any other focused view gives false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result with request code 188. The selection is replaced by the
        // picker's result, and the grid is rebuilt from the compressed paths, with an empty-URL
        // entry added while fewer than four images are shown.
        if (resultCode == RESULT_OK) {
            if (requestCode==PictureConfig.CHOOSE_REQUEST){
                selectList.clear();
                mPhotoListID.clear();
                // 图片选择结果回调
                List<LocalMedia> photoList =PictureSelector.obtainMultipleResult(data);
                if (photoList!=null && photoList.size()>0){
                    selectList.addAll(photoList);
                        nowNum = photoList.size()+nowNum;
                        List<AlbumsDTOBean> list = new ArrayList<>();
                        for (int i = 0; i <selectList.size() ; i++) {
                            AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
                            albumsDTOBean.setUrl(selectList.get(i).getCompressPath());
                            list.add(albumsDTOBean);
                        }
                        if (list.size()<4){
                            AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
                            albumsDTOBean.setUrl("");
                            list.add(albumsDTOBean);
                        }
                        mRv_photo_list.setVisibility(View.VISIBLE);
                        mMineEditAlbumsListAdapter.setList(list);
                }

            }
        }
    }

    /**
     * Uploads one image asynchronously. On success its server ID is appended and submitOpinion is
     * posted to the UI thread; a null result, null data or a failure closes the progress dialog
     * without sending.
     */
    public void upload(String path,String fileName){
        OssModel.upImageSingleAsync(new UpImageBean(path,
                fileName), new OssModel.UpdateImageCallBack() {
            @Override
            public void success(OssResultBean ossResultBen) {
                if (ossResultBen != null) {
                    OssResultBean.DataBean dataBean = ossResultBen.getData();
                    if (dataBean!=null){
                        mPhotoListID.add(dataBean.getId());
                        runOnUiThread(() -> submitOpinion());
                    }else {
                        mProgressDialog.dismiss();
                    }
                }else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void fail(String errorMsg) {

                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    ToastUtil.showCenter(TextUtils.isEmpty(errorMsg) ? "图片上传失败" : errorMsg);
                });
            }
        }, 1);
    }


    public void submitOpinion(){
            StringBuilder builder = new StringBuilder();
            // When there are IDs, the request goes out only if their count equals the selection
            // count. The IDs are joined with commas and no trailing comma, so IDs 7, 9 and 12
            // become "7,9,12"; any other count sends nothing and waits for the next upload. With
            // no IDs an empty image string is sent.
            if (mPhotoListID.size()>0){
                if (mPhotoListID.size()==selectList.size()){
                    if (mPhotoListID!=null && mPhotoListID.size()>0){
                        for (int j = 0; j <mPhotoListID.size() ; j++) {
                            if (j==mPhotoListID.size()-1){
                                builder.append(mPhotoListID.get(j));
                            }else {
                                builder.append(mPhotoListID.get(j)).append(",");
                            }
                        }
                    }
                    feedback(mTypeID,
                            mEd_input_content.getText().toString(), builder.toString(), mEd_phone.getText().toString());
                }

            }else {
                feedback(mTypeID,
                        mEd_input_content.getText().toString(), "", mEd_phone.getText().toString());
            }
    }




}
