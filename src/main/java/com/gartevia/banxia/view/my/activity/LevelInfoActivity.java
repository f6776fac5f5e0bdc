/*
 * Hosts two level pages, RichLevelFragment and CharmLevelFragment, in a ViewPager with a
 * MagicIndicator tab strip above it. The intent extras choose the opening page ("page") and supply
 * the user id and gender passed to both fragments. Tab i selects pager item i, so the title order
 * in mDataList must match the order fragments are added. ViewPagerHelper.bind keeps the strip
 * following the pager. The default title bar is hidden, and rl_return serves as the back control.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.my.fragment.CharmLevelFragment;
import com.gartevia.banxia.view.my.fragment.RichLevelFragment;
import com.gartevia.banxia.view.widget.HXLinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LevelInfoActivity extends BaseActivity {

    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    private RelativeLayout mRl_return;
    /**
     * Defaults to 0, which opens the wealth-level page; 1 opens the charm-level page.
     */
    private int mPage;
    private String mSuid;
    private int mGender;

    /**
     * Tab titles, index-aligned with the fragments list.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);
        hideTitleBar();
        mPage = getIntent().getIntExtra("page", 0);
        mSuid = getIntent().getStringExtra("suid");
        mGender = getIntent().getIntExtra("gender", 0);
        initView();
    }

    private void initView() {
        mRl_return = findViewById(R.id.rl_return);
        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);
        // The strip is set up and bound before the adapter exists; the binding only forwards later
        // pager scroll events, so that order works.
        initMagicIndicator();
        RichLevelFragment mRichLevelFragment = RichLevelFragment.newInstance(mSuid,mGender);
        CharmLevelFragment mCharmLevelFragment = CharmLevelFragment.newInstance(mSuid,mGender);
        fragments.add(mRichLevelFragment);
        fragments.add(mCharmLevelFragment);
        MainViewPagerAdapter mAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mView_pager.setAdapter(mAdapter);
        // Selecting the start page after setAdapter lets the pager and the bound strip open on the
        // requested tab.
        mView_pager.setCurrentItem(mPage);
        // With only two pages, a limit of 1 keeps both fragments alive while switching.
        mView_pager.setOffscreenPageLimit(1);
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        // Replaces the hidden title bar's back button.
        mRl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initMagicIndicator() {
        // Clearing first keeps a repeated call from duplicating the titles.
        mDataList.clear();
        mDataList.add("财富等级");
        mDataList.add("魅力等级");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of tabs comes from the title list, so adding a page also needs a
                // matching title here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // 10dp horizontal padding and no vertical padding.
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0));
                // The selected tab uses 16 as its text size and the others 14, and the two colors
                // below likewise separate selected from normal.
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_main_686E7E));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_main_title_2c2e35));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured per tab, so each title jumps to
                        // its own page.
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator privateLinePagerIndicator = new HXLinePagerIndicator(context);
                // Styles the underline: 3dp tall, 15dp wide, 3dp corner radius, using color_B381F8
                // and color_theme, with an accelerating start and a decelerating end interpolator
                // for its movement.
                privateLinePagerIndicator.setMode(2);
                privateLinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                privateLinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                privateLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                privateLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                privateLinePagerIndicator.setHXLColors(getResources().getColor(R.color.color_B381F8),
                        getResources().getColor(R.color.color_theme));
                privateLinePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                privateLinePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return privateLinePagerIndicator;
            }

        });
        mMagic_indicator.setNavigator(mCommonNavigator);
        // Binding forwards the pager's scroll and selection events to the strip so the indicator
        // follows swipes.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    }
}
