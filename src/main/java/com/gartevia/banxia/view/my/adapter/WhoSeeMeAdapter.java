/*
 * Binds one visitor row per UserVisitorListBean.ListDTO, blurring the visitor's nickname, gender,
 * age and avatar unless the locally stored vip value permits clear display. The value read from
 * SPClearUtils picks one of three branches: 0 shows everything plainly, a value still ahead of the
 * current time in seconds also shows it plainly, and anything else, including the -1 default,
 * blurs it. Visit time, visit count, verification badge and VIP styling are set the same way in
 * every branch, and tapping the row hands its item to the registered OnItemContactClick.
 */
package com.gartevia.banxia.view.my.adapter;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.UserVisitorListBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class WhoSeeMeAdapter extends BaseQuickAdapter<UserVisitorListBean.ListDTO, BaseViewHolder> {

    /**
     * Receiver of row taps; while null, taps are ignored.
     */
    private OnItemContactClick mOnItemContactClick;

    public WhoSeeMeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserVisitorListBean.ListDTO dataData) {

        RoundedImageView mAvatar = baseViewHolder.getView(R.id.rv_avatar);
        RelativeLayout rl_item_layout = baseViewHolder.getView(R.id.rl_item_layout);
        LinearLayout ll_real_img = baseViewHolder.getView(R.id.ll_real_img);
        ImageView iv_vip = baseViewHolder.getView(R.id.iv_vip);
        TextView tv_nike = baseViewHolder.getView(R.id.tv_nike);
        TextView tv_gender = baseViewHolder.getView(R.id.tv_gender);
        TextView tv_age = baseViewHolder.getView(R.id.tv_age);


        // Compared below against the current epoch time in seconds, so any non-zero value acts as
        // an expiry; -1 is returned when nothing is stored.
        long vip = SPClearUtils.getLong(getContext(), "vip", -1);
        if (vip == 0) {

            baseViewHolder.setText(R.id.tv_nike, dataData.getNickname());
            GlideUtil.getInstance().loadImage(dataData.getAvatarUrl(), mAvatar);

            // Gender 1 and 2 map to the two labels; any other value sets no gender text here.
            if (dataData.getGender() == 1) {
                baseViewHolder.setText(R.id.tv_gender, "男生");
            } else if (dataData.getGender() == 2) {
                baseViewHolder.setText(R.id.tv_gender, "女生");
            }

            baseViewHolder.setText(R.id.tv_age, dataData.getAge() + "岁");

        } else {
            // Example: vip = 1000 and now = 1500 s puts the expiry 500 s in the past, so the
            // blurred branch runs; with nothing stored, -1 is always below now, so blurring always
            // applies.
            if (System.currentTimeMillis() / 1000 > vip) {
                //对于模糊效果，需要关闭view的硬件加速，否则模糊效果有可能无法正常显示
                if (Build.VERSION.SDK_INT >= 11) {
                    tv_nike.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    tv_gender.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    tv_age.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // The span covers the whole string, so every character of the nickname is blurred
                // with radius 25.
                SpannableString spannableStringTitle = new SpannableString(dataData.getNickname());
                MaskFilter maskFilter1 = new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL);
                spannableStringTitle.setSpan(new MaskFilterSpan(maskFilter1), 0, spannableStringTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_nike.setText(spannableStringTitle);
                // Blurs the avatar bitmap with radius 15 after scaling it down by a sampling
                // factor of 3.
                RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(15, 3));
                GlideUtil.getInstance().loadImage(dataData.getAvatarUrl(), mAvatar, options);

                // Other gender values leave this empty, so an empty blurred span is set.
                String genderStr = "";
                if (dataData.getGender() == 1) {
                    genderStr = "男生";
                } else if (dataData.getGender() == 2) {
                    genderStr = "女生";
                }
                SpannableString spannableStringTitle1 = new SpannableString(genderStr);
                MaskFilter maskFilter2 = new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL);
                spannableStringTitle1.setSpan(new MaskFilterSpan(maskFilter2), 0, spannableStringTitle1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_gender.setText(spannableStringTitle1);


                String ageStr = dataData.getAge() + "岁";
                SpannableString spannableStringTitle2 = new SpannableString(ageStr);
                MaskFilter maskFilter3 = new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL);
                spannableStringTitle2.setSpan(new MaskFilterSpan(maskFilter3), 0, spannableStringTitle2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_age.setText(spannableStringTitle2);
            } else {
                baseViewHolder.setText(R.id.tv_nike, dataData.getNickname());
                GlideUtil.getInstance().loadImage(dataData.getAvatarUrl(), mAvatar);

                if (dataData.getGender() == 1) {
                    baseViewHolder.setText(R.id.tv_gender, "男生");
                } else if (dataData.getGender() == 2) {
                    baseViewHolder.setText(R.id.tv_gender, "女生");
                }

                baseViewHolder.setText(R.id.tv_age, dataData.getAge() + "岁");
            }


        }


        // These fields are set outside the vip branches, so they are never blurred.
        baseViewHolder.setText(R.id.tv_visitor_time, dataData.getCtime());
        baseViewHolder.setText(R.id.tv_visitor_num, dataData.getView() + "次");

        // personAuth 1 shows the verification badge and 0 hides it; other values leave its
        // visibility unchanged.
        if (dataData.getPersonAuth() == 0) {
            ll_real_img.setVisibility(View.GONE);
        } else if (dataData.getPersonAuth() == 1) {
            ll_real_img.setVisibility(View.VISIBLE);
        }


        // isVip comes from the visitor item, separate from the stored vip value: 1 colours the
        // nickname red and shows the VIP icon, 0 uses the dark colour and hides the icon.
        if (dataData.getIsVip() == 0) {
            tv_nike.setTextColor(Color.parseColor("#2C2E35"));
            iv_vip.setVisibility(View.GONE);
        } else if (dataData.getIsVip() == 1) {
            tv_nike.setTextColor(Color.parseColor("#FE2042"));
            iv_vip.setVisibility(View.VISIBLE);
        }


        rl_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemContactClick != null) {
                    // Passes the item captured when this row was bound.
                    mOnItemContactClick.goUserHome(dataData);
                }
            }
        });

    }


    public void setOnItemContactClick(OnItemContactClick onItemContactClick) {
        mOnItemContactClick = onItemContactClick;
    }

    /**
     * Implemented by whoever calls setOnItemContactClick; it receives the tapped row's item.
     */
    public interface OnItemContactClick {
        public void goUserHome(UserVisitorListBean.ListDTO itemData);
    }


}
