/*
 * Previews the messages the user would send. Every row shows the current user's avatar, read from
 * the "user_avater" preference. The body depends on getType(): 1 shows the content as text, 2
 * shows a voice bubble with its duration, and 3 loads the content as an image URL. For any other
 * type no branch runs, so a recycled view keeps whatever visibility it had before.
 */
package com.gartevia.banxia.view.news.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.MsgPriviewBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MsgSendTemplateAdapter extends BaseQuickAdapter<MsgPriviewBean, BaseViewHolder> {

    private OnClickGreetListener mListener;

    public MsgSendTemplateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgPriviewBean item) {
        RoundedImageView ri_avatar = baseViewHolder.getView(R.id.ri_avatar);
        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
        RelativeLayout rl_voice_layout = baseViewHolder.getView(R.id.rl_voice_layout);
        TextView tvVoiceTime = baseViewHolder.getView(R.id.tv_voice_time);
        RoundedImageView ri_img = baseViewHolder.getView(R.id.ri_img);

        // The avatar comes from preferences rather than the item, so all rows show the same
        // picture.
        GlideUtil.getInstance().loadImage(SPClearUtils.getString(getContext(), "user_avater"),ri_avatar);

        if (item.getType() == 1){
            tvContent.setText(item.getContent());
            tvContent.setVisibility(View.VISIBLE);
            rl_voice_layout.setVisibility(View.GONE);
            ri_img.setVisibility(View.GONE);
        }else if (item.getType() == 2){
            tvContent.setVisibility(View.GONE);
            rl_voice_layout.setVisibility(View.VISIBLE);
            // Appends a ” mark to the duration, e.g. time 15 gives "15”".
            tvVoiceTime.setText(""+item.getTime()+"”");
            ri_img.setVisibility(View.GONE);
        }else if (item.getType() == 3){
            tvContent.setVisibility(View.GONE);
            rl_voice_layout.setVisibility(View.GONE);
            // For type 3, the content field holds the image address passed to GlideUtil rather
            // than text.
            GlideUtil.getInstance().loadImage(item.getContent(),ri_img);
            ri_img.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(MsgSendTemplateAdapter.OnClickGreetListener listener) {
        mListener = listener;
    }

    public interface OnClickGreetListener{
        void onClickGreetListener(String tag);
    }
}
