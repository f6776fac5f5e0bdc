/*
 * An Activity shown as a bottom sheet that lets the user pick a new avatar from the gallery and
 * send it to the server. The upload button opens an image picker through WorkHelper unless
 * BaseApplication reports a call in progress. The result arrives in onActivityResult: the first
 * image's compressed file is uploaded through OssModel, and the id in that response is passed to
 * selfUpdateAvatar. That request posts EventMainFresh and finishes on success, or shows the server
 * message and finishes on an API error.
 */
package com.gartevia.banxia.view.login.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseDialogActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 去上传头像dialog
 */
public class PhotographTipActivityDialog extends BaseDialogActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photograph_tip_dialog);
        hideTitleBar();
        Window window = getWindow();
        // Bottom gravity with full width and content height makes the window a sheet along the
        // bottom edge. setAttributes applies the size.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置动画
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(attributes);
        initView();
    }

    private void initView() {
        TextView tv_go_upload_avatar = findViewById(R.id.tv_go_upload_avatar);
        TextView tv_close = findViewById(R.id.tv_close);
        tv_go_upload_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a call, only a toast is shown. The picker does not open and the sheet
                // stays open.
                if (!BaseApplication.getInstance().isVideo()) {
                    WorkHelper.getInstance().toGallery(PhotographTipActivityDialog.this, PictureMimeType.ofImage());
                } else {
                    ToastUtil.showCenter("你正在通话中，无法上传头像");
                }
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotographTipActivityDialog.this.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns without uploading or finishing, which leaves the
        // sheet open for another try.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相册选图返回
                case 188:
                    // Only the first selected item is used. A null or empty list skips the upload
                    // entirely.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // The compressed copy is what gets uploaded, and its file name is taken
                        // from that path.
                        String upPath = selectList.get(0).getCompressPath();
                        File file = new File(upPath);
                        OssModel.upImageSingleAsync(new UpImageBean(upPath, file.getName()), new OssModel.UpdateImageCallBack() {
                            @Override
                            public void success(OssResultBean ossResultBen) {
                                // The avatar request is made only when both the response and its
                                // data are present. Otherwise the sheet stays open and no message
                                // is shown.
                                if (ossResultBen != null) {
                                    OssResultBean.DataBean data = ossResultBen.getData();
                                    if (data != null) {
                                        selfUpdateAvatar(data.getId());
                                    }
                                }
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        }, 1);
                    }
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void selfUpdateAvatar(int id_avatar) {
        // Sends only the id returned by the upload, so this call has to follow a successful
        // upload.
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfUpdateAvatar(id_avatar)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        // Both outcomes end in finish(), so an API error still closes the sheet
                        // after its toast.
                        EventBus.getDefault().post(new EventMainFresh(3));
                        ToastUtil.showCenter("头像上传成功");
                        PhotographTipActivityDialog.this.finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        PhotographTipActivityDialog.this.finish();
                    }
                });
    }
}
