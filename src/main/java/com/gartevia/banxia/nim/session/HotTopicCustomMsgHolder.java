/*
 * Shows type 30003 messages as a centred row with no bubble and no avatar. bindContentView takes
 * the HotTopicCustomMsgBean from the attachment and passes its content and render data to the
 * ColorRulerTextView. A click on a rendered span posts an EventTextCustomMsg carrying that span's
 * navTo value on the default EventBus. Read receipts are off.
 */
package com.gartevia.banxia.nim.session;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventTextCustomMsg;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.HotTopicCustomMsgBean;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.util.text.RenderColorBean;
import com.gartevia.banxia.util.text.RulerColorNavOnClick;
import com.gartevia.banxia.util.text.TextViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 热门话题
 */
public class HotTopicCustomMsgHolder extends MsgViewHolderBase {
    private ColorRulerTextView mTv_content;

    public HotTopicCustomMsgHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mTv_content = view.findViewById(R.id.tv_content);
    }

    @Override
    public void bindContentView() {

        // With no attachment the method returns early and the text view keeps its previous
        // content.
        if (message.getAttachment() == null) {
            return;
        }

        // The cast needs the adapter to route only HotTopicCustomAttachment messages here.
        HotTopicCustomAttachment attachment = (HotTopicCustomAttachment) message.getAttachment();

        // Any other type leaves the view unchanged.
        if (attachment.getType() == 30003) {
            HotTopicCustomMsgBean hotTopicCustomMsgBean = attachment.getHotTopicCustomMsgBean();
            // The bean is null if nothing was parsed or set, and in that case nothing is drawn.
            if (hotTopicCustomMsgBean != null) {
                TextViewUtil.setOpenRulerClick(mTv_content);
                mTv_content.setData(hotTopicCustomMsgBean.getContent(), hotTopicCustomMsgBean.getRender(), new RulerColorNavOnClick() {
                    @Override
                    public void onClick(RenderColorBean renderColorBean) {
                        // navTo is passed on unchanged, and the event's subscriber decides where
                        // to go.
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
        return R.layout.sys_hot_topic_custom_msg;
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
