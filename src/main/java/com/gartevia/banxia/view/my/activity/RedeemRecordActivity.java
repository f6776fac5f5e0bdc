/*
 * Shows redemption records as two swipeable pages, cash redemptions and gold-coin redemptions,
 * with a tab strip above them. initView finds the views, builds the tab navigator, then adds the
 * two fragments to the pager. The navigator's title views switch the pager when tapped, and
 * ViewPagerHelper keeps the tab indicator in step with paging. The order of mDataList titles must
 * match the order of the fragments list, since both are indexed by the same page position.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.my.fragment.ExchangeGoldCoinsFragment;
import com.gartevia.banxia.view.my.fragment.PointsWithdrawalFragment;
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

public class RedeemRecordActivity extends BaseActivity {
  private MagicIndicator mMagic_indicator;
  private ViewPager mView_pager;
  /**
   * Tab titles; index 0 is cash and index 1 is gold coins, in the same order as fragments.
   */
  private List<String> mDataList = new ArrayList<>();
  private List<Fragment> fragments=new ArrayList<>();
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem_record);
    setTitleBgColor(getResources().getColor(R.color.white));
    setTitleName("兑换记录");
    initView();
  }

  private void initView(){
    mMagic_indicator = findViewById(R.id.magic_indicator);
    mView_pager = findViewById(R.id.view_pager);
    initMagicIndicator();
    PointsWithdrawalFragment pointsFragment = PointsWithdrawalFragment.newInstance();
    ExchangeGoldCoinsFragment exchangeFragment = ExchangeGoldCoinsFragment.newInstance();
    fragments.add(pointsFragment);
    fragments.add(exchangeFragment);
    // The adapter gets the fragment list in the order of the tab titles, so tab index equals page
    // index.
    mView_pager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragments));
    // A limit of 2 covers both pages, so neither fragment is torn down when the other is shown.
    mView_pager.setOffscreenPageLimit(2);
    mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void initMagicIndicator() {
    // Clearing first keeps repeated calls from adding the two titles again.
    mDataList.clear();
    mDataList.add("兑换现金");
    mDataList.add("兑换金币");
    mMagic_indicator.setBackgroundColor(0x00000000);
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        // The navigator asks for one title view per entry, here always 2.
        return mDataList == null ? 0 : mDataList.size();
      }
      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setHeight(UIUtil.dip2px(context, 35));
        simplePagerTitleView.setText(mDataList.get(index));
        simplePagerTitleView.setPadding(UIUtil.dip2px(context, 22), UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 0));
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView.setSelectedType(Typeface.DEFAULT_BOLD);
        simplePagerTitleView.setNormalType(Typeface.DEFAULT);
        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_main_title_2c2e35));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a tab moves the pager to that page, and the binding below moves the
            // indicator with it.
            mView_pager.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        HXLinePagerIndicator linePagerIndicator = new HXLinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
        linePagerIndicator.setHXLColors(getResources().getColor(R.color.color_main_title_2c2e35),getResources().getColor(R.color.color_main_title_2c2e35));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        return linePagerIndicator;
      }
    });
    mMagic_indicator.setNavigator(commonNavigator);
    // Forwards the pager's scroll and selection events to the indicator so the tabs follow swipes.
    ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    // Opens on the cash tab.
    mView_pager.setCurrentItem(0);
  }
}
