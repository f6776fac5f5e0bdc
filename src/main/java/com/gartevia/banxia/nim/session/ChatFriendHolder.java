/*
 * Renders the type-30009 notice as a centred item with no bubble or avatar and a single
 * acknowledge button. The button's look comes from a per-message flag in ChatFriendSPUtils, keyed
 * by the message UUID plus "chat_friend". Tapping the button stores 1 under that key and greys it
 * at once, so later binds keep the greyed look.
 */
package com.gartevia.banxia.nim.session;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.ChatFriendBean;
import com.gartevia.banxia.util.sp.ChatFriendSPUtils;

public class ChatFriendHolder extends MsgViewHolderBase{

    private TextView mTv_content;
    private TextView mTv_know;

    public ChatFriendHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.sys_chat_friend_chat;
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
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean onItemLongClick() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
        mTv_know = view.findViewById(R.id.tv_know);
    }

    @Override
    public void bindContentView() {
        if(message.getAttachment() == null) return;
        ChatFriendAttachment attachment = (ChatFriendAttachment)message.getAttachment();
        // Only type 30009, which CustomAttachParser turns into ChatFriendAttachment, is drawn; a
        // null bean leaves the views as last bound.
        if(attachment.getType() == 30009){
            ChatFriendBean chatFriendBean = attachment.getChatFriendBean();
            if(chatFriendBean != null){
                mTv_content.setText(chatFriendBean.getContent());
                int isKnow = ChatFriendSPUtils.getInt(context,message.getUuid()+"chat_friend");
                // Both branches set colour and background because recycled views may still carry
                // another message's state. For example, UUID "a1b2" reads the key
                // "a1b2chat_friend".
                if(isKnow == 1){
                    mTv_know.setTextColor(Color.parseColor("#9EA7B6"));
                    mTv_know.setBackgroundResource(R.drawable.shape_2c2e35_r45_bg);
                }else {
                    mTv_know.setTextColor(Color.WHITE);
                    mTv_know.setBackgroundResource(R.drawable.shape_button_enable);
                }
                // The listener is set in both states, so a tap on an already acknowledged notice
                // saves 1 again and redraws the same grey look.
                mTv_know.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatFriendSPUtils.saveInt(context,message.getUuid()+"chat_friend",1);
                        mTv_know.setTextColor(Color.parseColor("#9EA7B6"));
                        mTv_know.setBackgroundResource(R.drawable.shape_2c2e35_r45_bg);
                    }
                });
            }
        }
    }

}
