/*
 * Tip messages (local notices such as "消息已发送，但对方拒收" or a revoked message): centred grey
 * text without bubble or avatar.
 */
package com.gartevia.banxia.nim.session;

import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Draws the message content as plain text. The overrides below place it in a middle row and turn
 * off both the bubble and the avatar.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView tipText;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_tip;
    }

    @Override
    public void inflateContentView() {
        // tipText is looked up here, so inflateContentView must run before bindContentView, or
        // binding meets a null field.
        tipText = findViewById(R.id.nim_message_item_tip_label);
    }

    @Override
    public void bindContentView() {
        // The content is shown as it is stored, with no formatting added.
        tipText.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        // Returning true places the item in the middle of the list rather than on a sender's side.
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
}
