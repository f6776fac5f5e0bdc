/*
 * Shows a list of image URLs, loading each with Glide into the rounded view rv_photo of the item
 * layout whose id is passed to the constructor.
 */
package com.gartevia.banxia.view.homepage.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;

public class RecommendPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RecommendPhotoAdapter(int rvPhotoId) {
        super(rvPhotoId);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        RoundedImageView imgUrl = holder.getView(R.id.rv_photo);

        Glide.with(getContext()).load(item).into(imgUrl);
    }
}
