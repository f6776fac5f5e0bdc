/*
 * Binds album photos into a grid where an item with an empty URL acts as the add-photo slot. Two
 * flags, changed through showAddBtn and showDelete, each trigger a full rebind. convert reads
 * these flags to decide whether the add overlay and the per-photo delete icon appear. Taps on the
 * delete icon and on the photo go to one OnItemDeleteClick listener, and neither tap does anything
 * until the host registers it.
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

public class AlbumsListAdapter extends BaseQuickAdapter<AlbumsDTOBean, BaseViewHolder> {
    /**
     * When true, items that are not the add slot show a delete icon; starts false, so delete mode
     * is off.
     */
    private boolean isDelete = false;
    /**
     * When false, the add overlay stays hidden even on empty-URL items; starts true.
     */
    private boolean mIsShow = true;


    public AlbumsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlbumsDTOBean listDTO) {
        RelativeLayout addPhotoLayout = baseViewHolder.getView(R.id.rl_add_photo_layout);
        // The overlay shows only when mIsShow is on and the URL is empty: mIsShow true with URL ""
        // gives VISIBLE, while any URL or mIsShow false gives GONE.
        if (mIsShow){
            if (TextUtils.isEmpty(listDTO.getUrl())){
                addPhotoLayout.setVisibility(View.VISIBLE);
            }else{
                addPhotoLayout.setVisibility(View.GONE);
            }
        }else{
            addPhotoLayout.setVisibility(View.GONE);
        }

        RoundedImageView photoView = baseViewHolder.getView(R.id.rv_photo);
        // The URL goes to the loader even for the empty placeholder item.
        GlideUtil.getInstance().loadImage(listDTO.getUrl(),photoView);
        ImageView deleteView = baseViewHolder.getView(R.id.iv_delete);


        // Reads back the overlay visibility set above, so this block must stay after it; the add
        // slot never gets a delete icon.
        if (isDelete){
            if (addPhotoLayout.getVisibility() == View.VISIBLE){
                deleteView.setVisibility(View.GONE);
            }else{
                deleteView.setVisibility(View.VISIBLE);
            }
        }else{
            deleteView.setVisibility(View.GONE);
        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteClick != null){
                    mOnItemDeleteClick.deleteImg(listDTO);
                }

            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteClick !=null){
                    // The position is read from the holder when the tap happens, not captured at
                    // bind time.
                    mOnItemDeleteClick.PreviewImg(listDTO,baseViewHolder.getPosition());
                }
            }
        });
    }

    /**
     * Every item must be rebound because each row's overlay depends on this flag.
     */
    public void showAddBtn(boolean isShow){
        mIsShow = isShow;
        notifyDataSetChanged();
    }

    public boolean getshowAddBtn(){
        return mIsShow;
    }

    public void showDelete(boolean b) {
        isDelete = b;
        notifyDataSetChanged();
    }

    private OnItemDeleteClick mOnItemDeleteClick;

    /**
     * Only one listener is held; a later call replaces it, and null turns off both taps.
     */
    public void setOnItemDeleteClick(OnItemDeleteClick onItemDeleteClick) {
        this.mOnItemDeleteClick = onItemDeleteClick;
    }


    public interface OnItemDeleteClick {
        void deleteImg(AlbumsDTOBean albumsDTO);
        void PreviewImg(AlbumsDTOBean albumsDTO, int position);
    }
}
