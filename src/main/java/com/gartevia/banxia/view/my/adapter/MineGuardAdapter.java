/*
 * Binds guard rows showing nickname, gender, age, intimacy and avatar, with the guard time after a
 * fixed "已守护: " label. The whole item handles taps. A short tap asks the single OnItemContactClick
 * listener to open the user's home, and a long press asks it for a tip dialog.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.SelfGuardListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MineGuardAdapter extends BaseQuickAdapter<SelfGuardListBean.ListDTO, BaseViewHolder> {
    public MineGuardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelfGuardListBean.ListDTO guard) {
        RoundedImageView avatarView = baseViewHolder.getView(R.id.rv_avatar);
        RelativeLayout itemLayout = baseViewHolder.getView(R.id.rl_item_layout);
        TextView titleView = baseViewHolder.getView(R.id.tv_guard_title);
        TextView guardNumView = baseViewHolder.getView(R.id.tv_guard_num);
        RelativeLayout inLayout = baseViewHolder.getView(R.id.rl_in_layout);

        baseViewHolder.setText(R.id.tv_nike, guard.getNickname());

        // A gender of 1 shows 男生 and 2 shows 女生; any other value clears the gender text.
        if (guard.getGender() == 1) {
            baseViewHolder.setText(R.id.tv_gender, "男生");
        } else if (guard.getGender() == 2) {
            baseViewHolder.setText(R.id.tv_gender, "女生");
        } else {
            baseViewHolder.setText(R.id.tv_gender, "");
        }

        // Age and intimacy are shown for every row: age 20 as "20岁" and intimacy 15 as "15".
        baseViewHolder.setText(R.id.tv_age, guard.getAge() + "岁");
        baseViewHolder.setText(R.id.tv_num, guard.getIntimate() + "");

        GlideUtil.getInstance().loadImage(guard.getAvatarUrl(), avatarView);

        // Set on every bind, so the guard count is shown whatever the layout's default visibility
        // is.
        guardNumView.setVisibility(View.VISIBLE);

        titleView.setText("已守护: ");
        guardNumView.setText(guard.getGuardTime() + "");

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemContactClick != null) {
                    mOnItemContactClick.goUserHome(guard);
                }
            }
        });

        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemContactClick != null) {
                    mOnItemContactClick.goTipDialog(guard);
                }
                // Returning true marks the long press as handled, so the click listener does not
                // also run on release.
                return true;
            }
        });
    }


    private OnItemContactClick mOnItemContactClick;

    /**
     * Only one listener is held; null turns off both the tap and the long press.
     */
    public void setOnItemContactClick(OnItemContactClick onItemContactClick) {
        this.mOnItemContactClick = onItemContactClick;
    }

    public interface OnItemContactClick {
        void goUserHome(SelfGuardListBean.ListDTO guard);

        void goTipDialog(SelfGuardListBean.ListDTO guard);
    }
}
