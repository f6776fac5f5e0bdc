/*
 * Shows a white-titled screen with two swipeable tabs, each a fragment, and a title-bar image
 * button that opens the web page at HttpConfig.HTTP_GUARD. onCreate sets the layout and title bar,
 * then initView finds the indicator and pager, builds the tab strip from mDataList, and fills the
 * pager with the two fragments. ViewPagerHelper.bind keeps the strip following the pager, and each
 * title's click listener moves the pager. Titles and fragments are matched only by list index, so
 * both lists must keep the same order and length.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.fragment.GuardMineFragment;
import com.gartevia.banxia.view.my.fragment.MineGuardFragment;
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

/**
 * Description: 守护
 **/


public class MineGuardActivity extends BaseActivity {

    /**
     * Tab strip drawn above the pager; it gets its navigator in initMagicIndicator.
     */
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    /**
     * Tab titles in display order; the title at index i labels fragments.get(i).
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_guard);
        setTitleBgColor(getResources().getColor(R.color.white));
        // The image button opens RecycleWebViewActivity on the HttpConfig.HTTP_GUARD address.
        setRightCustomImageTitle("守护", R.mipmap.icon_guard_sm, v ->
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_GUARD));
        // Must run after setContentView, because initView looks up views in the inflated layout.
        initView();

    }

    private void initView() {
        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);

        // The strip is built before the adapter is set. Its title count comes from mDataList
        // rather than from the pager, so building it does not need the fragments to exist yet.
        initMagicIndicator();

        MineGuardFragment guardFragment = MineGuardFragment.newInstance();
        GuardMineFragment mineFragment = GuardMineFragment.newInstance();
        // GuardMineFragment goes first so it sits under the first title, 守护我的. MineGuardFragment
        // goes second under 我守护的. Reordering only one of the two lists mislabels the tabs.
        fragments.add(mineFragment);
        fragments.add(guardFragment);

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mView_pager.setAdapter(adapter);
        // There are only two pages, so a limit of 3 keeps both fragments alive and switching tabs
        // does not rebuild them.
        mView_pager.setOffscreenPageLimit(3);
        // All three callbacks are empty; the indicator follows the selected page through
        // ViewPagerHelper, not through this listener.
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initMagicIndicator() {
        // Cleared first so that a repeated call does not append the titles twice.
        mDataList.clear();
        mDataList.add("守护我的");
        mDataList.add("我守护的");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check is only defensive: the field is initialised at declaration and
                // never reassigned in this class.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                //设置高度
                simplePagerTitleView.setHeight(UIUtil.dip2px(context, 35.0));
                //设置文字
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 22), UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 0));
                //设置文字大小
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setSelectedType(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalType(Typeface.DEFAULT);
                //设置文字默认颜色
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                //设置文字选中颜色
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_main_title_2c2e35));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click moves the pager, and the bound helper then reports the
                        // page change back to the strip, which updates the highlight.
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator hxlinePagerIndicator = new HXLinePagerIndicator(context);
                hxlinePagerIndicator.setMode(2);
                //设置指示器的高度
                hxlinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                //设置指示器的宽度
                hxlinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                //设置圆角
                hxlinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                hxlinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                hxlinePagerIndicator.setHXLColors(getResources().getColor(R.color.color_main_title_2c2e35), getResources().getColor(R.color.color_main_title_2c2e35));
                //设置动画效果
                hxlinePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                hxlinePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                return hxlinePagerIndicator;
            }
        });
        mMagic_indicator.setNavigator(commonNavigator);
        // bind passes the pager's scroll and selection events to the strip, so a swipe moves the
        // indicator line along with the page.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
        // Starts on the first tab, 守护我的.
        mView_pager.setCurrentItem(0);
    }


}
