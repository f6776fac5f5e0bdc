/*
 * Shows type 30005 messages as a centred row with no bubble and no avatar. It displays the plain
 * text content of the attachment's VideoChatBean. Tapping the rl_voice_chat area posts an
 * EventCall with the fixed argument 2 on the default EventBus. Read receipts are off.
 */
package com.gartevia.banxia.nim.session;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventCall;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.VideoChatBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音聊天
 */
public class VideoChatHolder extends MsgViewHolderBase {
    private TextView mTv_content;
    private RelativeLayout mRl_voice_chat;

    public VideoChatHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
        mRl_voice_chat = view.findViewById(R.id.rl_voice_chat);
    }

    @Override
    public void bindContentView() {

        // With no attachment the method returns early and the text and click listener from the
        // previous bind stay in place.
        if (message.getAttachment() == null) {
            return;
        }

        // The cast needs the adapter to route only VideoChatAttachment messages here.
        VideoChatAttachment attachment = (VideoChatAttachment) message.getAttachment();

        // Any other type leaves the view unchanged.
        if (attachment.getType() == 30005) {
            VideoChatBean videoChatBean = attachment.getVideoChatBean();
            // The bean is null if nothing was parsed or set. In that case neither the text nor the
            // click listener is updated.
            if (videoChatBean != null) {
                mTv_content.setText(videoChatBean.getContent());
                // The listener is set on the surrounding layout, not the text view, so a tap
                // anywhere in the row posts the event.
                mRl_voice_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventCall(2));
                    }
                });
            }

        }


    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.sys_video_chat;
    }

    /**
     * Returns true on long-press, with no other action taken here.
     */
    protected boolean onItemLongClick() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
