/*
 * Binds rows of a friend list that show each person's last call: nickname, avatar, online dot,
 * location, age, call type icon and call outcome text. Taps on the avatar, the content area or the
 * message button go to the OnItemClick set through setOnItemClick. Each tap carries the row's
 * suid, and the host screen acts on it.
 */
package com.gartevia.banxia.view.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.message.GoddessFriendListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class GoddessCahtListAdapter extends BaseQuickAdapter<GoddessFriendListBean.ListDTO, BaseViewHolder> {
    private OnItemClick mOnItemBanner;


    public GoddessCahtListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GoddessFriendListBean.ListDTO listDTO) {
        baseViewHolder.setText(R.id.tv_nike, listDTO.getNickname());
        RoundedImageView imageView = baseViewHolder.getView(R.id.rv_avatar);
        GlideUtil.getInstance().loadImage(listDTO.getAvatarUrl(), imageView);

        LinearLayout ll_crtification = baseViewHolder.getView(R.id.ll_crtification);
        ImageView iv_online= baseViewHolder.getView(R.id.iv_online);
        // Only the value 1 counts as online; any other value hides the dot.
        if(listDTO.getIsOnline()==1){
            iv_online.setVisibility(View.VISIBLE);
        }else{
            iv_online.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.tv_address,  listDTO.getLocation());
        // Age gets a 岁 suffix, so 25 is shown as "25岁".
        baseViewHolder.setText(R.id.tv_age,  listDTO.getAge() + "岁");
        ImageView iv_states_img = baseViewHolder.getView(R.id.iv_states_img);
        // Call type 1 shows the video icon; every other value falls back to the voice icon.
        if(listDTO.getCallType()==1){
            iv_states_img.setImageResource(R.mipmap.ic_video_call_img);
        }else {
            iv_states_img.setImageResource(R.mipmap.ic_voice_phone);
        }

        // Status 1 means answered, 2 means rejected and 3 means cancelled by the other side. Any
        // other value clears the remark view.
        if(listDTO.getCallStatus()==1){
            baseViewHolder.setText(R.id.tv_remark,"已接听" );
        }else if(listDTO.getCallStatus()==2){
            baseViewHolder.setText(R.id.tv_remark,"已拒绝" );
        }else if(listDTO.getCallStatus()==3){
            baseViewHolder.setText(R.id.tv_remark,"对方已取消" );
        }else {
            baseViewHolder.setText(R.id.tv_remark,"" );
        }
        // The avatar and the content area both open the user's home page with the same suid.
        baseViewHolder.getView(R.id.rl_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click checks for a listener first, so taps before setOnItemClick are
                // ignored.
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemUserHome(listDTO.getSuid());
                }
            }
        });

        baseViewHolder.getView(R.id.rl_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemUserHome(listDTO.getSuid());
                }
            }
        });

        // The message button is the only path to itemPrivateMsg.
        baseViewHolder.getView(R.id.ll_btn_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemPrivateMsg(listDTO.getSuid());
                }
            }
        });

    }




    public void setOnItemClick(OnItemClick onItemBanner) {
        mOnItemBanner = onItemBanner;
    }

    /**
     * Both callbacks receive only the row's suid.
     */
    public interface OnItemClick {
        //用户主页
        void itemUserHome(String suid);
        //私信
        void itemPrivateMsg(String suid);
    }
}
