/*
 * Shows a centred, full-width contact dialog with a close icon and a copy row. The views exist
 * only after onCreate has set the layout and initView has wired them. Tapping copy puts a fixed
 * string on the system clipboard, shows a toast and closes the dialog, while the close icon only
 * dismisses.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.ToastUtil;

public class ContactUsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mIv_contact_us_close;
    private TextView mTv_qq_number;
    private LinearLayout mTv_copy;

    public ContactUsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Both this and the protected constructor apply the SelectiveDialog style.
     */
    public ContactUsDialog(Context context, int theme) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    protected ContactUsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view
        // and would find nothing otherwise.
        setContentView(R.layout.activity_contact_us);
        initView();
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window attributes are edited after the content is set and then written back with
        // setAttributes, which applies the full width and the wrapped height.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 注释掉后，将改变dialog的长度和高度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 注释掉后，将改变dialog的长度和高度
        dialogWindow.setWindowAnimations(R.style.share_animation); // 添加动画
        dialogWindow.setAttributes(layoutParams);
    }



    private void initView() {
        mIv_contact_us_close = findViewById(R.id.iv_contact_us_close);
        mTv_qq_number = findViewById(R.id.tv_qq_number);
        mTv_copy = findViewById(R.id.tv_copy);

        mIv_contact_us_close.setOnClickListener(this);
        mTv_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two fields wired in initView; any other view
        // routed here does nothing.
        if (v == mIv_contact_us_close){
            dismiss();
        }else if (v == mTv_copy){
            // Copies a fixed literal, then confirms with a centred toast before closing.
            copyContentToClipboard("100000001", getContext());
            ToastUtil.showCenter("复制成功");
            dismiss();
        }
    }


    /**
     * Uses the given context to reach the clipboard service and replaces the current primary clip
     * with a plain-text item labelled Label.
     */
    public void copyContentToClipboard(String content, Context activity) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", content);

        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
        }


}
