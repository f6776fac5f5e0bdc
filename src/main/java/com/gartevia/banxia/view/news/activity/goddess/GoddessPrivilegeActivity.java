/*
 * Shows a match-privilege screen with four parts: an integral balance, a paid offer to add more
 * chat matches, a three-stage timed match reward, and a three-tab pager of chat lists. Privilege
 * details come from the server through goddessPrivilege, which redraws everything via showUI, or
 * through goddessFreshPrivilege, which redraws only the top area via showTOPUI. The match details
 * go to setMatchData, which sets the labels and buttons and, while matching is on, calls
 * overStart2 to start a one-second countdown. The countdown runs in mRunnable and mHandler, which
 * share the stage fields (startOne…isEnd, typeTime, progress, typeOne…typeThree) with overStart2.
 * Each finished stage is reported by message 1002, which arms the next stage flag and calls
 * overStart2 again. Claim, start/stop and buy actions send requests whose responses rewrite labels
 * or run setMatchData again, and refresh and load-more gestures go to whichever fragment the pager
 * shows.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.message.GoddessPrivilegeBean;
import com.gartevia.banxia.model.message.MatchDetailsBean;
import com.gartevia.banxia.model.message.goddessMathGetInteagralBean;
import com.gartevia.banxia.nim.common.util.sys.TimeUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.news.dialog.GoddessMatchRuleDialog;
import com.gartevia.banxia.view.news.fragment.ChatHistoryFragment;
import com.gartevia.banxia.view.news.fragment.ChatListFragment;
import com.gartevia.banxia.view.news.fragment.ChatOnlineFragment;
import com.gartevia.banxia.view.widget.AutoScaleTextView;
import com.gartevia.banxia.view.widget.HXLinePagerIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own refresh/load-more listener, so the one SmartRefreshLayout routes both
 * gestures through onRefresh and onLoadMore at the end of the class.
 */
public class GoddessPrivilegeActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private LinearLayout mLl_mine_income;
    private LinearLayout mLl_service_set;
    /**
     * Receives the "number + 积分" spannable from showTOPUI and showAllIntegra, with the number bold
     * and the suffix at 14dp.
     */
    private AutoScaleTextView mTv_integralCount;
    private TextView mTv_fateCount;
    private TextView mTv_onlineTime;
    private TextView mTv_time_after;
    private ProgressBar mProgress_time_01;
    private ProgressBar mProgress_time_02;
    private ProgressBar mProgress_time_03;

    /**
     * Visible while matching is on; when matching is off it is hidden and the big start button
     * mTv_start_pp_big is shown instead.
     */
    private LinearLayout mLl_pp_content_layout;

    private TextView mTv_start_pp_big;
    private TextView mTv_int_01;
    private TextView mTv_int_02;
    private TextView mTv_int_03;
    private TextView mTv_start_pp;
    private TextView mTv_get_di;
    /**
     * Holds the claimed-reward total as a number followed by "积分". goddessMathGetInteagral strips
     * the suffix and parses the rest back into a double, so any text written here must keep that
     * form.
     */
    private TextView mTv_get_integral_num;


    private TextView mTv_recommend_content;
    private TextView mTv_today_add_num;
    private TextView mTv_add_num;
    /**
     * Hidden when the response has no chatPeople block or its status is 0.
     */
    private LinearLayout mLl_recommend_people;

    private GoddessMatchRuleDialog mGoddessMatchRuleDialog;
    private MagicIndicator mMagic_indicator;
    /**
     * Tab titles for the indicator; index i must name the fragment at index i of fragments.
     */
    private List<String> mDataList = new ArrayList<>();
    private ViewPager mView_pager;

    private ChatListFragment mChatListFragment;
    private ChatOnlineFragment mChatOnlineFragment;
    private ChatHistoryFragment mChatHistoryFragment;
    /**
     * Page order of the pager. onRefresh and onLoadMore look up the visible page here by the
     * pager's current index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SmartRefreshLayout mMSmartRefreshLayout;

    /**
     * Daily upper limit of added people, cached by showTOPUI and compared in goddessMatchByPeople
     * to decide when to disable the add button.
     */
    private int mMaxPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_privilege);
        setTitleBgColor(getResources().getColor(R.color.white));
        // The right title button opens the rule dialog. Any earlier instance is dismissed and
        // dropped first, so at most one rule dialog is shown at a time.
        setRightCustomTextTitle("匹配特权", "匹配规则", v -> {
            if (mGoddessMatchRuleDialog != null) {
                mGoddessMatchRuleDialog.dismiss();
                mGoddessMatchRuleDialog = null;
            }
            mGoddessMatchRuleDialog = new GoddessMatchRuleDialog(this, R.style.SelectiveDialog);
            mGoddessMatchRuleDialog.setCanceledOnTouchOutside(false);
            mGoddessMatchRuleDialog.show();
        });
        // initView finds the views, builds the tabs and sends the first full privilege request.
        initView();
    }

    private void initView() {
        mMSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mTv_integralCount = findViewById(R.id.tv_integralCount);
        mTv_fateCount = findViewById(R.id.tv_fateCount);
        mTv_onlineTime = findViewById(R.id.tv_onlineTime);
        mLl_mine_income = findViewById(R.id.ll_mine_income);
        mLl_service_set = findViewById(R.id.ll_service_set);

        mTv_time_after = findViewById(R.id.tv_time_after);
        mTv_get_di = findViewById(R.id.tv_get_di);
        mTv_get_integral_num = findViewById(R.id.tv_get_integral_num);

        mTv_start_pp = findViewById(R.id.tv_start_pp);
        mLl_pp_content_layout = findViewById(R.id.ll_pp_content_layout);
        mTv_start_pp_big = findViewById(R.id.tv_start_pp_big);
        mProgress_time_01 = findViewById(R.id.progress_time_01);
        mProgress_time_02 = findViewById(R.id.progress_time_02);
        mProgress_time_03 = findViewById(R.id.progress_time_03);
        mTv_int_01 = findViewById(R.id.tv_int_01);
        mTv_int_02 = findViewById(R.id.tv_int_02);
        mTv_int_03 = findViewById(R.id.tv_int_03);
        mTv_recommend_content = findViewById(R.id.tv_recommend_content);
        mTv_today_add_num = findViewById(R.id.tv_today_add_num);
        mTv_add_num = findViewById(R.id.tv_add_num);

        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);

        mLl_recommend_people = findViewById(R.id.ll_recommend_people);

        // The indicator is built and bound to mView_pager here, before the adapter is set a few
        // lines below.
        initMagicIndicator();
        // Full load including the match-reward section. onStart also calls goddessFreshPrivilege,
        // so on first launch the same endpoint is requested twice, and only this call redraws the
        // match section.
        goddessPrivilege();

        // Pull and load-more gestures come back to this activity; see onRefresh and onLoadMore.
        mMSmartRefreshLayout.setOnRefreshLoadMoreListener(this);//刷新加载监听

        mChatListFragment = ChatListFragment.newInstance();
        mChatOnlineFragment = ChatOnlineFragment.newInstance();
        mChatHistoryFragment = ChatHistoryFragment.newInstance();

        fragments.add(mChatListFragment);
        fragments.add(mChatOnlineFragment);
        fragments.add(mChatHistoryFragment);
        //创建适配器
        MainViewPagerAdapter mAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        //设置适配器
        mView_pager.setAdapter(mAdapter);
        //设置默认显示
        mView_pager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive, because no page is more than two
        // positions away from another.
        mView_pager.setOffscreenPageLimit(2);
        // All three callbacks are empty. The tab indicator follows the pager through
        // ViewPagerHelper.bind in initMagicIndicator, not through this listener.
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //当滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            //当前页面被滑动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //新的页面被选中时调用
            @Override
            public void onPageSelected(int index) {

            }
        });

        // The income row and the service-setting row each open another screen. When it finishes,
        // onStart refreshes the top figures here.
        mLl_mine_income.setOnClickListener(v -> {
            startActivity(new Intent(this, TodayDataActivity.class));
        });
        mLl_service_set.setOnClickListener(v -> {
            startActivity(new Intent(this, GoddessServiceSetActivity.class));
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible again only the top area is redrawn. The match
        // section and any running countdown are left as they are.
        goddessFreshPrivilege();
    }

    private void initMagicIndicator() {
        // Cleared first so that building the indicator again does not duplicate the three titles.
        mDataList.clear();
        mDataList.add("聊友列表");
        mDataList.add("在线聊友");
        mDataList.add("聊过的");

        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the list is null, so the navigator creates no titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0),
                        UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0));

                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);//字体

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_8C93A0));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_main_title_2c2e35));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index switches the pager to that page, which is why the
                        // title order has to follow the fragment order.
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator line is 3dp high and 15dp wide with rounded ends, uses one colour
                // at both ends, and accelerates at its start and decelerates at its end while the
                // pager scrolls.
                HXLinePagerIndicator mHXLinePagerIndicator = new HXLinePagerIndicator(context);
                mHXLinePagerIndicator.setMode(2);
                mHXLinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                mHXLinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                mHXLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                mHXLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                mHXLinePagerIndicator.setHXLColors(getResources().getColor(R.color.color_main_title_2c2e35), getResources().getColor(R.color.color_main_title_2c2e35));
                mHXLinePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                mHXLinePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return mHXLinePagerIndicator;
            }
        });
        mMagic_indicator.setNavigator(mCommonNavigator);
        // Binding forwards the pager's scroll and selection to the indicator, so the underline
        // moves with swipes as well as with taps.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    }

    /**
     * 女神匹配权限详情
     */
    public void goddessPrivilege() {

        // Sends the same request as goddessFreshPrivilege but hands the result to showUI, which
        // also rebuilds the match-reward section. A null result or null data leaves the screen
        // unchanged.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessPrivilege()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GoddessPrivilegeBean>>() {

                    @Override
                    public void onSuccess(BaseResult<GoddessPrivilegeBean> data) {
                        if (data != null) {
                            GoddessPrivilegeBean mData = data.getData();
                            if (mData != null) {
                                showUI(mData);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // API errors with code 20006 show no toast; every other code shows its
                        // message centred.
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }


    /**
     * 刷新女神匹配权限详情
     */
    public void goddessFreshPrivilege() {

        // Refresh variant used by onStart and onRefresh. It passes the data only to showTOPUI, so
        // stage timers and reward labels stay as they are.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessPrivilege()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GoddessPrivilegeBean>>() {

                    @Override
                    public void onSuccess(BaseResult<GoddessPrivilegeBean> data) {
                        if (data != null) {
                            GoddessPrivilegeBean mData = data.getData();
                            if (mData != null) {
                                showTOPUI(mData);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }


    private double mIntegralCount;

    private void showTOPUI(GoddessPrivilegeBean dataData) {
        // Kept so that showAllIntegra can add to the last value shown.
        mIntegralCount = dataData.getIntegralCount();
        String mIntegralCountStr = setTextNum(dataData.getIntegralCount());
        String str1 = mIntegralCountStr + "积分";
        SpannableString spannableString1 = new SpannableString(str1);
        // Worked example: 123456 becomes "12.34W" through setTextNum, so the text is "12.34W积分".
        // The size span covers positions 6 to 8, the two-character suffix, and the bold span
        // covers 0 to 6, the number.
        spannableString1.setSpan(new AbsoluteSizeSpan(UIUtil.dip2px(this, 14)), mIntegralCountStr.length(), mIntegralCountStr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, mIntegralCountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //粗体
        mTv_integralCount.setText(spannableString1);

        // Concatenating with "" turns the numbers into text, because setText with a bare int would
        // be taken as a resource id.
        mTv_fateCount.setText(dataData.getFateCount() + "");
        mTv_onlineTime.setText(dataData.getOnlineTime() + "");

        GoddessPrivilegeBean.ChatPeopleDTO chatPeopleDTO = dataData.getChatPeople();
        if (chatPeopleDTO != null) {
            // Status 0 hides the whole recommend block; any other status shows it.
            if (chatPeopleDTO.getStatus() == 0) {
                mLl_recommend_people.setVisibility(View.GONE);
            } else {
                mLl_recommend_people.setVisibility(View.VISIBLE);
            }
            mMaxPeople = chatPeopleDTO.getMaxPeople();

            // Cost per added person. getOneAddPeople must be non-zero for a finite result.
            // Example: 10 gold for 3 people gives 3.333…
            double mGetoneMoney = chatPeopleDTO.getOneUseGold() / (chatPeopleDTO.getOneAddPeople() * 1.0);//单个金币

            // Truncated to two decimals with ROUND_DOWN, so 3.333… becomes "3.33金币/人,", which is 9
            // characters.
            String mOneMoneyStr = new BigDecimal(mGetoneMoney).setScale(2, BigDecimal.ROUND_DOWN) + "金币/人,";//单个金币
            String mMaxPeopleStr = chatPeopleDTO.getMaxPeople() + "人,";//最多增加人数
            String mStr = "系统自动为你匹配合适的异性，" + mOneMoneyStr + "每日增加上限" + mMaxPeopleStr + "当日有效。";
            //给字符串string中的数字改变颜色
            SpannableString spannableString = new SpannableString(mStr);
            // Offset 14 is the length of the fixed opening sentence up to and including its
            // full-width comma, and 6 is the length of "每日增加上限". With "3.33金币/人," and "20人," the
            // red spans cover 14 to 23 and 29 to 33. Any change to the fixed wording must change
            // these offsets.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF4D2D)), 14, 14 + mOneMoneyStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF4D2D)), 14 + mOneMoneyStr.length() + 6, 14 + mOneMoneyStr.length() + 6 + mMaxPeopleStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTv_recommend_content.setText(spannableString);
            mTv_today_add_num.setText("本日增加：" + chatPeopleDTO.getTodayAddPeople() + "人");
            mTv_add_num.setText("增加" + chatPeopleDTO.getOneAddPeople() + "人");

            // Reinstalled on every call and captures the current chatPeopleDTO, so the confirm
            // text always shows the latest cost. It also replaces the limit-reached listener that
            // goddessMatchByPeople may have installed.
            mTv_add_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseMessageDialog mBaseMessageDialog = new BaseMessageDialog.Builder(GoddessPrivilegeActivity.this)
                            .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                            .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTitle("是否确认花费" + chatPeopleDTO.getOneUseGold() + "金币,当日额外增加" + chatPeopleDTO.getOneAddPeople() + "人聊天匹配?")
                            .setNegative("取消")
                            .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositive("确定购买")
                            .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Closes the dialog before the purchase request; the response
                                    // updates the daily counter in goddessMatchByPeople.
                                    goddessMatchByPeople();
                                }
                            })
                            .build();
                    mBaseMessageDialog.setCanceledOnTouchOutside(false);
                    mBaseMessageDialog.show();
                }
            });
        } else {
            // Without a chatPeople block the offer cannot be priced, so it stays hidden.
            mLl_recommend_people.setVisibility(View.GONE);
        }
    }

    /**
     * Latest match details, shared by setMatchData, overStart2 (for its list and start time) and
     * the click handlers. overStart2 dereferences it without a check, so it must be set before any
     * countdown starts.
     */
    private MatchDetailsBean mMatchDetails;

    private void showUI(GoddessPrivilegeBean dataData) {

        // The top area is drawn first; the match section is drawn only when the response carries
        // match details, and mMatchDetails is stored before setMatchData reads it.
        showTOPUI(dataData);

        mMatchDetails = dataData.getMatchDetails();
        if (mMatchDetails != null) {
            setMatchData(mMatchDetails);
        }
    }

    /**
     * Adds integralCount to the stored balance and redraws it in the same format as showTOPUI.
     * Example: 99999 plus 1 gives 100000, which setTextNum shows as "10.00W". The stored value is
     * then replaced by the sum.
     */
    private void showAllIntegra(double integralCount) {

        double addIndeger = mIntegralCount + integralCount;
        String addIntegralCount = setTextNum(addIndeger);

        String str1 = addIntegralCount + "积分";
        SpannableString spannableString1 = new SpannableString(str1);
        spannableString1.setSpan(new AbsoluteSizeSpan(UIUtil.dip2px(this, 14)), addIntegralCount.length(), addIntegralCount.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, addIntegralCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //粗体
        mIntegralCount = addIndeger;
        mTv_integralCount.setText(spannableString1);
    }

    /**
     * Stage flags. Exactly one start flag tells overStart2 which stage to prepare next. Handler
     * message 1002 moves the flag forward, and isEnd becomes true after the third stage, which
     * stops further setup.
     */
    boolean startOne = true;
    boolean startTwo = false;
    boolean startThree = false;
    boolean isEnd = false;

    /**
     * Values for the running stage: its reward integral, which is shown on its label when the
     * stage finishes; the seconds left in typeTime; and the claim status of each stage, where 0
     * means unclaimed.
     */
    double typeIntegral = 0.00;
    int typeTime = 0;
    int typeOneState = 0;
    int typeTwoState = 0;
    int typeThreeState = 0;

    /**
     * Each field holds the type of the running stage, or 0 when that stage is not running.
     * mRunnable and mHandler compare them with 1, 2 and 3, so the server list must give the types
     * 1, 2, 3 in order for the matching bar to move.
     */
    int typeOne = 0;
    int typeTwo = 0;
    int typeThree = 0;

    private void setMatchData(MatchDetailsBean matchDetails) {

        if (matchDetails != null) {
            // isOver 0 means the stages are not all finished. Labels are reset to "待领取" first, and
            // overStart2 then re-marks the entries the server reports as claimed.
            if (matchDetails.getIsOver() == 0) {
                mTv_int_01.setText("待领取");
                mTv_int_02.setText("待领取");
                mTv_int_03.setText("待领取");
                isEnd = false;

                // Matching is off. The pending tick is removed and progress reset, so the
                // countdown stops, and only the big start button is shown.
                if (matchDetails.getIsMatch() == 0) {
                    progress = 0;
                    typeOne = 0;
                    typeTwo = 0;
                    typeThree = 0;
                    mLl_pp_content_layout.setVisibility(View.GONE);
                    mTv_start_pp_big.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(mRunnable);
                } else if (matchDetails.getIsMatch() == 1) {
                    // Matching is on. startOne is set so that overStart2 begins from stage 1 and
                    // skips finished stages according to the elapsed time.
                    startOne = true;
                    mLl_pp_content_layout.setVisibility(View.VISIBLE);
                    mTv_start_pp_big.setVisibility(View.GONE);

                    mTv_start_pp.setText("取消匹配");
                    mTv_start_pp.setTextColor(getResources().getColor(R.color.color_txt));
                    mTv_start_pp.setBackground(getResources().getDrawable(R.drawable.shape_botton_b62eff_line_bg));

                    if (!isEnd) {
                        overStart2();
                    }
                }

                // Captured by the three label listeners below, which read entries 0, 1 and 2 for
                // the three labels in order.
                List<MatchDetailsBean.ListDTO> list = matchDetails.getList();


                // The label text serves as the claim state. "待领取" means not yet earned and "已领取"
                // means already claimed. Any other text, which is the "N积分" that message 1002
                // writes, sends a claim for that stage's type.
                mTv_int_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTv_int_01.getText().toString().equals("待领取")) {
                            ToastUtil.showCenter("您还没达到领取该奖励的要求");
                        } else if (mTv_int_01.getText().toString().equals("已领取")) {
                            ToastUtil.showCenter("您已经领取过该奖励了");
                        } else {
                            goddessMathGetInteagral(list.get(0).getType());
                        }
                    }
                });
                mTv_int_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTv_int_02.getText().toString().equals("待领取")) {
                            ToastUtil.showCenter("您还没达到领取该奖励的要求");
                        } else if (mTv_int_02.getText().toString().equals("已领取")) {
                            ToastUtil.showCenter("您已经领取过该奖励了");
                        } else {
                            goddessMathGetInteagral(list.get(1).getType());
                        }
                    }
                });
                mTv_int_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTv_int_03.getText().toString().equals("待领取")) {
                            ToastUtil.showCenter("您还没达到领取该奖励的要求");
                        } else if (mTv_int_03.getText().toString().equals("已领取")) {
                            ToastUtil.showCenter("您已经领取过该奖励了");
                        } else {
                            goddessMathGetInteagral(list.get(2).getType());
                        }
                    }
                });
            } else if (matchDetails.getIsOver() == 1) {
                // isOver 1 means every stage has finished. All bars are given a maximum of 10 and
                // filled completely, whatever the real stage lengths are.
                mTv_int_01.setTextColor(getResources().getColor(R.color.color_8C93A0));
                mTv_int_02.setTextColor(getResources().getColor(R.color.color_8C93A0));
                mTv_int_03.setTextColor(getResources().getColor(R.color.color_8C93A0));
                mTv_int_01.setText("已领取");
                mTv_int_02.setText("已领取");
                mTv_int_03.setText("已领取");

                mTv_time_after.setText("已领取全部奖励,");
                mTv_get_di.setText("请等待匹配");

                mProgress_time_01.setMax(10);
                mProgress_time_02.setMax(10);
                mProgress_time_03.setMax(10);
                mProgress_time_01.setProgress(mProgress_time_01.getMax());
                mProgress_time_02.setProgress(mProgress_time_02.getMax());
                mProgress_time_03.setProgress(mProgress_time_03.getMax());

                // Reads the list from mMatchDetails, which every caller sets to the same object it
                // passes in. The integrals of entries with status 1 are summed, for example 10 +
                // 20 + 30 gives "60.0积分", because a float is concatenated.
                List<MatchDetailsBean.ListDTO> list = mMatchDetails.getList();
                float allIntegra = 0;
                if (list.get(0).getStatus() == 1) {
                    mTv_int_01.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mTv_int_01.setText("已领取");
                    allIntegra += list.get(0).getIntegral();
                }
                if (list.get(1).getStatus() == 1) {
                    mTv_int_02.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mTv_int_02.setText("已领取");
                    allIntegra += list.get(1).getIntegral();
                }
                if (list.get(2).getStatus() == 1) {
                    mTv_int_03.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mTv_int_03.setText("已领取");
                    allIntegra += list.get(2).getIntegral();
                }
                mTv_get_integral_num.setText(allIntegra + "积分");

                // Same on/off view switch as in the unfinished branch, but no countdown is started
                // because no stage is left to run.
                if (matchDetails.getIsMatch() == 0) {
                    progress = 0;
                    mLl_pp_content_layout.setVisibility(View.GONE);
                    mTv_start_pp_big.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(mRunnable);
                } else if (matchDetails.getIsMatch() == 1) {
                    startOne = true;
                    mLl_pp_content_layout.setVisibility(View.VISIBLE);
                    mTv_start_pp_big.setVisibility(View.GONE);

                    mTv_start_pp.setText("取消匹配");
                    mTv_start_pp.setTextColor(getResources().getColor(R.color.color_txt));
                    mTv_start_pp.setBackground(getResources().getDrawable(R.drawable.shape_botton_b62eff_line_bg));
                }
            }

            // The button acts only while matching is on, and the confirm text depends on whether
            // rewards are still pending. Confirming sends goddessMathOnOff(0), whose response goes
            // through setMatchData again. When matching is off, a tap does nothing.
            mTv_start_pp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (matchDetails.getIsOver() == 0 && matchDetails.getIsMatch() == 1) {
                        BaseMessageDialog mBaseMessageDialog = new BaseMessageDialog.Builder(GoddessPrivilegeActivity.this)
                                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTitle("匹配奖励还未领取,取消后将无法领取,确认要取消吗?")
                                .setNegative("取消")
                                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositive("确定")
                                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Stage state is reset before the stop request, so a later
                                        // start counts from zero.
                                        isEnd = false;
                                        progress = 0;
                                        goddessMathOnOff(0);
                                    }
                                })
                                .build();
                        mBaseMessageDialog.setCanceledOnTouchOutside(false);
                        mBaseMessageDialog.show();
                    } else if (matchDetails.getIsOver() == 1 && matchDetails.getIsMatch() == 1) {
                        BaseMessageDialog mBaseMessageDialog = new BaseMessageDialog.Builder(GoddessPrivilegeActivity.this)
                                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTitle("取消匹配后将减少推荐,确认要取消吗?")
                                .setNegative("取消")
                                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositive("确定")
                                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isEnd = false;
                                        progress = 0;
                                        goddessMathOnOff(0);
                                    }
                                })
                                .build();
                        mBaseMessageDialog.setCanceledOnTouchOutside(false);
                        mBaseMessageDialog.show();
                    }
                }
            });
        }

        // Starts matching. It is installed even when matchDetails is null, so starting is always
        // possible from this button.
        mTv_start_pp_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goddessMathOnOff(1);
            }
        });
    }

    /**
     * Seconds elapsed in the running stage, used as that stage's bar value. mRunnable and
     * overStart2 both write it.
     */
    int progress = 0;

    /**
     * Each run is one second of countdown. Example: with typeTime 3, the runs give 2 (message
     * 1001), then 1 (message 1001), then 0, which sends 1002 and stops reposting.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            typeTime--;
            progress++;

            if (typeTime <= 0) {
                progress = 0;
                // Stage completion is handled in mHandler's 1002 branch, so the finishing logic
                // lives in one place. removeCallbacks also drops any copy of this runnable that is
                // still queued.
                mHandler.sendEmptyMessage(1002);
                //倒计时结束，移除回调
                mHandler.removeCallbacks(mRunnable);
            } else {
                mHandler.sendEmptyMessage(1001);
                // Only the first stage whose type field is set has its bar advanced; message 1002
                // clears that field when the stage ends.
                if (typeOne == 1) {
                    mProgress_time_01.setProgress(progress);
                } else if (typeTwo == 2) {
                    mProgress_time_02.setProgress(progress);
                } else if (typeThree == 3) {
                    mProgress_time_03.setProgress(progress);
                }
                //每隔1秒执行一次
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created as a field during construction on the main thread, so its messages and the posted
     * runnable run on the UI thread and may change views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // 1001 refreshes the remaining-time label from typeTime after each tick.
                mTv_time_after.setText(TimeUtil.getElapseTimeShow(typeTime) + "后,");

            } else if (msg.what == 1002) {
                // Finishing a stage fills its bar. If the stage is unclaimed, the label shows the
                // reward integral, which makes it claimable through the label listener; otherwise
                // it shows "已领取". The type field is cleared and the next start flag is armed.
                if (typeOne == 1) {
                    mProgress_time_01.setProgress(mProgress_time_01.getMax());
                    if (typeOneState == 0) {
                        mTv_int_01.setText(typeIntegral + "积分");
                    } else {
                        mTv_int_01.setText("已领取");
                    }
                    typeOne = 0;
                    startOne = false;
                    startTwo = true;
                }

                if (typeTwo == 2) {
                    mProgress_time_02.setProgress(mProgress_time_02.getMax());
                    if (typeTwoState == 0) {
                        mTv_int_02.setText(typeIntegral + "积分");
                    } else {
                        mTv_int_02.setText("已领取");
                    }
                    typeTwo = 0;

                    startTwo = false;
                    startThree = true;
                }
                if (typeThree == 3) {
                    mProgress_time_03.setProgress(mProgress_time_03.getMax());
                    if (typeThreeState == 0) {
                        mTv_int_03.setText(typeIntegral + "积分");
                    } else {
                        mTv_int_03.setText("已领取");
                    }
                    typeThree = 0;
                    startThree = false;
                    isEnd = true;
                }

                // Sets up the next stage unless the third has just ended, in which case a final
                // message replaces the countdown.
                if (!isEnd) {
                    overStart2();
                } else {
                    mTv_time_after.setText("已获得全部奖励,");
                    mTv_get_di.setText("请等待匹配");
                }
            }
        }
    };

    public void overStart2() {
        // Requires mMatchDetails to be set. It prepares whichever stage the start flags select and
        // either posts the first tick one second later or skips a stage that has already elapsed.
        List<MatchDetailsBean.ListDTO> list = mMatchDetails.getList();
        if (list != null && list.size() > 0) {
            // miniTime is the number of seconds since the server's start time; the subtraction
            // uses whole seconds, so getStartTime is taken as seconds too.
            long currentTimeSeconds = (TimeUtil.currentTimeMillis()) / 1000;
            int miniTime = (int) (currentTimeSeconds - mMatchDetails.getStartTime());

            // With fewer than three stages nothing is drawn and no countdown starts.
            if (list.size() >= 3) {
                // The claimed total is recomputed from the list on every call, so it also covers
                // claims reported by the server.
                float allIntegra = 0;
                if (list.get(0).getStatus() == 1) {
                    mTv_int_01.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mTv_int_01.setText("已领取");
                    allIntegra += list.get(0).getIntegral();
                }
                if (list.get(1).getStatus() == 1) {
                    mTv_int_02.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mTv_int_02.setText("已领取");
                    allIntegra += list.get(1).getIntegral();
                }
                if (list.get(2).getStatus() == 1) {
                    mTv_int_03.setTextColor(getResources().getColor(R.color.color_8C93A0));
                    mTv_int_03.setText("已领取");
                    allIntegra += list.get(2).getIntegral();
                }
                mTv_get_integral_num.setText(allIntegra + "积分");

                // Stage 1 begins with the second and third bars cleared.
                if (startOne) {

                    progress = 0;

                    mProgress_time_02.setProgress(0);
                    mProgress_time_03.setProgress(progress);

                    if (list.get(0).getStatus() == 0) {
                        mTv_int_01.setText("待领取");
                        typeOneState = list.get(0).getStatus();
                    } else {
                        mTv_int_01.setTextColor(getResources().getColor(R.color.color_8C93A0));
                        mTv_int_01.setText("已领取");
                        typeOneState = list.get(0).getStatus();
                    }

                    typeIntegral = list.get(0).getIntegral();
                    typeOne = list.get(0).getType();

                    startOne = false;

                    mProgress_time_01.setMax(list.get(0).getTime());
                    mProgress_time_01.setProgress(progress);

                    // If more time has passed than stage 1 lasts, the bar is filled, typeTime is
                    // set to 1 and the runnable is posted at once. Its tick reaches 0 and sends
                    // 1002, which arms stage 2 and calls this method again, so finished stages are
                    // skipped one after another.
                    if (miniTime > 0) {
                        if (miniTime > list.get(0).getTime()) {
                            typeTime = 1;
                            mProgress_time_01.setProgress(list.get(0).getTime());
                            mHandler.postDelayed(mRunnable, 0);
                            return;
                        }
                        // Example: a 60-second stage with 20 seconds elapsed gives typeTime 40 and
                        // progress 20.
                        typeTime = list.get(0).getTime() - miniTime;
                        progress = list.get(0).getTime() - typeTime;
                    } else {
                        typeTime = list.get(0).getTime();
                    }
                    mTv_time_after.setText(TimeUtil.getElapseTimeShow(typeTime) + "后,");
                    mTv_get_di.setText("获得第" + typeOne + "笔奖励");
                    // Normal ticking starts only while matching is on; the skip path above posts
                    // whatever the match state.
                    if (mMatchDetails.getIsMatch() == 1) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
                if (startTwo) {

                    progress = 0;

                    if (list.get(1).getStatus() == 0) {
                        mTv_int_02.setText("待领取");
                        typeTwoState = list.get(1).getStatus();
                    } else {
                        mTv_int_02.setTextColor(getResources().getColor(R.color.color_8C93A0));
                        mTv_int_02.setText("已领取");
                        typeTwoState = list.get(1).getStatus();
                    }
                    typeTwo = list.get(1).getType();
                    typeIntegral = list.get(1).getIntegral();
                    typeTime = list.get(1).getTime();


                    startTwo = false;

                    mProgress_time_02.setMax(list.get(1).getTime());

                    // Stage 2 elapsed time is miniTime minus the stage 1 length. Example with
                    // stage lengths 60, 120 and 180 and miniTime 200: 200 − 60 = 140, which is at
                    // least 120, so stage 2 is skipped as well.
                    int mTimeProgress = miniTime - list.get(0).getTime();
                    if (mTimeProgress > 0) {
                        if (mTimeProgress >= list.get(1).getTime()) {
                            typeTime = 1;
                            mProgress_time_02.setProgress(list.get(1).getTime());
                            mHandler.postDelayed(mRunnable, 0);
                            return;
                        }
                        typeTime = list.get(1).getTime() - mTimeProgress;
                        progress = mTimeProgress;
                    } else {
                        typeTime = list.get(1).getTime();
                        progress = 0;
                    }
                    mTv_time_after.setText(TimeUtil.getElapseTimeShow(typeTime) + "后,");
                    mTv_get_di.setText("获得第" + typeTwo + "笔奖励");
                    if (mMatchDetails.getIsMatch() == 1) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
                if (startThree) {

                    progress = 0;

                    if (list.get(2).getStatus() == 0) {
                        mTv_int_03.setText("待领取");
                        typeThreeState = list.get(2).getStatus();
                    } else {
                        mTv_int_03.setTextColor(getResources().getColor(R.color.color_8C93A0));
                        mTv_int_03.setText("已领取");
                        typeThreeState = list.get(2).getStatus();
                    }
                    typeIntegral = list.get(2).getIntegral();
                    typeTime = list.get(2).getTime();
                    typeThree = list.get(2).getType();

                    startThree = false;

                    mProgress_time_03.setMax(list.get(2).getTime());

                    // Continuing the example: 200 − 60 − 120 = 20, so stage 3 counts down from
                    // typeTime 160 with its bar at 20.
                    int mTimeProgress = miniTime - list.get(0).getTime() - list.get(1).getTime();
                    if (mTimeProgress > 0) {
                        // Here the comparison is strict. Elapsed time exactly equal to the stage
                        // length gives typeTime 0, and the next tick takes it to −1, which still
                        // sends 1002.
                        if (mTimeProgress > list.get(2).getTime()) {
                            typeTime = 1;
                            mProgress_time_03.setProgress(list.get(2).getTime());
                            mHandler.postDelayed(mRunnable, 0);
                            return;
                        }
                        typeTime = list.get(2).getTime() - mTimeProgress;
                        progress = mTimeProgress;
                    } else {
                        typeTime = list.get(2).getTime();
                        progress = 0;
                    }
                    mTv_time_after.setText(TimeUtil.getElapseTimeShow(typeTime) + "后,");
                    mTv_get_di.setText("获得第" + typeThree + "笔奖励");
                    if (mMatchDetails.getIsMatch() == 1) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            }
        }
    }


    /**
     * 开启/关闭匹配
     */
    public void goddessMathOnOff(int type) {

        // Called with 1 from the big start button and 0 from the cancel confirmations. The
        // returned match details replace mMatchDetails and redraw the match section.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessMathOnOff(type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MatchDetailsBean>>() {

                    @Override
                    public void onSuccess(BaseResult<MatchDetailsBean> data) {
                        // Posted on every successful response, before the payload is checked.
                        EventBus.getDefault().post(new EventMainFresh(6));
                        if (data != null) {
                            mMatchDetails = data.getData();
                            if (mMatchDetails != null) {
                                setMatchData(mMatchDetails);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Unlike the privilege requests, every error code is shown as a toast
                        // here.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * 领取积分
     */
    public void goddessMathGetInteagral(int type) {

        // type is the stage type from the tapped label's list entry, and the branches below match
        // it to the labels by the values 1, 2 and 3.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessMathGetInteagral(type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<goddessMathGetInteagralBean>>() {

                    @Override
                    public void onSuccess(BaseResult<goddessMathGetInteagralBean> data) {
                        if (data != null) {
                            // The server message is shown first, then the claimed label turns
                            // grey.
                            ToastUtil.showCenter(data.getMsg());
                            if (type == 1) {
                                mTv_int_01.setTextColor(getResources().getColor(R.color.color_8C93A0));
                                mTv_int_01.setText("已领取");
                            } else if (type == 2) {
                                mTv_int_02.setTextColor(getResources().getColor(R.color.color_8C93A0));
                                mTv_int_02.setText("已领取");
                            } else if (type == 3) {
                                mTv_int_03.setTextColor(getResources().getColor(R.color.color_8C93A0));
                                mTv_int_03.setText("已领取");
                            }

                            // Reads the total back from its label. Example: "60.0积分" becomes 60.0;
                            // with a response integral of "15" the label becomes "75.00积分".
                            String mAllNum = mTv_get_integral_num.getText().toString().replace("积分", "");

                            // The response must carry data whose integral is a numeric string;
                            // Double.parseDouble throws on anything else.
                            double add = Double.parseDouble(mAllNum) + Double.parseDouble(data.getData().getIntegral());
                            mTv_get_integral_num.setText(String.format(Locale.US, "%.2f", add) + "积分");

                            // Once all three labels read claimed, the full privilege request runs
                            // again so the finished state returned by the server redraws the
                            // section.
                            if (mTv_int_01.getText().toString().equals("已领取") && mTv_int_02.getText().toString().equals("已领取") && mTv_int_03.getText().toString().equals("已领取")) {
                                goddessPrivilege();
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 按人次匹配
     */
    public void goddessMatchByPeople() {

        // Buys one more batch of matches at the price shown in showTOPUI's confirm dialog.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessMatchByPeople()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<goddessMathGetInteagralBean>>() {

                    @Override
                    public void onSuccess(BaseResult<goddessMathGetInteagralBean> data) {
                        if (data != null) {
                            goddessMathGetInteagralBean mDate = data.getData();
                            if (mDate != null) {
                                // Compared with the limit cached by the last showTOPUI; only an
                                // exact match greys the button and replaces its listener with a
                                // limit toast.
                                if (mDate.getAllAddPeople() == mMaxPeople) {
                                    mTv_add_num.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                                    mTv_add_num.setBackground(getResources().getDrawable(R.drawable.shape_button_disable));
                                    mTv_add_num.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtil.showCenter("今日增加已达上限");
                                        }
                                    });
                                }
                                // Shows the server's total added today rather than adding locally.
                                mTv_today_add_num.setText("本日增加：" + mDate.getAllAddPeople() + "人");
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes any queued tick as the screen closes, so the runnable stops reposting itself
        // every second.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Takes the fragment shown by the pager and forwards load-more to the matching field,
        // passing the shared refresh layout.
        Fragment mFragment = fragments.get(mView_pager.getCurrentItem());

        if (mFragment instanceof ChatListFragment) {
            mChatListFragment.onLoadMore(mMSmartRefreshLayout);
        }

        if (mFragment instanceof ChatHistoryFragment) {
            mChatHistoryFragment.onLoadMore(mMSmartRefreshLayout);
        }

        if (mFragment instanceof ChatOnlineFragment) {
            mChatOnlineFragment.onLoadMore(mMSmartRefreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refreshes the top figures and then the visible fragment's list; the match countdown is
        // left as it is.
        goddessFreshPrivilege();
        Fragment mFragment = fragments.get(mView_pager.getCurrentItem());

        if (mFragment instanceof ChatListFragment) {
            mChatListFragment.onRefresh(mMSmartRefreshLayout);
        }

        if (mFragment instanceof ChatHistoryFragment) {
            mChatHistoryFragment.onRefresh(mMSmartRefreshLayout);
        }

        if (mFragment instanceof ChatOnlineFragment) {
            mChatOnlineFragment.onRefresh(mMSmartRefreshLayout);
        }
    }

    /**
     * Values from 100000 upward are shown in ten-thousands with "W", truncated to two decimals:
     * 123456 gives "12.34W". Smaller values use the plain double text, so 5000 gives "5000.0".
     */
    private String setTextNum(double count) {
        if (count >= 100000) {
            double tenThousands = count / (10000 * 1.0);
            return BigDecimal.valueOf(tenThousands).setScale(2, BigDecimal.ROUND_DOWN) + "W";
        } else {
            return count + "";
        }
    }
}
