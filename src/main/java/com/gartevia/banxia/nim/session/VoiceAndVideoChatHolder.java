/*
 * Draws a centered system prompt with a content line and two tappable buttons, one for voice and
 * one for video. bindContentView casts the message attachment to VoiceAndVideoChatAttachment. For
 * type 30014 with a parsed bean, it fills the text and wires both buttons. The buttons post an
 * EventCall over the default EventBus, 1 for voice and 2 for video, matching the callType values
 * in VideoCallCustomMsgBean.
 */
package com.gartevia.banxia.nim.session;

import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventCall;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.VoiceAndVideoChatBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音和视频聊天
 */
public class VoiceAndVideoChatHolder extends MsgViewHolderBase {
    //从布局文件中获得的UI控制器
    private TextView mTv_content;
    private TextView    mTv_voice;
    private TextView    mTv_video;

    public VoiceAndVideoChatHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    //Инициализируем компоненты, добавленные в макет
    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
        mTv_voice = view.findViewById(R.id.tv_voice);
        mTv_video = view.findViewById(R.id.tv_video);
    }

    /*Заполнить данными из вложения сообщения*/
    @Override
    public void bindContentView() {
        if (message.getAttachment() == null){
            return;
        }
        // An attachment of any other class throws ClassCastException here.
        VoiceAndVideoChatAttachment mVoiceAndVideoChatAttachment = (VoiceAndVideoChatAttachment) message.getAttachment();
        //添加文本
        if (mVoiceAndVideoChatAttachment.getType() == 30014){
            VoiceAndVideoChatBean voiceAndVideoChatBean = mVoiceAndVideoChatAttachment.getVoiceAndVideoChatBean();
            // A null bean, for example JSON that did not decode, leaves the text and both buttons
            // unset.
            if (voiceAndVideoChatBean != null){
                mTv_content.setText(voiceAndVideoChatBean.getContent());
                mTv_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 is the voice call type, the same value VideoCallCustomMsgBean uses.
                        EventBus.getDefault().post(new EventCall(1));
                    }
                });
                mTv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 2 is the video call type.
                        EventBus.getDefault().post(new EventCall(2));
                    }
                });
            }
        }
    }

    /*Returns the layout file used to render the custom message*/
    @Override
    public int getContentResId() {
        return R.layout.sys_voice_and_video_chat;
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

    /**
     * Returns true for long clicks, as VoiceChatHolder does.
     */
    @Override
    protected boolean onItemLongClick() {
        return true;
    }
}
