/*
 * Binds one row of a settings-style menu for each MineSetListBean. The row's label, icon, tip
 * animation and red dot all come from the bean's enum value. convert first hides the red dot, then
 * a switch fills in the row. Only the invite row and the two earning rows read a stored red-dot
 * flag and may start an SVGA animation through playSvga. playSvga decodes an asset file
 * asynchronously and resizes the view once parsing completes. Every row's container tap is passed,
 * with the bound bean, to the listener given to setOnItemClick.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.MineSetListBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.SvgImageViewForRecycle;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MineSettingAdapter extends BaseQuickAdapter<MineSetListBean, BaseViewHolder> {

    /**
     * Receives row taps. It stays null until setOnItemClick is called, and until then taps are
     * ignored.
     */
    private OnItemClick mOnItemClick;

    public MineSettingAdapter(int res) {
        super(res);
    }

    /**
     * Runs for every row shown, including recycled holders, so each view whose state varies per
     * row has to be set again on each pass.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MineSetListBean mineSettingBean) {
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        TextView tvTip = baseViewHolder.getView(R.id.tv_tip);
        ImageView ivRedPoint = baseViewHolder.getView(R.id.iv_red_point);
        SvgImageViewForRecycle svga = baseViewHolder.getView(R.id.svga_tip);
        // Hidden first so a recycled holder that showed a dot for another row does not keep it.
        // Rows outside the invite and earning cases leave it hidden.
        ivRedPoint.setVisibility(View.GONE);
        svga.setVisibility(View.GONE);
        // The label texts are fixed strings chosen by the enum case. Only the invite and earning
        // cases read anything else from the bean.
        switch (mineSettingBean.getMineSetEnum()) {
            case MINE_INVITE:
                baseViewHolder.setText(R.id.tv_content, "邀请好友赚钱");
                tvTip.setVisibility(View.GONE);
                // The invite row always shows its animation, using layout type 1 (110x36 dp).
                svga.setVisibility(View.VISIBLE);
                playSvga(svga, "invite_friend.svga", 1);
                tvTip.setText(mineSettingBean.getContent());
                ivImg.setImageResource(R.mipmap.icon_invite);
                // The flag defaults to true when nothing is stored, so the dot shows until false
                // is saved under this key.
                if (SPClearUtils.getBoolean(getContext(), "invite_red_point", true)) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRedPoint.setVisibility(View.GONE);
                }
                break;
            case MINE_GOLD:
                baseViewHolder.setText(R.id.tv_content, "赚金币");
                // A state of 0 plays new_task.svga with layout type 2 (110x28 dp). Any other state
                // hides both the tip and the animation.
                if (mineSettingBean.getIsStates() == 0) {
                    tvTip.setVisibility(View.GONE);
                    tvTip.setText("新手任务");
                    svga.setVisibility(View.VISIBLE);
                    playSvga(svga, "new_task.svga", 2);
                } else {
                    tvTip.setVisibility(View.GONE);
                    svga.setVisibility(View.GONE);
                }
                ivImg.setImageResource(R.mipmap.icon_z_jf);
                // Shares the task_red_point key with the MINE_WITH row, so one stored value
                // controls the dot on both rows.
                if (SPClearUtils.getBoolean(getContext(), "task_red_point", true)) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRedPoint.setVisibility(View.GONE);
                }
                break;
            // Same logic as MINE_GOLD, differing only in the label text.
            case MINE_WITH:
                baseViewHolder.setText(R.id.tv_content, "赚积分");
                if (mineSettingBean.getIsStates() == 0) {
                    tvTip.setVisibility(View.GONE);
                    tvTip.setText("新手任务");
                    svga.setVisibility(View.VISIBLE);
                    playSvga(svga, "new_task.svga", 2);
                } else {
                    tvTip.setVisibility(View.GONE);
                    svga.setVisibility(View.GONE);
                }
                ivImg.setImageResource(R.mipmap.icon_z_jf);
                if (SPClearUtils.getBoolean(getContext(), "task_red_point", true)) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRedPoint.setVisibility(View.GONE);
                }
                break;
            // The remaining cases only set a label and an icon, and they keep the tip hidden.
            case MINE_HELP:
                baseViewHolder.setText(R.id.tv_content, "我的客服");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.ic_kf);
                break;
            case MINE_CER:
                baseViewHolder.setText(R.id.tv_content, "我的认证");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.icon_me_card);
                break;
            case MINE_TOLL:
                baseViewHolder.setText(R.id.tv_content, "收费设置");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.icon_toll_set);
                break;
            case MINE_BEAUTY:
                baseViewHolder.setText(R.id.tv_content, "美颜设置");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.icon_beauty);
                break;
            case MINE_VIOLATION:
                baseViewHolder.setText(R.id.tv_content, "违法处罚公示");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.icon_violation);
                break;
            case MINE_SETTING:
                baseViewHolder.setText(R.id.tv_content, "设置");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.icon_setting);
                break;
            case MINE_INVITE_CODE:
                baseViewHolder.setText(R.id.tv_content, "邀请码");
                tvTip.setVisibility(View.GONE);
                ivImg.setImageResource(R.mipmap.icon_invite_code);
                break;
        }
        // A new listener replaces the old one on every bind and captures the current bean, so a
        // recycled holder reports the item it now shows.
        baseViewHolder.getView(R.id.ll_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onclick(mineSettingBean);
                }
            }
        });
    }

    /**
     * Creates a new SVGAParser and decodes the named asset on every call, so each bind decodes the
     * file again. type 1 gives 110x36 dp with bottom margin 15. type 2 gives 110x28 dp with bottom
     * margin 5. Any other value keeps the view's current layout params.
     */
    public void playSvga(SvgImageViewForRecycle svgaImageView, String fileName, int type) {
        try {
            new SVGAParser(svgaImageView.getContext()).decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (type == 1) {
                        // LinearLayout.LayoutParams requires the animation view's parent to be a
                        // LinearLayout. Width and height are converted from dp, but the margins
                        // below are raw pixels.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(getContext(), 110), UIUtil.dip2px(getContext(), 36));
                        layoutParams.rightMargin = -20;
                        layoutParams.bottomMargin = 15;
                        svgaImageView.setLayoutParams(layoutParams);
                    } else if (type == 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(getContext(), 110), UIUtil.dip2px(getContext(), 28));
                        layoutParams.rightMargin = -20;
                        layoutParams.bottomMargin = 5;
                        svgaImageView.setLayoutParams(layoutParams);
                    }
                    // The decoded entity must be set before startAnimation so there is something
                    // to play.
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    svgaImageView.startAnimation();
                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                // Parse failures do nothing, so the view stays visible with whatever it showed
                // before.
                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * convert reads the field when a tap happens, so a listener set later also applies to rows
     * that are already bound.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Despite its name, the onclick parameter receives the whole bean.
     */
    public interface OnItemClick {
        void onclick(MineSetListBean mineSetEnum);
    }
}
