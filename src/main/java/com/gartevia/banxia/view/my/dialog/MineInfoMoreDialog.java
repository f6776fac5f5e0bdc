/*
 * Builds a bottom-anchored action menu for a profile page. onCreate inflates the layout, then
 * initView binds the rows and attaches their click handlers, and then the window is pinned to the
 * bottom edge at full width. Each action row dismisses the dialog first and then forwards to the
 * registered OnItemOnclick, if there is one. The close row only dismisses. The setVisibility and
 * setTxt methods show, hide or relabel rows, and they use fields assigned in initView, so they
 * work only after onCreate has run, that is, after show().
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;

/**
 * The callback is optional: with no listener set, each action row simply closes the dialog.
 */
public class MineInfoMoreDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnItemOnclick mOnItemOnclick;
    private LinearLayout mLl_focus_on;
    private TextView mTv_focus_on;
    private TextView mTv_pull_black;
    private LinearLayout mLl_pull_black;
    private TextView mTv_report;
    private LinearLayout mLl_close_layout;
    private LinearLayout mLl_set_alias_layout;

    public MineInfoMoreDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MineInfoMoreDialog(Context context, int theme) {
        super(context, R.style.SelectiveDialog);
        this.context = context;
    }

    protected MineInfoMoreDialog(Context context, boolean cancelAble, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there returns null.
        setContentView(R.layout.mine_info_more_dialog);
        initView();
        Window dialogWindow = getWindow();
        // Bottom gravity plus MATCH_PARENT width makes a sheet along the bottom edge; the edited
        // params only take effect once they are written back by setAttributes below.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度可设置为全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        dialogWindow.setWindowAnimations(R.style.share_animation);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        mLl_focus_on = findViewById(R.id.ll_focus_on);
        mTv_focus_on = findViewById(R.id.tv_focus_on);
        mTv_pull_black = findViewById(R.id.tv_pull_black);
        mLl_pull_black = findViewById(R.id.ll_pull_black);
        mTv_report = findViewById(R.id.tv_report);
        mLl_close_layout = findViewById(R.id.ll_close_layout);
        mLl_set_alias_layout = findViewById(R.id.ll_set_alias_layout);

        mTv_focus_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the menu is already closing when
                // the callback runs, for example if it opens another dialog.
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onFocus();
                }
            }
        });
        mTv_pull_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onPullBlack();
                }
            }
        });
        mTv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onReport();
                }
            }
        });
        mLl_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLl_set_alias_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSetAlias();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    public void setData(String index_id) {

    }

    public void setVisibilityBlack(boolean isShow) {
        // GONE rather than INVISIBLE drops the row from the layout, so the WRAP_CONTENT sheet
        // shrinks instead of leaving a gap.
        mLl_pull_black.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityAlias(boolean isShow) {
        mLl_set_alias_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTxtBlack(int is_black) {
        // Only 0 selects the first label; any other value, negatives included, selects the second.
        mTv_pull_black.setText(is_black == 0 ? "拉黑" : "取消拉黑");
    }

    public void setVisibilityFocus(boolean isShow) {
        mLl_focus_on.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTxtFocus(int is_focus) {
        mTv_focus_on.setText(is_focus == 0 ? "关注" : "取消关注");
    }

    public interface OnItemOnclick {
        void onSetAlias();

        void onPullBlack();

        void onFocus();

        void onReport();
    }

    /**
     * Handlers read this field at click time, so the listener may be set before or after show(),
     * and setting null turns the action rows into plain close buttons.
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }
}
