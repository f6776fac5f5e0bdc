/*
 * Shows the user's reports, one page at a time, in a pull-to-refresh RecyclerView. The first page
 * loads when the view is built, and later pages load on each load-more. Each successful response
 * adds its rows to mData, which is cleared only when page 1 arrives; the whole list, even an empty
 * one, is then passed to the adapter. mPage and mTotalPage track how far paging has gone, and a
 * failed load-more moves mPage back by one. Adapter item callbacks either cancel a report over the
 * network and then mark its row with status 2, or open the detail screen with the report as JSON.
 */
package com.gartevia.banxia.view.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.ReportListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.set.ReportListAdapter;
import com.gartevia.banxia.view.my.set.ReportOrOpinionDetailActivity;
import com.gartevia.banxia.view.widget.AdapterInviteEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报列表
 */
public class ReportListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The list view for reports; it uses the same item layout as the feedback list.
     */
    private RecyclerView mRv_opinion_list;

    private String mParam1;
    private String mParam2;
    private SmartRefreshLayout mSmart_refresh;
    /**
     * 1-based number of the page last requested; load-more raises it before asking, and a failed
     * load-more moves it back.
     */
    private int mPage = 1;
    /**
     * Holds every loaded report in page order; it is passed to the adapter after every success,
     * even when empty.
     */
    List<ReportListBean.ListDTO> mData = new ArrayList<>();
    private ReportListAdapter mReportListAdapter;
    private LinearLayout mLl_no_data;
    /**
     * Total page count from the latest successful response; it stays 0 until the first one, so an
     * early load-more makes no request.
     */
    private int mTotalPage;

    /**
     * Android re-creates fragments through this public no-argument constructor, so it must stay.
     */
    public ReportListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportListFragment.
     */
    public static ReportListFragment newInstance(String param1, String param2) {
        ReportListFragment fragment = new ReportListFragment();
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
    public static ReportListFragment newInstance() {
        ReportListFragment fragment = new ReportListFragment();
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
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        // Binds the views and starts the first request before the view is returned, so the
        // callbacks always find the refresh layout and no-data view set.
        initView(view);
        return view;
    }

    private void initView(View inflate) {
        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);
        mLl_no_data = inflate.findViewById(R.id.ll_no_data);
        mRv_opinion_list = inflate.findViewById(R.id.rv_opinion_list);
        mReportListAdapter = new ReportListAdapter(R.layout.item_opinion_list);
        mRv_opinion_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv_opinion_list.setAdapter(mReportListAdapter);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mReportListAdapter.setOnItemMoveOutClick(new ReportListAdapter.OnItemMoveOutClick() {
            @Override
            public void closeReportOrOpinion(int id, int position) {
                // The row position goes along with the id so the success handler can update that
                // same row without reloading.
                userReportCancel(id, position);
            }

            @Override
            public void goDetail(ReportListBean.ListDTO bean, int position) {
                // The whole report is passed as JSON in the "data" extra; type 2 marks it as a
                // report, while the feedback list sends 1 to the same detail screen.
                String json = GsonUtil.toJson(bean);
                Intent intent = new Intent(getActivity(), ReportOrOpinionDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("position",position);
                intent.putExtra("data", json);
                startActivity(intent);
            }
        });
        // mPage is 1 on a new fragment, so this loads the first page.
        userReportList(mPage);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the check: with mPage 2 and mTotalPage 2 it becomes 3, which
        // is greater than 2, so no request is made.
        mPage += 1;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            // Past the last page, only the load-more indicator is stopped and an
            // AdapterInviteEmptyView is set as the adapter's empty view.
            mReportListAdapter.setEmptyView(new AdapterInviteEmptyView(getActivity()));
        } else {
            userReportList(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the success handler clear mData before adding the fresh first page.
        mPage = 1;
        userReportList(1);
    }

    /**
     * 举报列表
     */
    public void userReportList(int page) {
        // The page request passes through kkNetTransformerLoading with this fragment and false,
        // and its result comes back in the RxCallback below.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userReportList(page)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<ReportListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ReportListBean> result) {
                        // Both indicators are stopped whichever gesture started the request.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        if (result != null) {
                            ReportListBean bean = result.getData();
                            if (bean != null) {
                                // Page 1 replaces the rows instead of adding to them; the clear
                                // happens only after a non-null bean arrives, so a response
                                // without data keeps the old rows.
                                if (page == 1) {
                                    mData.clear();
                                }
                                mTotalPage = bean.getTotalPage();
                                List<ReportListBean.ListDTO> list = bean.getList();
                                if (list != null && list.size() > 0) {
                                    mData.addAll(list);
                                }
                            }
                        }
                        // Unlike the feedback list, both branches call setList, so an empty result
                        // also clears the rows from the adapter.
                        if (mData != null && mData.size() > 0) {
                            mLl_no_data.setVisibility(View.GONE);
                            mReportListAdapter.setList(mData);
                        } else {
                            mLl_no_data.setVisibility(View.VISIBLE);
                            mReportListAdapter.setList(mData);
                        }
                    }

                    @Override
                    public void onApiException(ApiException ex) {
                        super.onApiException(ex);
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        // Any failed page above 1 sets mPage to one below it: a failed page 3
                        // gives mPage 2, so the next load-more asks for page 3 again.
                        if (page > 1) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(ex.getMsg());
                    }
                });
    }

    /**
     * 取消举报
     */
    public void userReportCancel(int reportId, int position) {
        // Asks the server to cancel the report with this id; the row changes only after the call
        // succeeds.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userReportCancel(reportId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        ToastUtil.showCenter("取消举报成功");
                        // The row is updated in place instead of reloading the list, so paging
                        // state and scroll position stay as they are.
                        updateReport(position);
                    }

                    @Override
                    public void onApiException(ApiException ex) {
                        super.onApiException(ex);
                        ToastUtil.showCenter(ex.getMsg());
                    }
                });
    }

    public void updateReport(int position) {
        // The position is an adapter index taken when the row was tapped, so the adapter's data
        // must not have been replaced or reordered since then, or a different row is changed or
        // the index is out of range.
        ReportListBean.ListDTO listDTO = mReportListAdapter.getData().get(position);
        listDTO.setStatus(2);
        mReportListAdapter.notifyDataSetChanged();
    }
}
