/*
 * Shows a centered, content-sized dialog that turns every 《…》 title in the text of tv_xy into a
 * colored, clickable link. Its confirm button closes the dialog and then notifies an optional
 * OnItemOnclick listener. onCreate sizes and animates the window, then initView finds the views,
 * wires the button and links the text already in the layout.
 */
package com.gartevia.banxia.view.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description : 通用dialog
 */
public class LoginInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTv_xy;
    private TextView tv_sure_btn;
    private OnItemOnclick mOnItemOnclick;


    /**
     * This constructor uses the default dialog theme. The other two constructors pass
     * R.style.SelectiveDialog.
     */
    public LoginInfoDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoginInfoDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected LoginInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_info_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The edited attributes take effect only when they are handed back through setAttributes
        // below.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置动画
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(attributes);
        initView();
    }

    private void initView() {
        mTv_xy = findViewById(R.id.tv_xy);
        tv_sure_btn = findViewById(R.id.tv_sure_btn);
        // dismiss() runs before the callback, so whatever the listener opens appears after this
        // dialog is gone. The field is read at click time, so the listener may be set before or
        // after show().
        tv_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mOnItemOnclick!=null){
                    mOnItemOnclick.sureWith();
                }
            }
        });
        // Only the text already set in the layout is linked, so the titles must be part of that
        // resource.
        setClickText("《([\\s\\S]*?)》", mTv_xy.getText().toString(), mTv_xy);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置点击文字变色
     *
     * @param regexJin   匹配要添加颜色文字的正则
     * @param source_one 原文字
     * @param textView   要添加颜色的textview
     */
    private void setClickText(String regexJin, String source_one, TextView textView) {
        // Builds a SpannableString of source_one and puts a ClickableSpan over each full match,
        // brackets included. The lazy *? makes each title its own match. In "同意《用户使用协议》和《用戶隐私政策》",
        // two separate spans are made, not one span running from the first 《 to the last 》.
        Pattern p = Pattern.compile(regexJin);
        Matcher m = p.matcher(source_one);
        SpannableString string_weibo = new SpannableString(source_one);
        while (m.find()) {
            String group = m.group();
            int start = m.start();
            int end = m.end();
            //两个参数，新的颜色;是否改变字体颜色，结尾下划线
            string_weibo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Only these two exact titles open a page. Any other bracketed text is still
                    // colored, but clicking it does nothing.
                    if ("《用户使用协议》".equals(group)) {
                        RecycleWebViewActivity.toWebView(HttpConfig.USER_AGREEMENT);
                    } else if ("《用戶隐私政策》".equals(group)) {
                        RecycleWebViewActivity.toWebView(HttpConfig.PRIVACY_AGREEMENT);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#8763FF"));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(string_weibo);
        // Without LinkMovementMethod, the TextView does not pass taps to ClickableSpans, and the
        // titles would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnItemOnclick(OnItemOnclick onItemOnclick){
        mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick{
        void sureWith();
    }


    }
