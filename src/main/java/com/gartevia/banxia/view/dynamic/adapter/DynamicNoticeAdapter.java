/*
 * Binds one notice row: the acting user's avatar, nickname, description and time, plus a thumbnail
 * of the related moment. The thumbnail is the image URL for type 1, or a 100x100 snapshot frame of
 * the video URL for type 2. Avatar taps send the user's suid, and thumbnail taps send the
 * momentId, to the OnItemClick set through setOnItemClick. Taps are dropped while it is null.
 */
package com.gartevia.banxia.view.dynamic.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.dynamic.MomentsNewsListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class DynamicNoticeAdapter extends BaseQuickAdapter<MomentsNewsListBean.ListDTO, BaseViewHolder> {
    private  OnItemClick mOnItemClick;
    public DynamicNoticeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MomentsNewsListBean.ListDTO listDTO) {

        RoundedImageView rvAvatar=baseViewHolder.getView(R.id.rv_avatar);

        RoundedImageView rvDynamImg=baseViewHolder.getView(R.id.rv_dynamic_img);


        GlideUtil.getInstance().loadImage(listDTO.getUserProfile().getAvatarUrl(), rvAvatar);

        baseViewHolder.setText(R.id.tv_nike,listDTO.getUserProfile().getNickname() );

        baseViewHolder.setText(R.id.tv_content,listDTO.getDesc());

        baseViewHolder.setText(R.id.tv_time,listDTO.getCtime());

        // For any other type, this bind leaves the thumbnail view as it was.
        if(listDTO.getType()==1){
            GlideUtil.getInstance().loadImage(listDTO.getImgUrl(), rvDynamImg);
        }else if(listDTO.getType()==2){

            String viewVideo=listDTO.getVideoUrl()+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_100,h_100";
            GlideUtil.getInstance().loadImage(viewVideo, rvDynamImg);
        }


        rvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick!=null){
                    mOnItemClick.goHomeInfo(listDTO.getUserProfile().getSuid());
                }
            }
        });

        rvDynamImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick!=null){
                    mOnItemClick.goMomentDetail(listDTO.getMomentId());
                }
            }
        });

    }

    /**
     * Handlers read the field when tapped, so it can be set after rows are bound.
     */
    public void setOnItemClick(DynamicNoticeAdapter.OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }


    public interface OnItemClick{

        void goHomeInfo(String suid);
        void goMomentDetail(int momentId);


    }

}
