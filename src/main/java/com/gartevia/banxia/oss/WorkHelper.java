/*
 * Opens the PictureSelector media picker with fixed presets, and throttles taps by time. One
 * shared instance, reached through getInstance, holds the selection mode, compression and crop
 * flags. Both toGallery overloads read those flags on every call, so changing a field affects all
 * later launches from any caller. toGalleryALL ignores them except compression, and always uses
 * multi-select with a caller-given cap and preselected items. Every launch uses request code 188,
 * so the result returns under that code to the Activity or Fragment passed in.
 */
package com.gartevia.banxia.oss;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.util.GlideEngine;

import java.util.List;

/**
 * 描述: 工具类-主要使用的是设置相册的显示
 */

public class WorkHelper {
    /**
     * Passed to the first isSingleDirectReturn call in both toGallery overloads.
     */
    boolean isSingleCheckBack = false;
    //选择模式
    int selectModel = PictureConfig.SINGLE;
    //默认压缩
    boolean isCompress = true;
    /**
     * Read by both toGallery overloads; toGalleryALL always passes false for cropping.
     */
    boolean isCrop = true;
    /**
     * Minimum gap in milliseconds that the no-argument isFastClick requires between two accepted
     * taps.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Last tap time in milliseconds, shared by both isFastClick overloads; it starts at 0, so the
     * first call after startup is always accepted.
     */
    private static long lastClickTime;
    /**
     * Separate timestamp for isFastClickToActivity, so activity-launch throttling and the
     * isFastClick calls do not affect each other.
     */
    private static long lastClickTimeToActivity;

    private WorkHelper() {
        // When the holder class initializes, it creates the one instance while sInstance is still
        // null, so that call passes; any later construction, such as through reflection, throws.
        if (WorkHelperHolder.sInstance != null) {
            throw new RuntimeException("instance exist");
        }
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely the first time
     * getInstance touches this class.
     */
    private static class WorkHelperHolder {
        private static final WorkHelper sInstance = new WorkHelper();
    }

    public static WorkHelper getInstance() {
        return WorkHelperHolder.sInstance;
    }


    /**
     * 默认进入相册方法
     *
     * @param baseActivity
     * @param type
     */
    public void toGallery(Activity baseActivity, int type) {
        // The crop frame is fixed at 1:1, portrait orientation is forced and the camera button is
        // shown; the caller's onActivityResult receives request code 188.
        PictureSelector.create(baseActivity)
                .openGallery(type)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(selectModel)// 多选 or 单选
                .isSingleDirectReturn(isSingleCheckBack)//当单选和 单选返回时为true
                .compress(isCompress)// 压缩
                .isWeChatStyle(true)
                .isWeChatStyle(true)
                .enableCrop(isCrop) //开启裁剪
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .withAspectRatio(1, 1)
                .scaleEnabled(true)
                .rotateEnabled(false) //图片裁剪是否可旋转图片
                .isDragFrame(false)
                .isCamera(true)//是否显示拍照按钮
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .showCropGrid(false)    // 设置是否显示裁剪矩形网格
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 默认进入相册方法
     *
     * @param baseFragment
     * @param type
     */
    public void toGallery(BaseFragment baseFragment, int type) {
        PictureSelector.create(baseFragment)
                .openGallery(type)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(selectModel)// 多选 or 单选
                .isSingleDirectReturn(isSingleCheckBack)//当单选和 单选返回时为true
                .compress(isCompress)// 压缩
                .isWeChatStyle(true)
                .isWeChatStyle(true)
                .enableCrop(isCrop) //开启裁剪
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .withAspectRatio(1, 1)
                .scaleEnabled(true)
                .rotateEnabled(false) //图片裁剪是否可旋转图片
                .isDragFrame(false)
                .isCamera(true)//是否显示拍照按钮
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .showCropGrid(false)    // 设置是否显示裁剪矩形网格
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    /**
     * 支持图片和视频
     *
     * @param baseActivity
     * @param maxSelectNum
     */
    public void toGalleryALL(BaseActivity baseActivity, int maxSelectNum, int type, List<LocalMedia> selectList) {
        // maxSelectNum caps the selection and minSelectNum(1) requires at least one item.
        // selectList marks media already chosen, so reopening keeps them selected. Picked video
        // must run 4 to 16 seconds, and recording stops at 15 seconds.
        PictureSelector.create(baseActivity)
                .openGallery(type)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)//选择图片的最大张数
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .isWeChatStyle(true)
                .compress(isCompress)// 是否压缩
                .isWeChatStyle(true)
                .selectionMedia(selectList)// 是否传入已选图片
                .previewImage(true)
                .previewVideo(true)
                .isAndroidQTransform(true)
                .enableCrop(false) //开启裁剪  false代表不开裁剪
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .enablePreviewAudio(true)
                .withAspectRatio(1, 1)
                .scaleEnabled(true)
                .rotateEnabled(false) //图片裁剪是否可旋转图片
                .isDragFrame(false)
                .isCamera(true)//是否显示拍照按钮
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .showCropGrid(false)    // 设置是否显示裁剪矩形网格
                .videoQuality(1)//录制质量
                .videoMaxSecond(16)
                .videoMinSecond(4)
                .recordVideoSecond(15)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 防重复点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Returns true when at least 2000 ms have passed since the previous call. The timestamp
        // updates even when a tap is rejected, so taps at t, t+1500, t+3000 and t+5100 ms return
        // true, false, false, true: each of the middle gaps is only 1500 ms.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * Same rule with a caller-chosen gap in milliseconds; it shares lastClickTime with the
     * no-argument overload, so a call to one affects the next call to the other.
     */
    public static boolean isFastClick(int myTime) {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= myTime) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }


    /**
     * 防止多次点击开启多个Activity
     */
    public static boolean isFastClickToActivity(int myTime) {
        // Same accept-and-record rule with its own timestamp; true means enough time has passed
        // for the caller to start an activity.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTimeToActivity >= myTime) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTimeToActivity = currentTime;
        return isAllowClick;
    }

}
