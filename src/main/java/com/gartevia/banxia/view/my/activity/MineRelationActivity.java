/*
 * Manages the relationship screen: tabs for friends, follows, fans and intimates; the first three
 * titles show counts from the server. onCreate reads the starting tab from the type extra, registers for
 * EventRelation and builds the pager. The tab strip is built only when selfContactCount returns,
 * and it is rebuilt on every later count fetch. onStart fetches counts and posts EventRelation 10
 * to 13, and eventFresh answers each event by refetching counts and reloading the matching
 * fragment. mType is shared state: the intent, the pager listener and title clicks all write it,
 * and every rebuild of the strip returns to that page.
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
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventRelation;
import com.gartevia.banxia.model.mine.ContactCountBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.my.fragment.FansRelationFragment;
import com.gartevia.banxia.view.my.fragment.FocusRelationFragment;
import com.gartevia.banxia.view.my.fragment.FriendRelationFragment;
import com.gartevia.banxia.view.my.fragment.IntimateRelationFragment;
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

/**
 * Description: 关系管理
 **/


public class MineRelationActivity extends BaseActivity {
    /**
     * Index of the selected tab: 0 friends, 1 follows, 2 fans. It starts from the intent's type
     * extra, which defaults to 0.
     */
    private int mType;
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    /**
     * Titles with counts, for example "好友 5", rebuilt on each count fetch.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FriendRelationFragment mFriendRelationFragment;
    private FocusRelationFragment mFocusRelationFragment;
    private FansRelationFragment mFansRelationFragment;
    private IntimateRelationFragment mGuardRelationFragment;
    private boolean mIndicatorBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_relation);

        // This extra only chooses the tab that is shown and restored. No range check is done here.
        mType = getIntent().getIntExtra("type", 0);

        setTitleName(SPClearUtils.getString(this, "user_nike"));
        setTitleBgColor(getResources().getColor(R.color.white));
        // Registered here and unregistered in onDestroy. The events posted from onStart depend on
        // registration already being done.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each of the four posts below also calls selfContactCount through eventFresh, so one
        // onStart issues five count requests.
        selfContactCount();
        // Types 10, 11 and 12 reload the friend, follow and fan fragments. Type 13 only refreshes
        // the counts here. Posted through the pager, so that on the first start they run after its
        // first layout has created the fragments' views.
        mView_pager.post(() -> {
            EventBus.getDefault().post(new EventRelation(10));
            EventBus.getDefault().post(new EventRelation(11));
            EventBus.getDefault().post(new EventRelation(12));
            EventBus.getDefault().post(new EventRelation(13));
        });
    }

    private void initView() {
        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);

        // Kept in fields so that eventFresh can ask the matching page to reload.
        mFriendRelationFragment = FriendRelationFragment.newInstance();
        mFocusRelationFragment = FocusRelationFragment.newInstance();
        mFansRelationFragment = FansRelationFragment.newInstance();
        mGuardRelationFragment = IntimateRelationFragment.newInstance();

        // This order fixes the tab indexes: friends 0, follows 1, fans 2. It must match the title
        // order in initMagicIndicator and the values of mType.
        fragments.add(mFriendRelationFragment);
        fragments.add(mFocusRelationFragment);
        fragments.add(mFansRelationFragment);
        fragments.add(mGuardRelationFragment);
        // The pager is ready before any strip exists. Until the first count response arrives, the
        // pages can be swiped but no titles are shown.
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mView_pager.setAdapter(adapter);
        // A limit of 3 keeps all three pages attached while switching tabs.
        mView_pager.setOffscreenPageLimit(3);
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records swipes so that a later rebuild of the strip returns to the page the user
                // is on.
                mType = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Called from selfContactCount's callbacks; a null bean shows every count as 0. Each call
     * builds a new CommonNavigator that replaces the previous one.
     */
    private void initMagicIndicator(ContactCountBean data) {
        mDataList.clear();
        // With a friend count of 5 the title reads "好友 5"; with no data it reads "好友 0".
        mDataList.add(data != null ? "好友 " + data.getFriendCount() : "好友 0");
        mDataList.add(data != null ? "关注 " + data.getFollowCount() : "关注 0");
        mDataList.add(data != null ? "粉丝 " + data.getFansCount() : "粉丝 0");
        mDataList.add("密友");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        // Also updates mType, so a strip rebuilt after this click returns to the
                        // tapped tab.
                        mType = index;
                        mView_pager.setCurrentItem(mType);
                        mMagic_indicator.onPageSelected(mType);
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
        // Binds the indicator to the pager's scroll and selection events once; later strips are
        // reached through the indicator's current navigator.
        if (!mIndicatorBound) {
            ViewPagerHelper.bind(mMagic_indicator, mView_pager);
            mIndicatorBound = true;
        }
        // The new navigator has no selection of its own, so the current mType is pushed to both
        // the pager and the strip.
        mView_pager.setCurrentItem(mType);
        mMagic_indicator.onPageSelected(mType);

    }

    /**
     * Fetches the friend, follow and fan counts and passes them to initMagicIndicator. A null
     * result shows zero counts. A result whose data is null leaves the current titles unchanged.
     * An API error also shows zeros and displays the server's message.
     */
    public void selfContactCount() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfContactCount()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<ContactCountBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ContactCountBean> data) {
                        if (data != null) {
                            ContactCountBean bean = data.getData();
                            if (bean != null) {
                                initMagicIndicator(bean);
                            }
                        } else {
                            initMagicIndicator(null);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // Keeps RxCallback's own error handling before falling back to zero
                        // counts, so the tabs are still shown with titles.
                        super.onApiException(e);
                        initMagicIndicator(null);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Delivered on the main thread, so it may rebuild views. Every event refetches the counts
     * before any fragment reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFresh(EventRelation event) {
        selfContactCount();
        // Type 13 and any other value match no branch, so they only refresh the counts.
        if (event.getType() == 10) {
            // The null checks cover events that arrive before initView assigns the fragments;
            // registration happens earlier in onCreate.
            if (mFriendRelationFragment != null) {
                mFriendRelationFragment.selfContact(1);
            }
        } else if (event.getType() == 11) {
            if (mFocusRelationFragment != null) {
                mFocusRelationFragment.selfContact(1);
            }
        } else if (event.getType() == 12) {
            if (mFansRelationFragment != null) {
                mFansRelationFragment.selfContact(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
