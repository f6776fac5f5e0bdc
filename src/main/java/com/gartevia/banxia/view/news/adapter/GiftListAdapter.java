/*
 * Binds gift tiles that show an icon, a name, a coin price and an optional badge image, and marks
 * one tile as selected. The selected index and flag live in adapter fields set through
 * setSelector, and convert compares each row's position against them. Tile taps go to the listener
 * set through setOnItemOnclick, together with the gift and its position.
 */
package com.gartevia.banxia.view.news.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseRVAdapter;
import com.gartevia.banxia.base.BaseRVHolder;
import com.gartevia.banxia.model.news.GiftListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

/**
 * 赠送礼物
 */
public class GiftListAdapter extends BaseRVAdapter<GiftListBean> {

    /**
     * Selection state read by convert. A tile is selected only when mSelector is true and its
     * position equals mPosition.
     */
    private boolean mSelector = false;
    private int mPosition = 0;
    private int mType;
    public GiftListAdapter(int layoutId, int type) {
        super(layoutId);
        mType = type;
    }

    @Override
    public void convert(BaseRVHolder baseViewHolder, final GiftListBean data, final int position) {
        GlideUtil.getInstance().loadImage(data.getIconUrl(), (ImageView) baseViewHolder.getView(R.id.iv_gift_icon));

        baseViewHolder.setText(R.id.tv_gift_name, data.getName());
        baseViewHolder.setText(R.id.tv_gift_price, data.getCoinValue() + "");
        // Type 1 forces white name and price text. For any other type, convert leaves the colours
        // as they are.
        if (mType == 1) {
            baseViewHolder.setTextColor(R.id.tv_gift_name, Color.WHITE);
            baseViewHolder.setTextColor(R.id.tv_gift_price, Color.WHITE);
        }

        ImageView ivBadge = baseViewHolder.getView(R.id.iv_badge);

        // The badge is shown only when the item has a background URL, and is hidden otherwise so a
        // reused tile does not keep an old badge.
        if (!TextUtils.isEmpty(data.getBgUrl())) {
            ivBadge.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(data.getBgUrl(), ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }

        RelativeLayout selectorLayout = baseViewHolder.getView(R.id.ll_selector_gift_layout);
        if (position == mPosition && mSelector) {
            selectorLayout.setSelected(true);
        } else {
            selectorLayout.setSelected(false);
        }

        // The listener is looked up at click time, so a listener set after binding still receives
        // taps.
        selectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onclick(data, position);
                }
            }
        });
    }

    /**
     * Only stores the values. Tiles change when convert runs for them again, for example after the
     * list is refreshed.
     */
    public void setSelector(int position, boolean selector) {
        this.mPosition = position;
        this.mSelector = selector;
    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onclick(GiftListBean giftlist, int position);
    }
}
