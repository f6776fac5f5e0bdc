/*
 * Lists the user's points-withdrawal records 20 at a time, filtered by a single-choice row of
 * status labels in a FlowLayout. Every request is built from mType, mPage and mSelectorPosition. A
 * label tap or a pull-to-refresh resets mPage to 1, and load-more raises it while it stays within
 * mTotalPage. Responses add to mData, which is cleared when page 1 arrives. mData then decides
 * both what the adapter shows and whether the list or the no-data layout is visible. Once the
 * pages run out, a footer view is attached instead of sending another request.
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
 * 积分提现记录
 */
public class PointsWithdrawalFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private SmartRefreshLayout mSmart_refresh;
    /**
     * 1-based number of the page last requested; a label tap and a refresh both reset it to 1.
     */
    private int mPage = 1;
    /**
     * Holds every loaded record for the current filter in page order; it is passed to the adapter
     * after each success.
     */
    List<GetUserExchangeListBean.ListOneDTO> mData = new ArrayList<>();
    private RedeemRecordAdapter mMineBillAdapter;
    private FlowLayout mSelector_states;
    /**
     * Sent as the first request argument; nothing shown here changes it from 0.
     */
    private int mType = 0;
    /**
     * Index of the chosen status label, sent to the server as the state argument; 0 is the first
     * label.
     */
    private int mSelectorPosition = 0;
    /**
     * Total page count from the latest successful response; it stays 0 before the first one.
     */
    private int mTotalPage;
    private LinearLayout mLl_no_data;
    private RecyclerView mRv_list;

    /**
     * Android re-creates fragments through this public no-argument constructor, so it must stay.
     */
    public PointsWithdrawalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PointsWithdrawalFragment.
     */
    public static PointsWithdrawalFragment newInstance(String param1, String param2) {
        PointsWithdrawalFragment fragment = new PointsWithdrawalFragment();
        // The arguments go into a Bundle so they survive fragment re-creation; onCreate reads them
        // back under the same keys.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, getArguments() returns null, so onCreate leaves mParam1 and mParam2 null.
     */
    public static PointsWithdrawalFragment newInstance() {
        PointsWithdrawalFragment fragment = new PointsWithdrawalFragment();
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
        View view = inflater.inflate(R.layout.fragment_points_withdrawal, container, false);
        // Binds the views and starts the first request before the view is returned, so the
        // callbacks always find the list, refresh layout and no-data view set.
        initView(view);
        return view;
    }

    private void initView(View inflate) {
        mLl_no_data = inflate.findViewById(R.id.ll_no_data);
        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);
        mSelector_states = inflate.findViewById(R.id.selector_states);
        mSelector_states.setSelectType(FlowLayout.SelectType.SINGLE_IRREVOCABLY);
        mRv_list = inflate.findViewById(R.id.rv_list);
        mRv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMineBillAdapter = new RedeemRecordAdapter(R.layout.item_mine_bill);
        mRv_list.setAdapter(mMineBillAdapter);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        // The first request goes out before the labels are built, using state 0, which matches the
        // first label that is marked default below.
        integralGetUserExchangeList(mType, mPage, mSelectorPosition);
        // The order of these labels matters: a label's position is sent as the state argument, so
        // tapping the third label sends 2, and reordering the list changes which filter the server
        // gets.
        List<String> selectorStates = new ArrayList<>();
        selectorStates.add("全部");
        selectorStates.add("提现失败");
        selectorStates.add("提现成功");
        selectorStates.add("提现中");
        selectorStates.add("违规延后");
        mSelector_states.setLabels(selectorStates, new FlowLayout.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                label.setText(data);
                // Position 0 is marked default as its label is laid out, so the first label
                // appears selected on start.
                if (position == 0) {
                    mSelector_states.setDefault(position);
                }
                return data;
            }
        });
        mSelector_states.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // A tap selects only this label, stores its index, and resets to page 1 so the
                // success handler clears the previous filter's records before adding the new ones.
                mSelector_states.setSelects(new int[]{position});
                mSelectorPosition = position;
                mPage = 1;
                integralGetUserExchangeList(mType, mPage, mSelectorPosition);
            }
        });
    }

    /**
     * 积分提现记录
     *
     * @param type
     * @param page
     * @param state 所选状态标签的位置
     */
    public void integralGetUserExchangeList(int type, int page, int state) {
        // The page size is fixed at 20; type, page and state come straight from the arguments.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .integralGetUserExchangeList(type, page, 20, state)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GetUserExchangeListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GetUserExchangeListBean> result) {
                        // Both indicators are stopped whichever gesture started the request.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        if (result != null) {
                            GetUserExchangeListBean bean = result.getData();
                            // The page count is taken from each response before the rows are
                            // added, and page 1 empties mData first so a new filter or refresh
                            // starts clean.
                            mTotalPage = bean.getTotalPage();
                            if (page == 1) {
                                mData.clear();
                            }
                            List<GetUserExchangeListBean.ListOneDTO> list = bean.getList();
                            if (list != null && list.size() > 0) {
                                mData.addAll(list);
                            }
                        }
                        // With records present, the list shows and the no-data layout hides; with
                        // none, the list is hidden and the no-data layout shown, and the adapter
                        // keeps its last list.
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
                    public void onApiException(ApiException ex) {
                        super.onApiException(ex);
                        // On failure, both indicators are stopped and the server's message is
                        // shown, while mData and the list stay as they were.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        ToastUtil.showCenter(ex.getMsg());

                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the check: with mTotalPage 2, mPage 2 becomes 3, which is
        // greater than 2, so no request is made.
        mPage += 1;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            // The footer is attached only when records exist, so an empty result shows only the
            // no-data layout.
            if (mData.size() > 0) {
                mMineBillAdapter.setFooterView(new AdapterFootView(getActivity()));
            }
        } else {
            integralGetUserExchangeList(mType, mPage, mSelectorPosition);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh keeps the selected status filter and reloads from page 1.
        mPage = 1;
        integralGetUserExchangeList(mType, mPage, mSelectorPosition);
    }
}
