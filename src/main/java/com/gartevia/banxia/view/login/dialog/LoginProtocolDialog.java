/*
 * A centered agreement dialog with agree and decline buttons. Both buttons close the dialog and
 * then report the choice through OnClickConListener. initData formats the protocol_content_02
 * string with the two titles, colors them, and lets setClickText make each title a link to its
 * agreement page in RecycleWebViewActivity. Outside taps are blocked, so the user has to press a
 * button or the back key to leave.
 */
package com.gartevia.banxia.view.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 协议弹框
 */
public class LoginProtocolDialog extends Dialog implements View.OnClickListener {

    /**
     * Used in initData to read the string resource and the color resource.
     */
    private final Context mContext;
    private TextView mRl_agree;
    private TextView mRl_see;
    private TextView mTv_protocol_02;
    private TextView mTv_protocol_01;
    private OnClickConListener mOnClickConListener;


    public LoginProtocolDialog(Context context) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    public LoginProtocolDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected LoginProtocolDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_protocol);
        // Only outside taps are blocked. The dialog is still cancelable, so the back key closes it
        // without calling either listener method.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //设置动画
        window.setWindowAnimations(R.style.share_animation);
        initView();
    }

    private void initView() {
        mRl_agree = findViewById(R.id.rl_agree);
        mRl_see = findViewById(R.id.rl_see);
        mTv_protocol_01 = findViewById(R.id.tv_protocol_01);
        mTv_protocol_02 = findViewById(R.id.tv_protocol_02);
        mRl_agree.setOnClickListener(this);
        mRl_see.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The resource needs two %s placeholders, which receive the user-agreement title and the
        // privacy title in that order.
        String content = String.format(mContext.getString(R.string.protocol_content_02), "《用户使用协议》", "《隐私政策》");
        // indexOf returns -1 when a title is missing, and setSpan rejects a negative start. Both
        // placeholders must therefore stay in the resource.
        int gkz = content.indexOf("《用户使用协议》");
        int htxy = content.indexOf("《隐私政策》");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.color_txt));
        // The 8 and 6 below are the lengths of 《用户使用协议》 and 《隐私政策》, brackets included. For
        // example, with gkz = 5 the color covers indices 5 to 12.
        spannableString.setSpan(foregroundColorSpan, gkz, gkz + 8,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.color_txt)), htxy,
                htxy + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_protocol_02.setText(spannableString);
        // Passes the plain text. setClickText builds a new SpannableString with clickable spans
        // colored in updateDrawState and sets it on the same TextView.
        setClickText("《([\\s\\S]*?)》", spannableString.toString(), mTv_protocol_02);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first and then calls the listener, so callbacks run with the
        // dialog already closed. With no listener set, either button only closes the dialog.
        switch (v.getId()) {
            case R.id.rl_agree:
                dismiss();
                if (mOnClickConListener != null) {
                    mOnClickConListener.onClickConListener();
                }
                break;
            case R.id.rl_see:
                dismiss();
                if (mOnClickConListener != null) {
                    mOnClickConListener.onClickNoAgreeListener();
                }
                break;

        }
    }


    /**
     * 设置点击文字变色
     *
     * @param regexJin
     * @param source_one
     * @param textView
     */
    private void setClickText(String regexJin, String source_one, TextView textView) {
        // Every lazy 《…》 match in the text gets its own ClickableSpan covering the brackets too.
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
                    // These literals match the titles inserted in initData exactly, so both links
                    // open their page.
                    if ("《用户使用协议》".equals(group)) {
                        RecycleWebViewActivity.toWebView(HttpConfig.USER_AGREEMENT);
                    } else if ("《隐私政策》".equals(group)) {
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
        // Without this movement method, taps would not reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }



    public void setOnClickConListener(OnClickConListener onClickConListener){
        mOnClickConListener = onClickConListener;
    }



    public interface OnClickConListener{
        void onClickConListener();
        void onClickNoAgreeListener();
    }
}
