/*
 * Renders the type-30011 card as a centred item without bubble or avatar, showing the bean's
 * content and getWechatId value. Tapping the copy text puts that ID on the clipboard.
 * bindContentView reads the ChangeWeChatIdAttachment and sets the listener, and copyUrl does the
 * clipboard write and the toast.
 */
package com.gartevia.banxia.nim.session;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.ChangeWeChatBean;
import com.gartevia.banxia.util.ToastUtil;

public class ChangeWeChatIdHolder extends MsgViewHolderBase {

    private TextView mTv_user;
    private TextView mTv_wechat_id;
    private TextView mTv_copy;

    public ChangeWeChatIdHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.change_wechat_id_custom_message;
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
        mTv_user = view.findViewById(R.id.tv_user);
        mTv_wechat_id = view.findViewById(R.id.tv_wechat_id);
        mTv_copy = view.findViewById(R.id.tv_copy);
    }

    @Override
    public void bindContentView() {
        // Returns early when the message has no attachment; nothing is reset on the recycled
        // views.
        if(message.getAttachment() == null) return;
        ChangeWeChatIdAttachment attachment = (ChangeWeChatIdAttachment)message.getAttachment();
        // 30011 is the code CustomAttachParser maps to ChangeWeChatIdAttachment. A null bean
        // leaves the previous texts and listener in place.
        if(attachment.getType() == 30011){
            ChangeWeChatBean changeWeChatBean = attachment.getChangeWeChatBean();
            if(changeWeChatBean != null){
                mTv_user.setText(changeWeChatBean.getContent());
                mTv_wechat_id.setText(changeWeChatBean.getWechatId());
                mTv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this bean, so a tap copies the ID shown for this
                        // message and not one from a later bind.
                        copyUrl(changeWeChatBean.getWechatId());
                    }
                });
            }
        }
    }

    private void copyUrl(String content) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with a plain-text clip that has no label, then shows a centred
        // toast.
        clip.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtil.showCenter("复制微信号成功");
    }

}
