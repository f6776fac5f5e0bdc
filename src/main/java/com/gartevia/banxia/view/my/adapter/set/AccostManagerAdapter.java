/*
 * Binds accost message rows that can show an image, text, an audit icon and a voice clip, plus an
 * optional selection checkbox. The host drives two pieces of shared state. It calls setPlayState
 * to mark which row is playing audio, and setShowSelectItem to turn the checkboxes on or off.
 * Ticked ids collect in mIDs, which getSelect hands back and clearIDs empties. Voice and image
 * taps are forwarded to the OnItemContactClick listener together with the row position.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.AccostMsgListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AccostManagerAdapter extends BaseQuickAdapter<AccostMsgListBean.ListDTO, BaseViewHolder> {

    /**
     * Whether each row shows its selection checkbox; it changes only through setShowSelectItem,
     * which rebinds every row.
     */
    private boolean mIsShow = false;
    /**
     * Adapter position of the row whose voice state is tracked; -1 matches no row, so every play
     * icon starts idle.
     */
    private int mPosition = -1;
    private boolean isPlay;
    private boolean mIsSelect = false;
    /**
     * Ids of ticked rows, stored as getId() + "" so the add, remove and contains calls all compare
     * the same string form. The list survives hiding the checkboxes and is emptied only by
     * clearIDs.
     */
    private List<String> mIDs = new ArrayList<>();
    private OnItemContactClick mOnItemContactClick;

    public AccostManagerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, AccostMsgListBean.ListDTO listDTO) {

        RoundedImageView riImg = baseViewHolder.getView(R.id.ri_img);
        LinearLayout  llVoiceLayout = baseViewHolder.getView(R.id.ll_voice_layout);
        ImageView ivAudit = baseViewHolder.getView(R.id.iv_audit);
        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
        TextView tvVoiceTime = baseViewHolder.getView(R.id.tv_voice_time);
        ImageView iv_select = baseViewHolder.getView(R.id.iv_select);
        ImageView ivPlay = baseViewHolder.getView(R.id.iv_play);

        // The image is shown only when both the image object and its URL are present; either one
        // missing hides the view so a recycled row keeps no old picture.
        if (listDTO.getImage() != null) {
            if (!TextUtils.isEmpty(listDTO.getImage().getUrl())) {
                riImg.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImage(listDTO.getImage().getUrl(), riImg);
            } else {
                riImg.setVisibility(View.GONE);
            }

        } else {
            riImg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listDTO.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(listDTO.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // Status 0 shows the ic_audit_passing icon and status 2 shows ic_audit_no_pass; any other
        // value hides the audit icon.
        if (listDTO.getStatus() == 0) {
            ivAudit.setVisibility(View.VISIBLE);
            ivAudit.setImageResource(R.mipmap.ic_audit_passing);
        } else if (listDTO.getStatus() == 2) {
            ivAudit.setVisibility(View.VISIBLE);
            ivAudit.setImageResource(R.mipmap.ic_audit_no_pass);
        } else {
            ivAudit.setVisibility(View.GONE);
        }

        if (listDTO.getVoice() != null) {
            llVoiceLayout.setVisibility(View.VISIBLE);
            tvVoiceTime.setText(listDTO.getVoice().getDuration() + "S");
            // Only the row equal to mPosition can show the playing icon, for example after
            // setPlayState(true, 3) row 3 shows ic_ds_playing and every other row shows
            // ic_audit_play.
            if (mPosition == baseViewHolder.getPosition()) {

                if (isPlay) {
                    ivPlay.setImageResource(R.mipmap.ic_ds_playing);
                } else {
                    ivPlay.setImageResource(R.mipmap.ic_audit_play);
                }
            } else {
                ivPlay.setImageResource(R.mipmap.ic_audit_play);
            }
        } else {
            llVoiceLayout.setVisibility(View.GONE);
        }

        if (mIsShow) {
            iv_select.setVisibility(View.VISIBLE);
            // keep the icon in step with the stored selection when the row is rebound
            if (mIDs.contains(listDTO.getId() + "")) {
                iv_select.setImageResource(R.mipmap.ic_login_selected_agreement);
            } else {
                iv_select.setImageResource(R.mipmap.ic_login_select_agreement);
            }
            // The listener is set on every bind so it captures this row's listDTO. A tap swaps the
            // icon directly and edits mIDs without notifying the adapter.
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mIDs.contains(listDTO.getId() + "")) {
                        iv_select.setImageResource(R.mipmap.ic_login_select_agreement);
                        mIDs.remove(listDTO.getId() + "");
                    } else {
                        iv_select.setImageResource(R.mipmap.ic_login_selected_agreement);
                        mIDs.add(listDTO.getId() + "");
                    }
                }
            });
        } else {
            iv_select.setVisibility(View.GONE);
        }

        // This layout is visible only when getVoice() is non-null, so the voice handed to
        // goPlayVoice comes from a row that has one.
        llVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemContactClick != null){
                    mOnItemContactClick.goPlayVoice(listDTO.getVoice(), baseViewHolder.getPosition());
                }
            }
        });
        riImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemContactClick != null){
                    mOnItemContactClick.selectItem(listDTO, baseViewHolder.getPosition());
                }
            }
        });
    }

    /**
     * Stores the play flag and row, then redraws only that row. Passing isPlay false with the same
     * position turns that row's icon back to idle.
     */
    public void setPlayState(boolean isPlay, int position) {
        this.isPlay = isPlay;
        this.mPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Rebinds all rows so every checkbox appears or disappears at once; ticks already in mIDs are
     * drawn again when shown.
     */
    public void setShowSelectItem(boolean isShow) {
        this.mIsShow = isShow;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller alter the
     * selection state.
     */
    public List<String> getSelect(){
        return mIDs;
    }

    public void clearIDs(){
        mIDs.clear();
    }

    public interface OnItemContactClick {

        void goPlayVoice(AccostMsgListBean.ListDTO.VoiceDTO item, int position);

        void selectItem(AccostMsgListBean.ListDTO item, int position);

    }

    public void setOnItemContactClick(OnItemContactClick OnItemContactClick) {
        this.mOnItemContactClick = OnItemContactClick;
    }


}
