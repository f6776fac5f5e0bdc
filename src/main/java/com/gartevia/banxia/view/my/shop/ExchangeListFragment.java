/*
 * Shows a single-column list inside a SmartRefreshLayout and calls integralExchangeList once the
 * views are bound, with pull-to-refresh and load-more both switched off at the start. onRefresh
 * and onLoadMore share mPage with that loader. Refresh restarts at page 1. Load-more advances the
 * page and, once the page passes mTotalPage, ends the gesture and adds an end-of-list footer
 * instead of loading. integralExchange sends an exchange request for a given amount. On success it
 * posts an event on the default EventBus and shows a centred toast, and on an API error it shows
 * the server's message.
 */
package com.gartevia.banxia.view.my.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.event.model.Event;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.FateRecommendListBean;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.WithDreaalListAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link ExchangeListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExchangeListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys used by newInstance, which writes the two strings, and by onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * mPage is one-based and is moved by the paging callbacks. mTotalPage is the bound that the
     * load-more check compares against, and as an int field it starts at 0.
     */
    private int mPage = 1, mTotalPage;
    private RecyclerView mRv_recommend_list; //推荐列表
    //填鸭式推荐集合
    private List<FateRecommendListBean.RecommendListDTO.ListDTO> mData = new ArrayList<>();
    private WithDreaalListAdapter mWithDreaalListAdapter;

    /**
     * Android recreates fragments through this no-argument constructor, so any state has to travel
     * in the arguments Bundle rather than through constructor parameters.
     */
    public ExchangeListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExchangeListFragment.
     */
    public static ExchangeListFragment newInstance(String param1, String param2) {
        // The framework keeps arguments set here and hands them back after the fragment is
        // recreated, which is why onCreate reads them instead of fields being set directly.
        ExchangeListFragment fragment = new ExchangeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ExchangeListFragment.
     */
    public static ExchangeListFragment newInstance() {
        // No arguments Bundle is set, so getArguments() returns null in onCreate and both params
        // stay null.
        ExchangeListFragment fragment = new ExchangeListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_exchange_list, container, false);
        // The views are bound and the first load is started before the root is returned, so later
        // callbacks can use the fields that initView fills.
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {

        mSmartRefreshLayout = inflate.findViewById(R.id.mSmartRefreshLayout);
        mRv_recommend_list = inflate.findViewById(R.id.rv_recommend_list);

        mWithDreaalListAdapter = new WithDreaalListAdapter(R.layout.item_with_draw);
        mRv_recommend_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv_recommend_list.setAdapter(mWithDreaalListAdapter);

        // Both gestures start switched off here, so the layout does not trigger a refresh or
        // load-more by itself while these stay false.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        integralExchangeList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the bound check, so once past the end mPage keeps the
        // overshot value. For example, with mTotalPage 3 and mPage 3 it becomes 4, the load
        // finishes without a request and the footer is set.
        mPage++;
        if (mPage > mTotalPage) {
            mSmartRefreshLayout.finishLoadMore();
            mWithDreaalListAdapter.setFooterView(new AdapterFootView(getActivity()));
            return;
        }
        integralExchangeList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts paging from the first page before reloading.
        mPage = 1;
        integralExchangeList();
    }

    /**列表*/
    public void integralExchangeList(){

    }

    /**兑换*/
    public void integralExchange(int num){
        // num is sent as the exchange amount, and the shared loading transformer is applied with
        // this fragment as owner before subscribing.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralExchange(num)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        // This is posted before the toast and before the body is read, so
                        // subscribers on the default EventBus hear of every successful response.
                        // The constructor values are passed as they stand.
                        EventBus.getDefault().post(new Event(20, 0, 0L));
                        ToastUtil.showCenter("兑换成功");
                        if (data!=null){
                            data.getData().getWallet();
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // The base handling runs first, then the server's message is shown
                        // centred.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
