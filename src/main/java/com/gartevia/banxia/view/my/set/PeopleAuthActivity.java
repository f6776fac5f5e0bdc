/*
 * Shows whether the user has passed real-person verification and, if not, lets them start it. The
 * status is fetched on every onStart, so returning from the camera screen refreshes the button.
 * Starting needs storage and camera permissions and no call in progress, and then opens
 * PeopleAuthCameraActivity. A picker result with request code 188 is uploaded, and the returned ID
 * is submitted through selfAuthPerson, which closes the screen on success.
 */
package com.gartevia.banxia.view.my.set;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.MyAuthListBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.login.dialog.PhotographTipDialog;

import java.io.File;
import java.util.List;

/**
 * 真人认证
 */
public class PeopleAuthActivity extends BaseActivity {

    private TextView mTv_go_auth;
    private PhotographTipDialog mPhotographTipDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_auth);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("真人认证");

        mTv_go_auth = findViewById(R.id.tv_go_auth);

    }

    /**
     * The status is queried here rather than in onCreate, so it is read again each time the screen
     * becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        userMyAuth();
    }

    /**
     * Loads the verification status. A null response or null data leaves the button as laid out,
     * and a server error is shown as a toast.
     */
    public void userMyAuth() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userMyAuth()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MyAuthListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MyAuthListBean> data) {
                        if (data!=null){
                            MyAuthListBean contentBean = data.getData();
                            if (contentBean!=null){

                                // A personAuth of 1 gets the verified, disabled style, and no
                                // click listener is attached here; any other value gets the start
                                // button with a listener.
                                if (contentBean.getPersonAuth()==1){
                                    mTv_go_auth.setTextColor(Color.parseColor("#9EA7B6"));
                                    mTv_go_auth.setText("已认证");
                                    mTv_go_auth.setBackgroundResource(R.drawable.shape_button_disable);
                                }else {
                                    mTv_go_auth.setTextColor(Color.parseColor("#ffffff"));
                                    mTv_go_auth.setText("马上认证");
                                    mTv_go_auth.setBackgroundResource(R.drawable.shape_button_enable);
                                    mTv_go_auth.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Storage and camera permissions are requested
                                            // together. If they are denied nothing happens, and
                                            // the user can tap again.
                                            PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                    new AbsPermissionResultCallBack() {
                                                        @Override
                                                        public void onPermissionGranted() {
                                                            // Rapid repeated taps are ignored, so the camera
                                                            // screen is not opened twice, and verification is
                                                            // refused while a call is in progress.
                                                            if (!DoubleUtils.isFastDoubleClick()){
                                                                if (!BaseApplication.getInstance().isVideo()){
                                                                    startActivityForResult(new Intent(PeopleAuthActivity.this,PeopleAuthCameraActivity.class), 188);
                                                                }else {
                                                                    ToastUtil.showCenter("你正在通话过程中，无法认证");
                                                                }

                                                            }

                                                        }

                                                        @Override
                                                        public void onPermissionDenied(String... permissions) {

                                                        }
                                                    });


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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode==188){
                // 图片选择结果回调
                List<LocalMedia> photoList =PictureSelector.obtainMultipleResult(data);

                // Only the first picked image is used. On Android Q and later its copied path is
                // taken; otherwise the compressed path is used, or an empty path when there is
                // none.
                if (photoList!=null && photoList.size()>0){
                    LocalMedia localMedia = photoList.get(0);
                    String path = "";
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        path = localMedia.getAndroidQToPath();
                    }else {
                        if (!TextUtils.isEmpty(localMedia.getCompressPath())){
                            path = localMedia.getCompressPath();
                        }else {
                            path = "";
                        }

                    }

                    File file = new File(path);
                    String fileName = file.getName();

                    // Every outcome is posted with runOnUiThread before it touches the UI. A
                    // missing result, missing data and a failure all show the same upload-failed
                    // toast, and only a result with data goes on to selfAuthPerson.
                    OssModel.upImageSingleAsync(new UpImageBean(path,
                            fileName), new OssModel.UpdateImageCallBack() {
                        @Override
                        public void success(OssResultBean ossResultBen) {
                            if (ossResultBen != null) {
                                OssResultBean.DataBean dataBean = ossResultBen.getData();
                                if (dataBean!=null){
                                    runOnUiThread(() -> selfAuthPerson(dataBean.getId()));
                                }else {
                                    runOnUiThread(() -> ToastUtil.showCenter("照片上传失败"));
                                }
                            }else {
                                runOnUiThread(() -> ToastUtil.showCenter("照片上传失败"));
                            }
                        }

                        @Override
                        public void fail(String errorMsg) {
                            runOnUiThread(() -> ToastUtil.showCenter("照片上传失败"));
                        }
                    }, 1);


                }

            }
        }
    }

    /**
     * Submits the uploaded photo's server ID for verification. On success it shows a toast and
     * finishes the screen; a server error shows its message and keeps the screen open.
     */
    private void selfAuthPerson(int personId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfAuthPerson(personId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("真人认证已提交");
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }

                });
    }

}
