/*
 * Previews a list of LocalMedia images full screen in a ViewPager, opened at a chosen index.
 * onCreate reads the "previewSelectList" and "position" extras before initView. It must, because
 * initViewPageAdapterData uses both fields to build the PictureFragmentAdapter, set the starting
 * page and write the first counter text. After that, the page listener keeps the "n/total" counter
 * current.
 */
package com.gartevia.banxia.view.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.view.dynamic.adapter.PictureFragmentAdapter;

import java.util.List;

/**
 * 描述:图片预览页面
 */
public class MinePhotoPreviewActivity extends BaseActivity  implements PictureFragmentAdapter.OnCallBackActivity{

    private List<LocalMedia> images;
    private int mPosition; //点击的图片的位置
    private RelativeLayout mRl_return;
    private ViewPager mView_pager;
    private PictureFragmentAdapter mAdapter;
    private TextView mTv_img_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_photo_preview);
        hideTitleBar();
        // Unchecked cast; the caller must put a Serializable list of LocalMedia under this key,
        // since size() is called on it later.
        images = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        // Defaults to 0, the first image.
        mPosition = getIntent().getIntExtra("position",0);
        initView();
    }

    private void initView() {
        mRl_return = findViewById(R.id.rl_return);
        mTv_img_num= findViewById(R.id.tv_img_num);
        mView_pager= findViewById(R.id.view_pager);
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page index 2 out of 5 images reads "3/5".
                mTv_img_num.setText(position+1+"/"+mView_pager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initViewPageAdapterData(images);
        mRl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPageAdapterData(List<LocalMedia> images) {
        // The counter is set directly for the starting page, so it is filled even when no page
        // change is reported, as when mPosition is 0.
        mTv_img_num.setText(mPosition+1+"/"+images.size());
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        // The activity is passed both as the context and as the OnCallBackActivity receiver.
        mAdapter = new PictureFragmentAdapter( config,images,this,this);
        mView_pager.setAdapter(mAdapter);
        mView_pager.setCurrentItem(mPosition);
    }

    @Override
    public void visibleBottom() {

    }
}
