/*
 * Binds each HomeIndexVideoBean.ListDTO to a cell that shows only the item's avatar, loaded into
 * avatar_03 through GlideUtil.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.HomeIndexVideoBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class LoopFlowAdapter extends BaseQuickAdapter<HomeIndexVideoBean.ListDTO, BaseViewHolder> {

    private boolean is3D = false;
    private Context mContext;
    private onItemClick clickCb;

    public LoopFlowAdapter(int res, final Context context) {
        super(res);
        this.mContext = context;
    }


    public void setOnClickLstn(onItemClick cb) {
        clickCb = cb;
    }

    /**
     * The avatar reloads on every bind, so a recycled cell always shows the image of its current
     * item.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, final HomeIndexVideoBean.ListDTO item) {
        RoundedImageView img3 = baseViewHolder.getView(R.id.avatar_03);
        GlideUtil.getInstance().loadImage(item.getAvatarUrl(), img3);
    }

    /**
     * Callback type accepted by setOnClickLstn; it receives an item position.
     */
    public interface onItemClick {
        void clickItem(int pos);
    }
}
