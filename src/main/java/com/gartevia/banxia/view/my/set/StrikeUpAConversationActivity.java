/*
 * Edits the user's greeting text. The screen receives the current text as the strike extra,
 * pre-fills the EditText with it, and updates a character count on every change. Input first
 * passes a filter that rejects chunks made only of ASCII letters or digits, then a 30-character
 * length cap. Saving, from either the title button or the back dialog, posts the text with
 * selfSetAccostTalk, which closes the screen on success; unchanged or empty text closes without a
 * request. Touches outside the focused EditText hide the soft keyboard.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.GetAccostTalkBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

import java.util.regex.Pattern;

public class StrikeUpAConversationActivity extends BaseActivity {
    private EditText mEd_sign;
    private TextView mTv_now_count;
    /**
     * Original text from the caller. Null or empty means there is nothing to compare against. It
     * is never updated after onCreate.
     */
    private String mStrike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strike_up_a_conversation);
        mStrike = getIntent().getStringExtra("strike");
        setTitleBgColor(getResources().getColor(R.color.white));
        setRightCustomTextTitle("搭讪开场白","保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save decision works this way. If there is an original text and the input is
                // unchanged or empty, the screen just closes; otherwise the new text is sent. For
                // example, with original 你好, the input 你好 closes, 你好呀 saves, and empty input
                // closes with no request.
                if (!TextUtils.isEmpty(mStrike)){
                    if (mStrike.equals(mEd_sign.getText().toString()) || TextUtils.isEmpty(mEd_sign.getText().toString())){
                        finish();
                    }else{
                        selfSetAccostTalk(mEd_sign.getText().toString());
                    }
                }else{
                    if (TextUtils.isEmpty(mEd_sign.getText().toString())){
                        finish();
                    }else{
                        selfSetAccostTalk(mEd_sign.getText().toString());
                    }
                }

            }
        });
        // Assigning the field here is enough because the title button listener reads it only when
        // tapped, after onCreate has finished.
        mEd_sign = findViewById(R.id.ed_sign);
        if (!TextUtils.isEmpty(mStrike)){
            mEd_sign.setText(mStrike);
        }
        // The cursor goes to the end of any pre-filled text, and the counter starts at that text's
        // length.
        mEd_sign.setSelection(mEd_sign.getText().toString().length());
        mTv_now_count = findViewById(R.id.tv_now_count);
        mTv_now_count.setText(""+mEd_sign.getText().toString().length());

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Pattern.matches needs the whole inserted chunk to match, so only a chunk made
                // entirely of ASCII letters or digits is rejected. Typing a returns empty and
                // shows the toast, while pasting a中 is accepted. Returning null keeps the input
                // unchanged. The filter sees only the inserted text, not the whole field.
                if (!TextUtils.isEmpty(source.toString())){
                    // 要过滤的内容
                    String value = "^[a-zA-Z0-9]+";
                    //正则表达式类中的match方法，第一个参数是正则表达式，第二个参数是要过滤的内容
                    if (Pattern.matches(value, source.toString())) {
                        ToastUtil.showCenter("不能输入字母或数字");
                        return "";
                    }
                }
                return null;
            }
        };
        // Filters run in array order, so the character check sees the input before it is cut to
        // the 30-character cap.
        InputFilter spaceFilter = new InputFilter.LengthFilter(30);
        mEd_sign.setFilters(new InputFilter [] {filter,spaceFilter});
        mEd_sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEd_sign.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mEd_sign.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                mTv_now_count.setText(""+s.toString().length());
                // The toast fires on every change that leaves the length at 30 or more, including
                // a replacement that does not add characters.
                if (s.toString().length() >= 30){
                    ToastUtil.showCenter("不能再输入了哦~");
                }
            }
        });
    }

    @Override
    public boolean isOverrideLeftClick() {
        return true;
    }

    @Override
    public void leftClick() {
        // Sends the title bar's left button through the same unsaved-change check as the system
        // back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A prompt appears only when an original text existed and the field now holds different,
        // non-empty text. With no original text, back closes at once even if something was typed.
        // Cancel discards and closes; Save sends the text and leaves closing to the request
        // callback.
        if (!TextUtils.isEmpty(mStrike)){
            if (mStrike.equals(mEd_sign.getText().toString()) || TextUtils.isEmpty(mEd_sign.getText().toString())){
                finish();
            }else{
                BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                        .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                        .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTitle("是否保留当前修改?")
                        .setNegative("取消")
                        .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setPositive("保存")
                        .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                selfSetAccostTalk(mEd_sign.getText().toString());
                            }
                        })
                        .build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }else{
            finish();
        }
    }

    /**
     * onSuccess closes the screen whether or not data is null, with a toast only for non-null
     * data. On an API error only the message is shown, and the screen stays open.
     */
    public void selfSetAccostTalk(String content){
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfSetAccostTalk(content)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GetAccostTalkBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GetAccostTalkBean> data) {
                        if (data != null) {
                            ToastUtil.showCenter("保存成功");
                        }
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 隐藏软键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A null token means no view holds focus, so there is no window to hide the keyboard from.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, ev)) { //判断用户点击的是否是输入框以外的区域
                hideKeyboard(v.getWindowToken());   //收起键盘
            }
        }
        // The event always goes on to normal dispatch, so tapping another view both hides the
        // keyboard and still reaches that view.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds are the EditText's rectangle in window coordinates, compared with strict
            // inequalities, so a tap exactly on an edge counts as outside. For example, location
            // (20,100) and size 300x80 give x between 20 and 320 and y between 100 and 180; a tap
            // at (50,150) keeps the keyboard open.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
