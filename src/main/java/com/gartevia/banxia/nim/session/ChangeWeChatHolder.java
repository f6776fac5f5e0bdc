/*
 * Renders the type-30010 request card in a chat and sends the user's answer to the server.
 * bindContentView fills the text from the attachment's ChangeWeChatBean. It reads a per-message
 * flag from ChatFriendSPUtils to decide whether both buttons look active or greyed, and wires the
 * buttons to setWechat with the msgId from the message's remote extension. setWechat posts the
 * answer through WorkService and, on success, greys the buttons and stores the flag under the same
 * key, so later binds of that message show it as answered.
 */
package com.gartevia.banxia.nim.session;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.ChangeWeChatBean;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.ChatFriendSPUtils;

import java.util.Map;

public class ChangeWeChatHolder extends MsgViewHolderBase{

    /**
     * These text views are looked up once in inflateContentView and reused by every bind and by
     * setWechat's success callback.
     */
    private TextView mTv_content;
    private TextView mTv_refuse;
    private TextView mTv_agree;

    public ChangeWeChatHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.change_wechat_custom_message;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_gift_right;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
        mTv_refuse = view.findViewById(R.id.tv_refuse);
        mTv_agree = view.findViewById(R.id.tv_agree);
    }

    @Override
    public void bindContentView() {
        // Returns before the cast when there is no attachment, leaving the views as they were last
        // bound.
        if(message.getAttachment() == null) return;
        ChangeWeChatAttachment attachment = (ChangeWeChatAttachment)message.getAttachment();
        // Only type 30010, the code CustomAttachParser turns into ChangeWeChatAttachment, is
        // drawn; other types leave the views untouched.
        if(attachment.getType() == 30010){
            ChangeWeChatBean changeWeChatBean = attachment.getChangeWeChatBean();
            if(changeWeChatBean != null){
                mTv_content.setText(changeWeChatBean.getContent());
                // 1 once the request has been answered
                int isKnow = ChatFriendSPUtils.getInt(context,message.getUuid()+"change_wechat");
                // The key is the message UUID plus "change_wechat", so UUID "a1b2" reads
                // "a1b2change_wechat". Both branches set colour and background because recycled
                // views may still carry another message's look.
                if(isKnow == 1){
                    mTv_refuse.setTextColor(Color.parseColor("#9EA7B6"));
                    mTv_refuse.setBackgroundResource(R.drawable.shape_2c2e35_r45_bg);
                    mTv_agree.setTextColor(Color.parseColor("#9EA7B6"));
                    mTv_agree.setBackgroundResource(R.drawable.shape_2c2e35_r45_bg);
                }else{
                    mTv_refuse.setTextColor(Color.WHITE);
                    mTv_refuse.setBackgroundResource(R.drawable.shape_b62eff_r45_bg);
                    mTv_agree.setTextColor(Color.WHITE);
                    mTv_agree.setBackgroundResource(R.drawable.shape_b62eff_r45_bg);
                }
                Map<String, Object> remoteExtension = message.getRemoteExtension();
                // Without a remote extension or a msgId entry, the buttons answer nothing: a
                // recycled holder drops the listeners bound for an earlier message.
                mTv_refuse.setOnClickListener(null);
                mTv_agree.setOnClickListener(null);
                if(remoteExtension != null){
                    if(remoteExtension.get("msgId") != null){
                        int msgId = (int)remoteExtension.get("msgId");
                        mTv_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Refuse sends type 0 to setWechat, and the guard skips the
                                // request when the flag read at bind time was already 1.
                                if(isKnow != 1) {
                                    setWechat(0, msgId);
                                }
                            }
                        });
                        mTv_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Agree sends type 1 with the same msgId and the same guard.
                                if(isKnow != 1) {
                                    setWechat(1, msgId);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * @param type 1：点击确认 0：暂时不同意
     */
    private void setWechat(int type,int msgId){
        // The answer is sent only while the foreground activity is a P2PMessageActivity, which is
        // passed to the loading transformer; otherwise the click has no effect.
        Activity currentActivity = ActivityManager.getInstance().getCurrent();
        if(currentActivity != null){
            if(currentActivity instanceof P2PMessageActivity){
                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) currentActivity;
                RetrofitClient.getHttpServiceHeader(WorkService.class).setWechat(type,msgId)
                        .compose(RxNetUtils.kkNetTransformerLoading(p2PMessageActivity, false))
                        .subscribe(new RxCallback<BaseResult<Object>>() {
                            @Override
                            public void onSuccess(BaseResult<Object> data) {
                                // On success, both buttons switch to the greyed look that
                                // bindContentView uses for answered requests, and the flag is
                                // saved so the next bind draws the same state.
                                mTv_refuse.setTextColor(Color.parseColor("#9EA7B6"));
                                mTv_refuse.setBackgroundResource(R.drawable.shape_2c2e35_r45_bg);
                                mTv_agree.setTextColor(Color.parseColor("#9EA7B6"));
                                mTv_agree.setBackgroundResource(R.drawable.shape_2c2e35_r45_bg);
                                ChatFriendSPUtils.saveInt(context,message.getUuid()+"change_wechat",1);
                            }
                            @Override
                            public void onApiException(ApiException e) {
                                // Keeps the base class's error handling, then shows the server's
                                // message text centred.
                                super.onApiException(e);
                                ToastUtil.showCenter(e.getMsg());
                            }
                        });
            }
        }
    }


}
