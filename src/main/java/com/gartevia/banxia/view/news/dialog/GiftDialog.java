/*
 * Bottom-anchored dialog fragment that lets the user pick a gift and a quantity, then passes that
 * choice to a host listener. Setup binds the views and builds an empty pager adapter, then fetches
 * the gift catalogue. The success callback creates the single gift page, wires its item-click
 * callback and seeds the selected gift, price and bulk-quantity options from the first entry. The
 * page callback, the quantity popup and the send buttons all share the selection state (mSkuId,
 * mPrice, mNum, mGiftBulkList). Sending first asks the server for a pre-send tip on price times
 * quantity, then calls the listener either directly or after the tip dialog is confirmed.
 */
package com.gartevia.banxia.view.news.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseDialogFragment;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.GiftBean;
import com.gartevia.banxia.model.news.GiftBulkListBean;
import com.gartevia.banxia.model.news.GiftListBean;
import com.gartevia.banxia.model.news.GiftTipsBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.adapter.MainViewPagerAdapter;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.news.fragment.MoneyTypeGiftFragment;
import com.gartevia.banxia.view.widget.HXLinePagerIndicator;
import com.gartevia.banxia.view.widget.RadarView;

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

/**
 * 礼物列表弹框
 */

public class GiftDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tv_diamond_num;
    private LinearLayout mLl_select_count;
    private RelativeLayout mRl_gift_dialog_bg;
    /**
     * mRl_send and mBt_goto_sendgift2 are shown alternately: mRl_send when the selected gift has
     * bulk-quantity options, mBt_goto_sendgift2 when it has none.
     */
    private RelativeLayout mRl_send;
    private TextView mTv_select_count;
    private TextView bt_goto_sendgift, mBt_goto_sendgift2;
    private View mRl_gift_member;
    private View mRl_gift_new_person;
    private View mRl_gift_first_recharge;
    private View mTv_go_recharge;
    private ImageView mIv_arrows_top;

    private MainViewPagerAdapter mMainViewPagerAdapter;
    private MagicIndicator mMagic_indicator;
    private ViewPager mViewpager;
    /**
     * The pager adapter is built over this same fragments list, so adding a fragment and then
     * calling notifyDataSetChanged is how a page appears; mDataList holds the tab titles.
     */
    List<String> mDataList = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the page selected after loading and of the fragment that receives the item-click
     * callback in onclick.
     */
    private int mPage = 0;//定位到哪一页
    private Fragment mItem;
    private MoneyTypeGiftFragment mGiftFragment;
    private OnClickSendGiftListener mOnClickSendGiftListener;
    /**
     * Id and unit price of the selected gift; both stay 0 until the catalogue loads with at least
     * one gift.
     */
    private int mSkuId = 0;
    private int mPrice = 0;
    private String suidTo;
    GiftNumPopWindow mGetWayWindow;
    /**
     * A value of 1 switches the dialog to the dark look in initView; the value is also forwarded
     * to the gift fragment and to the VIP and recharge screens.
     */
    private int mType;
    private View mRl_send_continuous;
    private TextView mTv_send_continuous_number;
    private RadarView mRadarview;

    private long lastClickTime;
    private final int MIN_DELAY_TIME = 500;  // 两次点击间隔不能少于500ms

    /**
     * Returns true when less than 500 ms have passed since the previous call, and updates the
     * timestamp on every call, rejected ones included. Example: calls at t=1000, 1300 and 1900
     * give false, then true (300 < 500), then false (600 ≥ 500).
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }

    @Override
    protected void initialize() {
        initView();
    }


    /**
     * Stores the recipient before showing so tips and sends target it; mType keeps its current
     * value, 0 unless set earlier, which means the light look.
     */
    public void showMy(FragmentManager manager, String suidTo) {
        this.suidTo = suidTo;
        super.show(manager);
    }

    /**
     * Same as the two-argument form but also sets mType, which must happen before show because
     * initView reads it when the view is built.
     */
    public void showMy(FragmentManager manager, String suidTo, int type) {
        this.suidTo = suidTo;
        mType = type;
        super.show(manager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {

        mRl_gift_dialog_bg = findViewById(R.id.rl_gift_dialog_bg);
        mMagic_indicator = findViewById(R.id.magic_indicator);
        mViewpager = findViewById(R.id.viewpager_gift_dialog);
        tv_diamond_num = findViewById(R.id.tv_diamond_num);
        mLl_select_count = findViewById(R.id.ll_select_count);
        mTv_select_count = findViewById(R.id.tv_select_count);
        bt_goto_sendgift = findViewById(R.id.bt_goto_sendgift);
        mRl_gift_member = findViewById(R.id.rl_gift_member);
        mRl_gift_new_person = findViewById(R.id.rl_gift_new_person);
        mRl_gift_first_recharge = findViewById(R.id.rl_gift_first_recharge);
        mRl_send = findViewById(R.id.rl_send);
        mBt_goto_sendgift2 = findViewById(R.id.bt_goto_sendgift2);
        mTv_go_recharge = findViewById(R.id.tv_go_recharge);
        mIv_arrows_top = findViewById(R.id.iv_arrows_top);
        mRl_send_continuous = findViewById(R.id.rl_send_continuous);
        mRadarview = findViewById(R.id.radarview);
        mTv_send_continuous_number = findViewById(R.id.tv_send_continuous_number);

        // Only type 1 changes the look, to a dark background with white text and a white arrow;
        // any other value keeps the layout defaults.
        if (mType == 1) {
            mRl_gift_dialog_bg.setBackgroundResource(R.drawable.shape_2c2e35_dialog_r18_bg);
            tv_diamond_num.setTextColor(Color.WHITE);
            mTv_select_count.setTextColor(Color.WHITE);
            mIv_arrows_top.setImageResource(R.mipmap.ic_gift_arrows_top_white);
        }

        // The adapter starts with an empty fragments list; pages appear only after giftList
        // succeeds.
        mMainViewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(mMainViewPagerAdapter);

        // The quantity popup is created once and reused; it is measured again each time it opens.
        mGetWayWindow = new GiftNumPopWindow(getContext());

        mLl_select_count.setOnClickListener(this);
        bt_goto_sendgift.setOnClickListener(this);
        mRl_gift_member.setOnClickListener(this);
        mBt_goto_sendgift2.setOnClickListener(this);
        mTv_go_recharge.setOnClickListener(this);
        mRl_send_continuous.setOnClickListener(this);

        // A picked quantity goes into mNum, which every send button reads, and the popup closes.
        mGetWayWindow.setOnClickItemTv(new GiftNumPopWindow.OnClickItemTv() {
            @Override
            public void onUseGift(int num) {
                mNum = num;
                mGetWayWindow.dismiss();

                mTv_select_count.setText(String.valueOf(num));
            }
        });
        giftList();

        // The radar animation runs for the dialog's lifetime and is stopped in onDestroy.
        mRadarview.start();
    }

    public void setGiftContinuousNumber(int giftContinuousNumber) {
        // The null check covers calls made before initView has bound the views.
        if (null != mTv_send_continuous_number) {
            mTv_send_continuous_number.setText(giftContinuousNumber + "");
        }
    }

    /**
     * Switches to the continuous-send button and hides both normal send controls; it assumes the
     * views are already bound.
     */
    public void setGiftContinuousShow() {
        mRl_send.setVisibility(View.GONE);
        mBt_goto_sendgift2.setVisibility(View.GONE);
        mRl_send_continuous.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the normal send control that matches the current gift. Example: three bulk options
     * show mRl_send, while a null or empty list shows mBt_goto_sendgift2. The continuous-send
     * button is hidden in both cases.
     */
    public void setGiftContinuousShowGone() {
        if (mGiftBulkList != null && mGiftBulkList.size() > 0) {
            mRl_send.setVisibility(View.VISIBLE);
            mBt_goto_sendgift2.setVisibility(View.GONE);
        } else {
            mRl_send.setVisibility(View.GONE);
            mBt_goto_sendgift2.setVisibility(View.VISIBLE);
        }
        mRl_send_continuous.setVisibility(View.GONE);
    }

    /**
     * Builds a tab strip with one title and links it to the pager; mDataList is cleared first so a
     * repeated call does not duplicate the title.
     */
    private void initMagicIndicator() {

        mDataList.clear();
        mDataList.add("礼物");

        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size() ;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(mDataList.get(index));
                title.setPadding(UIUtil.dip2px(context, 22), UIUtil.dip2px(context, 0),
                        UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 0));
                title.setTextSize(16);
                title.setSelectedType(Typeface.DEFAULT_BOLD);
                title.setNormalType(Typeface.DEFAULT);
                title.setNormalColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                title.setSelectedColor(getResources().getColor(R.color.tab_selected));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title switches the pager page; the bind call below keeps the
                        // indicator following pager swipes in the other direction.
                        mViewpager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setHXLColors(Color.parseColor("#B381F8"), Color.parseColor("#6963EC"));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        mMagic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagic_indicator, mViewpager);
    }

    /**
     * Bulk-quantity options of the selected gift; whether this list is empty decides which send
     * control is visible.
     */
    private List<GiftBulkListBean> mGiftBulkList;

    @Override
    public void onClick(View v) {
        if (v == mLl_select_count) {
            // The debounce stops a double tap from opening the popup twice.
            if (!isFastClick()) {
                int height = UIUtil.dip2px(getActivity(), 5);
                // The popup wraps its content and has no measured size before it is shown, so its
                // content is measured here to learn its height.
                mGetWayWindow.getContentView().measure(makeDropDownMeasureSpec(mGetWayWindow.getWidth()),
                        makeDropDownMeasureSpec(mGetWayWindow.getHeight()));
                // A negative y offset equal to the gap plus the popup and anchor heights places
                // the popup above the anchor. Example: a 40 px anchor, a 300 px popup and 5dp = 15
                // px give -355, so the popup's bottom ends 15 px above the anchor's top.
                height = height + mGetWayWindow.getContentView().getMeasuredHeight() + mLl_select_count.getHeight();
                PopupWindowCompat.showAsDropDown(mGetWayWindow, mLl_select_count, 0, -(height), Gravity.TOP);
            }
        } else if (v == bt_goto_sendgift) {
            // All three send controls go through giftTips with the current unit price, quantity
            // and recipient.
            giftTips(mPrice, mNum, suidTo);
        } else if (v == mBt_goto_sendgift2) {
            giftTips(mPrice, mNum, suidTo);
        } else if (v == mRl_gift_member) {
            // Opens the VIP screen with mType and closes this dialog.
            Intent intent = new Intent(getActivity(), VipActivity.class);
            intent.putExtra("type", mType);
            getActivity().startActivity(intent);
            dismiss();
        } else if (v == mTv_go_recharge) {
            // Closes the dialog and opens the recharge screen with mType.
            dismiss();
            Intent intent = new Intent(getContext(), GoldRechangeActivity.class);
            intent.putExtra("type", mType);
            getContext().startActivity(intent);
        } else if (v == mRl_send_continuous) {
            giftTips(mPrice, mNum, suidTo);
        }
    }

    public void setCoin(int coin) {
        // The null check covers calls made before the views are bound.
        if (null != tv_diamond_num) {
            tv_diamond_num.setText(coin + "");
        }

    }

    private List<GiftListBean> mGiftList;
    /**
     * The selected quantity. It starts at 1 and goes back to 1 when another gift is picked or
     * resetGiftNum is called.
     */
    private int mNum = 1;

    /**
     * Loads the catalogue behind a loading transformer. On success it builds the page, wires the
     * page callback, seeds the selection, shows the gold balance and picks a banner. On an API
     * error it shows the message and dismisses, so the dialog never stays open without gifts.
     */
    public void giftList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).getGiftList()
                .compose(RxNetUtils.<BaseResult<GiftBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GiftBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GiftBean> result) {
                        if (result != null) {
                            GiftBean data = result.getData();

                            if (null != data) {
                                mGiftList = data.getGiftList();

                                initMagicIndicator();

                                // Each successful call replaces the page list with a single page;
                                // within this class it runs only from initView.
                                fragments.clear();
                                fragments.add(MoneyTypeGiftFragment.newInstance(mGiftList, mType));

                                mMainViewPagerAdapter.notifyDataSetChanged();
                                mViewpager.setOffscreenPageLimit(1);
                                mViewpager.setCurrentItem(mPage);

                                // onclick must run after notifyDataSetChanged so the adapter
                                // returns the new fragment for mPage.
                                onclick();

                                // Seeds the selection from the first gift, which matches the
                                // page's initial state. An empty or null list leaves the id and
                                // price at their previous values.
                                if (mGiftList != null && mGiftList.size() > 0) {
                                    mGiftBulkList = mGiftList.get(0).getGiftBulkList();
                                    if (mGiftBulkList != null && mGiftBulkList.size() > 0) {
                                        mRl_send.setVisibility(View.VISIBLE);
                                        mBt_goto_sendgift2.setVisibility(View.GONE);
                                    } else {
                                        mRl_send.setVisibility(View.GONE);
                                        mBt_goto_sendgift2.setVisibility(View.VISIBLE);
                                    }

                                    mSkuId = mGiftList.get(0).getId();
                                    mPrice = mGiftList.get(0).getCoinValue();
                                    mGetWayWindow.setData(mGiftBulkList);
                                }

                                tv_diamond_num.setText(data.getGold() + "");
                                // Banner type 1 shows the new-person banner, 2 the first-recharge
                                // banner and 3 the member banner; any other value hides all three,
                                // so at most one is ever visible.
                                int type = data.getBannerType();
                                if (type == 1) {
                                    mRl_gift_new_person.setVisibility(View.VISIBLE);
                                    mRl_gift_first_recharge.setVisibility(View.GONE);
                                    mRl_gift_member.setVisibility(View.GONE);
                                } else if (type == 2) {
                                    mRl_gift_new_person.setVisibility(View.GONE);
                                    mRl_gift_first_recharge.setVisibility(View.VISIBLE);
                                    mRl_gift_member.setVisibility(View.GONE);
                                } else if (type == 3) {
                                    mRl_gift_new_person.setVisibility(View.GONE);
                                    mRl_gift_first_recharge.setVisibility(View.GONE);
                                    mRl_gift_member.setVisibility(View.VISIBLE);
                                } else {
                                    mRl_gift_new_person.setVisibility(View.GONE);
                                    mRl_gift_first_recharge.setVisibility(View.GONE);
                                    mRl_gift_member.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        dismiss();
                    }
                });
    }

    /**
     * Turns a popup width or height setting into a measure spec. WRAP_CONTENT becomes UNSPECIFIED,
     * so the content measures to its own size; any other value becomes EXACTLY, e.g. 300 gives
     * EXACTLY 300.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void onclick() {
        // Registers the selection callback only if the page at mPage is a MoneyTypeGiftFragment;
        // otherwise the selection never moves from the first gift.
        mItem = mMainViewPagerAdapter.getItem(mPage);

        if (mItem instanceof MoneyTypeGiftFragment) {
            mGiftFragment = (MoneyTypeGiftFragment) mItem;
            mGiftFragment.setOnItemOnclick(new MoneyTypeGiftFragment.OnItemOnclick() {
                @Override
                public void onclickYb(GiftListBean data) {
                    // When a gift is picked, its bulk options replace the old ones and choose the
                    // send control, and the continuous-send button is hidden. The quantity resets
                    // to 1 because the old count may not be offered. The popup, id and price are
                    // then updated.
                    mGiftBulkList = data.getGiftBulkList();
                    if (mGiftBulkList != null && mGiftBulkList.size() > 0) {
                        mRl_send.setVisibility(View.VISIBLE);
                        mBt_goto_sendgift2.setVisibility(View.GONE);
                    } else {
                        mRl_send.setVisibility(View.GONE);
                        mBt_goto_sendgift2.setVisibility(View.VISIBLE);
                    }

                    mRl_send_continuous.setVisibility(View.GONE);

                    mNum = 1;
                    mTv_select_count.setText(mNum + "");

                    mGetWayWindow.setData(data.getGiftBulkList());
                    mSkuId = data.getId();
                    mPrice = data.getCoinValue();

                }
            });
        }
    }

    /**
     * 赠送礼物
     *
     * @param presentId 礼物ID
     * @param num       赠送礼物的数量
     * @param toSuid    接受者的suid
     */
    public void giftPresent(int presentId, int num, String toSuid) {
        // Sends the gift directly. On success it shows a toast and closes the dialog; on an API
        // error it shows the message and keeps the dialog open.
        RetrofitClient.getHttpServiceHeader(WorkService.class).sendGift(presentId, num, toSuid)
                .compose(RxNetUtils.NetTransLoadingChange(this, false))
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showCenter("赠送成功");
                        dismiss();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 赠送前提示
     *
     * @param price  礼物单价
     * @param num    赠送礼物的数量
     * @param toSuid 接受者的suid
     */
    public void giftTips(final int price, final int num, String toSuid) {
        // The tip request carries the total cost, e.g. unit price 10 and quantity 99 give 990. A
        // tip in the response is shown first, and the listener runs only when it is confirmed. A
        // null result or null data calls the listener at once. An API error shows a toast and
        // sends nothing.
        RetrofitClient.getHttpServiceHeader(WorkService.class).sendGiftTips(price * num, toSuid)
                .compose(RxNetUtils.<BaseResult<GiftTipsBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GiftTipsBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GiftTipsBean> result) {
                        if (result != null) {
                            GiftTipsBean data = result.getData();
                            if (null != data) {
                                final GiftTipsDialog dialog = new GiftTipsDialog(getActivity(), data, R.style.SelectiveDialog);
                                dialog.setOnClickSendListener(new GiftTipsDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSendListener() {
                                        if (mOnClickSendGiftListener != null) {
                                            // The listener gets the unit price, not the total.
                                            // mSkuId is read when confirm is tapped, while price
                                            // and num were captured when giftTips was called.
                                            mOnClickSendGiftListener.onClickSendGiftListener(mSkuId, price, num);
                                        }
                                    }
                                });

                                dialog.show();
                            } else {
                                if (mOnClickSendGiftListener != null) {
                                    mOnClickSendGiftListener.onClickSendGiftListener(mSkuId, price, num);
                                }
                            }
                        } else {
                            if (mOnClickSendGiftListener != null) {
                                mOnClickSendGiftListener.onClickSendGiftListener(mSkuId, price, num);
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

    public void resetGiftNum() {
        // The quantity resets only after the views exist, so mNum and the label never disagree.
        if (null != mTv_select_count) {
            mNum = 1;
            mTv_select_count.setText("1");
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.gift_dialog;
    }

    @Override
    public boolean isCloseDimen() {
        return true;
    }

    @Override
    public boolean isNoDrawRadius() {
        return true;
    }

    @Override
    protected boolean setGravityBottomOrCenter() {
        return true;
    }

    public void setOnClickSendGiftListener(OnClickSendGiftListener onClickSendGiftListener) {
        // Without a listener, the send buttons only run the tip request and nothing is passed on.
        mOnClickSendGiftListener = onClickSendGiftListener;
    }

    public interface OnClickSendGiftListener {
        /**
         * 发送按钮被点击
         *
         * @param sKuId      礼物id
         * @param price      礼物单价
         * @param giftNumber 礼物数量
         */

        void onClickSendGiftListener(int sKuId, int price, int giftNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the radar started in initView; the null check covers a dialog whose view was never
        // built.
        if (null != mRadarview) {
            mRadarview.stop();
        }
    }
}
