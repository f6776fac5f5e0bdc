/*
 * Shows a centred dialog for editing a remark of at most 8 characters. onCreate inflates the
 * layout and calls initView, which focuses the field, asks for the soft keyboard, caps the length
 * and keeps a clear icon in step with the text. The confirm button rejects blank input with a
 * toast and otherwise passes the trimmed text to OnItemOnclick.onSetRemark. The dialog stays open
 * after confirm, so the listener decides when to close it. dispatchTouchEvent hides the keyboard
 * when a press lands outside the focused EditText. setData uses the field found in initView, so it
 * must come after show().
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.ToastUtil;

public class MineSetAliasDialog extends Dialog {
    private Context mContext;
    private EditText mEd_alias;
    private ImageView mIv_delete;
    private TextView mTv_close;
    private TextView mTv_sure;

    private OnItemOnclick mOnItemOnclick;

    public MineSetAliasDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public MineSetAliasDialog(Context context, int theme) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    protected MineSetAliasDialog(Context context, boolean cancelAble, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_set_alias_dialog);
        initView();
        Window dialogWindow = getWindow();
        // Centre gravity with full width and WRAP_CONTENT height keeps the input box mid-screen
        // across the full width.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度可设置为全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        dialogWindow.setWindowAnimations(R.style.share_animation);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        mEd_alias = findViewById(R.id.ed_alias);
        mIv_delete = findViewById(R.id.iv_delete);
        mTv_close = findViewById(R.id.tv_close);
        mTv_sure = findViewById(R.id.tv_sure);

        mTv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEd_alias.setFocusable(true);
        mEd_alias.setFocusableInTouchMode(true);
        // Focus is taken before showSoftInput because the keyboard request is made for this view,
        // which has to be the one receiving input.
        mEd_alias.requestFocus();
//打开虚拟键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEd_alias, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // This puts the cursor at the end of whatever text the field holds now; text set later by
        // setData does not move it here.
        mEd_alias.setSelection(mEd_alias.getText().toString().length());

        // The filter also applies to setText, so setData with a 10-character alias keeps only the
        // first 8 UTF-16 characters.
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(8);
        mEd_alias.setFilters(new InputFilter[]{lengthfilter});

        mEd_alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for programmatic setText: setData("abc") shows the icon, and
                // clearing to "" hides it.
                if (s.length() > 0) {
                    mIv_delete.setVisibility(View.VISIBLE);
                } else {
                    mIv_delete.setVisibility(View.GONE);
                }
            }
        });
        mIv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text re-enters afterTextChanged, which hides the icon, so no explicit
                // hide is needed here.
                mEd_alias.setText("");
            }
        });
        mTv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "   " trims to empty and is rejected; " ab " is
                // accepted and sent as "ab".
                if (TextUtils.isEmpty(mEd_alias.getText().toString().trim())) {
                    ToastUtil.showCenter("备注不能为空.");
                    return;
                }
                // Nothing here dismisses the dialog, so without a listener, confirm does nothing.
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSetRemark(mEd_alias.getText().toString().trim());
                }
            }
        });

    }

    /**
     * mEd_alias is assigned in initView during onCreate, so calling this before show() fails on a
     * null field.
     */
    public void setData(String alias) {
        mEd_alias.setText(alias);
    }

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onSetRemark(String alias);
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            // The dialog's own context is enough to reach the input method service; a null token
            // skips the call entirely.
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击空白处虚拟键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined, so a gesture hides the keyboard at most once; the event is
        // always passed on to super so the touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Null focus or focus on any non-EditText view returns false, so the keyboard is left
        // alone.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Both the view bounds and the event are in window coordinates, and the checks are
            // strict. A field at left 40 and width 200 gives right 240, so a press at x=240 counts
            // as outside and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
