/*
 * Hosts two tabbed lists in a ViewPager: complaints/suggestions first and reports second. Their
 * titles come from a MagicIndicator bound to the pager. While it is alive, the activity is
 * registered on EventBus and routes each EventReportOrOpinion to the matching fragment, by type,
 * with the row position. This lets a cancel made on the detail screen refresh the list entry
 * behind it.
 */
package com.gartevia.banxia.view.my.set;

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
import com.gartevia.banxia.event.EventReportOrOpinion;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.my.fragment.OpinionListFragment;
import com.gartevia.banxia.view.my.fragment.ReportListFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceScheduleActivity extends BaseActivity {
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    /**
     * Both fragments are kept as fields so the event handler can reach them directly instead of
     * looking them up through the adapter.
     */
    private OpinionListFragment mOpinionListFragment;
    private ReportListFragment mReportListFragment;
    /**
     * Tab titles. Their order must match fragments: index 0 is the opinion list and index 1 the
     * report list, because tapping title i moves the pager to page i.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_schedule);
        // Registration here pairs with the unregister in onDestroy. Events are delivered only
        // between these two calls.
        EventBus.getDefault().register(this);
        setTitleName("服务进度");
        setTitleBgColor(getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);
        mOpinionListFragment = OpinionListFragment.newInstance();
        mReportListFragment = ReportListFragment.newInstance();
        fragments.add(mOpinionListFragment);
        fragments.add(mReportListFragment);
        MainViewPagerAdapter mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mView_pager.setAdapter(mainAdapter);
        // With only two pages, a limit of 3 keeps both fragments attached, so swiping between the
        // tabs never tears either one down.
        mView_pager.setOffscreenPageLimit(3);
        // All three callbacks are empty. Indicator syncing is done by ViewPagerHelper.bind
        // instead.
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
        // Called after the pager has its adapter, because initMagicIndicator binds the indicator
        // to the pager and selects page 0.
        initMagicIndicator();
    }


    private void initMagicIndicator() {
        // Clearing first means a repeated call rebuilds exactly two titles instead of appending
        // duplicates.
        mDataList.clear();
        mDataList.add("投诉与建议");
        mDataList.add("举报与反馈");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator asks for this count to create one title view per entry. Two
                // entries give two tabs.
                return mDataList == null ? 0 : mDataList.size();
            }


            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setHeight(UIUtil.dip2px(context, 35.0f));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 22),
                        UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 20),
                        UIUtil.dip2px(context, 0));
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setSelectedType(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalType(Typeface.DEFAULT);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_main_title_2c2e35));
                //点击事件
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView_pager.setCurrentItem(index);
                        mMagic_indicator.onPageSelected(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                // Mode 2 is passed unchanged to HXLinePagerIndicator, together with a fixed 15dp
                // line width and a 3dp height and corner radius.
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setHXLColors(getResources().getColor(R.color.color_main_title_2c2e35),
                        getResources().getColor(R.color.color_main_title_2c2e35));
                // The line's start edge accelerates and its end edge decelerates, which stretches
                // the underline between tabs during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });

        mMagic_indicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes. Taps are handled by the click listener above.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
        // Explicitly starts on the complaint/suggestion tab and highlights its title.
        mView_pager.setCurrentItem(0);
        mMagic_indicator.onPageSelected(0);
    }


    /**
     * Delivered on the main thread because the fragment update touches views. For example, an
     * event with type 2 and position 4 calls mReportListFragment.updateReport(4).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(EventReportOrOpinion eventReportOrOpinion) {
        int position = eventReportOrOpinion.getPosition();
        int type = eventReportOrOpinion.getType();
        // Type 1 goes only to the opinion list and type 2 only to the report list. Any other type
        // is ignored.
        if (type == 1) {
            if (mOpinionListFragment != null) {
                mOpinionListFragment.updateOpinion(position);
            }
        }
        if (type == 2) {
            if (mReportListFragment != null) {
                mReportListFragment.updateReport(position);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus drops its reference to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
