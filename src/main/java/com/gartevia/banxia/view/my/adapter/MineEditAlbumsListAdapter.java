/*
 * Binds each album item by loading its URL into a rounded image view. There is no add slot, flag
 * or listener.
 */
package com.gartevia.banxia.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.view.widget.GlideUtil;

/**
 * 描述:/我的相册
 */
public class MineEditAlbumsListAdapter extends BaseQuickAdapter<AlbumsDTOBean, BaseViewHolder>{

    public MineEditAlbumsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlbumsDTOBean listDTO) {


        RoundedImageView roundedImageView=baseViewHolder.getView(R.id.rv_photo);

        // The URL is passed on as it is, including when it is empty.
        GlideUtil.getInstance().loadImage(listDTO.getUrl(),roundedImageView);
    }


}
