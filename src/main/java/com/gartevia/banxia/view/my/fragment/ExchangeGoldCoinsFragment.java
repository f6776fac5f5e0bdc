/*
 * Shows a paged list of the user's coin exchange records, filtered by status. initView binds a
 * single-select label row, the list and the pull-to-refresh layout, then loads page 1 at once.
 * Label clicks, pull-to-refresh and load-more all call integralGetUserExchangeList, using the
 * shared fields mType, mPage and mSelectorPosition. Its callback replaces or appends rows in mData
 * and switches between the list and the empty view.
 */
package com.gartevia.banxia.view.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.gartevia.banxia.model.mine.GetUserExchangeListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.RedeemRecordAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币兑换记录
 */
public class ExchangeGoldCoinsFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys for the two string arguments that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Page last requested, starting at 1. It is reset to 1 on refresh and on a label click, and
     * increased by load-more.
     */
    private int mPage = 1;
    /**
     * Total page count from the last successful response. onLoadMore compares mPage with it to
     * decide whether to request again.
     */
    private int mTotalPage;
    /**
     * Rows gathered across loaded pages. They are cleared only when a page-1 response arrives, and
     * the whole list is handed to the adapter each time.
     */
    List<GetUserExchangeListBean.ListOneDTO> mData = new ArrayList<>();
    private RedeemRecordAdapter mMineBillAdapter;
    private FlowLayout mSelector_states;
    private RecyclerView mRv_list;
    private LinearLayout mLl_no_data;
    private SmartRefreshLayout mSmart_refresh;
    /**
     * Sent as the first request argument; nothing here changes it from 1.
     */
    private int mType = 1;//查询账单类型
    /**
     * Index of the selected label, sent as the status argument, so the three labels send 0, 1 and
     * 2.
     */
    private int mSelectorPosition = 0;

    public ExchangeGoldCoinsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExchangeGoldCoinsFragment.
     */
    public static ExchangeGoldCoinsFragment newInstance(String param1, String param2) {
        ExchangeGoldCoinsFragment fragment = new ExchangeGoldCoinsFragment();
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
     * @return A new instance of fragment ExchangeGoldCoinsFragment.
     */
    public static ExchangeGoldCoinsFragment newInstance() {
        ExchangeGoldCoinsFragment fragment = new ExchangeGoldCoinsFragment();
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
        View view = inflater.inflate(R.layout.fragment_exchange_gold_coins, container, false);
        initView(view);
        return view;
    }

    /**
     * 金币兑换记录
     */
    private void initView(View view) {
        mLl_no_data = view.findViewById(R.id.ll_no_data);
        mSmart_refresh = view.findViewById(R.id.smart_refresh);
        mSelector_states = view.findViewById(R.id.selector_states);
        mSelector_states.setSelectType(FlowLayout.SelectType.SINGLE_IRREVOCABLY);

        mRv_list = view.findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRv_list.setLayoutManager(linearLayoutManager);
        mMineBillAdapter = new RedeemRecordAdapter(R.layout.item_mine_bill);
        mRv_list.setAdapter(mMineBillAdapter);

        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        // The first page loads before the labels exist, using type 1, page 1 and status 0.
        integralGetUserExchangeList(mType, mPage, mSelectorPosition);
        List<String> labels = new ArrayList<>();
        labels.add("全部");
        labels.add("兑换失败");
        labels.add("兑换成功");
        mSelector_states.setLabels(labels, new FlowLayout.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                label.setText(data);
                // Marks the first label as selected while labels are drawn, matching the status 0
                // used by the first request.
                if (position == 0) {
                    mSelector_states.setDefault(position);
                }
                return data;
            }
        });
        mSelector_states.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Selecting a label restarts at page 1, so the callback clears the rows of the
                // previous filter before showing the new ones.
                mSelector_states.setSelects(new int[]{position});
                mSelectorPosition = position;
                mPage = 1;
                integralGetUserExchangeList(mType, mPage, mSelectorPosition);
            }
        });

    }

    /**
     * 获取积分的兑换记录列表
     */
    public void integralGetUserExchangeList(int type, int page, int status) {
        // Asks for 20 rows per page. The callback decides whether to clear mData from the captured
        // page argument, not from the mutable mPage field.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralGetUserExchangeList(type, page, 20, status)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GetUserExchangeListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GetUserExchangeListBean> model) {
                        // Both indicators are stopped because this method answers either gesture.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        if (model != null) {
                            GetUserExchangeListBean data = model.getData();
                            mTotalPage = data.getTotalPage();
                            // Page 1 replaces the rows and later pages append. For example, pages
                            // 1 and 2 at 20 rows each leave 40 rows.
                            if (page == 1) {
                                mData.clear();
                            }
                            List<GetUserExchangeListBean.ListOneDTO> list = data.getList();
                            if (list != null && list.size() > 0) {
                                mData.addAll(list);
                            }
                        }
                        // An empty list, for example after a page-1 reload with no rows, shows the
                        // empty view instead of the list.
                        if (mData != null && mData.size() > 0) {
                            mMineBillAdapter.setList(mData);
                            mRv_list.setVisibility(View.VISIBLE);
                            mLl_no_data.setVisibility(View.GONE);
                        } else {
                            mRv_list.setVisibility(View.GONE);
                            mLl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On failure the indicators also stop, and mData keeps its earlier rows.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mPage is increased before the check. With mTotalPage 3, a pull on page 3 moves to 4,
        // goes over the total, sends no request and only stops the indicator. Each further pull
        // keeps raising mPage until a refresh or a label click resets it.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            //显示没有更多数据
            if (mData.size() > 0) {
                // The end-of-list footer is added only when there are rows above it.
                mMineBillAdapter.setFooterView(new AdapterFootView(getActivity()));
            }
        } else {
            integralGetUserExchangeList(mType, mPage, mSelectorPosition);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads page 1 with the current type and status, so the callback replaces every
        // row.
        mPage = 1;
        integralGetUserExchangeList(mType, mPage, mSelectorPosition);
    }
}
