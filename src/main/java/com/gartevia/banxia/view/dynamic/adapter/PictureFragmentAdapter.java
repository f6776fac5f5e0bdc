/*
 * Pages through a list of pictures, one zoomable PhotoView per page, loading each item's path
 * (a URL or a local file) with Glide. A tap on a picture tells the host through
 * OnCallBackActivity.visibleBottom, which shows or hides its bars.
 */
package com.gartevia.banxia.view.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class PictureFragmentAdapter extends PagerAdapter {

    private final List<LocalMedia> mImages;
    private final Context mContext;
    private final OnCallBackActivity mOnCallBackActivity;

    public PictureFragmentAdapter(PictureSelectionConfig config, List<LocalMedia> images, Context context,
                                  OnCallBackActivity onCallBackActivity) {
        mImages = images;
        mContext = context;
        mOnCallBackActivity = onCallBackActivity;
    }

    public interface OnCallBackActivity {
        void visibleBottom();
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LocalMedia media = mImages.get(position);
        // A compressed copy is preferred when the picker made one.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        PhotoView photoView = new PhotoView(mContext);
        Glide.with(mContext).load(path).into(photoView);
        photoView.setOnViewTapListener((view, x, y) -> {
            if (mOnCallBackActivity != null) {
                mOnCallBackActivity.visibleBottom();
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
