/*
 * Binds one intimacy-list row per MsgIntimateCallBean.ListDTO: avatar, age, intimacy count,
 * nickname colour, newcomer tag, online dot, signature and the voice and video icons. Several
 * colour and visibility choices compare server timestamps in seconds with the current clock. The
 * only way out is OnClickVideoListener, which the host sets through setOnClickVideoListener and
 * which receives the row's suid when either call icon is tapped.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.message.MsgIntimateCallBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

/**
 * 亲密度列表ADA
 */
public class AffinityListAdapter extends BaseQuickAdapter<MsgIntimateCallBean.ListDTO, BaseViewHolder> {


    /**
     * Stays null until setOnClickVideoListener is called; the click handlers check it, so taps
     * before then do nothing.
     */
    private OnClickVideoListener mOnClickVideoListener;

    public AffinityListAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MsgIntimateCallBean.ListDTO listDTO) {
        RoundedImageView rvImageAvatar = baseViewHolder.getView(R.id.rv_avatar);
        GlideUtil.getInstance().loadImage(listDTO.getAvatarUrl(), rvImageAvatar);
        TextView tvAge = baseViewHolder.getView(R.id.tv_age);
        // The age badge background depends on the stored user_gender of the app user, not on the
        // row. A value of 1 picks shape_age_girl_bg and any other value picks shape_age_boy_bg.
        if (SPClearUtils.getInt(BaseApplication.getInstance(), "user_gender") == 1) {
            tvAge.setBackgroundResource(R.drawable.shape_age_girl_bg);
        } else {
            tvAge.setBackgroundResource(R.drawable.shape_age_boy_bg);
        }
        tvAge.setText(listDTO.getAge() + "");
        // The branch below decides the final text of this label: intimacy of 0 or less leaves it
        // empty.
        baseViewHolder.setText(R.id.tv_inmate, listDTO.getIntimate() + "");
        ImageView ivOnline = baseViewHolder.getView(R.id.iv_online);
        ImageView ivXImg = baseViewHolder.getView(R.id.iv_x_img);
        TextView tvInmate = baseViewHolder.getView(R.id.tv_inmate);
        ImageView ivVoice = baseViewHolder.getView(R.id.iv_voice);
        ImageView ivVideo = baseViewHolder.getView(R.id.iv_video);
        TextView tvNewPeopleTag = baseViewHolder.getView(R.id.tv_new_people_tag);
        TextView tvSign = baseViewHolder.getView(R.id.tv_sign);

        // For example, intimacy 12 shows the icon and "12", while 0 hides the icon and clears the
        // text.
        if (listDTO.getIntimate() > 0) {
            ivXImg.setVisibility(View.VISIBLE);
            tvInmate.setText(listDTO.getIntimate() + "");
        } else {
            ivXImg.setVisibility(View.GONE);
            tvInmate.setText("");
        }

        if (listDTO.getIsVoice() == 1) {
            ivVoice.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setVisibility(View.GONE);
        }
        if (listDTO.getIsVideo() == 1) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }

        // The signature shows only when neither call icon is shown. An empty signature uses
        // INVISIBLE rather than GONE, so it still keeps its space in the row.
        if (listDTO.getIsVideo() == 1 || listDTO.getIsVoice() == 1) {
            tvSign.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(listDTO.getSign())) {
                tvSign.setText(listDTO.getSign());
                tvSign.setVisibility(View.VISIBLE);
            } else {
                tvSign.setVisibility(View.INVISIBLE);
            }
        }

        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        baseViewHolder.setText(R.id.tv_nike, listDTO.getNickname());
        // expire is compared with whole seconds since the epoch, and 0 counts as not expired. For
        // example, expire 1000 at time 2000 gives #2C2E35, while expire 3000 or 0 gives #FE2042.
        long expire = listDTO.getExpire();
        if (expire == 0) {
            tvNike.setTextColor(Color.parseColor("#FE2042"));
        } else {
            long time = System.currentTimeMillis() / 1000;
            if (listDTO.getExpire() < time) {
                tvNike.setTextColor(Color.parseColor("#2C2E35"));
            } else {
                tvNike.setTextColor(Color.parseColor("#FE2042"));
            }
        }

        // Same rule as expire: a newcomerExpire of 0, or one not yet passed, shows the tag, and a
        // past value hides it.
        if (listDTO.getNewcomerExpire() == 0) {
            tvNewPeopleTag.setVisibility(View.VISIBLE);
        } else {
            long time1 = System.currentTimeMillis() / 1000;
            long newcomerExpire = listDTO.getNewcomerExpire();
            if (newcomerExpire < time1) {
                tvNewPeopleTag.setVisibility(View.GONE);
            } else {
                tvNewPeopleTag.setVisibility(View.VISIBLE);
            }
        }
        if (listDTO.getIsOnline() == 1) {
            ivOnline.setVisibility(View.VISIBLE);
        } else {
            ivOnline.setVisibility(View.GONE);
        }


        // Listeners are set again on every bind, so a recycled holder reports the suid of the item
        // it now shows. Both icons go through the same callback.
        baseViewHolder.getView(R.id.iv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickVideoListener != null) {
                    mOnClickVideoListener.onClickVideoListener(listDTO.getSuid());
                }
            }
        });
        baseViewHolder.getView(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickVideoListener != null) {
                    mOnClickVideoListener.onClickVideoListener(listDTO.getSuid());
                }
            }
        });
    }

    public interface OnClickVideoListener {
        void onClickVideoListener(String suid);
    }

    /**
     * Replaces any earlier listener; null turns both call icons into no-ops.
     */
    public void setOnClickVideoListener(OnClickVideoListener onClickVideoListener) {
        this.mOnClickVideoListener = onClickVideoListener;
    }
}
