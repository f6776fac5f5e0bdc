/*
 * Binds album items for a setup screen: an item with an empty URL becomes an add-photo slot, and
 * any other item shows its photo. Both branches set the visibility of the photo and the overlay,
 * so a recycled row never keeps the previous item's state. Taps go to one OnItemClick listener,
 * onClick for the add slot and clickPhoto for a photo. Neither callback receives the item or its
 * position.
 */
package com.gartevia.banxia.view.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MineAlbumsSetImgAdapter extends BaseQuickAdapter<AlbumsDTOBean, BaseViewHolder> {
    public MineAlbumsSetImgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlbumsDTOBean listDTO) {
        RoundedImageView photoView = baseViewHolder.getView(R.id.rv_photo);
        RelativeLayout addPhotoLayout = baseViewHolder.getView(R.id.rl_add_photo_layout);
        // Exactly one of the photo and the overlay is visible, and the image loads only when a URL
        // exists.
        if (!TextUtils.isEmpty(listDTO.getUrl())) {
            addPhotoLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(listDTO.getUrl(), photoView);
        } else {
            photoView.setVisibility(View.GONE);
            addPhotoLayout.setVisibility(View.VISIBLE);
        }

        addPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null){
                    mOnItemClick.onClick();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null){
                    mOnItemClick.clickPhoto();
                }
            }
        });
    }

    private OnItemClick mOnItemClick;

    /**
     * Only one listener is held; null turns off both taps.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public interface OnItemClick{
        void onClick();

        void clickPhoto();
    }
}
