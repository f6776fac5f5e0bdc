/*
 * Renders the type-30006 card previewing a moment as a centred item with no bubble or avatar. The
 * card shows a title, optional text, and an image or video snapshot. bindContentView reads the
 * DynamicBean and its MomentsInfoBean, and resizes the content row depending on whether there is
 * text. It loads the preview through GlideUtil with size parameters in the URL, and a tap opens
 * DynamicDetailActivity with the moment ID.
 */
package com.gartevia.banxia.nim.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.DynamicBean;
import com.gartevia.banxia.nim.session.model.MomentsInfoBean;
import com.gartevia.banxia.util.ImageSizeViewUtils;
import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class DynamicHolder extends MsgViewHolderBase {

    private RelativeLayout mLlDynamic;
    private TextView mTv_title;
    private RoundedImageView mIv_dynamic;
    private ImageView mIv_video;
    private TextView mTv_content;
    private LinearLayout mLl_content;

    public DynamicHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.sys_dynamic_info;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean onItemLongClick() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void inflateContentView() {
        mLlDynamic = view.findViewById(R.id.ll_dynamic);
        mTv_title = view.findViewById(R.id.tv_title);
        mIv_dynamic = view.findViewById(R.id.iv_dynamic);
        mIv_video = view.findViewById(R.id.iv_video);
        mTv_content = view.findViewById(R.id.tv_content);
        mLl_content = view.findViewById(R.id.ll_content);
    }

    @Override
    public void bindContentView() {
        if(message.getAttachment() == null) return;
        DynamicAttachment attachment = (DynamicAttachment)message.getAttachment();
        // 30006 is the code CustomAttachParser maps to DynamicAttachment.
        if(attachment.getType() == 30006){
            DynamicBean dynamicBean = attachment.getDynamicBean();
            if(dynamicBean != null){
                mTv_title.setText(dynamicBean.getTitle());
                MomentsInfoBean momentsInfo = dynamicBean.getMomentsInfo();
                // Without a MomentsInfoBean, only the title is bound and no click listener is set.
                if(momentsInfo != null){
                    // With no text, the row wraps its content, centred horizontally with a dp_24
                    // top margin, and the text view is hidden.
                    if(TextUtils.isEmpty(dynamicBean.getMomentsInfo().getContent())){
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.topMargin = (int)context.getResources().getDimension(R.dimen.dp_24);
                        mLl_content.setLayoutParams(layoutParams);
                        mTv_content.setVisibility(View.GONE);
                    }else{
                        // With text, the row width is the screen width minus imageSize: a
                        // 1080-pixel screen and an imageSize of 300 give a 780-pixel row. The text
                        // view is made visible again because a recycled holder may have hidden it.
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int imageSize = (int)context.getResources().getDimension(R.dimen.dp_44);
                        width = width - imageSize;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.topMargin = (int)context.getResources().getDimension(R.dimen.dp_24);
                        mLl_content.setLayoutParams(layoutParams);
                        mTv_content.setVisibility(View.VISIBLE);
                        mTv_content.setText(momentsInfo.getContent());
                    }
                    // urlSize is the dp_54 dimension in pixels, used as both the width and the
                    // height of the requested preview.
                    int urlSize = (int)context.getResources().getDimension(R.dimen.dp_54);
                    // Type 1 hides the video marker and loads the image URL with the suffix from
                    // ImageSizeViewUtils.getSize. Type 2 shows the marker and loads a snapshot of
                    // the video URL whose w_ and h_ values are urlSize. Any other type changes
                    // neither the marker nor the image.
                    if(momentsInfo.getType() == 1){
                        mIv_video.setVisibility(View.GONE);
                        GlideUtil.getInstance().loadImage(momentsInfo.getImgUrl() + ImageSizeViewUtils.getSize(urlSize,urlSize),mIv_dynamic);
                    }else if(momentsInfo.getType() == 2){
                        mIv_video.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().loadImage(momentsInfo.getVideoUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_" + urlSize + ",h_" + urlSize,mIv_dynamic);
                    }
                    mLlDynamic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, DynamicDetailActivity.class);
                            // The detail screen receives the moment ID under the "momentid" extra;
                            // the listener captures this message's momentsInfo.
                            intent.putExtra("momentid",momentsInfo.getMomentsId());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
