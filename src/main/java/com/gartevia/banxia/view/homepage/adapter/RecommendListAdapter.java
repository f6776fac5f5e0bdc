/*
 * Binds a home-feed list in which each item is drawn either as a user card or as a banner row,
 * chosen by the item's type field. User cards fill in the avatar, name colour, badges and labels,
 * plus one media preview: sign text, up to three thumbnails, or a voice clip. Taps on a card go to
 * the single OnItemBanner listener. Voice playback is run from outside: the listener receives
 * itemVoicePlay with the clip and row position, and the caller reports back through setPlayState,
 * which records the playing row and flag and rebinds that row so its icon and animation match.
 * Banner rows get their content only from the listener's bannerItem.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.FateRecommendListBean;
import com.gartevia.banxia.util.ImageSizeViewUtils;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.gartevia.banxia.view.widget.SvgImageViewForRecycle;
import com.youth.banner.Banner;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class RecommendListAdapter extends BaseDelegateMultiAdapter<FateRecommendListBean.RecommendListDTO.ListDTO, BaseViewHolder> {
    private final Context mContext;
    private OnItemBanner mOnItemBanner;
    /**
     * Play flag last reported by setPlayState; only the row whose position equals mPosition
     * displays it.
     */
    private boolean isPlay;
    /**
     * -1 matches no row, so until setPlayState is called every voice row binds in the stopped
     * look.
     */
    private int mPosition = -1;
    private PopupWindow mMPopWindow;
    public RecommendListAdapter(List<FateRecommendListBean.RecommendListDTO.ListDTO> data, Context context) {
        mContext = context;
        // Type 1 picks the banner layout; 0 and any unknown value fall back to the user-card
        // layout, so every item always has a layout.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<FateRecommendListBean.RecommendListDTO.ListDTO>() {
            @Override
            public int getItemType(List<? extends FateRecommendListBean.RecommendListDTO.ListDTO> data, int position) {
                FateRecommendListBean.RecommendListDTO.ListDTO listDTO = data.get(position);
                if (listDTO.getType() == 0) {
                    //推荐列表
                    return 0;
                } else if (listDTO.getType() == 1) {
                    //banner列表
                   return 1;
                } else {
                    return 0;
                }
            }

        });
        // These view-type ints must match the values returned by getItemType and the cases handled
        // in convert.
        getMultiTypeDelegate().addItemType(0, R.layout.item_home_recommend)
                .addItemType(1,R.layout.item_recommend_banner);

    }

    @Override
    protected void convert(BaseViewHolder holder, FateRecommendListBean.RecommendListDTO.ListDTO item) {
        switch (holder.getItemViewType()) {
            case 0:
                fateRecommendList(holder,item);
                break;
            case 1:
                //推荐banner
                recommendBanner(holder,item);
                break;
            default:
        }
    }

    private void recommendBanner(BaseViewHolder holder, FateRecommendListBean.RecommendListDTO.ListDTO item) {
        Banner banner = holder.getView(R.id.banner);
        // Without a listener the banner stays as inflated, because bannerItem is the only thing
        // that fills it.
        if (mOnItemBanner != null) {
            mOnItemBanner.bannerItem(banner, item);

        }
    }

    private void fateRecommendList(BaseViewHolder holder, FateRecommendListBean.RecommendListDTO.ListDTO item) {
        RoundedImageView imgUrl = holder.getView(R.id.rv_avatar);
        // Appends the string ImageSizeViewUtils.getSize builds from a 70dp by 70dp pixel size to
        // the avatar URL before loading.
        GlideUtil.getInstance().loadImage(item.getAvatarUrl() + ImageSizeViewUtils.getSize(UIUtil.dip2px(getContext(), 70), UIUtil.dip2px(getContext(), 70)), imgUrl);
        TextView tvNike = holder.getView(R.id.tv_nike);
        TextView tvDebug = holder.getView(R.id.tv_debug);
        TextView tvNewPeople = holder.getView(R.id.tv_new_people_tag);
        // Only isVip 0 and 1 set a colour; any other value leaves whatever colour this recycled
        // view had last.
        if (item.getIsVip() == 0) {
            //非vip
            tvNike.setTextColor(Color.parseColor("#333333"));
        } else if (item.getIsVip() == 1) {
            tvNike.setTextColor(Color.parseColor("#FE2042"));
        }
        // The debug line is shown only when the text is non-empty, and is otherwise removed from
        // layout with GONE.
        if (!TextUtils.isEmpty(item.getDebug())) {
            tvDebug.setVisibility(View.VISIBLE);
            tvDebug.setText(item.getDebug());
        } else {
            tvDebug.setVisibility(View.GONE);
        }
        tvNike.setText(item.getNickname());
        LinearLayout llTag = holder.getView(R.id.ll_crtification);
        // Any nonzero isReality or isOnline shows the badge; only 0 hides it.
        llTag.setVisibility(item.getIsReality() == 0 ? View.GONE : View.VISIBLE);
        ImageView iv_online = holder.getView(R.id.iv_online);
        iv_online.setVisibility(item.getIsOnline() == 0 ? View.GONE : View.VISIBLE);
        TextView height = holder.getView(R.id.tv_height);
        TextView tvLabel = holder.getView(R.id.tv_labellist);
        TextView ages = holder.getView(R.id.tv_age);
        if (!TextUtils.isEmpty(item.getTag())) {
            height.setVisibility(View.GONE);
        } else {
            height.setVisibility(View.GONE);
        }
        height.setText(item.getTag());

        LinearLayout llVoiceBtn = holder.getView(R.id.ll_go_btn);
        View ivIcon = holder.getView(R.id.iv_icon);
        View llMsg = holder.getView(R.id.llMsg);
        // Concatenating with an empty string turns the int age into text, because setText with a
        // bare int would treat it as a string resource id.
        ages.setText(item.getAge() + "");
        // Gender 1 gets one background; every other value, including unknown ones, gets the other.
        if (item.getGender() == 1) {
            //男
            ages.setBackgroundResource(R.drawable.ic_home_sex_nan);
        } else {
            ages.setBackgroundResource(R.drawable.ic_home_sex_nv);
        }


        // Values other than 0 and 1 touch neither view, so they keep the visibility from the row's
        // previous bind.
        if (item.getIsMsg() == 0) {
            ivIcon.setVisibility(View.VISIBLE);
            llMsg.setVisibility(View.GONE);
        } else if (item.getIsMsg() == 1) {
            ivIcon.setVisibility(View.GONE);
            llMsg.setVisibility(View.VISIBLE);
        }

        // Joins the labels with " | " between them and none after the last, so [a, b, c] becomes
        // "a | b | c"; with a null or empty list the text is not set.
        if (item.getLabelList() != null && item.getLabelList().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < item.getLabelList().size(); i++) {
                if (i == item.getLabelList().size() - 1) {
                    stringBuilder.append(item.getLabelList().get(i));
                } else {
                    stringBuilder.append(item.getLabelList().get(i));
                    stringBuilder.append(" | ");

                }
            }
            tvLabel.setText(stringBuilder.toString());
        }


        // The expiry is compared in epoch seconds: 0 means no tag; otherwise the tag shows up to
        // and including that second. For example, an expiry of 1000 shows at second 1000 and hides
        // at 1001.
        long newcomerExpire = item.getNewcomerExpire();
        if (newcomerExpire == 0) {
            tvNewPeople.setVisibility(View.GONE);
        } else {
            long l = System.currentTimeMillis() / 1000;
            if (l>newcomerExpire){
                tvNewPeople.setVisibility(View.GONE);
            }else {
                tvNewPeople.setVisibility(View.VISIBLE);
            }
        }
        LinearLayout rvList = holder.getView(R.id.rv_list);
        // Clears thumbnails added by an earlier bind of this recycled row before new ones are
        // added, so they don't pile up.
        rvList.removeAllViews();
        LinearLayout llVoicePlay = holder.getView(R.id.ll_voice_play);
        TextView tvSign = holder.getView(R.id.tv_sign);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        SvgImageViewForRecycle ivPlayXg = holder.getView(R.id.iv_play_xg);
        ImageView ivPlayXg01 = holder.getView(R.id.iv_play_xg_01);
        TextView tvVoiceTime = holder.getView(R.id.tv_voice_time);
        // With a null or empty media list none of the media views is changed; otherwise type 0
        // uses the first entry as sign text.
        if (item.getMediaList() != null && item.getMediaList().size() > 0) {
            if (item.getMediaType() == 0) {
                rvList.setVisibility(View.GONE);
                llVoicePlay.setVisibility(View.GONE);
                tvSign.setText(item.getMediaList().get(0));
                tvSign.setVisibility(View.VISIBLE);
            } else if (item.getMediaType() == 1) {
                //显示图片
                rvList.setVisibility(View.VISIBLE);
                llVoicePlay.setVisibility(View.GONE);
                tvSign.setVisibility(View.GONE);
                // Caps the thumbnails at three: a list of 5 shows 3, and a list of 2 shows 2.
                int size = 3;
                if (item.getMediaList().size() < 3) {
                    size = item.getMediaList().size();
                }
                for (int i = 0; i < size; i++) {
                    RoundedImageView roundedImageView = new RoundedImageView(mContext);
                    roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    roundedImageView.setCornerRadius(UIUtil.dip2px(mContext, 4));
                    // Each thumbnail is 26dp wide and fills the strip's height, with 2dp margins
                    // on the left and right.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 26), LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(UIUtil.dip2px(mContext, 2), 0, UIUtil.dip2px(mContext, 2), 0);
                    roundedImageView.setLayoutParams(params);
                    GlideUtil.getInstance().loadImage(item.getMediaList().get(i), roundedImageView);
                    rvList.addView(roundedImageView);
                }

            } else if (item.getMediaType() == 2) {
                rvList.setVisibility(View.GONE);
                llVoicePlay.setVisibility(View.VISIBLE);
                tvSign.setVisibility(View.GONE);
                // Duration gets an "S" suffix, so 12 shows as "12S".
                tvVoiceTime.setText(item.getMp3Duration() + "S");
                // A row shows playing only while it is the last position passed to setPlayState
                // with true; every other voice row binds in the stopped look.
                if (mPosition == holder.getPosition()) {
                    if (isPlay) {
                        ivPlay.setImageResource(R.mipmap.ic_home_playing_voice);
                        ivPlayXg01.setVisibility(View.GONE);
                        //正在播放
                        ivPlayXg.setVisibility(View.VISIBLE);
                        // Loop count 0 is used while playing; the stopped state uses 1 loop with
                        // clearsAfterStop false, so its last frame stays visible.
                        ivPlayXg.setLoops(0);
                    } else {
                        ivPlay.setImageResource(R.mipmap.ic_home_play_voice);
                        ivPlayXg01.setVisibility(View.VISIBLE);
                        //暂停
                        ivPlayXg.setVisibility(View.GONE);
                        ivPlayXg.setLoops(1);
                        ivPlayXg.setClearsAfterStop(false);

                    }

                } else {
                    ivPlay.setImageResource(R.mipmap.ic_home_play_voice);
                    ivPlayXg01.setVisibility(View.VISIBLE);
                    ivPlayXg.setVisibility(View.GONE);
                    ivPlayXg.setLoops(1);
                    ivPlayXg.setClearsAfterStop(false);
                }
                // Sends the first media entry and the holder's current position; passing that
                // position to setPlayState makes this the marked row.
                llVoicePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemBanner != null) {
                            mOnItemBanner.itemVoicePlay(item.getMediaList().get(0), holder.getPosition());
                        }
                    }
                });

            }
        }

        // The card body and the avatar both report the same suid to itemUserClick.
        holder.getView(R.id.rl_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemUserClick(item.getSuid());
                }
            }
        });
        imgUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemUserClick(item.getSuid());
                }
            }
        });
        // Passes isMsg along with gender, suid and position, so the listener knows whether this
        // row showed ivIcon or llMsg.
        llVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBanner != null) {
                    mOnItemBanner.itemMsgClick(item.getGender(), item.getSuid(), item.getIsMsg(), holder.getPosition());
                }
            }
        });
    }


    /**
     * Decodes the named SVGA asset asynchronously. When decoding finishes, select true sets and
     * starts the animation; otherwise type 1 or 2 sets a static image, and other types change
     * nothing. A decode error does nothing.
     */
    public void playSvga(SVGAImageView ivPlayXg, String name, boolean select, int type) {
        try {
            SVGAParser svgaParser = new SVGAParser(ivPlayXg.getContext());
            svgaParser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (select) {
                        ivPlayXg.setVideoItem(svgaVideoEntity);
                        ivPlayXg.startAnimation();
                    } else {
                        if (type == 1) {
                            ivPlayXg.setImageResource(R.mipmap.ic_greet_s_small);
                        } else if (type == 2) {
                            ivPlayXg.setImageResource(R.mipmap.ic_strike_s_small);
                        }
                    }
                    ivPlayXg.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });


                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the flag and position before notifying, because rebinding that row reads both in
     * fateRecommendList.
     */
    public void setPlayState(boolean isPlay, int position) {
        this.isPlay = isPlay;
        this.mPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Rebinds the row without changing the stored play state, so it redraws from whatever
     * setPlayState last recorded.
     */
    public void playPosition(int position) {
        notifyItemChanged(position);
    }

    /**
     * Same as playPosition: a rebind only, with isPlay and mPosition left as they were.
     */
    public void stopPlayPosition(int position) {
        notifyItemChanged(position);
    }


    /**
     * Every click and banner callback checks this field at call time, so null silences them all
     * and a later set takes effect without rebinding.
     */
    public void setOnItemBanner(OnItemBanner onItemBanner) {
        mOnItemBanner = onItemBanner;
    }

    public interface OnItemBanner {
        void bannerItem(Banner banner, FateRecommendListBean.RecommendListDTO.ListDTO item);

        void itemUserClick(String suid);

        void itemVoicePlay(String audio, int position);

        void itemMsgClick(int gender, String suid, int isMsg, int position);
    }
}
