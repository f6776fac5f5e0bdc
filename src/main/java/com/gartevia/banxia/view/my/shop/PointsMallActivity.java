/*
 * Shows the user's points balance with an approximate yuan value, a withdrawal service-charge
 * note, and two tabbed pages (points withdrawal and coin exchange) switched by a MagicIndicator
 * over a ViewPager. onCreate hides the default title bar, registers with EventBus, and calls
 * initView. initView wires the views, builds the fragments and the tab strip, then starts two
 * independent requests: selfWallet fills the balance texts and withDrawalTip fills the tip text.
 * Tab titles in mDataList and pages in fragments share index order, so tapping title i shows page
 * i. An EventBus event of type 20 re-runs selfWallet, so other screens can trigger a balance
 * reload here.
 */
package com.gartevia.banxia.view.my.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.event.model.Event;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.mine.set.WithDrawalTipBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.my.activity.RedeemRecordActivity;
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

public class PointsMallActivity extends BaseActivity {
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    /**
     * Tab titles whose order must match the fragments list below.
     */
    private List<String> mDataList = new ArrayList<>();
    private RelativeLayout mRl_return;
    private TextView mTv_num, mTv_yue_num, mTv_tip;
    /**
     * Pages in tab order: index 0 is withdrawal and index 1 is exchange.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView mTv_income_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall);
        hideTitleBar();
        // Registration is what lets onEventPerson receive the balance-reload events.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);
        mTv_num = findViewById(R.id.tv_num);
        mTv_yue_num = findViewById(R.id.tv_yue_num);
        mRl_return = findViewById(R.id.rl_return);
        mTv_tip = findViewById(R.id.tv_tip);
        mTv_income_record = findViewById(R.id.tv_income_record);
        WithdrawalListFragment withdrawalListFragment = WithdrawalListFragment.newInstance();
        ExchangeListFragment exchangeListFragment = ExchangeListFragment.newInstance();
        // The add order fixes the page indices that the titles in initMagicIndicator rely on.
        fragments.add(withdrawalListFragment);
        fragments.add(exchangeListFragment);
        initMagicIndicator();
        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mView_pager.setAdapter(mainViewPagerAdapter);
        mView_pager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps the other page alive whichever one is shown, so
        // neither fragment is recreated on a swipe.
        mView_pager.setOffscreenPageLimit(1);
        // All three callbacks are empty; ViewPagerHelper.bind in initMagicIndicator keeps the tab
        // strip in step with swipes.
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
        // Tapping the return area closes the screen, and the record entry opens
        // RedeemRecordActivity.
        mRl_return.setOnClickListener(v -> finish());
        mTv_income_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointsMallActivity.this, RedeemRecordActivity.class);
                startActivity(intent);
            }
        });
        // The two requests run independently, each updating only its own text views, so either may
        // finish first or fail alone.
        selfWallet();
        withDrawalTip();
    }

    private void initMagicIndicator() {
        // Clearing first stops the two titles from being duplicated if this method runs again.
        mDataList.clear();
        mDataList.add("积分提现");
        mDataList.add("兑换金币");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of tabs always follows mDataList.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 2));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_8C93A0));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_222222));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The same colour is passed twice, so the line keeps one colour as it moves
                // between tabs.
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setHXLColors(getResources().getColor(R.color.color_main_title_2c2e35), getResources().getColor(R.color.color_main_title_2c2e35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        mMagic_indicator.setNavigator(commonNavigator);
        // Binding makes pager scrolls drive the indicator, while title clicks drive the pager
        // through setCurrentItem.
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    }
    /**
     * Loads the wallet. A null result, data or wallet at any level leaves the balance texts
     * unchanged.
     */
    public void selfWallet(){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfWallet()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        if (data != null){
                            WalletBean walletBean = data.getData();
                            if (walletBean != null) {
                                WalletDTO wallet = walletBean.getWallet();
                                if (wallet != null) {
                                    // The points value is turned into text before setText, and the
                                    // yuan value is wrapped as an approximate amount.
                                    mTv_num.setText(wallet.getIntegral() + "");
                                    mTv_yue_num.setText("约" + wallet.getRmbValue()+"元");
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // On an API error only a toast is shown, and any balance already displayed
                        // stays.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * 提现说明
     */
    public void withDrawalTip() {
        // Shows the response's service-charge field as the tip text. It is left as it was when the
        // result or its data is null.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .withDrawalTip()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WithDrawalTipBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WithDrawalTipBean> data) {
                        if (data != null) {
                            WithDrawalTipBean withDrawalTipBean = data.getData();
                            if (withDrawalTipBean != null) {
                                mTv_tip.setText(withDrawalTipBean.getServiceCharge());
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
     * Events are delivered on the main thread, and any event type other than 20 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPerson(Event event) {
        if (event.getEventType() == 20){//刷新钱包
            selfWallet();
        }
    }
}
