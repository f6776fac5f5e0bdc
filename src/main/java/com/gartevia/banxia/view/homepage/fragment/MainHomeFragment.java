/*
 * The home tab. A MagicIndicator title bar switches a ViewPager between the recommended list, the
 * online list and the intimacy lists. Around the pager it shows the server-driven home extras:
 * the video wall strip (homeVideoWall, plus entries pushed with 10016), the newcomer task icon
 * (newUserTask, opening newUserTaskList in NewsTaskDialog), the first-recharge icon (userConfig),
 * the same-city speed dating entry (fateCityMatchConfig → IncitySpeedDatingDialog → fateCityMatch),
 * the home notice (homeIndex), the search and "on TV" entries (SearchUserActivity,
 * VideoWallSmActivity), a bottom bar with the IM unread count, and the greet/accost banner
 * with its gift animation. MainActivity may call in before the view exists; such calls return
 * and onCreateView loads everything once.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.home.CityMatchConfigBean;
import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.home.HomeIndexBean;
import com.gartevia.banxia.model.home.HomeTaskBean;
import com.gartevia.banxia.model.home.HomeVideoWallBean;
import com.gartevia.banxia.model.home.NewUserTaskBean;
import com.gartevia.banxia.model.mine.UserConfigBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.activity.SearchUserActivity;
import com.gartevia.banxia.view.homepage.activity.VideoWallSmActivity;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.homepage.dialog.FirstChangeSpecialDialog;
import com.gartevia.banxia.view.homepage.dialog.IncitySpeedDatingDialog;
import com.gartevia.banxia.view.homepage.dialog.NewsTaskDialog;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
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

public class MainHomeFragment extends BaseFragment {

    private static final String[] TITLES = {"推荐", "在线", "亲密"};

    private View mRootView;
    private ViewPager mView_pager;
    private RecommendListFragment mRecommendListFragment;
    private OnlineListFragment mOnlineListFragment;
    private AffinityFragment mAffinityFragment;
    private OnStartPersonListener mOnStartPersonListener;

    private ImageView mIv_new_task, mIv_first_recharge, mIv_gift_anim;
    private TextView mTv_home_notice, mTv_under_msg;
    private View mLl_under_msg, mRl_greet_accost_layout;
    private RecyclerView mRv_video_wall;
    private BaseQuickAdapter<HomeVideoWallBean.ListDTO, BaseViewHolder> mVideoWallAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main_home, container, false);
        mView_pager = mRootView.findViewById(R.id.view_pager);
        mIv_new_task = mRootView.findViewById(R.id.iv_new_task);
        mIv_first_recharge = mRootView.findViewById(R.id.iv_first_recharge);
        mIv_gift_anim = mRootView.findViewById(R.id.iv_gift_anim);
        mTv_home_notice = mRootView.findViewById(R.id.tv_home_notice);
        mLl_under_msg = mRootView.findViewById(R.id.ll_under_msg);
        mTv_under_msg = mRootView.findViewById(R.id.tv_under_msg);
        mRl_greet_accost_layout = mRootView.findViewById(R.id.rl_greet_accost_layout);
        mRv_video_wall = mRootView.findViewById(R.id.rv_video_wall);
        initPager();
        initVideoWall();

        mIv_new_task.setOnClickListener(v -> newUserTaskList());
        mIv_first_recharge.setOnClickListener(v -> new FirstChangeSpecialDialog(getActivity(), R.style.SelectiveDialog).show());
        mRootView.findViewById(R.id.iv_city_match).setOnClickListener(v -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                fateCityMatchConfig();
            }
        });
        mRootView.findViewById(R.id.iv_search).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchUserActivity.class)));
        mRootView.findViewById(R.id.tv_video_wall_sm).setOnClickListener(v -> startActivity(new Intent(getActivity(), VideoWallSmActivity.class)));
        mLl_under_msg.setOnClickListener(v -> {
            mLl_under_msg.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventMainFresh(2));
        });
        mRootView.findViewById(R.id.iv_under_msg_close).setOnClickListener(v -> GoneBottomLayout());
        mRootView.findViewById(R.id.rl_greet_close_layout).setOnClickListener(v -> mRl_greet_accost_layout.setVisibility(View.GONE));

        homeVideoWall();
        newUserTask();
        userConfig();
        getUnderMsg();
        return mRootView;
    }

    private void initPager() {
        mRecommendListFragment = RecommendListFragment.newInstance();
        mOnlineListFragment = OnlineListFragment.newInstance();
        mAffinityFragment = new AffinityFragment();
        // Turning personal recommendation on goes up to MainActivity, which reloads the home
        // lists (startPerson) and the moments.
        mRecommendListFragment.setOnStartPersonListener(this::onStartPerson);
        mOnlineListFragment.setOnStartPersonListener(this::onStartPerson);
        // The empty intimacy list's button leads to the recommended people.
        mAffinityFragment.setOnStartPersonListener(() -> mView_pager.setCurrentItem(0));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mRecommendListFragment);
        fragments.add(mOnlineListFragment);
        fragments.add(mAffinityFragment);
        mView_pager.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(), fragments));
        mView_pager.setOffscreenPageLimit(2);

        MagicIndicator magicIndicator = mRootView.findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(TITLES[index]);
                titleView.setPadding(UIUtil.dip2px(context, 10), 0, UIUtil.dip2px(context, 10), 0);
                titleView.setSelectedSize(19);
                titleView.setNormalSize(14);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setNormalColor(getResources().getColor(R.color.color_B8B8B8));
                titleView.setSelectedColor(getResources().getColor(R.color.black));
                titleView.setOnClickListener(v -> mView_pager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setHXLColors(getResources().getColor(R.color.color_B381F8), getResources().getColor(R.color.color_theme));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mView_pager);
    }

    private void initVideoWall() {
        mVideoWallAdapter = new BaseQuickAdapter<HomeVideoWallBean.ListDTO, BaseViewHolder>(R.layout.item_home_video_wall) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, HomeVideoWallBean.ListDTO item) {
                GlideUtil.setImageAvatar(item.getAvatarUrl(), holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_nickname, item.getNickname());
            }
        };
        mVideoWallAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), MineInfoActivity.class);
            intent.putExtra("suid", mVideoWallAdapter.getData().get(position).getSuid());
            startActivity(intent);
        });
        mRv_video_wall.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRv_video_wall.setAdapter(mVideoWallAdapter);
    }

    private void homeVideoWall() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).homeVideoWall()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeVideoWallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeVideoWallBean> data) {
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            mVideoWallAdapter.setList(data.getData().getList());
                        }
                        mRv_video_wall.setVisibility(mVideoWallAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * 新版视频墙: a pushed entry goes to the front of the strip.
     */
    public void addVideoWall(HomeVideoWallBean.ListDTO bean) {
        if (mRootView == null || bean == null) {
            return;
        }
        mVideoWallAdapter.addData(0, bean);
        mRv_video_wall.setVisibility(View.VISIBLE);
        mRv_video_wall.scrollToPosition(0);
    }

    /**
     * 新人任务: shows the newcomer gift icon while the server offers the task list.
     */
    public void newUserTask() {
        if (mRootView == null) {
            return;
        }
        RetrofitClient.getHttpServiceHeader(WorkService.class).newUserTask()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<NewUserTaskBean>>() {
                    @Override
                    public void onSuccess(BaseResult<NewUserTaskBean> data) {
                        boolean show = data != null && data.getData() != null && data.getData().getIsShow() == 1;
                        mIv_new_task.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void newUserTaskList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).newUserTaskList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeTaskBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeTaskBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        NewsTaskDialog dialog = new NewsTaskDialog(getActivity(), R.style.SelectiveDialog);
                        dialog.show();
                        dialog.setData(data.getData());
                        dialog.setOnItemClick(navTo -> {
                            dialog.dismiss();
                            NavToUtils.navTo(getActivity(), navTo);
                        });
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 去掉新人大礼
     */
    public void GoneNewRed() {
        if (mIv_new_task != null) {
            mIv_new_task.setVisibility(View.GONE);
        }
    }

    /**
     * The first-recharge offer icon follows the user config.
     */
    public void userConfig() {
        if (mRootView == null) {
            return;
        }
        RetrofitClient.getHttpServiceHeader(WorkService.class).userConfig()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserConfigBean> data) {
                        boolean show = data != null && data.getData() != null && data.getData().getShowFirstRecharge() == 1;
                        mIv_first_recharge.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * The home notice text, empty hides it.
     */
    public void homeIndex() {
        if (mRootView == null) {
            return;
        }
        RetrofitClient.getHttpServiceHeader(WorkService.class).homeIndex()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexBean> data) {
                        String content = data == null || data.getData() == null ? null : data.getData().getContent();
                        mTv_home_notice.setText(content);
                        mTv_home_notice.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private void fateCityMatchConfig() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).fateCityMatchConfig()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<CityMatchConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<CityMatchConfigBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        IncitySpeedDatingDialog dialog = new IncitySpeedDatingDialog();
                        Bundle args = new Bundle();
                        args.putSerializable("data", data.getData());
                        dialog.setArguments(args);
                        dialog.setOnItemClick((content, typeIds, num) -> fateCityMatch(dialog, typeIds, num, content));
                        dialog.show(getChildFragmentManager(), "IncitySpeedDatingDialog");
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    private void fateCityMatch(IncitySpeedDatingDialog dialog, String typeIds, int num, String content) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).fateCityMatch(typeIds, num, content)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        dialog.dismiss();
                        ToastUtil.showCenter("已发送给同城的人");
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * The device info has reached the server, so the lists and the wall can follow it.
     */
    public void setUi() {
        if (mRootView == null) {
            return;
        }
        homeVideoWall();
        reFresh();
    }

    /**
     * Children whose view is not made yet load by themselves when it is.
     */
    public void reFresh() {
        if (mRootView == null) {
            return;
        }
        if (mRecommendListFragment.getView() != null) {
            mRecommendListFragment.reFresh();
        }
        if (mOnlineListFragment.getView() != null) {
            mOnlineListFragment.reFresh();
        }
        mAffinityFragment.refreshData();
    }

    public void startPerson() {
        if (mRootView == null) {
            return;
        }
        if (mRecommendListFragment.getView() != null) {
            mRecommendListFragment.startPerson();
        }
        if (mOnlineListFragment.getView() != null) {
            mOnlineListFragment.startPerson();
        }
    }

    /**
     * Bottom bar with the IM unread total; tapping it opens the messages tab.
     */
    public void getUnderMsg() {
        if (mRootView == null) {
            return;
        }
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        mTv_under_msg.setText("你有" + unread + "条未读消息，点击查看");
        mLl_under_msg.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 去掉首页的底部弹框
     */
    public void GoneBottomLayout() {
        if (mLl_under_msg != null) {
            mLl_under_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Greet/accost banner: the peer's avatar and text, a tap opens the chat, and the gift icon
     * flies up the screen.
     */
    public void setGreets(GreetAccostGiftEvent event) {
        if (mRootView == null) {
            return;
        }
        mRl_greet_accost_layout.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().loadImage(event.getAvatar(), mRootView.findViewById(R.id.rv_avatar_greet));
        ((TextView) mRootView.findViewById(R.id.tv_remark)).setText(event.getContent());
        mRl_greet_accost_layout.setOnClickListener(v -> {
            mRl_greet_accost_layout.setVisibility(View.GONE);
            NimUIKit.startP2PSession(getContext(), event.getSuid());
        });
        GreetAccostGiftBean gift = event.getGreetAccostGiftBean();
        if (gift != null) {
            Glide.with(this).asBitmap().load(gift.getIconUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    mIv_gift_anim.setImageBitmap(resource);
                    giftAnim();
                }
            });
        }
    }

    private void giftAnim() {
        float pivot = getResources().getDimension(R.dimen.dp_30);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0, 1));
        set.addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, pivot, pivot));
        set.addAnimation(new TranslateAnimation(0, 0, 0, -2 * getResources().getDisplayMetrics().heightPixels / 3f));
        set.setDuration(2000);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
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
        mIv_gift_anim.startAnimation(set);
    }

    private void onStartPerson() {
        if (mOnStartPersonListener != null) {
            mOnStartPersonListener.onStartPersonListener();
        }
    }

    public void setOnStartPersonListener(OnStartPersonListener onStartPersonListener) {
        mOnStartPersonListener = onStartPersonListener;
    }

    public interface OnStartPersonListener {
        void onStartPersonListener();
    }
}
