/*
 * Shows a daily sign-in dialog in one of two layouts chosen by the type passed to the constructor:
 * 0 for the seven-day sign-in grid, 1 for the sign-in result card. onCreate inflates the layout
 * and binds the views for that type, so the matching setter must be called only after the dialog
 * has been shown. For type 0 that is setSignData; for type 1 it is setSignSuccessData or
 * setVipSignSuccessData. Clicks on the receive area go to the registered OnItemOnclick, and the
 * dialog stays open; the close icon in the result layout only dismisses.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.SignInfoBean;
import com.gartevia.banxia.model.mine.VipSignBean;

import java.util.List;

public class SignInDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTv_title1;
    private RelativeLayout rl_receive_layout;

    /**
     * Parallel per-day view arrays: index i holds slot i+1 of the grid, from the ids ending _01 to
     * _07. initView fills them only for type 0, so in type 1 every element stays null.
     */
    private ImageView[] imageSign = new ImageView[7];
    private TextView[] textSign = new TextView[7];
    private TextView[] textDay = new TextView[7];
    private FrameLayout[] linearSign = new FrameLayout[7];

    //0 签到
    //1 签到成功
    private int mType = 0;
    /**
     * These result-card views are looked up only in initSuccessView, so they are null in type 0 or
     * before onCreate runs.
     */
    private ImageView mLl_success_layout;
    private TextView mTv_title;
    private TextView mTv_num;
    private ImageView mIv_img;
    private TextView mTv_dw;

    public SignInDialog(Context context, int type) {
        super(context);
        mContext = context;
        this.mType = type;
    }

    public SignInDialog(Context context, int themeResId, int type) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mType = type;
    }

    protected SignInDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int type) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any type other than 0 or 1 leaves the dialog with no content view, but the window setup
        // below still runs.
        if (mType == 0) {
            setContentView(R.layout.dialog_sign_in);
            initView();
        } else if (mType == 1) {
            setContentView(R.layout.dialog_sign_in_success);
            initSuccessView();
        }

        // Gravity and animation are applied after setContentView, once the window content exists.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
    }

    private void initSuccessView() {
        mLl_success_layout = findViewById(R.id.iv_img_top);
        mTv_title = findViewById(R.id.tv_title);
        mTv_num = findViewById(R.id.tv_num);
        mIv_img = findViewById(R.id.iv_img);
        mTv_dw = findViewById(R.id.tv_dw);

        rl_receive_layout = findViewById(R.id.rl_receive_layout);
        // The listener is read when the click happens, so setOnItemOnclick may be called after
        // show; a click with no listener does nothing.
        rl_receive_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure();
                }
            }
        });
        // Close only dismisses and never notifies the listener.
        findViewById(R.id.ivsIgnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Binds the type 0 grid; each array index is paired with its numbered id, so the order of
     * these lookups does not matter.
     */
    private void initView() {
        imageSign[0] = findViewById(R.id.iv_sign_01);
        textSign[0] = findViewById(R.id.tv_sign_01);
        textDay[0] = findViewById(R.id.tv_day_01);

        imageSign[1] = findViewById(R.id.iv_sign_02);
        textSign[1] = findViewById(R.id.tv_sign_02);
        textDay[1] = findViewById(R.id.tv_day_02);

        imageSign[2] = findViewById(R.id.iv_sign_03);
        textSign[2] = findViewById(R.id.tv_sign_03);
        textDay[2] = findViewById(R.id.tv_day_03);

        imageSign[3] = findViewById(R.id.iv_sign_04);
        textSign[3] = findViewById(R.id.tv_sign_04);
        textDay[3] = findViewById(R.id.tv_day_04);

        textSign[4] = findViewById(R.id.tv_sign_05);
        textDay[4] = findViewById(R.id.tv_day_05);

        textSign[5] = findViewById(R.id.tv_sign_06);
        textSign[6] = findViewById(R.id.tv_sign_07);

        imageSign[4] = findViewById(R.id.iv_sign_05);
        imageSign[5] = findViewById(R.id.iv_sign_06);
        textDay[5] = findViewById(R.id.tv_day_06);

        imageSign[6] = findViewById(R.id.iv_sign_07);
        textDay[6] = findViewById(R.id.tv_day_07);

        linearSign[0] = findViewById(R.id.ll_sign_01);
        linearSign[1] = findViewById(R.id.ll_sign_02);
        linearSign[2] = findViewById(R.id.ll_sign_03);
        linearSign[3] = findViewById(R.id.ll_sign_04);
        linearSign[4] = findViewById(R.id.ll_sign_05);
        linearSign[5] = findViewById(R.id.ll_sign_06);
        linearSign[6] = findViewById(R.id.ll_sign_07);

        mTv_title1 = findViewById(R.id.tv_title);
        rl_receive_layout = findViewById(R.id.rl_receive_layout);
    }

    /**
     * Fills the grid slot by slot from data; the view arrays have seven slots, so data must hold
     * at most seven entries.
     */
    public void setSignData(String desc, List<SignInfoBean.SignInfoDTO> data) {
        // Slot i always mirrors data.get(i); slots beyond data.size() keep whatever they showed
        // before.
        for (int i = 0; i < data.size(); i++) {

            // Statuses 0, 1 and 3 produce identical styling (grey text, light background); only
            // status 2 gets white text and the success background. Any other status skips this
            // block, so only the day text and icon visibility below are updated.
            if (data.get(i).getSignStatus() == 0) {
                // Type 1 shows the VIP image and "会员" + vipDate + "天", e.g. vipDate 3 gives
                // "会员3天". Type 2 shows the gift image and "最高+" + gold, e.g. 50 gives "最高+50". Any
                // other type shows the coin image and "+" + gold.
                if (data.get(i).getType() == 1) {
                    imageSign[i].setImageResource(R.mipmap.ic_sign_vip_img);
                    textSign[i].setText("会员" + data.get(i).getVipDate() + "天");
                } else {
                    if (data.get(i).getType() == 2) {
                        imageSign[i].setImageResource(R.mipmap.ic_sign_libao_img);
                        textSign[i].setText("最高+" + data.get(i).getGold());
                    } else {
                        imageSign[i].setImageResource(R.mipmap.icon_sign_gold);
                        textSign[i].setText("+" + data.get(i).getGold());
                    }
                }
                textSign[i].setTextColor(getContext().getResources().getColor(R.color.three_color));
                linearSign[i].setBackground(getContext().getResources().getDrawable(R.drawable.shape_f5f6fa_r4_bg));
            } else if (data.get(i).getSignStatus() == 1) {
                if (data.get(i).getType() == 1) {
                    imageSign[i].setImageResource(R.mipmap.ic_sign_vip_img);
                    textSign[i].setText("会员" + data.get(i).getVipDate() + "天");
                } else {
                    if (data.get(i).getType() == 2) {
                        imageSign[i].setImageResource(R.mipmap.ic_sign_libao_img);
                        textSign[i].setText("最高+" + data.get(i).getGold());
                    } else {
                        imageSign[i].setImageResource(R.mipmap.icon_sign_gold);
                        textSign[i].setText("+" + data.get(i).getGold());
                    }
                }
                textSign[i].setTextColor(getContext().getResources().getColor(R.color.three_color));
                linearSign[i].setBackground(getContext().getResources().getDrawable(R.drawable.shape_f5f6fa_r4_bg));
            } else if (data.get(i).getSignStatus() == 2) {
                if (data.get(i).getType() == 1) {
                    imageSign[i].setImageResource(R.mipmap.ic_sign_vip_img);
                    textSign[i].setText("会员" + data.get(i).getVipDate() + "天");
                } else {
                    if (data.get(i).getType() == 2) {
                        imageSign[i].setImageResource(R.mipmap.ic_sign_libao_img);
                        textSign[i].setText("最高+" + data.get(i).getGold());
                    } else {
                        // For status 2, only the plain gold type swaps in the success icon; VIP
                        // and gift slots keep their own images.
                        imageSign[i].setImageResource(R.mipmap.icon_sign_success);
                        textSign[i].setText("+" + data.get(i).getGold());
                    }
                }
                textSign[i].setTextColor(getContext().getResources().getColor(R.color.white));
                linearSign[i].setBackground(getContext().getResources().getDrawable(R.drawable.shape_sign_success_r4_bg));
            } else if (data.get(i).getSignStatus() == 3) {
                if (data.get(i).getType() == 1) {
                    imageSign[i].setImageResource(R.mipmap.ic_sign_vip_img);
                    textSign[i].setText("会员" + data.get(i).getVipDate() + "天");
                } else {
                    if (data.get(i).getType() == 2) {
                        imageSign[i].setImageResource(R.mipmap.ic_sign_libao_img);
                        textSign[i].setText("最高+" + data.get(i).getGold());
                    } else {
                        imageSign[i].setImageResource(R.mipmap.icon_sign_gold);
                        textSign[i].setText("+" + data.get(i).getGold());
                    }
                }
                textSign[i].setTextColor(getContext().getResources().getColor(R.color.three_color));
                linearSign[i].setBackground(getContext().getResources().getDrawable(R.drawable.shape_f5f6fa_r4_bg));
            }

            // The icon is visible with orange day text only for status 2; every other status hides
            // the icon with INVISIBLE, which keeps its space in the layout.
            textDay[i].setText(data.get(i).getDay());
            if (data.get(i).getSignStatus() == 2) {
                imageSign[i].setVisibility(View.VISIBLE);
                textDay[i].setTextColor(mContext.getResources().getColor(R.color.c_F76D05));
            } else {
                imageSign[i].setVisibility(View.INVISIBLE);
                textDay[i].setTextColor(mContext.getResources().getColor(R.color.c_ebebeb));
            }
        }

        // mTv_title1 is bound only in initView, so this call needs a type 0 dialog that has
        // already been created.
        mTv_title1.setText(desc);

        // The grid layout's receive area gets its listener only here, so it ignores clicks until
        // setSignData runs. Calling this method again replaces the listener with an equivalent
        // one.
        rl_receive_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure();
                }
            }
        });
    }

    /**
     * Fills the type 1 card. Type 1 shows vipDate with the unit "天会员"; types 2 and other show
     * todayGold with "金币", differing only in the image. For example, days 5 gives the title
     * "已连续签到5天".
     */
    public void setSignSuccessData(SignInfoBean signSuccessData) {

        if (signSuccessData.getType() == 1) {
            mIv_img.setImageResource(R.mipmap.ic_sign_vip_img);
            mTv_num.setText(signSuccessData.getVipDate() + "");
            mTv_dw.setText("天会员");
        } else if (signSuccessData.getType() == 2) {
            mIv_img.setImageResource(R.mipmap.ic_sign_libao_img);
            mTv_num.setText(signSuccessData.getTodayGold() + "");
            mTv_dw.setText("金币");
        } else {
            mIv_img.setImageResource(R.mipmap.icon_sign_gold);
            mTv_num.setText(signSuccessData.getTodayGold() + "");
            mTv_dw.setText("金币");
        }
        mLl_success_layout.setImageResource(R.mipmap.icon_bg_sign_success);
        mTv_title.setText("已连续签到" + signSuccessData.getDays() + "天");

    }

    /**
     * Fills the type 1 card for the VIP variant with the coin image and the VIP background. mTv_dw
     * is not set here, so it keeps the text from the layout or from an earlier setSignSuccessData
     * call.
     */
    public void setVipSignSuccessData(VipSignBean signSuccessData) {
        mIv_img.setImageResource(R.mipmap.icon_sign_gold);
        mLl_success_layout.setImageResource(R.mipmap.icon_vip_sign_success_bg);
        mTv_title.setText("已连续签到" + signSuccessData.getDays() + "天");
        mTv_num.setText(signSuccessData.getVipSignGold() + "");
    }

    /**
     * Single callback fired when the receive area is clicked.
     */
    public interface OnItemOnclick {
        void onSure();
    }

    private OnItemOnclick mOnItemOnclick;

    /**
     * May be set before or after show; replacing it affects only later clicks.
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    @Override
    public void onClick(View v) {
    }
}
