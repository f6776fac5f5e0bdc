/*
 * Shows a bottom action sheet for a chat partner with rows for follow, block, report, paid
 * relation, show WeChat, set alias and cancel. Every row dismisses the sheet first and then,
 * except cancel, calls the matching OnItemOnclick method. Follow and block pass back the state the
 * caller last set through setTxtFocus and setTxtBlack, unchanged, so the caller can choose between
 * doing and undoing. Those setters also relabel the rows, but only once onCreate has found the
 * views.
 */
package com.gartevia.banxia.view.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;

public class MsgMoreDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mLl_focus_on;
    private TextView mTv_focus_on;
    private View mLl_pull_black;
    private View mTv_report;
    private View mLl_close_layout;
    private OnItemOnclick mOnItemOnclick;
    private View mTv_pay_relation;
    /**
     * Last follow state from setTxtFocus; it starts at 0, and 0 is the value that labels the row
     * 关注.
     */
    private int focusType;
    /**
     * Last block state from setTxtBlack; 0 labels the row 拉黑, and any other value labels it 取消拉黑.
     */
    private int blackType;
    private TextView mTv_show_wechat;
    private TextView mTv_pull_black;
    private LinearLayout mLl_set_alias_layout;

    public MsgMoreDialog(@NonNull Context context) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
    }

    public MsgMoreDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected MsgMoreDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.msg_more_dialog);
        // 找控件 注册点击事件
        initView();

        Window window = this.getWindow();
        // Bottom gravity with full width turns the dialog into a sheet along the screen's bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置对话框宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);
    }

    private void initView() {
        mLl_focus_on = findViewById(R.id.ll_focus_on);
        mTv_focus_on = findViewById(R.id.tv_focus_on);
        mTv_pull_black = findViewById(R.id.tv_pull_black);
        mLl_pull_black = findViewById(R.id.ll_pull_black);
        mTv_report = findViewById(R.id.ll_report);
        mLl_close_layout = findViewById(R.id.ll_close_layout);
        mTv_pay_relation = findViewById(R.id.tv_pay_relation);
        mTv_show_wechat = findViewById(R.id.tv_show_wechat);
        mLl_set_alias_layout = findViewById(R.id.ll_set_alias_layout);
        mLl_focus_on.setOnClickListener(this);
        mLl_pull_black.setOnClickListener(this);
        mTv_report.setOnClickListener(this);
        mLl_close_layout.setOnClickListener(this);
        mTv_pay_relation.setOnClickListener(this);
        mTv_show_wechat.setOnClickListener(this);
        mLl_set_alias_layout.setOnClickListener(this);
   }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling back, so the sheet is closed by the time the caller
        // acts; with a null listener, every row is a plain close.
        if (v == mLl_focus_on) {
            // 点击关注
            dismiss();
            if (mOnItemOnclick != null) {
                // Passes the stored state back. For example, after setTxtFocus(1) a tap sends
                // onFocus(1), and the row reads 取消关注.
                mOnItemOnclick.onFocus(focusType);
            }
        } else if (v == mLl_pull_black) {
            // 点击拉黑
            dismiss();
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onPullBlack(blackType);
            }
        } else if (v == mTv_report) {
            // 点击举报
            dismiss();
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onReport();
            }
        } else if (v == mLl_close_layout) {
            // 点击取消
            dismiss();
        }else if (v == mTv_pay_relation) {
            // 点击付费关系
            dismiss();
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onPayRelation();
            }
        }else if (v == mTv_show_wechat) {
            // 点击显示微信
            dismiss();
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onShowWeChat();
            }
        }else if (v == mLl_set_alias_layout) {
            // 聊天界面修改备注
            dismiss();
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onSetAlias();
            }
        }
    }

    public void setTxtWeChat(int isShowWechat){
    }

    /**
     * Stores the state even before the view exists. If called before onCreate, the type is kept
     * but the row shows the layout's label, because initView does not reapply it.
     */
    public void setTxtBlack(int isBlock){
        blackType = isBlock;
        if (mTv_pull_black != null) {
            mTv_pull_black.setText(isBlock == 0 ? "拉黑" : "取消拉黑");
        }
    }

    /**
     * Same rule as setTxtBlack: any non-zero value counts as followed and shows 取消关注.
     */
    public void setTxtFocus(int isFollow){
        focusType = isFollow;
        if (mTv_focus_on != null) {
            mTv_focus_on.setText(isFollow == 0 ? "关注" : "取消关注");
        }
    }

    /**
     * Read only at tap time, so it may be set before or after show().
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onFocus(int type);
        void onPullBlack(int type);
        void onReport();
        void onPayRelation();
        void onShowWeChat();
        void onSetAlias();
    }

}
