/*
 * Shows type 30002 messages as a centred row with no bubble and no avatar. The content and render
 * data of the attachment's TextCustomMsgBean are drawn by a ColorRulerTextView. A click on a
 * rendered span posts an EventTextCustomMsg carrying that span's navTo value on the default
 * EventBus. Read receipts are off.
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
public class TextCustomMsgHolder extends MsgViewHolderBase {
    private ColorRulerTextView mTv_content;

    public TextCustomMsgHolder(BaseMultiItemFetchLoadAdapter adapter) {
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

        // The cast needs the adapter to route only TextCustomMsgAttachment messages here.
        TextCustomMsgAttachment attachment = (TextCustomMsgAttachment) message.getAttachment();
        // Any other type leaves the view unchanged.
        if (attachment.getType() == 30002) {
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
        return R.layout.sys_text_custom_msg;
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
