/*
 * An Activity shown as a centered dialog that displays the login_info_dialog layout with its 《…》
 * titles linked. It reports confirmation through EventBus instead of a callback. The launching
 * intent passes an int extra "login_type". Pressing the confirm button posts EventWechatPrivacy
 * carrying that value and then finishes the activity.
 */
package com.gartevia.banxia.view.login.dialog;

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
import com.gartevia.banxia.base.BaseDialogActivity;
import com.gartevia.banxia.event.EventWechatPrivacy;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description : 通用dialog
 */
public class LoginPrivacyDialog extends BaseDialogActivity {

    private TextView mTv_xy;
    private TextView tv_sure_btn;
    private int mLogin_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_info_dialog);
        hideTitleBar();
        // Defaults to 0 when the extra is absent. It is read before initView, so the click handler
        // always posts the value from the launching intent.
        mLogin_type = getIntent().getIntExtra("login_type",0);
        Window window = getWindow();

        // Same window setup as the Dialog variant: centered, sized to content, and animated.
        // setAttributes applies the edited width and height.
        window.setGravity(Gravity.CENTER);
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
        setClickText("《([\\s\\S]*?)》", mTv_xy.getText().toString(), mTv_xy);
        // The choice leaves only as an EventWechatPrivacy event, with no result intent, so the
        // opener must be subscribed to see it. The event is posted first and then the screen
        // closes.
        tv_sure_btn.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventWechatPrivacy(mLogin_type));
            LoginPrivacyDialog.this.finish();
        });

    }


    /**
     * 设置点击文字变色
     *
     * @param regexJin   匹配要添加颜色文字的正则
     * @param source_one 原文字
     * @param textView   要添加颜色的textview
     */
    private void setClickText(String regexJin, String source_one, TextView textView) {
        // Each lazy 《…》 match becomes its own ClickableSpan drawn in the fixed color with no
        // underline. Only the two exact titles in onClick open RecycleWebViewActivity; other
        // matches are colored but inert.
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
        // Required so that taps on the spans reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }




    }
