/*
 * Binds a photo-picker grid in which each AlbumsDTOBean is either a chosen image or, when its url
 * is empty, an add-photo slot. Images load through GlideUtil and can show a delete icon, switched
 * on or off with setVisiableDelete. Taps on the add slot, the photo and the delete icon go to an
 * OnItemClick listener. Photo and delete taps also pass the holder's current position.
 */
package com.gartevia.banxia.view.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class OpinionSetImgAdapter extends BaseQuickAdapter<AlbumsDTOBean, BaseViewHolder> {

    private OnItemClick mOnItemClick;
    /**
     * Shared by all rows and read in convert, so a change reaches only rows bound afterwards
     * unless the list is refreshed.
     */
    private boolean isVisibily = true;

    public OpinionSetImgAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlbumsDTOBean listDTO) {
        RoundedImageView rvPhoto = baseViewHolder.getView(R.id.rv_photo);
        RelativeLayout rlAddPhotoLayout = baseViewHolder.getView(R.id.rl_add_photo_layout);
        ImageView ivDelete = baseViewHolder.getView(R.id.iv_delete);
        // A null or empty url marks the add slot, where the delete icon is always hidden whatever
        // isVisibily says.
        if (!TextUtils.isEmpty(listDTO.getUrl())) {
            rlAddPhotoLayout.setVisibility(View.GONE);
            rvPhoto.setVisibility(View.VISIBLE);
            if (isVisibily) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            GlideUtil.getInstance().loadImage(listDTO.getUrl(), rvPhoto);
        } else {
            rvPhoto.setVisibility(View.GONE);
            rlAddPhotoLayout.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        }
        // Listeners are attached to all three views on every bind, even hidden ones. GONE views
        // get no taps, so only the visible ones can fire.
        rlAddPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick();
                }
            }
        });
        rvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // reflects any moves since binding.
                    mOnItemClick.clickPhoto(baseViewHolder.getPosition());
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.clickDelete(baseViewHolder.getPosition());
                }
            }
        });
    }

    public void setVisiableDelete(boolean b) {
        isVisibily = b;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * onClick carries no position because only the add slot fires it.
     */
    public interface OnItemClick {
        void onClick();

        void clickDelete(int position);

        void clickPhoto(int position);
    }
}
