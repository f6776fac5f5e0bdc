/*
 * Shows type 30012 messages as a centred row with no bubble and no avatar. The content and render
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
 * 普通文本+富文本
 */
public class TextMsgCustomHolder extends MsgViewHolderBase {
    private ColorRulerTextView mTv_content;

    public TextMsgCustomHolder(BaseMultiItemFetchLoadAdapter adapter) {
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

        // The cast needs the adapter to route only TextMsgCustomAttachment messages here.
        TextMsgCustomAttachment attachment = (TextMsgCustomAttachment) message.getAttachment();
        // Any other type leaves the view unchanged.
        if (attachment.getType() == 30012) {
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
    public int getContentResId() {
        return R.layout.text_custom_msg;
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
