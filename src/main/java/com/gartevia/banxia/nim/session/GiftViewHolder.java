/*
 * Renders gift messages of type 30000 in the chat list, using one of two layouts depending on
 * whether the current user is the recipient. inflateContentView looks up the views of both the
 * received and the sent layout once. bindContentView runs on every bind, compares the gift's
 * recipient id with the stored "user_id" preference, and shows exactly one layout while hiding the
 * other. Both layouts have a button that posts an EventSendGift with no payload on the default
 * EventBus.
 */
package com.gartevia.banxia.nim.session;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventSendGift;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.GiftBean;
import com.gartevia.banxia.util.ImageSizeViewUtils;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物
 */
public class GiftViewHolder extends MsgViewHolderBase {
    /**
     * Views of the received layout, shown when the current user is the recipient and filled in by
     * bindContentView.
     */
    private ImageView mIv_receive_gift;
    private View mLl_gift_receive;
    private TextView mTv_gift_receive_name;
    private TextView mTv_gift_receive_num;
    private View mTv_receive;


    /**
     * Views of the sent layout, shown when someone other than the current user is the recipient.
     */
    private View mLl_gift_send;
    private ImageView mIv_send_gift;
    private TextView mTv_gift_send_nike;
    private TextView mTv_gift_send_name;
    private TextView mTv_gift_send_num;
    private View mTv_send;


    /**
     * Attachment from the most recent bind, replaced on every call to bindContentView.
     */
    private GiftAttachment mGiftAttachment;


    public GiftViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mLl_gift_receive = view.findViewById(R.id.ll_gift_receive);
        mTv_gift_receive_name = view.findViewById(R.id.tv_gift_receive_name);
        mTv_gift_receive_num = view.findViewById(R.id.tv_gift_receive_num);
        mTv_receive = view.findViewById(R.id.tv_receive);
        mIv_receive_gift = view.findViewById(R.id.iv_receive_gift);

        mLl_gift_send = view.findViewById(R.id.ll_gift_send);
        mIv_send_gift = view.findViewById(R.id.iv_send_gift);
        mTv_gift_send_nike = view.findViewById(R.id.tv_gift_send_nike);
        mTv_gift_send_name = view.findViewById(R.id.tv_gift_send_name);
        mTv_gift_send_num = view.findViewById(R.id.tv_gift_send_num);
        mTv_send = view.findViewById(R.id.tv_send);
    }

    @Override
    public void bindContentView() {
        // With no attachment the method returns early, so the views keep whatever the previous
        // bind set on them.
        if (message.getAttachment() == null) {
            return;
        }

        // The cast needs the adapter to route only messages carrying a GiftAttachment to this
        // holder.
        mGiftAttachment = (GiftAttachment) message.getAttachment();


        // Any type other than 30000 leaves both layouts untouched.
        if (mGiftAttachment.getType() == 30000) {
            GiftBean giftBean = mGiftAttachment.getGiftBean();

            // equals is called on the recipient's suid, so that id must be non-null. The stored
            // "user_id" is read again on every bind.
            if (giftBean.getToUser().getSuid().equals(SPClearUtils.getString(context, "user_id"))) {
                mLl_gift_receive.setVisibility(View.VISIBLE);
                mLl_gift_send.setVisibility(View.GONE);
                mTv_gift_receive_name.setText(giftBean.getGiftInfo().getGiftName());
                // The count gets an "x" prefix, so a giftNum of 3 is shown as "x3".
                mTv_gift_receive_num.setText("x" + giftBean.getGiftInfo().getGiftNum());
                // The icon URL gets a size suffix for a 70 dp square. On a density-2 screen that
                // is 140 by 140 px.
                GlideUtil.getInstance().loadImage(giftBean.getGiftInfo().getIconUrl() + ImageSizeViewUtils.getSize(UIUtil.dip2px(context, 70), UIUtil.dip2px(context, 70)), mIv_receive_gift);
                // The listener is set again on every bind so a recycled row always has a click
                // handler on its current button.
                mTv_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//回礼
                        EventBus.getDefault().post(new EventSendGift());
                    }
                });
            } else {
                // Sent layout: shows the recipient's nickname in the recipient's colour, then the
                // gift name and count.
                mLl_gift_receive.setVisibility(View.GONE);
                mLl_gift_send.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImage(giftBean.getGiftInfo().getIconUrl() + ImageSizeViewUtils.getSize(UIUtil.dip2px(context, 70), UIUtil.dip2px(context, 70)), mIv_send_gift);
                mTv_gift_send_nike.setText(giftBean.getToUser().getNickname());
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for other strings, so the recipient's color field must
                // be in such a form.
                mTv_gift_send_nike.setTextColor(Color.parseColor(giftBean.getToUser().getColor()));
                // Two leading spaces separate the gift name from the nickname shown before it.
                mTv_gift_send_name.setText("  " + giftBean.getGiftInfo().getGiftName());
                mTv_gift_send_num.setText("x" + giftBean.getGiftInfo().getGiftNum());
                mTv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventSendGift());
                    }
                });
            }


        }


    }

    /**
     * Read receipts are never shown for gift messages.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.gift_custom_message;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left;
    }

    @Override
    protected int rightBackground() {
        // Outgoing gift rows use a gift-specific bubble drawable, while incoming rows use the
        // default left bubble.
        return R.drawable.nim_message_item_gift_right;
    }

}
