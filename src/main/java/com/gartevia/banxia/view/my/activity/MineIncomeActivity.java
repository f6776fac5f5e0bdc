/*
 * Shows the user's points wallet and lets them turn points into cash or into gold, from two
 * swipeable pages of exchange options. initView builds the two RecyclerView pages and the tab
 * indicator once. onStart calls integralExchangeList each time the screen becomes visible; its
 * result feeds showUI, which fills the balances and lists and sets the item click handlers. A cash
 * click passes the gender and auth checks, then goes through withDrawal, incomeWith and
 * integralCash. A gold click goes through incomeGold and integralExchange. Missing verification
 * steps are routed through girlClick to setDialog, which opens the matching verification screen.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DoubleUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.BindWeChatBean;
import com.gartevia.banxia.model.mine.MyAuthListBean;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.mine.WithDrawalBean;
import com.gartevia.banxia.model.mine.set.IntegralExchangeListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.adapter.GoldDreaalListAdapter;
import com.gartevia.banxia.view.my.adapter.WithDreaalListAdapter;
import com.gartevia.banxia.view.my.adapter.set.ImageAdapter;
import com.gartevia.banxia.view.my.dialog.IncomeGoldDialog;
import com.gartevia.banxia.view.my.dialog.IncomeWithDialog;
import com.gartevia.banxia.view.my.dialog.WithdrawalWayDialog;
import com.gartevia.banxia.view.my.dialog.WxWithdrawalDialog;
import com.gartevia.banxia.view.my.set.BindAliPayActivity;
import com.gartevia.banxia.view.my.set.MineVerifiedActivity;
import com.gartevia.banxia.view.my.set.PeopleAuthActivity;
import com.gartevia.banxia.view.my.set.VerifiedActivity;
import com.gartevia.banxia.view.my.shop.MineBillActivity;
import com.gartevia.banxia.view.news.activity.goddess.TodayDataActivity;
import com.gartevia.banxia.view.widget.AutoScaleTextView;
import com.gartevia.banxia.view.widget.HXLinePagerIndicator;

import java.math.BigDecimal;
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

public class MineIncomeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRv_listWith;
    private RecyclerView mRvGoldList;
    /**
     * Adapter for the first pager page; its items are cash withdrawal options, and a click starts
     * the withdrawal flow in showUI.
     */
    private WithDreaalListAdapter mWithDreaalListAdapter;
    /**
     * Adapter for the second pager page; its items are gold exchange options.
     */
    private GoldDreaalListAdapter mDreaalListAdapter;
    /**
     * Read once in initView; the click handlers branch on values 1 and 2 only, so any other value
     * makes item clicks do nothing.
     */
    private int mGender;
    private ViewPager mView_pager;
    private MagicIndicator mMagic_indicator;
    /**
     * Tab titles for the indicator; index 0 must stay the cash page and index 1 the gold page,
     * matching the order of fragments.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Plain inflated views, not fragments, handed to the pager adapter in page order.
     */
    private List<View> fragments = new ArrayList<>();
    private TextView mTv_num;
    private TextView mTv_btn_exchange;
    private LinearLayout mRl_dui_record;
    private TextView mTv_frozen_inter;
    private AutoScaleTextView mTv_exchange_inter;
    private TextView mTv_audit_inter;
    private TextView mTv_yue_num;
    private TextView mTv_title_jf;
    private RelativeLayout mRl_top_layout;
    private ScrollView mScroll_view;
    /**
     * The four dialog fields each hold at most one live instance: every show method dismisses and
     * drops the old one before creating a new one.
     */
    private WithdrawalWayDialog mWithdrawalWayDialog;
    private IncomeWithDialog mIncomeWithDialog;
    private IncomeGoldDialog mIncomeGoldDialog;
    private WxWithdrawalDialog mWxWithdrawalDialog;
    /**
     * Auth flags from the last integralExchangeList result; the item click handlers read them when
     * the user taps an option.
     */
    private MyAuthListBean mDataData;
    private WalletDTO mWallet;
    private LinearLayout mRl_today_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income);
        setTitleBgColor(getResources().getColor(R.color.color_edeff2));
        // The right-hand title action opens MineBillActivity with extra type 1; isFastDoubleClick
        // drops a second tap that comes too soon, so two screens are not stacked.
        setRightCustomTextTitle("我的收益", "收益记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(MineIncomeActivity.this, MineBillActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        initView();
    }

    /**
     * Binds views and builds the two list pages before the indicator is tied to the pager; it runs
     * once from onCreate, and data arrives later from onStart.
     */
    private void initView() {

        mMagic_indicator = findViewById(R.id.magic_indicator);
        mView_pager = findViewById(R.id.view_pager);

        mRl_top_layout = findViewById(R.id.rl_top_layout);
        mTv_num = findViewById(R.id.tv_num);
        mTv_title_jf = findViewById(R.id.tv_title_jf);
        mTv_yue_num = findViewById(R.id.tv_yue_num);
        mTv_btn_exchange = findViewById(R.id.tv_btn_exchange);//去兑换
        mRl_dui_record = findViewById(R.id.rl_dui_record);//兑换记录
        mTv_audit_inter = findViewById(R.id.tv_audit_inter);//审核中
        mTv_exchange_inter = findViewById(R.id.tv_exchange_inter);//可兑换
        mTv_frozen_inter = findViewById(R.id.tv_frozen_inter);//冻结中
        mScroll_view = findViewById(R.id.scroll_view);
        mRl_today_data = findViewById(R.id.rl_today_data);//今日数据

        mTv_num.setOnClickListener(this);
        mTv_title_jf.setText("积分余额");

        // Cached for the life of the activity and not reread in onStart, so a change made
        // elsewhere is seen only after the screen is recreated.
        mGender = SPClearUtils.getInt(this, "user_gender");

        //提现
        View child1 = LayoutInflater.from(this).inflate(R.layout.layout_mine_income, null);
        // Both pages inflate the same layout with no parent, so each view gets its own rv_list;
        // each lookup must use its own child view.
        mRv_listWith = child1.findViewById(R.id.rv_list);
        mRv_listWith.setLayoutManager(new LinearLayoutManager(this));
        mWithDreaalListAdapter = new WithDreaalListAdapter(R.layout.item_with_draw);
        mRv_listWith.setAdapter(mWithDreaalListAdapter);
        //兑换
        View child2 = LayoutInflater.from(this).inflate(R.layout.layout_mine_income, null);
        mRvGoldList = child2.findViewById(R.id.rv_list);
        mRvGoldList.setLayoutManager(new LinearLayoutManager(this));
        mDreaalListAdapter = new GoldDreaalListAdapter(R.layout.item_with_draw);
        mRvGoldList.setAdapter(mDreaalListAdapter);
        // Adding child1 first makes page 0 the cash list and page 1 the gold list, matching the
        // tab titles set in initMagicIndicator.
        fragments.add(child1);
        fragments.add(child2);
        // The indicator is built before the pager adapter is set; ViewPagerHelper.bind inside only
        // registers listeners, so both sides are ready once setAdapter runs.
        initMagicIndicator();
        mView_pager.setAdapter(new ImageAdapter(fragments));
        mView_pager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps both page views attached, so swiping never rebuilds a
        // list.
        mView_pager.setOffscreenPageLimit(1);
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

        //兑换记录
        mRl_dui_record.setOnClickListener(v -> startActivity(new Intent(this, RedeemRecordActivity.class)));

        //今日数据
        mRl_today_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineIncomeActivity.this, TodayDataActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The data is refreshed on every onStart, not just in onCreate, so after returning from a
        // binding or verification screen the auth flags and balances match the server again.
        integralExchangeList();
    }

    /**
     * Clearing mDataList first keeps the titles at exactly two, even if this method ran more than
     * once.
     */
    private void initMagicIndicator() {
        mDataList.clear();
        mDataList.add("兑换现金");
        mDataList.add("兑换金币");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator sizes itself from this count: two titles give two tabs.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new
                        SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context,
                        20), UIUtil.dip2px(context, 0), UIUtil.dip2px
                        (context, 20), UIUtil.dip2px(context, 2));
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_8C93A0));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_txt));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; the reverse direction, from swipe to tab,
                        // comes from ViewPagerHelper.bind at the end of this method.
                        mView_pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator linePagerIndicator = new
                        HXLinePagerIndicator(context);
                // MODE_EXACTLY with a width of 15dp draws a fixed-length underline under the
                // selected tab, whatever the title width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setHXLColors(getResources().getColor(R.color.color_txt), getResources().getColor(R.color.color_txt));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return linePagerIndicator;
            }

        });
        mMagic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagic_indicator, mView_pager);
    }

    /**
     * 积分兑换列表
     */
    public void integralExchangeList() {
        // Loads the wallet, both option lists, the auth flags and the service charge in a single
        // request; on an API error the server message is shown as a centred toast.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralExchangeList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<IntegralExchangeListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<IntegralExchangeListBean> data) {
                        // Each level is null-checked, and showUI runs only when myAuth is present,
                        // so mDataData is never null when the click handlers below read it.
                        if (data != null) {
                            IntegralExchangeListBean listBean = data.getData();
                            if (listBean != null) {
                                if (listBean.getMyAuth() != null) {
                            showUI(listBean);
                                }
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
     * Called on every refresh, so each call replaces the item click listeners with new ones that
     * capture this response's listBean.
     */
    private void showUI(IntegralExchangeListBean listBean) {
        {
            // Saved in a field so girlClick and the click handlers use the latest flags.
            mDataData = listBean.getMyAuth();
            WalletDTO wallet = listBean.getWallet();
            mWallet = wallet;
            if (wallet != null) {
                // The total integral is shown raw, while the three sub-balances go through
                // setTextNum, which shortens values of 10000 and above.
                mTv_num.setText("" + wallet.getIntegral());
                mTv_yue_num.setText(wallet.getRmb());
                mTv_audit_inter.setText(setTextNum(wallet.getIntegralFreeze()));
                mTv_exchange_inter.setText(setTextNum(wallet.getIntegralExchange()));
                mTv_frozen_inter.setText(setTextNum(wallet.getPreSubIntegral()));
            }
            List<WithDrawalBean> mIntegralList = listBean.getIntegralList();
            // An empty or null list leaves the adapter as it was, so a refresh that returns no
            // options still shows the previous items.
            if (mIntegralList != null) {
                if (mIntegralList.size() > 0) {
                    mWithDreaalListAdapter.setList(mIntegralList);
                }
            }
            List<WithDrawalBean> mGoldList = listBean.getGoldList();
            if (mGoldList != null) {
                if (mGoldList.size() > 0) {
                    mDreaalListAdapter.setList(mGoldList);
                }
            }
            //兑换现金
            mWithDreaalListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The item is read back from the adapter's data at the clicked position and
                    // cast, since the listener only sees BaseQuickAdapter with wildcard types.
                    WithDrawalBean listDTO = (WithDrawalBean) adapter.getData().get(position);
                    // With mGender 1 the order is balance first, then name auth and phone binding;
                    // too few exchangeable points gives the toast before any verification prompt.
                    if (mGender == 1) {
                        if (mWallet != null && mWallet.getIntegralExchange() >= listDTO.getIntegral()) {
                            if (mDataData.getNameAuth() == 0 || mDataData.getBindMobile() == 0) {
                                girlClick(mDataData);
                            } else {
                                withDrawal(listDTO, listBean);
                            }
                        } else {
                            ToastUtil.showCenter("可兑换积分不足");
                        }
                    } else if (mGender == 2) {
                        if (mDataData.getPersonAuth() == 0) {
                            girlClick(mDataData);
                        } else {
                            if (mWallet != null && mWallet.getIntegralExchange() >= listDTO.getIntegral()) {
                                if (mDataData.getNameAuth() == 0 || mDataData.getBindMobile() == 0) {
                                    girlClick(mDataData);
                                } else {
                                    withDrawal(listDTO, listBean);
                                }
                            } else {
                                ToastUtil.showCenter("可兑换积分不足");
                            }
                        }
                    }
                }
            });
            //兑换金币
            mDreaalListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Gold exchange asks for no name auth or phone binding, only the balance check
                    // and, for mGender 2, personAuth.
                    WithDrawalBean listDTO = (WithDrawalBean) adapter.getData().get(position);
                    if (mGender == 1) {
                        if (mWallet != null && mWallet.getIntegralExchange() >= listDTO.getIntegral()) {
                            incomeGold(listDTO, listBean);
                        } else {
                            ToastUtil.showCenter("可兑换积分不足");
                        }
                    } else if (mGender == 2) {
                        if (mDataData.getPersonAuth() == 0) {
                            girlClick(mDataData);
                        } else {
                            if (mWallet != null && mWallet.getIntegralExchange() >= listDTO.getIntegral()) {
                                incomeGold(listDTO, listBean);
                            } else {
                                ToastUtil.showCenter("可兑换积分不足");
                            }
                        }
                    }
                }
            });
        }
        ;
    }

    /**
     * 提现认证
     */
    public void withDrawal(WithDrawalBean listDTO, IntegralExchangeListBean listBean) {
        // The old dialog is dismissed before a new one is created, so repeated clicks never leave
        // two channel pickers on screen.
        if (mWithdrawalWayDialog != null) {
            mWithdrawalWayDialog.dismiss();
            mWithdrawalWayDialog = null;
        }
        mWithdrawalWayDialog = new WithdrawalWayDialog(this, R.style.SelectiveDialog);
        mWithdrawalWayDialog.show();

        // setData is called after show, so the dialog receives the auth flags once its views
        // exist.
        mWithdrawalWayDialog.setData(listBean.getMyAuth());
        mWithdrawalWayDialog.setOnItemOnclick(new WithdrawalWayDialog.OnItemOnclick() {
            @Override
            public void onAliPay() {
                // The AliPay route opens the binding screen when getBindAlipay is 0; once bound,
                // the user comes back and onStart reloads the flags, so a later tap reaches
                // incomeWith with type 2.
                if (listBean.getMyAuth().getBindAlipay() == 0) {
                    startActivity(new Intent(MineIncomeActivity.this, BindAliPayActivity.class));
                } else {
                    incomeWith(listDTO, listBean, 2);
                }
            }

            @Override
            public void onWxPay() {
                MyAuthListBean myAuth = listBean.getMyAuth();
                // If WeChat is unbound, bindWeChat fetches the binding parameters; if bound,
                // incomeWith runs only when getWeChatChannel is 1, and any other channel value
                // makes the tap do nothing.
                if (listBean.getMyAuth().getBindWeChat() == 0) {
                    //微信绑定
                    bindWeChat();
                } else {
                    if (myAuth.getWeChatChannel() == 1) {
                        incomeWith(listDTO, listBean, 1);
                    }
                }
            }
        });
    }


    /**
     * 提现弹窗
     *
     * @param type 1.微信提现    2.支付宝提现
     */
    public void incomeWith(WithDrawalBean listDTO, IntegralExchangeListBean listBean, int type) {
        // Same replace-then-show pattern as withDrawal; the type passed in is forwarded unchanged
        // as the channel for integralCash.
        if (mIncomeWithDialog != null) {
            mIncomeWithDialog.dismiss();
            mIncomeWithDialog = null;
        }
        mIncomeWithDialog = new IncomeWithDialog(this, R.style.SelectiveDialog);
        mIncomeWithDialog.show();
        // The confirm dialog receives the option, the service charge and the channel; only its
        // sureWith callback sends the request, so closing the dialog sends nothing.
        mIncomeWithDialog.setData(listDTO, listBean.getServiceCharge(), type);
        // Confirming sends the option's integral amount with the same type, 1 or 2, as the channel
        // argument.
        mIncomeWithDialog.setOnItemOnclick(new IncomeWithDialog.OnItemOnclick() {
            @Override
            public void sureWith() {
                //提现
                integralCash(listDTO.getIntegral(), type);
            }
        });
    }

    /**
     * 兑换弹窗
     */
    public void incomeGold(WithDrawalBean listDTO, IntegralExchangeListBean listBean) {
        // Mirrors incomeWith but without a channel; confirming calls integralExchange with the
        // option's integral value.
        if (mIncomeGoldDialog != null) {
            mIncomeGoldDialog.dismiss();
            mIncomeGoldDialog = null;
        }
        mIncomeGoldDialog = new IncomeGoldDialog(this, R.style.SelectiveDialog);
        mIncomeGoldDialog.show();
        mIncomeGoldDialog.setData(listDTO, listBean.getServiceCharge());
        mIncomeGoldDialog.setOnItemOnclick(new IncomeGoldDialog.OnItemOnclick() {
            @Override
            public void sureWith() {
                //兑换
                integralExchange(listDTO.getIntegral());
            }
        });
    }

    /**
     * 积分兑换金币
     */
    public void integralExchange(int mIntegralList) {
        // Posts the chosen integral amount and, on success, updates the balances from the returned
        // wallet without a full reload; the success toast shows before the body is checked.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralExchange(mIntegralList)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        ToastUtil.showCenter("兑换成功");
                        if (data != null) {
                            WalletBean listBean = data.getData();
                            // getData is used without a null check here, unlike in
                            // integralExchangeList.
                            WalletDTO wallet = listBean.getWallet();
                            if (wallet != null) {
                                mTv_num.setText("" + wallet.getIntegral());
                                mTv_yue_num.setText(wallet.getRmb());
                                mWallet = wallet;
                                // Written as plain numbers rather than through setTextNum, so
                                // 12345 shows as 12345.0 here but as 1.23w after the next onStart
                                // refresh; mTv_frozen_inter is not touched.
                                mTv_audit_inter.setText("" + wallet.getIntegralFreeze());
                                mTv_exchange_inter.setText("" + wallet.getIntegralExchange());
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
     * Shows a prompt for the first unmet requirement only, checked in a fixed order: personAuth
     * (mGender 2 only), then name auth, then phone binding; if all are met it shows nothing.
     */
    public void girlClick(MyAuthListBean dataData) {
        // The early returns stop it from stacking dialogs: a user missing both name auth and phone
        // binding sees only the name-auth prompt.
        if (mGender == 2 && dataData.getPersonAuth() == 0) {
            setDialog(3, "需要完成真人认证才能兑换哦~", "真人认证");
            return;
        }
        if (dataData.getNameAuth() == 0) {
            setDialog(2, "需要完成实名认证才能兑换哦~", "实名认证");
            return;
        }
        if (dataData.getBindMobile() == 0) {
            setDialog(4, "需要绑定手机号才能兑换哦~", "绑定手机号");
            return;
        }
    }

    /**
     * Builds a two-button prompt showing title as the message and btntxt on the positive button;
     * type picks the screen that button opens.
     */
    public void setDialog(int type, String title, String btntxt) {
        BaseMessageDialog alreadyDialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(-1)
                .setHighLightButton(-2)
                .setTitle("温馨提示")
                .setMessageColor("#8C93A0")
                .setMessageSize(15)
                .setMessageBold(false)
                .setMessage(title)
                .setNegative("取消").setNegativeIsBold(false).setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositive(btntxt).setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Type 1 opens MineVerifiedActivity, 2 VerifiedActivity, 3
                        // PeopleAuthActivity and 4 BindPhoneActivity; any other value just closes
                        // the dialog.
                        if (type == 1) {
                            startActivity(new Intent(MineIncomeActivity.this, MineVerifiedActivity.class));
                        } else if (type == 2) {
                            startActivity(new Intent(MineIncomeActivity.this, VerifiedActivity.class));
                        } else if (type == 3) {
                            startActivity(new Intent(MineIncomeActivity.this, PeopleAuthActivity.class));
                        } else if (type == 4) {
                            startActivity(new Intent(MineIncomeActivity.this, BindPhoneActivity.class));
                        }

                    }
                }).build();
        // Touching outside does not close it; the user must choose cancel or the action button.
        alreadyDialog.setCanceledOnTouchOutside(false);
        alreadyDialog.show();
    }


    /**
     * 积分提现
     */
    public void integralCash(int mIntegralList, int channel) {
        // Same request-then-refresh pattern as integralExchange, with channel 1 or 2 passed
        // through from incomeWith; the request is sent only from the confirm dialog's sureWith.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralCash(mIntegralList, channel)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        ToastUtil.showCenter("提现成功");
                        if (data != null) {
                            WalletBean listBean = data.getData();
                            WalletDTO wallet = listBean.getWallet();
                            if (wallet != null) {
                                mWallet = wallet;
                                // Updates the same four views as integralExchange in the same raw
                                // format; the pre-sub field keeps its earlier text until the next
                                // refresh.
                                mTv_num.setText("" + wallet.getIntegral());
                                mTv_yue_num.setText(wallet.getRmb());
                                mTv_audit_inter.setText("" + wallet.getIntegralFreeze());
                                mTv_exchange_inter.setText("" + wallet.getIntegralExchange());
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
     * 微信提现绑定参数
     */
    public void bindWeChat() {
        // Fetches the mini program launch parameters and shows them in a dialog whose bind button
        // opens WeChat; if data or its payload is null, nothing is shown.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .bindWeChat()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<BindWeChatBean>>() {
                    @Override
                    public void onSuccess(BaseResult<BindWeChatBean> data) {

                        if (data != null) {
                            BindWeChatBean dataData = data.getData();
                            if (dataData != null) {
                                // Any earlier binding dialog is dismissed first, since a second
                                // tap on the WeChat option before binding finishes calls this
                                // again.
                                if (mWxWithdrawalDialog != null) {
                                    mWxWithdrawalDialog.dismiss();
                                    mWxWithdrawalDialog = null;
                                }
                                mWxWithdrawalDialog = new WxWithdrawalDialog(MineIncomeActivity.this, R.style.SelectiveDialog);
                                mWxWithdrawalDialog.setCanceledOnTouchOutside(false);
                                mWxWithdrawalDialog.show();
                                mWxWithdrawalDialog.setData(dataData);
                                mWxWithdrawalDialog.setOnItemOnclick(new WxWithdrawalDialog.OnItemOnclick() {
                                    @Override
                                    public void onBindWxLaunchMini() {//立即绑定

                                        // The same response object is passed on, so the app id,
                                        // user name, path and type used for the launch all come
                                        // from one request.
                                        openWxLaunchMini(dataData);
                                    }
                                });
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
    public void onClick(View v) {

    }

    /**
     * 打开微信-小程序
     */
    private void openWxLaunchMini(BindWeChatBean dataData) {
        // The API object is created with the app id from the server response, not a fixed one, so
        // the launch uses whatever identity the server returns.
        IWXAPI api = WXAPIFactory.createWXAPI(this, dataData.getAppid());
        boolean isWXAppInstalled = api.isWXAppInstalled();//判断是否安装了微信
        if (isWXAppInstalled) {
            // 拉起小程序
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName, path and miniprogramType are copied from the response as they are; the
            // request is sent only when WeChat is installed, otherwise a toast is shown.
            req.userName = dataData.getUserName(); // 小程序原始id
            req.path = dataData.getPath();                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = dataData.getMiniProgramType();// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
          ToastUtil.showCenter("未安装微信");
        }
    }

    /**
     * Formats a balance for display: values of 10000 and up are divided by 10000, cut (not
     * rounded) to two decimals and given a "w" suffix.
     */
    private String setTextNum(double mTotal) {
        if (mTotal >= 10000) {
            // Example: 123456 gives 12.3456, which ROUND_DOWN turns into "12.34w"; 19999 gives
            // "1.99w", not 2.00.
            return BigDecimal.valueOf(mTotal / 10000).setScale(2, BigDecimal.ROUND_DOWN) + "w";
        } else {
            // Below 10000 the double is concatenated as it is, so 500 shows as "500.0" and
            // negative values fall through here unchanged.
            return mTotal + "";
        }
    }

}
