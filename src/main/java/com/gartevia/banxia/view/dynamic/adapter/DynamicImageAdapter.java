/*
 * Binds image URLs to rounded image tiles and reports taps through OnItemImageClick. For each row,
 * convert picks imgUrl or falls back to url and loads it with Glide as a bitmap. Once the bitmap
 * is ready, the view's height is set from the screen width and the bitmap is shown. The listener
 * set by setOnItemImageClick receives the tapped bean and its holder position.
 */
package com.gartevia.banxia.view.dynamic.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.ImageUrlBean;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 图片adapter
 */
public class DynamicImageAdapter extends BaseQuickAdapter<ImageUrlBean, BaseViewHolder> {
    private OnItemImageClick mOnItemImageClick;

    public DynamicImageAdapter(int dynamic_image_item) {
        super(dynamic_image_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageUrlBean imageUrlBean) {
        RoundedImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        // Uses url whenever imgUrl is null or empty.
        String imgUrl = !TextUtils.isEmpty(imageUrlBean.getImgUrl()) ? imageUrlBean.getImgUrl() : imageUrlBean.getUrl();
        Object previousTarget = iv_img.getTag(R.id.iv_img);
        if (previousTarget instanceof SimpleTarget) {
            Glide.with(getContext()).clear((SimpleTarget<?>) previousTarget);
        }
        SimpleTarget<Bitmap> target = Glide.with(getContext()).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int totalHeight =dm.heightPixels;
                // Example: a 1080px wide screen at density 3 gives (1080 - 180) / 3 = 300px of
                // tile height.
                int itemViewWidth = (dm.widthPixels-UIUtil.dip2px(getContext(),60))/3;
                // The width fills the parent while the height is fixed to that value; the size is
                // applied only after the bitmap arrives, so tiles resize once loading finishes.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemViewWidth);
                iv_img.setLayoutParams(params);
                iv_img.requestLayout();
                iv_img.setImageBitmap(resource);
            }
        });
        iv_img.setTag(R.id.iv_img, target);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener is registered.
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.imageClick(imageUrlBean,baseViewHolder.getPosition());
                }
            }
        });
    }

    public interface OnItemImageClick {
        void imageClick(ImageUrlBean imageUrlBean,int position);
    }

    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        // Replaces any earlier listener; passing null turns tap reporting off.
        mOnItemImageClick = onItemImageClick;
    }
}
