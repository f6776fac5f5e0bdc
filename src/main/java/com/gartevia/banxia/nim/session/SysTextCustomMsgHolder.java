/*
 * Shows type 30001 messages as rich text in a ColorRulerTextView, using the content and render
 * data from the attachment's TextCustomMsgBean. A click on a rendered span posts an
 * EventTextCustomMsg with that span's navTo value. Unlike the sibling text holders, it does not
 * override the middle-item, bubble or avatar settings, so it keeps the base class defaults.
 */
package com.gartevia.banxia.nim.session;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventTextCustomMsg;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.TextCustomMsgBean;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.util.text.RenderColorBean;
import com.gartevia.banxia.util.text.RulerColorNavOnClick;
import com.gartevia.banxia.util.text.TextViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 文本
 */
public class SysTextCustomMsgHolder extends MsgViewHolderBase {
    private ColorRulerTextView mTv_content;

    public SysTextCustomMsgHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
    }

    @Override
    public void bindContentView() {

        // With no attachment the method returns early and the view keeps its previous content.
        if (message.getAttachment() == null) {
            return;
        }

        // The cast needs the adapter to route only SysTextCustomMsgAttachment messages here.
        SysTextCustomMsgAttachment attachment = (SysTextCustomMsgAttachment) message.getAttachment();
        // Any other type leaves the view unchanged.
        if (attachment.getType() == 30001) {
            TextCustomMsgBean textCustomMsgBean = attachment.getTextCustomMsgBean();
            // The bean is null if nothing was parsed or set, and in that case nothing is drawn.
            if (textCustomMsgBean != null) {
                TextViewUtil.setOpenRulerClick(mTv_content);
                mTv_content.setData(textCustomMsgBean.getContent(), textCustomMsgBean.getRender(), new RulerColorNavOnClick() {
                    @Override
                    public void onClick(RenderColorBean renderColorBean) {
                        // navTo is passed on unchanged for the subscriber to act on.
                        EventBus.getDefault().post(new EventTextCustomMsg(renderColorBean.getNavTo()));
                    }
                });
            }

        }

    }

    /**
     * Read receipts are never shown for these messages.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }


    @Override
    public int getContentResId() {
        return R.layout.sys_text_text_custom_msg;
    }

}
