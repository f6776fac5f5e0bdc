/*
 * Feeds the home voice grid with the same two row kinds as the video grid: user cards from
 * item_main_voice and banner rows from item_recommend_banner, chosen by each item's type. Card
 * rows always show the avatar cover with the VideoView hidden. Items with a voice URL get a play
 * area whose look follows isPlay for the row at mPosition. The host plays the audio itself: a tap
 * reports the URL and position through itemVoicePlay, and the host then calls setPlayState so the
 * row is redrawn as playing or stopped.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.VoiceUserListBean;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.gartevia.banxia.view.widget.SvgImageViewForRecycle;
import com.gartevia.banxia.view.widget.circleview.RCRelativeLayout;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 主页 语音列表
 */
public class MainVoiceListAdapter extends BaseDelegateMultiAdapter<VoiceUserListBean.VoiceUserListDTO.ListDTO, BaseViewHolder> {

    /**
     * The row whose state isPlay describes; -1 means none.
     */
    private int mPosition = -1;
    /**
     * Read only for the mPosition row; every other row is drawn as stopped.
     */
    private boolean isPlay;

    private PopupWindow mMPopWindow;
    private OnItemBanner mOnItemBanner;

    private final Context mContext;

    public MainVoiceListAdapter(List<VoiceUserListBean.VoiceUserListDTO.ListDTO> data, Context context) {
        // Card rows take 3 spans and every other type takes 6, the same split as the video grid.
        setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position) {
                if (viewType == 0) {
                    return 3;
                } else {
                    return 6;
                }
            }
        });
        mContext = context;
        BaseMultiTypeDelegate<VoiceUserListBean.VoiceUserListDTO.ListDTO> multiTypeDelegate = new BaseMultiTypeDelegate<VoiceUserListBean.VoiceUserListDTO.ListDTO>() {
            @Override
            public int getItemType(@NonNull List<? extends VoiceUserListBean.VoiceUserListDTO.ListDTO> list, int i) {
                // Types 0 and 1 map straight through; any other type falls back to 0 and is drawn
                // as a card.
                switch (list.get(i).getType()) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                }
                return 0;
            }
        };
        setMultiTypeDelegate(multiTypeDelegate);
        // These numbers must match the switch in convert: 0 binds the card and 1 binds the banner.
        multiTypeDelegate.addItemType(0, R.layout.item_main_voice).
                addItemType(1, R.layout.item_recommend_banner);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VoiceUserListBean.VoiceUserListDTO.ListDTO data) {
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                videoList(baseViewHolder, data);
                break;
            case 1:
                videoBanner(baseViewHolder, data);
                break;
        }
    }


    /**
     * banner page
     */

    private void videoBanner(BaseViewHolder baseViewHolder, VoiceUserListBean.VoiceUserListDTO.ListDTO data) {
        // Banner content comes only from the host listener.
        Banner banner = baseViewHolder.getView(R.id.banner);
        if (mOnItemBanner != null) {
            mOnItemBanner.bannerItem(banner, data);
        }
    }

    /**
     * video list
     */
    private void videoList(BaseViewHolder baseViewHolder, VoiceUserListBean.VoiceUserListDTO.ListDTO data) {
        RCRelativeLayout rcRelativeLayout = baseViewHolder.getView(R.id.rl_layout);
        //image cover
        RoundedImageView riCover = baseViewHolder.getView(R.id.ri_cover);
        //视频播放
        VideoView videoView = baseViewHolder.getView(R.id.video_view);
        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        //岁
        TextView tvAge = baseViewHolder.getView(R.id.tv_age);
        //底部播放按钮
        ImageView ivPlay = baseViewHolder.getView(R.id.iv_play);
        //底部通话按钮
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);

        LinearLayout llVoicePlay = baseViewHolder.getView(R.id.ll_voice_play);

        SvgImageViewForRecycle ivPlayXg = baseViewHolder.getView(R.id.iv_play_xg);
        ImageView ivPlayXg01 = baseViewHolder.getView(R.id.iv_play_xg_01);

        // The VideoView is hidden on every bind, so voice cards never show video, even in a
        // recycled holder.
        videoView.setVisibility(View.GONE);
        riCover.setVisibility(View.VISIBLE);

        GlideUtil.getInstance().loadImage(data.getAvatarUrl(), riCover);
        tvNike.setText(data.getNickname());
        tvAge.setText(data.getAge());

        VoiceUserListBean.VoiceUserListDTO.ListDTO.VoiceDTO voice;
        voice = data.getVoice();
        // With no voice or an empty URL, the play area is hidden and has no click listener.
        llVoicePlay.setVisibility(View.GONE);
        llVoicePlay.setOnClickListener(null);
        if (voice != null) {
            if (!TextUtils.isEmpty(voice.getUrl())) {
                //voice
                llVoicePlay.setVisibility(View.VISIBLE);
                // For example, after setPlayState(true, 4), row 4 shows the playing button and the
                // animated view with loops 0. After setPlayState(false, 4), it returns to the
                // static image with loops 1, like every other row.
                if (mPosition == baseViewHolder.getPosition()) {
                    //播放动画
                    if (isPlay) {
                        ivPlay.setImageResource(R.mipmap.ic_voice_playing_btn);
                        ivPlayXg01.setVisibility(View.GONE);
                        ivPlayXg.setVisibility(View.VISIBLE);
                        ivPlayXg.setLoops(0);
                    } else {
                        ivPlay.setImageResource(R.mipmap.ic_voice_play_btn);
                        ivPlayXg01.setVisibility(View.VISIBLE);
                        ivPlayXg.setVisibility(View.GONE);
                        ivPlayXg.setLoops(1);
                        ivPlayXg.setClearsAfterStop(false);
                    }
                } else {
                    ivPlay.setImageResource(R.mipmap.ic_voice_play_btn);
                    ivPlayXg01.setVisibility(View.VISIBLE);
                    ivPlayXg.setVisibility(View.GONE);
                    ivPlayXg.setLoops(1);
                    ivPlayXg.setClearsAfterStop(false);
                }
                // The position is read at tap time, so the host receives the row's current
                // position.
                llVoicePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemBanner != null) {
                            mOnItemBanner.itemVoicePlay(voice.getUrl(), baseViewHolder.getPosition());
                        }
                    }
                });
            }
        }


        // A call tap reports the item together with its layout position.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemVoiceCall(data, baseViewHolder.getLayoutPosition());
                }
            }
        });
        rcRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.onInfo(data);
                }
            }
        });
    }


    /**
     * Only the given row is rebound. A row that looked like it was playing before keeps that look
     * until it is rebound; after that it is drawn as stopped, because mPosition has moved.
     */
    public void setPlayState(boolean playState, int position) {
        this.isPlay = playState;
        this.mPosition = position;
        notifyItemChanged(position);

    }

    /**
     * Host callbacks: bannerItem fills banners, itemVoicePlay and itemVoiceCall come from the play
     * area and the call button, and onInfo comes from tapping the card.
     */
    public interface OnItemBanner {
        void bannerItem(Banner banner, VoiceUserListBean.VoiceUserListDTO.ListDTO data);

        void itemVoicePlay(String path, int position);

        void itemVoiceCall(VoiceUserListBean.VoiceUserListDTO.ListDTO data, int position);

        void onInfo(VoiceUserListBean.VoiceUserListDTO.ListDTO data);
    }

    public void setOnItemBanner(OnItemBanner onItemBanner) {
        this.mOnItemBanner = onItemBanner;
    }
}
