/*
 * The points-withdrawal tab of PointsMallActivity: lists the cash-out options from
 * integralExchangeList. Tapping one checks the exchangeable points and the Alipay binding (an
 * unbound user goes to BindAliPayActivity), then confirms in IncomeWithDialog and cashes out
 * through Alipay with integralCash. A finished withdrawal posts NIM Event 20, which makes the host
 * reload the balance, and reloads the list.
 */
package com.gartevia.banxia.view.my.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.event.model.Event;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.IntegralExchangeListBean;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.WithDrawalBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.WithDreaalListAdapter;
import com.gartevia.banxia.view.my.dialog.IncomeWithDialog;
import com.gartevia.banxia.view.my.set.BindAliPayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * mListBean carries the wallet, Alipay binding and service charge from the last successful load.
 * withdraw reads them on each tap, and every reload replaces them.
 */
public class WithdrawalListFragment extends BaseFragment {

    // Channel 2 is Alipay in integralCash and IncomeWithDialog.
    private static final int CHANNEL_ALIPAY = 2;
    private WithDreaalListAdapter mAdapter;
    /**
     * Assigned before the adapter gets its list, so a tappable row always has a loaded bean. A
     * failed reload keeps the previous one.
     */
    private IntegralExchangeListBean mListBean;

    public static WithdrawalListFragment newInstance() {
        return new WithdrawalListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal_list, container, false);
        RecyclerView rvWithdrawal = view.findViewById(R.id.rv_withdrawal);
        mAdapter = new WithDreaalListAdapter(R.layout.item_with_draw);
        rvWithdrawal.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvWithdrawal.setAdapter(mAdapter);
        // The option is looked up by position in the adapter's current data at tap time.
        mAdapter.setOnItemClickListener((adapter, v, position) -> withdraw(mAdapter.getData().get(position)));
        return view;
    }

    @Override
    public void onStart() {
        // onStart runs each time the tab becomes visible.
        super.onStart();
        // Also reloads after a return from BindAliPayActivity.
        integralExchangeList();
    }

    private void integralExchangeList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralExchangeList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<IntegralExchangeListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<IntegralExchangeListBean> data) {
                        // mListBean is replaced whenever data is present, but the list only when
                        // integralList is present; otherwise the old rows stay.
                        if (data != null && data.getData() != null) {
                            mListBean = data.getData();
                            if (mListBean.getIntegralList() != null) {
                                mAdapter.setList(mListBean.getIntegralList());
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

    private void withdraw(WithDrawalBean option) {
        // Checks run in order: points, then binding, then the dialog. For example, 500
        // exchangeable points against a 1000-point option shows the shortage toast and stops. A
        // missing wallet counts as not enough points.
        if (mListBean.getWallet() == null || mListBean.getWallet().getIntegralExchange() < option.getIntegral()) {
            ToastUtil.showCenter("可兑换积分不足");
            return;
        }
        // Only an explicit bindAlipay of 0 sends the user to bind Alipay. A missing auth object
        // skips this check and goes on to the dialog. After binding, onStart reloads the list.
        if (mListBean.getMyAuth() != null && mListBean.getMyAuth().getBindAlipay() == 0) {
            startActivity(new Intent(getActivity(), BindAliPayActivity.class));
            return;
        }
        IncomeWithDialog dialog = new IncomeWithDialog(getActivity(), R.style.SelectiveDialog);
        // The dialog is filled after show(), with the option, the service charge from the last
        // load and the Alipay channel.
        dialog.show();
        dialog.setData(option, mListBean.getServiceCharge(), CHANNEL_ALIPAY);
        // Confirming cashes out exactly the tapped option's points.
        dialog.setOnItemOnclick(() -> integralCash(option.getIntegral()));
    }

    private void integralCash(int integral) {
        // Sends the points and the Alipay channel. The returned WalletBean is not read; fresh
        // balances come from the reload below.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralCash(integral, CHANNEL_ALIPAY)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        ToastUtil.showCenter("提现成功");
                        // Posted on the default EventBus, so every subscriber to Event that is
                        // registered at that moment receives it.
                        EventBus.getDefault().post(new Event(20, 0, 0L));
                        // The reload refreshes mListBean, so the next tap checks the new balance.
                        integralExchangeList();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
