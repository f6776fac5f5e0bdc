/*
 * Adapter of the chat list. Each message is drawn by the holder registered for its attachment
 * class (NimUIKit.registerMsgItemViewHolder), tips by the registered tip holder, pictures by the
 * picture holder, and everything else by the text holder. Rows of one holder class share a view type; each row keeps its holder
 * object in the frame's tag.
 */
package com.gartevia.banxia.nim.business.session.module.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.module.Container;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderPicture;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderText;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * View types are the positions of holder classes in holderClasses, handed out the first time each
 * class is needed; each row's holder is built by reflection and kept in the frame's tag.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    /**
     * This list only grows, so a class's index never changes and a kind already given to
     * RecyclerView stays valid for this adapter's life.
     */
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();

    private final MessageListPanelEx panel;

    /**
     * This is not final because setContainer can swap it; holders read it through getContainer at
     * long-press time, so they use the current one.
     */
    private Container container;

    MsgAdapter(List<IMMessage> data, Container container, MessageListPanelEx panel) {
        super(data);
        this.container = container;
        this.panel = panel;
    }

    public Container getContainer() {
        return container;
    }

    void setContainer(Container container) {
        this.container = container;
    }

    /** A tap on the resend mark of a failed message. */
    public void onResend(IMMessage message) {
        panel.onResend(message);
    }

    @Override
    protected int getItemKind(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = null;
        // A custom message whose attachment class has no registered holder leaves holder null and
        // falls to the text holder below; a custom message without an attachment also ends there.
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            holder = NimUIKitImpl.getMsgItemViewHolder(message.getAttachment().getClass());
        } else if (message.getMsgType() == MsgTypeEnum.tip) {
            holder = NimUIKitImpl.getTipMsgViewHolder();
        } else if (message.getAttachment() instanceof ImageAttachment) {
            holder = MsgViewHolderPicture.class;
        }
        if (holder == null) {
            holder = MsgViewHolderText.class;
        }
        // For example, text, then picture, then text gives kinds 0, 1, 0: the second text finds
        // its class at index 0 and adds nothing.
        int kind = holderClasses.indexOf(holder);
        if (kind < 0) {
            holderClasses.add(holder);
            kind = holderClasses.size() - 1;
        }
        return kind;
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, int kind) {
        View frame = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
        MsgViewHolderBase holder;
        try {
            // The holder class needs a public constructor whose parameter is exactly
            // BaseMultiItemFetchLoadAdapter. getConstructor won't match one declared with
            // MsgAdapter, and that failure ends up as the IllegalStateException below.
            holder = holderClasses.get(kind).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClasses.get(kind), e);
        }
        // create inflates the content and sets the listeners once per frame, so later binds of
        // recycled rows only call bind.
        holder.create(frame);
        frame.setTag(holder);
        return new BaseViewHolder(frame);
    }

    /**
     * This relies on the tag set in createItemHolder. Header rows never reach this method because
     * the base adapter binds them itself.
     */
    @Override
    protected void bindItem(BaseViewHolder holder, IMMessage message) {
        ((MsgViewHolderBase) holder.itemView.getTag()).bind(message);
    }
}
