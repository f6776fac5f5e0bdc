/*
 * Dialog fragment that plays SVGA URLs through an SvgAUtils queue bound to the layout's
 * SVGAWorkView. A URL set before initialize is played there, and later setUrl calls queue more.
 * When the queue ends, on success or on fail, the callback only notifies OnClickDismissListener,
 * so the owner must dismiss the dialog itself.
 */
package com.gartevia.banxia.util.svga;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseDialogFragment;

public class GiftTouchActivity extends BaseDialogFragment {
    private String mSvgAUrl = "";
    private SVGAWorkView svgaWorkView;
    private SvgAUtils svgaUtils;
    private boolean isShow;
    private OnClickDismissListener mOnClickDismissListener;

    @Override
    protected void initialize() {
        initView();
    }

    private void initView() {
        svgaWorkView = findViewById(R.id.svg_a_image_view);
        if (svgaUtils == null) {
            // The queue is created once per fragment instance, and any later initialize keeps the
            // first one.
            svgaUtils = new SvgAUtils(svgaWorkView, true);
            //监听
            svgaUtils.setCallBack(new SvgCallBack());
        }
        //设置svga播放地址
        svgaUtils.startAnimatorSingle(mSvgAUrl);
    }

    public void setUrl(String url) {
        mSvgAUrl = url;

        //外层可能在初始化前调用了set
        if (isShow) {
            if (svgaUtils != null) {
                //设置svga播放地址
                svgaUtils.startAnimatorSingle(url);
            }
        }

        isShow = true;
    }


    public void setOnClickDismissListener(OnClickDismissListener onClickDismissListener) {
        mOnClickDismissListener = onClickDismissListener;
    }


    @Override
    protected int getViewRes() {
        return R.layout.dialog_svga_fullscreen;
    }

    @Override
    protected boolean setGravityBottomOrCenter() {
        return false;
    }

    @Override
    public boolean isOpenFull() {
        return true;
    }

    @Override
    public boolean isNoDrawRadius() {
        return true;
    }

    @Override
    public boolean isCloseDimen() {
        return true;
    }

    /**
     * Without a registered listener, the end of playback is ignored and the dialog stays open.
     */
    public interface OnClickDismissListener {
        //外部去dismiss 这里只是调用dismiss
        void onClickDismissListener();
    }

    private class SvgCallBack implements SvgAUtils.SvgDialogCallBack {

        /**
         * success and fail behave the same: both hand control to the listener.
         */
        @Override
        public void success() {
            if (mOnClickDismissListener != null) {
                mOnClickDismissListener.onClickDismissListener();
            }
        }

        @Override
        public void fail() {
            if (mOnClickDismissListener != null) {
                mOnClickDismissListener.onClickDismissListener();
            }
        }
    }
}
