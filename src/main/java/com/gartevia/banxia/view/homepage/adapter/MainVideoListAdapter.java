/*
 * Feeds the home video grid with two row kinds, chosen by each item's type: user cards from
 * item_main_video and banner rows from item_recommend_banner. Card rows load an avatar cover. When
 * the item carries a video, it plays muted and looped, but only on the row whose layout position
 * equals mPosition. The host drives playback through playPosition and stopPlayPosition; each
 * stores a position and rebinds that row. Banner filling, call taps and card taps all go to the
 * OnItemBanner set by setOnItemBanner.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.gartevia.banxia.model.home.VideoUserListBean;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 主页 视频列表
 */
public class MainVideoListAdapter extends BaseDelegateMultiAdapter<VideoUserListBean.VideoUserListDTO.ListDTO, BaseViewHolder> {

    /**
     * The row chosen for playback by playPosition; -1 means none.
     */
    private int mPosition = -1;
    /**
     * The row last passed to stopPlayPosition; -1 means none.
     */
    private int mLastPosition = -1;
    private boolean isPlay;

    private PopupWindow mMPopWindow;
    private OnItemBanner mOnItemBanner;

    private final Context mContext;

    public MainVideoListAdapter(List<VideoUserListBean.VideoUserListDTO.ListDTO> data, Context context) {
        // Card rows take 3 spans and every other type takes 6, so a card takes half the spans of a
        // banner row.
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
        BaseMultiTypeDelegate<VideoUserListBean.VideoUserListDTO.ListDTO> multiTypeDelegate = new BaseMultiTypeDelegate<VideoUserListBean.VideoUserListDTO.ListDTO>() {
            @Override
            public int getItemType(@NonNull List<? extends VideoUserListBean.VideoUserListDTO.ListDTO> list, int i) {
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

        // These numbers must match the switch in convert: 0 binds the card layout and 1 binds the
        // banner layout.
        multiTypeDelegate.addItemType(0, R.layout.item_main_video).
                addItemType(1, R.layout.item_recommend_banner);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VideoUserListBean.VideoUserListDTO.ListDTO data) {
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

    private void videoBanner(BaseViewHolder baseViewHolder, VideoUserListBean.VideoUserListDTO.ListDTO data) {
        // Filling the banner is left to the host; with no listener, the banner stays as inflated.
        Banner banner = baseViewHolder.getView(R.id.banner);
        if (mOnItemBanner != null) {
            mOnItemBanner.bannerItem(banner, data);
        }

    }

    /**
     * video list
     */
    private void videoList(BaseViewHolder baseViewHolder, VideoUserListBean.VideoUserListDTO.ListDTO data) {
        RelativeLayout rlLayout = baseViewHolder.getView(R.id.rl_layout);
        //image cover
        RoundedImageView riCover = baseViewHolder.getView(R.id.ri_cover);
        //视频播放
        VideoView videoView = baseViewHolder.getView(R.id.video_view);
        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        //岁
        TextView tvAge = baseViewHolder.getView(R.id.tv_age);
        //底部视频按钮
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);


        VideoUserListBean.VideoUserListDTO.ListDTO.VideoDTO videoDTO;
        videoDTO = data.getVideo();

        // The cover always loads the avatar and stays visible until playback is prepared.
        GlideUtil.getInstance().loadImage(data.getAvatarUrl(), riCover);


        if (videoDTO != null) {
            videoView.setVisibility(View.VISIBLE);
            riCover.setVisibility(View.VISIBLE);
            // The video is sized to the full screen width and height and centred in the card,
            // rather than sized to the card.
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            //手机屏幕的宽度
            int widthPixels = displayMetrics.widthPixels;
            //手机屏幕的高度
            int heightPixels = displayMetrics.heightPixels;
            //设置视频宽高
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);

            /**
             * 上次播放的位置被刷新时停止播放
             */
            if (mLastPosition != mPosition) {
                if (mLastPosition == baseViewHolder.getLayoutPosition()) {
                    videoView.stopPlayback();
                    riCover.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    videoView.suspend();
                    videoView.stopPlayback();
                }
            }
            // Only the mPosition row gets a video path. When the player is prepared, the callback
            // hides the cover, mutes the sound and starts playback.
            if (mPosition == baseViewHolder.getLayoutPosition()) {
                videoView.setVideoPath(videoDTO.getUrl());
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        riCover.setVisibility(View.GONE);
                        mp.setVolume(0f, 0f);
                        videoView.start();
                    }
                });
                // 播放结束后循环播放
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    // Restarting on completion is what makes the clip loop.
                    @Override
                    public void onCompletion(MediaPlayer paramMediaPlayer) {
                        videoView.start();
                    }
                });
            } else {
                // Every other row shows the cover and stops its VideoView, so a recycled holder
                // does not keep playing the previous item's clip.
                riCover.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.suspend();
                videoView.stopPlayback();
            }
        } else {
            // Items without a video show only the cover.
            videoView.setVisibility(View.GONE);
            riCover.setVisibility(View.VISIBLE);
        }


        tvNike.setText(data.getNickname());
        tvAge.setText(data.getAge());
        // Listeners are set again on every bind so the callbacks receive this row's item.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.videoCall(data);
                }
            }
        });
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.onInfo(data);
                }
            }
        });
    }

    /**
     * Item ids equal positions, so a row's id changes when rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Only this row is rebound. Call stopPlayPosition for the previous row to return it to its
     * cover.
     */
    public void playPosition(int position) {
        this.mPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Marks the row to stop and rebinds it. The row stops on rebind only if it differs from
     * mPosition.
     */
    public void stopPlayPosition(int position) {
        this.mLastPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Host callbacks: bannerItem fills a banner row, videoCall comes from the iv_img button and
     * onInfo from tapping the card.
     */
    public interface OnItemBanner {
        void bannerItem(Banner banner, VideoUserListBean.VideoUserListDTO.ListDTO data);

        void itemVideoPlay(String path, int position);

        void videoCall(VideoUserListBean.VideoUserListDTO.ListDTO data);

        void onInfo(VideoUserListBean.VideoUserListDTO.ListDTO data);
    }

    public void setOnItemBanner(OnItemBanner onItemBanner) {
        this.mOnItemBanner = onItemBanner;
    }

}
