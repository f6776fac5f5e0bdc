/*
 * Hosts four tabbed child lists in a ViewPager, with a MagicIndicator title bar bound to the pager
 * so that taps and swipes stay in sync. onCreateView builds the title bar first, then creates the
 * four children and hands them to MainViewPagerAdapter through the child fragment manager. All
 * pages are kept alive offscreen. Each child's start-person callback is forwarded to a single
 * OnMsgListener set by the host, and refreshData asks every child to reload with the same
 * argument.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.news.fragment.CallAffintyFragment;
import com.gartevia.banxia.view.news.fragment.ChumAffintyFragment;
import com.gartevia.banxia.view.news.fragment.EncounterAffintyFragment;
import com.gartevia.banxia.view.news.fragment.RecentAffintyFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AffinityFragment extends BaseFragment {

    /**
     * Tab titles in pager order. Each index here must match the order in which the children are
     * added to fragments.
     */
    private List<String> mDataList = new ArrayList<>();
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private RecentAffintyFragment mRecentAffintyFragment;
    private ChumAffintyFragment mChumAffintyFragment;
    private CallAffintyFragment mCallAffintyFragment;
    private EncounterAffintyFragment mEncounterAffintyFragment;
    /**
     * This field is read at the moment each child callback fires, so the host may set it before or
     * after the view is created.
     */
    private OnMsgListener mOnMsgListener;

    public AffinityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_affinity, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        mMagic_indicator = view.findViewById(R.id.magic_indicator);
        mView_pager = view.findViewById(R.id.view_pager);
        initMagicIndicator();
        // Direct references are kept so that refreshData and the listener wiring below can reach
        // each child without going through the adapter.
        mRecentAffintyFragment = RecentAffintyFragment.newInstance();
        mChumAffintyFragment = ChumAffintyFragment.newInstance();
        mCallAffintyFragment = CallAffintyFragment.newInstance();
        mEncounterAffintyFragment = EncounterAffintyFragment.newInstance();
        fragments.clear();
        fragments.add(mRecentAffintyFragment);
        fragments.add(mChumAffintyFragment);
        fragments.add(mCallAffintyFragment);
        fragments.add(mEncounterAffintyFragment);
        // 1.创建FragmnetPageAdapter
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(),
                fragments);

        // 2.给ViewPager设置Adapter
        mView_pager.setAdapter(adapter);
        mView_pager.setCurrentItem(0);
        // A limit of size minus one, which is 3 for four pages, keeps every other page attached
        // while any one page is shown.
        mView_pager.setOffscreenPageLimit(fragments.size()-1);
        // Tab highlighting does not depend on this listener. The ViewPagerHelper binding in
        // initMagicIndicator keeps the indicator in step with the pager.
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // All four children report to the same host listener and pass no tab information, so the
        // host cannot tell which list raised the call. The null check lets a callback fire before
        // any listener is set.
        mRecentAffintyFragment.setOnStartPersonListener(() -> {
            if (mOnMsgListener != null) {
                mOnMsgListener.onMsgListener();
            }
        });
        mChumAffintyFragment.setOnStartPersonListener(() -> {
            if (mOnMsgListener != null) {
                mOnMsgListener.onMsgListener();
            }
        });
        mCallAffintyFragment.setOnStartPersonListener(() -> {
            if (mOnMsgListener != null) {
                mOnMsgListener.onMsgListener();
            }
        });
        mEncounterAffintyFragment.setOnStartPersonListener(() -> {
            if (mOnMsgListener != null) {
                mOnMsgListener.onMsgListener();
            }
        });
    }

    private void initMagicIndicator() {
        // The list is cleared first so that creating the view again does not append a second set
        // of four titles.
        mDataList.clear();
        mDataList.add("最近");
        mDataList.add("密友");
        mDataList.add("通话");
        mDataList.add("邂逅");

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Titles get 22dp of horizontal padding and no vertical padding. The size is 14 in
                // both states, so only weight and colour mark the selected tab.
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 22.0), UIUtil.dip2px(context, 0),
                        UIUtil.dip2px(context, 22.0), UIUtil.dip2px(context, 0));
                simplePagerTitleView.setSelectedSize(14);
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setSelectedType(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalType(Typeface.DEFAULT);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured for each title, so tapping the third title moves the
                        // pager to page 2.
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is 29dp tall with a corner radius of half that, 14.5dp, which
                // draws a fully rounded pill behind the selected title using the two colours
                // passed to setColors.
                float navigatorHeight = UIUtil.dip2px(context, 29);

                indicator.setLineHeight(navigatorHeight);
                indicator.setRoundRadius(navigatorHeight / 2);
                indicator.setColors(getResources().getColor(R.color.c_F96F9C),
                        getResources().getColor(R.color.c_C391FA));
                return indicator;
            }

        });
        // Adjust mode spreads the four titles across the full width of the bar instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        mMagic_indicator.setNavigator(commonNavigator);
        // Binding attaches to the pager, so it must run after mView_pager is found. It runs here
        // before the adapter is set.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);

    }

    public void setOnStartPersonListener(OnMsgListener onMsgListener) {
        mOnMsgListener = onMsgListener;
    }

    /**
     * A child is skipped while its field is null, which is the case until onCreateView has run.
     * All four children receive the argument 1.
     */
    public void refreshData() {
        if (mRecentAffintyFragment != null) {
            mRecentAffintyFragment.msgIntimateCall(1);
        }
        if (mChumAffintyFragment != null) {
            mChumAffintyFragment.msgIntimateCall(1);
        }
        if (mCallAffintyFragment != null) {
            mCallAffintyFragment.msgIntimateCall(1);
        }
        if (mEncounterAffintyFragment != null) {
            mEncounterAffintyFragment.msgIntimateCall(1);
        }
    }

    public interface OnMsgListener {
        void onMsgListener();
    }

}
