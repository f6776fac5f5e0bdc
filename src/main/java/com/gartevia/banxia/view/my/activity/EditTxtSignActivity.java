/*
 * Lets the user edit a text signature that arrives under the "sign" extra, restricts and counts
 * what is typed, and submits the result with selfUpdateProfile. The title-bar save action and the
 * back path both compare the edit box with the starting mSign. Unchanged text just finishes the
 * screen. Changed text goes through returnResult, which posts the trimmed text; on success the
 * edit box text is handed back to the caller with result code 1201 and the screen finishes.
 * Touching outside the focused EditText hides the soft keyboard. Both comparisons call equals on
 * mSign, so the caller is expected to supply the extra.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

import java.util.regex.Pattern;

public class EditTxtSignActivity extends BaseActivity {
    private EditText mEd_sign;
    private TextView mTv_now_count;
    /**
     * Starting signature read once from the intent; it is the fixed baseline for detecting edits
     * and is never reassigned here.
     */
    private String mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_txt_sign);
        mSign = getIntent().getStringExtra("sign");
        setTitleBgColor(getResources().getColor(R.color.white));
        setRightCustomTextTitle("个性签名", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the raw, untrimmed text, so adding only trailing spaces counts as a
                // change and then falls through to the empty check below, while an unchanged
                // signature closes the screen without a request.
                if (!mSign.equals(mEd_sign.getText().toString()))  {
                    //判断输入不为空
                    if (TextUtils.isEmpty(mEd_sign.getText().toString().trim())) {
                        ToastUtil.showCenter("不能为空");
                        return;
                    }
                    returnResult();
                } else {
                    finish();
                }
            }
        });
        // The save listener above reads mEd_sign only when clicked, so looking the views up after
        // registering it is fine.
        mEd_sign = findViewById(R.id.ed_sign);
        mTv_now_count = findViewById(R.id.tv_now_count);
        if (!TextUtils.isEmpty(mSign)) {
            mEd_sign.setText(mSign);
            // The counter is set by hand here because the TextWatcher that normally updates it is
            // attached only later, so this setText does not reach it.
            mTv_now_count.setText(mSign.length() + "");
        }
        // Places the cursor after any prefilled text.
        mEd_sign.setSelection(mEd_sign.getText().toString().length());
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // source is only the inserted chunk, not the whole text: typing "a" matches the
                // pattern, shows the toast and is dropped by returning "", but pasting a chunk
                // mixing letters with other characters does not match and is accepted.
                if (!TextUtils.isEmpty(source.toString())) {
                    String reg = "^[a-zA-Z0-9]+";
                    if (Pattern.matches(reg, source.toString())) {
                        ToastUtil.showCenter("不能输入字母或数字");
                        return "";
                    }
                }
                // Returning null keeps the inserted chunk unchanged.
                return null;
            }
        };

        // The length filter runs after the character filter and caps the whole text at 36
        // characters.
        InputFilter.LengthFilter myLengthFilter = new InputFilter.LengthFilter(36);
        mEd_sign.setFilters(new InputFilter[]{inputFilter, myLengthFilter});
        mEd_sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold while there is any text, normal font when the box is empty.
                if (s.length() > 0) {
                    mEd_sign.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mEd_sign.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                mTv_now_count.setText(s.toString().length() + "");
                // Because the length filter stops input at 36, this toast fires whenever an edit
                // leaves the text exactly full.
                if (s.toString().length() >= 36) {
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
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Here both sides are trimmed: whitespace-only edits, or clearing the box, finish straight
        // away without the keep-changes dialog.
        if (!mSign.equals(mEd_sign.getText().toString().trim()) && !TextUtils.isEmpty(mEd_sign.getText().toString().trim())) {
            BaseMessageDialog build = new BaseMessageDialog.Builder(this)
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
                            returnResult();
                        }
                    }).build();
            // Outside touches cannot dismiss the dialog, so the user must pick cancel (discard and
            // finish) or save (submit).
            build.setCanceledOnTouchOutside(false);
            build.show();
        } else {
            finish();
        }
    }

    public void returnResult() {
        // The server receives the trimmed text; the screen closes only in the request's success
        // callback.
        selfUpdateProfile(mEd_sign.getText().toString().trim());
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            im.hideSoftInputFromWindow(token, 2);
        }
    }

    /**
     * Runs before any child view sees the touch, and only on ACTION_DOWN, so the keyboard closes
     * as the touch begins and the event is still dispatched normally.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The focused view's window position is compared with the event coordinates; for an
            // EditText at (0,200) of size 1080x120, a touch at y=250 keeps the keyboard and one at
            // y=400 hides it. The comparisons are strict, so a touch exactly on an edge counts as
            // outside.
            int[] l = new int[]{0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }


    /**
     * 个性签名提交接口
     *
     * @param content
     */
    private void selfUpdateProfile(String content) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfUpdateProfile(content)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("个性签名已提交,请等待审核通过...");

                        Intent intent = new Intent();
                        // The returned extra is the untrimmed edit box text, while the server was
                        // sent the trimmed version.
                        intent.putExtra("sign", mEd_sign.getText().toString());
                        EditTxtSignActivity.this.setResult(1201, intent);
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On an API error only the message is shown and the screen stays open for
                        // another attempt.
                        ToastUtil.showCenter(e.getMsg());

                    }
                });

    }

}
