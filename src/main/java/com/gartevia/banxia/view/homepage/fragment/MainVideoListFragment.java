/*
 * Pages between a video-friends list and a voice-friends list, with a MagicIndicator title bar
 * bound to the ViewPager. newInstance stores two strings as arguments, and onCreate reads them
 * back. A match request from the video child goes up to the host through OnItemClick. The host can
 * push a match state back down to either child through openVideoMatch, which reaches a child only
 * after onCreateView has created it.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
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

public class MainVideoListFragment extends BaseFragment {

    /**
     * newInstance and onCreate share these Bundle keys, and both must use the same key for a value
     * to be read back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private List<String> mDataList = new ArrayList<>();
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private VideoFriendsFragment mVideoFriendsFragment;
    private VoiceFriendsFragment mVoiceFriendsFragment;

    public MainVideoListFragment() {
        // Required empty public constructor
    }

    public static MainVideoListFragment newInstance(String param1, String param2) {
        MainVideoListFragment fragment = new MainVideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the bare constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_video_list, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        mMagic_indicator = view.findViewById(R.id.magic_indicator);
        mView_pager = view.findViewById(R.id.view_pager);
        initMagicIndicator();
        if (mVideoFriendsFragment == null) {
            mVideoFriendsFragment = VideoFriendsFragment.newInstance();
        }
        if (mVoiceFriendsFragment == null) {
            mVoiceFriendsFragment = VoiceFriendsFragment.newInstance();
        }
        // Both children's openMatch is relayed with type and states unchanged, and it is dropped
        // if the host has not yet set a listener.
        mVideoFriendsFragment.setOnItemClick(new VideoFriendsFragment.OnItemClick() {
            @Override
            public void openMatch(int type,int states) {
                if(mOnItemClick != null){
                    mOnItemClick.openMatch(type,states);
                }
            }
        });
        mVoiceFriendsFragment.setOnItemClick((type, states) -> {
            if (mOnItemClick != null) {
                mOnItemClick.openMatch(type, states);
            }
        });
        fragments.clear();
        fragments.add(mVideoFriendsFragment);
        fragments.add(mVoiceFriendsFragment);

        // 1.创建FragmnetPageAdapter
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(),
                fragments);

        // 2.给ViewPager设置Adapter
        mView_pager.setAdapter(adapter);
        mView_pager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps the other page alive whichever tab is shown.
        mView_pager.setOffscreenPageLimit(1);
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
    }

    private void initMagicIndicator() {
        // The list is cleared before adding so the two titles are not duplicated if the view is
        // created again. Their order must match the order in which the children are added to
        // fragments.
        mDataList.clear();
        mDataList.add("视频交友");
        mDataList.add("语音交友");

        // The indicator is made transparent so the layout background shows behind the titles.
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);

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
                // Padding is 10dp on the left and right, 5dp at the bottom, and none at the top.
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0),
                        UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 5));
                // A selected title grows to size 19 against 14 when not selected, and both states
                // use the bold typeface.
                simplePagerTitleView.setSelectedSize(19);
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_B8B8B8));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_222222));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to the index captured for that title.
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                // HXLinePagerIndicator is set up as a short bar, 3dp high and 15dp wide with 3dp
                // rounded corners, using the two colours passed to setHXLColors.
                indicator.setMode(2);
                float navigatorHeight = UIUtil.dip2px(context, 3);

                indicator.setLineHeight(navigatorHeight);
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setHXLColors(getResources().getColor(R.color.color_B381F8),
                        getResources().getColor(R.color.color_theme));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

        });
        // Adjust mode is left off here, so each title keeps its own measured width instead of
        // sharing the bar evenly.
        mMagic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    }

    /**
     * The host sets this field. It is read only when the video child relays a match, so it may be
     * assigned at any time.
     */
    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * A type of 1 goes to the voice child, and any other value, including 0 or a negative number,
     * goes to the video child. states is passed through unchanged, and the call is dropped if the
     * chosen child has not been created yet.
     */
    public void openVideoMatch(int type,int states) {
        if(type == 1){
            if(mVoiceFriendsFragment != null){
                mVoiceFriendsFragment.openVoiceMatch(states);
            }
        }else{
            if(mVideoFriendsFragment != null){
                mVideoFriendsFragment.openVideoMatch(states);
            }
        }
    }

    public interface OnItemClick{
        void openMatch(int type,int states);
    }

}
