/*
 * Draws a centered system prompt offering a voice chat, with no bubble. bindContentView casts the
 * attachment to VoiceChatAttachment. For type 30004 with a parsed bean, it sets the content text
 * and makes the whole rl_voice_chat area post an EventCall of 1, the voice call type, on the
 * default EventBus. It mirrors VoiceAndVideoChatHolder but has no video button.
 */
package com.gartevia.banxia.nim.session;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventCall;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.VoiceChatBean;

import org.greenrobot.eventbus.EventBus;

public class VoiceChatHolder extends MsgViewHolderBase{
    //从布局文件中获得的UI控制器
    private TextView        mTv_content;
    private RelativeLayout  mRl_voice_chat;
    public VoiceChatHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    //Инициализируем компоненты, добавленные в макет
    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
        mRl_voice_chat = view.findViewById(R.id.rl_voice_chat);
    }

    /*Заполнить данными из вложения сообщения*/
    @Override
    public void bindContentView() {
        if (message.getAttachment() == null){
            return;
        }
        // Assumes the attachment is a VoiceChatAttachment; any other class throws
        // ClassCastException.
        VoiceChatAttachment mVoiceChatAttachment = (VoiceChatAttachment) message.getAttachment();
        //语音聊天消息类型
        if (mVoiceChatAttachment.getType() == 30004){
            VoiceChatBean voiceChatBean = mVoiceChatAttachment.getVoiceChatBean();
            // A bean that failed to decode leaves the row unfilled and sets no new listener.
            if (voiceChatBean != null){
                mTv_content.setText(voiceChatBean.getContent());
                mRl_voice_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 matches the voice callType in VideoCallCustomMsgBean and the voice
                        // button of VoiceAndVideoChatHolder.
                        EventBus.getDefault().post(new EventCall(1));
                    }
                });

            }
        }

    }

    /*Returns the layout file used to render the custom message*/
    @Override
    public int getContentResId() {
        return R.layout.sys_voice_chat;
    }

    //Средние позиции
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    //Нужно ли отображать фон пузыря
    @Override
    protected boolean isShowBubble() {
        return false;
    }

    //Нужно ли отображать квитанцию о прочтении
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    //Нужно ли отображать HeadImage
    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean onItemLongClick() {
        return true;
    }
}
