/*
 * Shows a live front-camera preview with FaceUnity beauty effects so the user can tune skin,
 * face-shape and filter settings and then persist them through BeautySPUtils. Camera permission is
 * requested first, and only a grant runs initUIAndEvent, which wires the Agora video manager, its
 * FaceUnity preprocessor and the FaceUnityView controls. The beauty-off state lives in isClose and
 * in the "isClose" preference. Each parameter intensity is stored as a float under its own key,
 * and the filter is stored under "filter_enum_name". Cancel and back compare live values against
 * the stored ones through isChange and ask before leaving when they differ; save writes everything
 * through setBeauty.
 */
package com.gartevia.banxia.view.my.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.faceunity.BeautySPUtils;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.entity.FaceBeautyBean;
import com.faceunity.nama.entity.FaceBeautyFilterBean;
import com.faceunity.nama.listener.FURendererListener;
import com.faceunity.nama.ui.FaceUnityView;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.agora.framework.PreprocessorFaceUnity;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 美颜设置
 */
public class BeautySettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvCancel;
    private TextView mTvRecover;
    private ImageView mIvBeautyOff;
    private ImageView mIvBeautyOpen;
    private ImageView mIvBeautySave;

    /**
     * Shared renderer singleton; only a no-op listener is bound here, and the surface callback
     * releases it when the preview surface goes away.
     */
    private FURenderer mFURenderer;
    private FaceUnityView mFaceUnityView;
    /**
     * Holds the live beauty parameters that the control panel edits; isChange and setBeauty both
     * read intensities and the filter selection from it.
     */
    private FaceUnityDataFactory mFaceUnityDataFactory;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it before finishing.
     */
    private BaseMessageDialog mMessageDialog;

    /**
     * True while beauty is switched off; it always matches which toggle icon is visible, off icon
     * shown when true.
     */
    private boolean isClose;
    private CameraVideoManager mVideoManager;
    /**
     * Stays null if permission is denied, so onDestroy must null-check it.
     */
    private PreprocessorFaceUnity preprocessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the camera preview runs, since the user may adjust sliders
        // for a while without touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_beauty_setting);
        hideTitleBar();
        mFURenderer = FURenderer.getInstance();
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvRecover = findViewById(R.id.tv_recover);
        mIvBeautyOff = findViewById(R.id.iv_beauty_off);
        mIvBeautyOpen = findViewById(R.id.iv_beauty_open);
        mIvBeautySave = findViewById(R.id.iv_beauty_save);
        mTvCancel.setOnClickListener(this);
        mTvRecover.setOnClickListener(this);
        mIvBeautyOff.setOnClickListener(this);
        mIvBeautyOpen.setOnClickListener(this);
        mIvBeautySave.setOnClickListener(this);
        // Everything camera-related waits for the grant; on denial the screen closes, because
        // there is nothing to preview.
        PermissionHelper.request(new String[]{Manifest.permission.CAMERA},
                new AbsPermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        initUIAndEvent();
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        finish();
                    }
                });
        // Runs right after the request is issued, whether or not the grant has arrived yet.
        mFURenderer.bindListener(mFURendererListener);
    }

    /**
     * Order matters here: the preview view and surface listener are attached before render is
     * enabled and capture starts, and the saved on/off state is applied last, once the data
     * factory exists.
     */
    protected void initUIAndEvent() {
        mVideoManager = BaseApplication.getInstance().videoManager();
        mVideoManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {

            }

            @Override
            public void onCameraOpen() {

            }

            @Override
            public void onCameraClosed() {

            }

            // A capture error stops the camera instead of retrying; the preview simply freezes.
            @Override
            public void onCameraCaptureError(int error, String msg) {
                if (mVideoManager != null) {
                    mVideoManager.stopCapture();
                }
            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> supportFpsRange,
                                                                      VideoCapture.FrameRateRange selectedRange) {
                return null;
            }
        });

        // The cast assumes the application's video manager was set up with the FaceUnity
        // preprocessor.
        preprocessor = (PreprocessorFaceUnity) mVideoManager.getPreprocessor();
        mFaceUnityView = findViewById(R.id.fu_view);
        mFaceUnityDataFactory = new FaceUnityDataFactory(0);
        mFaceUnityView.bindDataFactory(mFaceUnityDataFactory);
        TextureView localSurfaceView = findViewById(R.id.local_video_view);
        mVideoManager.setLocalPreview(localSurfaceView,
                1, "");
        // Binding the renderer on surface creation ties effects to the new GL surface; releasing
        // it on destruction frees the renderer when the preview goes away.
        preprocessor.setSurfaceListener(new PreprocessorFaceUnity.SurfaceViewListener() {
            @Override
            public void onSurfaceCreated() {
                mFaceUnityDataFactory.bindCurrentRenderer();
            }

            @Override
            public void onSurfaceDestroyed() {
                mFURenderer.release();
            }
        });

        preprocessor.setRenderEnable(true);
        mVideoManager.startCapture();
        // Restores the last saved state, so a user who saved with beauty off reopens the screen
        // with effects disabled and the off icon showing.
        if (BeautySPUtils.getBoolean("isClose")){
            mFaceUnityDataFactory.mFaceBeautyDataFactory.enableFaceBeauty(false);
            mIvBeautyOff.setVisibility(View.VISIBLE);
            mIvBeautyOpen.setVisibility(View.GONE);
            isClose = true;
        }else {
            mFaceUnityDataFactory.mFaceBeautyDataFactory.enableFaceBeauty(true);
            mIvBeautyOff.setVisibility(View.GONE);
            mIvBeautyOpen.setVisibility(View.VISIBLE);
            isClose = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel){
            if (isChange()){
                finish();
            }else {
                showLeaveMessage();
            }
        }else if (v == mTvRecover){
            setBeautyDefault();
        }else if (v == mIvBeautyOff){
            // The off icon is visible only while beauty is disabled, so tapping it turns beauty
            // back on and swaps to the open icon; the next branch does the reverse.
            mFaceUnityDataFactory.mFaceBeautyDataFactory.enableFaceBeauty(true);
            mIvBeautyOff.setVisibility(View.GONE);
            mIvBeautyOpen.setVisibility(View.VISIBLE);
            isClose = false;
        }else if (v == mIvBeautyOpen){
            mFaceUnityDataFactory.mFaceBeautyDataFactory.enableFaceBeauty(false);
            mIvBeautyOff.setVisibility(View.VISIBLE);
            mIvBeautyOpen.setVisibility(View.GONE);
            isClose = true;
        }else if (v == mIvBeautySave){
            // Saving always writes and leaves, without the unsaved-changes prompt.
            setBeauty();
            finish();
        }
    }

    /**
     * Returns true when the current settings equal the saved ones.
     */
    private boolean isChange(){
        // Compares the on/off state, then every skin parameter, then every shape parameter, then
        // the filter, returning false at the first mismatch; true means nothing needs saving.
        if (isClose != BeautySPUtils.getBoolean("isClose")){
            return false;
        }
        ArrayList<FaceBeautyBean> skinBeauty = mFaceUnityDataFactory.mFaceBeautyDataFactory.getSkinBeauty();
        for (int i = 0; i < skinBeauty.size(); i++) {
            Float key = BeautySPUtils.getFloat(skinBeauty.get(i).getKey());
            double value = mFaceUnityDataFactory.mFaceBeautyDataFactory.getParamIntensity(skinBeauty.get(i).getKey());
            // Both sides are compared as float because setBeauty stores intensities as float; e.g.
            // a live 0.35 double becomes 0.35f and matches the stored 0.35f exactly.
            if (key != (float) value){
                return false;
            }
        }
        ArrayList<FaceBeautyBean> shapeBeauty = mFaceUnityDataFactory.mFaceBeautyDataFactory.getShapeBeauty();
        for (int i = 0; i < shapeBeauty.size(); i++) {
            Float key = BeautySPUtils.getFloat(shapeBeauty.get(i).getKey());
            double value = mFaceUnityDataFactory.mFaceBeautyDataFactory.getParamIntensity(shapeBeauty.get(i).getKey());
            if (key != (float) value){
                return false;
            }
        }
        // The current filter is looked up by index in the factory's filter list and cast to
        // FaceBeautyFilterBean.
        int filterIndex = mFaceUnityDataFactory.mFaceBeautyDataFactory.getCurrentFilterIndex();
        FaceBeautyFilterBean faceBeautyFilterBean = (FaceBeautyFilterBean) mFaceUnityDataFactory.mFaceBeautyDataFactory
                .getBeautyFilters().get(filterIndex);
        // With no filter saved yet, "ziran1" is treated as the stored key, so a user who never
        // changed filters is not prompted.
        String filterKey = BeautySPUtils.getString("filter_enum_name","ziran1");
        if (!filterKey.equals(faceBeautyFilterBean.getKey())){
            return false;
        }
        // The filter intensity default of 0.4f applies when nothing is stored for that filter key,
        // so an untouched filter at 0.4 counts as unchanged.
        return BeautySPUtils.getFloat(faceBeautyFilterBean.getKey(),0.4f) == (float) faceBeautyFilterBean.getIntensity();
    }

    public void showLeaveMessage() {
        // Positive saves and exits; negative discards the edits and exits. Both dismiss the dialog
        // first, then finish.
        mMessageDialog = new BaseMessageDialog.Builder(BeautySettingActivity.this)
                .setMessage("是否保存？")
                .setCancelable(true)
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setBeauty();
                        mMessageDialog.dismiss();
                        finish();
                    }
                })
                .setNegative("取消")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMessageDialog.dismiss();
                        finish();
                    }
                })
                .build();
        mMessageDialog.show();
    }

    /**
     * Empty callbacks; tracking status and fps are ignored on this screen.
     */
    private FURendererListener mFURendererListener = new FURendererListener() {
        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, final int status) {
        }

        @Override
        public void onFpsChanged(double fps, double callTime) {
        }
    };

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same decision as the cancel button: leave at once when nothing changed, otherwise
            // ask whether to save.
            if (isChange()){
                finish();
            }else {
                showLeaveMessage();
            }
            // Consuming the key stops the default back handling from closing the activity while
            // the save prompt is shown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置美颜参数
     */
    private void setBeauty() {
        // With beauty off, only the flag is written; previously saved intensities and filter stay
        // as they were, so turning beauty back on later restores them.
        if (isClose){
            BeautySPUtils.saveBoolean("isClose",true);
        }else {
            // "isSet" marks that the user has saved custom values at least once.
            BeautySPUtils.saveBoolean("isSet",true);
            BeautySPUtils.saveBoolean("isClose",false);
            //肤色类型
            ArrayList<FaceBeautyBean> skinBeauty = mFaceUnityDataFactory.mFaceBeautyDataFactory.getSkinBeauty();
            for (int i = 0; i < skinBeauty.size(); i++) {
                // Each intensity is saved under the parameter's own key, which isChange reads back
                // with the same key.
                double value = mFaceUnityDataFactory.mFaceBeautyDataFactory.getParamIntensity(skinBeauty.get(i).getKey());
                BeautySPUtils.saveFloat(skinBeauty.get(i).getKey(), (float) value);
            }
            //脸型
            ArrayList<FaceBeautyBean> shapeBeauty = mFaceUnityDataFactory.mFaceBeautyDataFactory.getShapeBeauty();
            for (int i = 0; i < shapeBeauty.size(); i++) {
                double value = mFaceUnityDataFactory.mFaceBeautyDataFactory.getParamIntensity(shapeBeauty.get(i).getKey());
                BeautySPUtils.saveFloat(shapeBeauty.get(i).getKey(), (float) value);
            }
            //美颜滤镜
            int filterIndex = mFaceUnityDataFactory.mFaceBeautyDataFactory.getCurrentFilterIndex();
            FaceBeautyFilterBean faceBeautyFilterBean = (FaceBeautyFilterBean) mFaceUnityDataFactory.mFaceBeautyDataFactory
                    .getBeautyFilters().get(filterIndex);
            // The filter name and its intensity are both stored, the intensity keyed by the filter
            // name, so each filter remembers its own strength.
            BeautySPUtils.saveString("filter_enum_name", faceBeautyFilterBean.getKey());
            BeautySPUtils.saveFloat(faceBeautyFilterBean.getKey(), (float) faceBeautyFilterBean.getIntensity());
        }

        // The success toast appears in both branches, including when only the off flag was saved.
        ToastUtil.showCenter("保存成功");
    }

    private void setBeautyDefault(){
        // Resetting implies effects are visible, so beauty is switched on first if it was off.
        if (isClose){
            mFaceUnityDataFactory.mFaceBeautyDataFactory.enableFaceBeauty(true);
            mIvBeautyOff.setVisibility(View.GONE);
            mIvBeautyOpen.setVisibility(View.VISIBLE);
            isClose = false;
        }
        // Only the live controls are reset; nothing is persisted until the user saves.
        mFaceUnityView.recoverData2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set only after the camera permission is granted, so they are null when
        // the user denied it.
        if (preprocessor != null){
            preprocessor.releaseFURender();
        }
        if (mVideoManager != null){
            mVideoManager.stopCapture();
            mVideoManager.setCameraStateListener(null);
        }
    }
}
