/*
 * Hosts two feeds, follow and recommend, in a ViewPager tied to a MagicIndicator title strip, and
 * relays events from both child fragments either to its own views or to the host. Whenever the
 * follow tab becomes current, through initial setup, a swipe or a title tap, it posts a
 * NotificationEvent of type 1006 on the default EventBus. It also drives a greeting banner: a
 * child reports a greet event, setGreets fills and shows the banner, and once the gift icon loads
 * greetAccostAnim floats it up the screen. The public methods toggle red dots and reload feeds,
 * and they depend on initView having run from onCreateView.
 */
package com.gartevia.banxia.view.dynamic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.event.NotificationEvent;
import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.dynamic.activity.DynamicNoticeActivity;
import com.gartevia.banxia.view.dynamic.activity.ReleaseDynamicActivity;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.widget.GlideUtil;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class MainDynamicFragment extends BaseFragment {

    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    /**
     * Tab titles, whose order must match fragments, since the indicator index is used directly as
     * a pager index.
     */
    private List<String> mDataList = new ArrayList<>();
    //关注 ---------
    private FocusDynamicFragment mFocusDynamicFragment;
    //推荐 ---------
    private RecommendDynamicFragment mRecommendFragment;

    /**
     * Index 0 is the follow feed and index 1 the recommend feed; the page checks compare by
     * identity against mFocusDynamicFragment, so reordering stays correct as long as both lists
     * move together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView mTv_release_dynamic;

    private RelativeLayout mRl_dynamic_notice;
    private ImageView mIv_dynamic_attention_tip;
    private ImageView mIv_dynamic_notice_tip;

    private OnStartPersonListener mOnStartPersonListener;

    private ImageView mIv_gift_anim;
    private RelativeLayout mRl_greet_accost_layout;
    private RoundedImageView mRv_avatar_greet;
    private TextView mTv_remark, mTv_go_see;
    private RelativeLayout mRl_greet_close_layout;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_main_dynamic, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        mMagic_indicator = view.findViewById(R.id.magic_indicator);
        mView_pager = view.findViewById(R.id.view_pager);
        mTv_release_dynamic = view.findViewById(R.id.tv_release_dynamic);
        mRl_dynamic_notice = view.findViewById(R.id.rl_dynamic_notice);
        mIv_dynamic_attention_tip = view.findViewById(R.id.iv_dynamic_attention_tip);
        mIv_dynamic_notice_tip = view.findViewById(R.id.iv_dynamic_notice_tip);

        initMagicIndicator();
        mFocusDynamicFragment = FocusDynamicFragment.newInstance();
        mRecommendFragment = RecommendDynamicFragment.newInstance();
        fragments.clear();
        fragments.add(mFocusDynamicFragment);
        fragments.add(mRecommendFragment);
        // The recommend child forwards three events: opening a person page goes up to the host
        // listener, a greet fills the banner, and a news tip lights the notice dot.
        mRecommendFragment.setOnStartPersonListener(new RecommendDynamicFragment.OnStartPersonListener() {
            @Override
            public void onStartPersonListener() {
                if (mOnStartPersonListener != null) {
                    mOnStartPersonListener.onStartPersonListener();
                }
            }

            @Override
            public void onMsgGreetAccost(GreetAccostGiftEvent greetAccostGiftEvent) {
                setGreets(greetAccostGiftEvent);
            }

            @Override
            public void onNewsTip() {
                mIv_dynamic_notice_tip.setVisibility(View.VISIBLE);
            }
        });
        // The follow child's listener has no person-page callback, so only greets and news tips
        // are relayed from it.
        mFocusDynamicFragment.setOnStartPersonListener(new FocusDynamicFragment.OnStartPersonListener() {
            @Override
            public void onMsgGreetAccost(GreetAccostGiftEvent greetAccostGiftEvent) {
                setGreets(greetAccostGiftEvent);
            }

            @Override
            public void onNewsTip() {
                mIv_dynamic_notice_tip.setVisibility(View.VISIBLE);
            }
        });
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        mView_pager.setAdapter(adapter);
        // Opens on the recommend tab. The page listener is added only afterwards, so this initial
        // selection does not reach onPageSelected.
        mView_pager.setCurrentItem(1);
        // With two pages, a limit of 1 keeps both child fragments alive while the user switches
        // between them.
        mView_pager.setOffscreenPageLimit(1);

        // Covers the initial page, which the page listener never sees. With item 1 current,
        // fragments.get(1) is mRecommendFragment, so no event is posted unless the start page or
        // the order changes.
        if (fragments.get(mView_pager.getCurrentItem()) == mFocusDynamicFragment) {
            CustomNotificationBean customNotificationBean = new CustomNotificationBean();
            customNotificationBean.setType(1006);
            EventBus.getDefault().post(new NotificationEvent(customNotificationBean));
        }

        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to index 0 posts type 1006, the same event as the title tap and the
                // initial check.
                if (fragments.get(position) == mFocusDynamicFragment) {
                    CustomNotificationBean customNotificationBean = new CustomNotificationBean();
                    customNotificationBean.setType(1006);
                    EventBus.getDefault().post(new NotificationEvent(customNotificationBean));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTv_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are filtered first. While BaseApplication reports a call in
                // progress, a centred toast replaces opening the release screen.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (!BaseApplication.getInstance().isVideo()) {
                        startActivity(new Intent(getActivity(), ReleaseDynamicActivity.class));
                    } else {
                        ToastUtil.showCenter("你正在通话中，无法发布动态");
                    }
                }
            }
        });

        mRl_dynamic_notice.setOnClickListener(view1 -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(getActivity(), DynamicNoticeActivity.class));
            }
        });

        // Must run before any child can call setGreets, since that method dereferences the banner
        // views bound here.
        greetsAccou(view);
    }

    private void initMagicIndicator() {
        // Clearing first keeps titles from piling up if the indicator is rebuilt.
        mDataList.clear();
        mDataList.add("关注");
        mDataList.add("推荐");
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
                // Adds 10dp of horizontal padding and no vertical padding. Text grows from 14 to
                // 19 and turns from grey to black when its tab is selected.
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0));
                simplePagerTitleView.setSelectedSize(19);
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_B8B8B8));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is also posted here because tapping the follow title while
                        // that tab is already current does not trigger onPageSelected.
                        mView_pager.setCurrentItem(index);
                        if (fragments.get(index) == mFocusDynamicFragment) {
                            CustomNotificationBean customNotificationBean = new CustomNotificationBean();
                            customNotificationBean.setType(1006);
                            EventBus.getDefault().post(new NotificationEvent(customNotificationBean));
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator linePagerIndicator = new HXLinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 15dp by 3dp line with 3dp rounded ends under the
                // selected title, whatever the title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));

                linePagerIndicator.setHXLColors(getResources().getColor(R.color.color_B381F8), getResources().getColor(R.color.color_theme));

                // In the library's LinePagerIndicator, these interpolators shape how the line's
                // leading and trailing edges move during a swipe: the start speeds up, and the end
                // slows down with factor 2.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return linePagerIndicator;
            }
        });

        mMagic_indicator.setNavigator(commonNavigator);
        // Ties the strip to the pager so swipes move the indicator line and title styling.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    }

    /**
     * Only the recommend feed handles the person action. Both this method and reFresh do nothing
     * before initView has created the children.
     */
    public void startPerson() {
        if (mRecommendFragment != null) {
            mRecommendFragment.startPerson();
        }
    }

    public void reFresh() {
        if (mRecommendFragment != null) {
            mRecommendFragment.reFresh();
        }
    }

    /***
     * 消息小红点
     */
    public void showNoticeRedTip(boolean show) {
        // The dot update is skipped before the view exists. The recommend feed is reloaded
        // whatever show is, and unlike the dot it is not null-checked.
        if (mIv_dynamic_notice_tip != null) {
            if (show) {
                mIv_dynamic_notice_tip.setVisibility(View.VISIBLE);
            } else {
                mIv_dynamic_notice_tip.setVisibility(View.GONE);
            }
        }
        mRecommendFragment.reFresh();
    }

    /***
     * 关注小红点
     */
    public void showFocusNoticeRedTip(boolean show) {
        if (mIv_dynamic_attention_tip != null) {
            if (show) {
                mIv_dynamic_attention_tip.setVisibility(View.VISIBLE);
            } else {
                mIv_dynamic_attention_tip.setVisibility(View.GONE);
            }
        }
        // Toggling the follow dot always also reloads the follow list through momentsLikeFocus.
        momentsLikeFocus();
    }

    /**
     * 刷新关注列表
     */
    public void momentsLikeFocus() {
        if (mFocusDynamicFragment != null) {
            // Both reload helpers are null-guarded, so calling them before initView has no effect.
            mFocusDynamicFragment.momentsAttentionList(1);
        }
    }

    /**
     * 刷新动态
     */
    public void momentsLikeDynamic() {
        if (mRecommendFragment != null) {
            mRecommendFragment.momentsList(1);
        }
    }

    public void setOnStartPersonListener(OnStartPersonListener onStartPersonListener) {
        this.mOnStartPersonListener = onStartPersonListener;
    }

    public interface OnStartPersonListener {
        void onStartPersonListener();
    }

    /**
     * Binds the banner views once. The close area only hides the banner; it does not open a chat.
     */
    public void greetsAccou(View view) {
        mIv_gift_anim = view.findViewById(R.id.iv_gift_anim);
        mRl_greet_accost_layout = view.findViewById(R.id.rl_greet_accost_layout);
        mRv_avatar_greet = view.findViewById(R.id.rv_avatar_greet);
        mTv_remark = view.findViewById(R.id.tv_remark);
        mTv_go_see = view.findViewById(R.id.tv_go_see);
        mRl_greet_close_layout = view.findViewById(R.id.rl_greet_close_layout);
        mRl_greet_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRl_greet_accost_layout.setVisibility(View.GONE);
            }
        });
    }

    public void setGreets(final GreetAccostGiftEvent greetAccostGiftEvent) {
        // The banner shows right away, before the avatar has loaded.
        mRl_greet_accost_layout.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().loadImage(greetAccostGiftEvent.getAvatar(), mRv_avatar_greet);
        mTv_remark.setText(greetAccostGiftEvent.getContent());
        // The listener is replaced on every call, so tapping the banner hides it and opens a
        // peer-to-peer chat with the latest event's suid.
        mRl_greet_accost_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRl_greet_accost_layout.setVisibility(View.GONE);
                NimUIKit.startP2PSession(getContext(), greetAccostGiftEvent.getSuid());
            }
        });
        GreetAccostGiftBean greetAccostGiftBean = greetAccostGiftEvent.getGreetAccostGiftBean();
        // The gift animation runs only when the event carries a gift bean. Its icon loads
        // asynchronously, and the animation starts only once the bitmap is ready, so a failed load
        // shows the banner without the flight.
        if (greetAccostGiftBean != null) {
            Glide.with(this).asBitmap().load(greetAccostGiftBean.getIconUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mIv_gift_anim.setImageBitmap(resource);
                    greetAccostAnim();
                }
            });
        }
    }


    public void greetAccostAnim() {
        // True makes all three animations share the set's interpolator, the linear one set below.
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.addAnimation(alphaAnimation);

        // Scales from 1x to 2x on both axes around a pivot given in absolute pixels from the dp_30
        // dimension, which the six-argument constructor treats as ABSOLUTE.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 2f, 1f, 2f, getActivity().getResources().getDimension(R.dimen.dp_30), getActivity().getResources().getDimension(R.dimen.dp_30));
        animationSet.addAnimation(scaleAnimation);

        // Rises two-thirds of the screen height using integer division, e.g. heightPixels 1920
        // gives 2*1920/3 = 1280 px upward, and 2340 gives 1560.
        int height = ((2 * getActivity().getResources().getDisplayMetrics().heightPixels) / 3);
        TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0, -height);
        animationSet.addAnimation(tAnim);

        animationSet.setDuration(2000);
        animationSet.setInterpolator(new LinearInterpolator());
        // Without fill-after the view returns to its start state when the set ends; the end
        // callback also hides it.
        animationSet.setFillAfter(false);
        mIv_gift_anim.startAnimation(animationSet);

        // The icon is visible only for the 2000ms flight: shown on start, then its animation is
        // cleared and it is hidden on end, ready for the next greeting.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIv_gift_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIv_gift_anim.clearAnimation();
                mIv_gift_anim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
