/*
 * Self-contained DialogFragment that plays one SVGA URL and dismisses itself when playback ends or
 * fails. newInstance puts the URL in the arguments and onCreate reads it back. onCreateView builds
 * the SvgAUtils queue and starts it, and onStart then resizes the window.
 */
package com.gartevia.banxia.util.svga;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gartevia.banxia.R;

public class SvgAFullScreenDialog extends DialogFragment {
    private String mSvgAUrl = "";
    private SVGAWorkView svgaWorkView;
    private SvgAUtils svgaUtils;

    public static SvgAFullScreenDialog newInstance(String svga) {
        SvgAFullScreenDialog fragment = new SvgAFullScreenDialog();
        Bundle bundle = new Bundle();
        // Passing the URL through the arguments keeps it available when the system recreates the
        // fragment.
        bundle.putString("svga", svga);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogXml);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing this stores null. new URL then throws inside parseSVGA's try,
            // which reports fail and so dismisses the dialog.
            mSvgAUrl = bundle.getString("svga");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Neither back nor outside taps close the dialog, so only the SVGA callback ends it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_svga_fullscreen, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        svgaWorkView = view.findViewById(R.id.svg_a_image_view);
        if (svgaUtils == null) {
            svgaUtils = new SvgAUtils(svgaWorkView, true);
            //监听
            svgaUtils.setCallBack(new SvgCallBack());
        }
        //设置svga播放地址
        svgaUtils.startAnimatorSingle(mSvgAUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口的大小及透明度
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Removes the dim behind the dialog window.
        lp.dimAmount = 0.0f;
        lp.flags = 0x84000002;
        lp.height = UIUtils.getScreenHeight() + UIUtils.getStatusBarHeight(getContext());
        lp.width = UIUtils.getScreenWidth();
        win.setAttributes(lp);
    }

    private class SvgCallBack implements SvgAUtils.SvgDialogCallBack {

        @Override
        public void success() {
            // dismissAllowingStateLoss lets the callback close the dialog even after the host has
            // saved its state, where dismiss would throw IllegalStateException.
            SvgAFullScreenDialog.this.dismissAllowingStateLoss();
        }

        @Override
        public void fail() {
            SvgAFullScreenDialog.this.dismissAllowingStateLoss();
        }
    }
}
