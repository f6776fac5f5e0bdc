/*
 * Lets the user edit a nickname passed in the "nike" extra and hands the new value back to the
 * caller with result code 1200. Input is filtered as it is typed: spaces and line breaks are
 * rejected, listed special code points are stripped, and length is capped at 8. Saving requires at
 * least 2 characters. Leaving with unsaved edits, via back or the title's left button, asks
 * whether to keep them. Tapping outside the focused text field hides the soft keyboard.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

public class EditNikeActivity extends BaseActivity {
    /**
     * The starting nickname; both the save button and back handling compare against it to decide
     * whether anything changed.
     */
    private String mNike;
    private EditText mEd_nike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nike);
        mNike = getIntent().getStringExtra("nike");
        setTitleBgColor(getResources().getColor(R.color.white));
        setRightCustomTextTitle("修改昵称", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects names shorter than 2 characters; an unchanged name just closes without
                // returning a result.
                if (mEd_nike.getText().toString().length() < 2){
                    ToastUtil.showCenter("昵称最少2个字符");
                    return;
                }
                if (mNike.equals(mEd_nike.getText().toString())) {
                    finish();
                } else {
                    returnResult();
                }
            }
        });
        mEd_nike = findViewById(R.id.ed_nike);
        mEd_nike.setText(mNike);
        mEd_nike.setSelection(mEd_nike.getText().toString().length());

        // Per Android's InputFilter contract, returning "" drops the inserted text and returning
        // null keeps it unchanged. Here any space rejects the whole insertion with a toast, line
        // breaks are dropped silently, and everything else goes through checkSpecialChar.
        InputFilter nofilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence sequence, int start, int end, Spanned dest, int dstart, int dend) {

                if (sequence.toString().contains(" ")){
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                }
                if (sequence.toString().contains("\n") || sequence.toString().contains("\r")) {
                    return "";
                }else{
                    // Typing "ab" returns null and is kept; pasting "a", 0x3000, "b" returns "ab"
                    // with a toast.
                    return checkSpecialChar(sequence.toString());
                }
            }
        };

        // Runs after the character filter, so the 8-character cap applies to text that has already
        // been cleaned.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(8);
        mEd_nike.setFilters(new InputFilter[]{nofilter, lengthFilter});
    }

    /**
     * Removes special characters; returns null when nothing was removed.
     */
    public String checkSpecialChar(String str) {
        // Copies every character not flagged by checkSpecialAsicc. The null return on a clean
        // string lets the InputFilter accept the input untouched.
        StringBuffer sbf = new StringBuffer();
        char[] data = str.toCharArray();
        Boolean isInterrupted = false;
        for (int i = 0; i < data.length; i++) {
            char result = data[i];
            if (checkSpecialAsicc(result))
            {
                isInterrupted = true;
            } else {
                sbf.append((char) result);
            }
        }
        if (isInterrupted) {
            ToastUtil.showCenter("输入中有非法字符已被过滤,请核对");
            return sbf.toString();
        } else {
            return null;
        }
    }

    @Override
    public boolean isOverrideLeftClick() {
        return true;
    }

    @Override
    public void leftClick() {
        // Routes the title's left button into the same unsaved-changes check as the system back
        // key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An unchanged name closes at once; otherwise a dialog asks whether to keep the edit.
        if (mNike.equals(mEd_nike.getText().toString())) {
            finish();
        } else {
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    .setTitle("是否保留当前修改?")
                    .setNegative("取消")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositive("保存")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                            returnResult();
                        }
                    })
                    .build();
            // Only the two buttons can close the prompt, so the user must choose save or discard.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("nike", mEd_nike.getText().toString());
        // The caller reads the new name from the "nike" extra when it sees result code 1200.
        setResult(1200, intent);
        finish();
    }
    /**
     * 点击屏幕关闭键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN so a tap triggers it once. The event is still passed on, so
        // the touched view also receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken()); // 隐藏键盘
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * True when the focused view is an EditText and the touch lies outside it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText with focus qualifies; with no focused view, nothing is hidden.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = +l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Bounds are exclusive, so a touch exactly on an edge counts as outside. For example,
            // a field at left 40, top 200, sized 300×80, has bottom 280: a tap at (100, 250) keeps
            // the keyboard, and a tap at (100, 300) hides it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Flags the three listed code points and anything strictly between 0xfe70 and 0xfeff; both
     * range ends are allowed through.
     */
    public boolean checkSpecialAsicc(int data) {
        if (data == 0x3000) {
            return true;  //空白
        } else if (data == 0x3164) {
            return true;  //空白
        } else if (data == 0x202e) {
            return true;  //右旋转
        } else if (0xfe70 < data && data < 0xfeff) {
            return true;
        }
        return false;
    }

}
