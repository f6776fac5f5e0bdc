/*
 * Shows a bottom-anchored, full-width sheet that previews a quick-reply template as a list.
 * setData splits one MsgQuickReplayBean into up to three MsgPriviewBean rows, always in the order
 * text, voice, image. It then hands them to MsgSendTemplateAdapter, which renders them in the
 * RecyclerView built during onCreate. The close icon only dismisses the sheet.
 */
package com.gartevia.banxia.view.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.MsgPriviewBean;
import com.gartevia.banxia.model.news.MsgQuickReplayBean;
import com.gartevia.banxia.view.news.adapter.MsgSendTemplateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 发送模版预览
 * ================================================
 */


public class MsgSendTemplatePreviewDialog extends Dialog {
    private Context mContext;
    private TextView mTv_tip;
    private TextView mTv_title;
    private RelativeLayout mRl_reset_layout;
    private TextView tv_close_layout;
    private TextView tv_delete_layout;
    private TextView tv_reset_layout;
    private RecyclerView mRv_list;
    private MsgSendTemplateAdapter mMsgSendTemplateAdapter;

    public MsgSendTemplatePreviewDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public MsgSendTemplatePreviewDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected MsgSendTemplatePreviewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_send_template);
        initView();
        WindowManager.LayoutParams layoutParams;
        Window window = getWindow();
        // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height makes the window span the
        // screen width and grow only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mRv_list = findViewById(R.id.rv_list);
        mRv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only here, so setData depends on onCreate having run, on the
        // first show or create, before it is called.
        mMsgSendTemplateAdapter = new MsgSendTemplateAdapter(R.layout.item_msg_send_template);
        mRv_list.setAdapter(mMsgSendTemplateAdapter);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This list is shared across setData calls and is cleared at the start of each non-null call,
     * so the adapter receives only the rows of the latest template.
     */
    List<MsgPriviewBean> mList = new ArrayList<>();
    public void setData(MsgQuickReplayBean dataData) {
        // A null bean leaves both the list and the adapter untouched.
        if (dataData != null) {
            mList.clear();
            //文字
            String content = dataData.getContent();
            if (!TextUtils.isEmpty(content)) {
                MsgPriviewBean msgPriviewBean = new MsgPriviewBean();
                msgPriviewBean.setContent(content);
                // Type 1 marks a text row whose content is the message text; type 2 below carries
                // a voice duration in time, and type 3 reuses content for the image URL.
                msgPriviewBean.setType(1);
                mList.add(msgPriviewBean);
            }
            //语音
            MsgQuickReplayBean.VoiceDTO voice = dataData.getVoice();
            if (voice != null) {
                // A voice with duration 0 counts as absent; for example, content "hi", voice
                // duration 5 and no image give two rows: type 1 with "hi" and type 2 with time 5.
                if (voice.getDuration() != 0) {
                    MsgPriviewBean msgPriviewBean = new MsgPriviewBean();
                    msgPriviewBean.setTime(voice.getDuration());
                    msgPriviewBean.setType(2);
                    mList.add(msgPriviewBean);
                }
            }
            //图片
            MsgQuickReplayBean.ImageDTO image = dataData.getImage();
            if (image != null) {
                if (!TextUtils.isEmpty(image.getUrl())) {
                    MsgPriviewBean msgPriviewBean = new MsgPriviewBean();
                    msgPriviewBean.setContent(image.getUrl());
                    msgPriviewBean.setType(3);
                    mList.add(msgPriviewBean);
                }
            }
            // The list is handed over even when all three parts were skipped, in which case the
            // adapter receives an empty list.
            mMsgSendTemplateAdapter.setList(mList);
        }
    }

}
