/*
 * Binds contact rows showing nickname, gender, age, intimacy and avatar, and decides per row
 * whether a follow button appears. The button shows only for contact types 3 and 4 whose isFollow
 * is 0. Taps go to one OnItemContactClick listener. The follow button sends the contact with its
 * position at tap time, and the avatar and the content area both open the user's home.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.SelfContactListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MineFocusUserAdapter extends BaseQuickAdapter<SelfContactListBean.ListDTO, BaseViewHolder> {
    public MineFocusUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelfContactListBean.ListDTO contact) {
        RoundedImageView avatarView = baseViewHolder.getView(R.id.rv_avatar);
        RelativeLayout itemLayout = baseViewHolder.getView(R.id.rl_item_layout);
        RelativeLayout contentLayout = baseViewHolder.getView(R.id.rl_content_layout);
        TextView goFocusView = baseViewHolder.getView(R.id.tv_go_focus);
        RelativeLayout inmateLayout = baseViewHolder.getView(R.id.rl_inmate_layout);
        TextView ageView = baseViewHolder.getView(R.id.tv_age);

        baseViewHolder.setText(R.id.tv_nike, contact.getNickname());

        // A gender of 1 shows 男生 and 2 shows 女生; any other value clears the gender text.
        if (contact.getGender() == 1) {
            baseViewHolder.setText(R.id.tv_gender, "男生");
        } else if (contact.getGender() == 2) {
            baseViewHolder.setText(R.id.tv_gender, "女生");
        } else {
            baseViewHolder.setText(R.id.tv_gender, "");
        }

        // An age of 0 or less hides the age label; 24 shows "24岁".
        if (contact.getAge() > 0) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(contact.getAge() + "岁");
        } else {
            ageView.setVisibility(View.GONE);
        }

        // The intimacy block shows only for positive values; 36 renders "36℃".
        if (contact.getIntimate() > 0) {
            inmateLayout.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_num, contact.getIntimate() + "℃");
        } else {
            inmateLayout.setVisibility(View.GONE);
        }

        GlideUtil.getInstance().loadImage(contact.getAvatarUrl(), avatarView);

        // Type 3 with isFollow 0 shows the button. Type 3 with isFollow 1, or type 1 with any
        // isFollow, hides it.
        if (contact.getType() == 3 || contact.getType() == 4) {
            if (contact.getIsFollow() == 0) {
                goFocusView.setVisibility(View.VISIBLE);
            } else {
                goFocusView.setVisibility(View.GONE);
            }
        } else {
            goFocusView.setVisibility(View.GONE);
        }

        goFocusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemContactClick != null) {
                    // The position is read from the holder when the tap happens, not captured at
                    // bind time.
                    mOnItemContactClick.btnClick(contact, baseViewHolder.getPosition());
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemContactClick != null) {
                    mOnItemContactClick.goUserHome(contact);
                }
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemContactClick != null) {
                    mOnItemContactClick.goUserHome(contact);
                }
            }
        });

    }

    private OnItemContactClick mOnItemContactClick;

    /**
     * Only one listener is held; null turns off all three taps.
     */
    public void setOnItemContactClick(OnItemContactClick onItemContactClick) {
        this.mOnItemContactClick = onItemContactClick;
    }

    public interface OnItemContactClick {
        void goUserHome(SelfContactListBean.ListDTO contact);

        void btnClick(SelfContactListBean.ListDTO contact, int posiotion);
    }
}
