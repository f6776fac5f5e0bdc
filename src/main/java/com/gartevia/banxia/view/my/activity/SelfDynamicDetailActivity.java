/*
 * Shows one user's moments in a horizontally scrolling list, fetched page by page for the user id
 * in the "suid" intent extra. initView sets up the list and the pull-to-refresh layout, then
 * requests page 1. onRefresh resets to page 1, and onLoadMore moves to the next page until it
 * passes the total page count from the last response. Every response goes into the shared mData
 * list, which is cleared first when page 1 arrives, and the whole list is handed to the adapter.
 */
package com.gartevia.banxia.view.my.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.dynamic.MomentsDynamicListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.SelfDynamicDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */

public class SelfDynamicDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * User id whose moments are listed; read once from the intent and sent with every page
     * request.
     */
    private String mSuid;
    private SmartRefreshLayout mSmart_refresh;
    private RecyclerView mRv_list;
    private SelfDynamicDetailAdapter mSelfDynamicDetailAdapter;
    /**
     * Total page count from the most recent successful response. It stays 0 until a response
     * arrives, so a load-more before that finishes at once.
     */
    private int mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_dynamic_detail);
        mSuid = getIntent().getStringExtra("suid");
        setTitleBgColor(getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRv_list = findViewById(R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation, so the items sit side by side.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv_list.setLayoutManager(manager);

        mSelfDynamicDetailAdapter = new SelfDynamicDetailAdapter(R.layout.item_self_dynamic_detail);
        mRv_list.setAdapter(mSelfDynamicDetailAdapter);

        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        // mPage is declared below, but field initializers run before onCreate, so this first
        // request is for page 1.
        userMomentsList(mSuid,mPage);
    }

    /**
     * Moments from every page loaded so far. The adapter always gets this whole list, not just the
     * newest page.
     */
    List<MomentListBean> mData = new ArrayList<>();
    private int mPage = 1;

    public void userMomentsList(String suid, final int page) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userMomentsList(suid, page)
                .compose(RxNetUtils.kkNetTransformerLoading(SelfDynamicDetailActivity.this, false))
                .subscribe(new RxCallback<BaseResult<MomentsDynamicListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentsDynamicListBean> data) {
                        // Both finish calls run on every success, so whichever gesture started the
                        // request has its indicator stopped.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();

                        if (data != null) {
                            MomentsDynamicListBean data1 = data.getData();

                            if (data1 != null) {
                                mTotalPage = data1.getTotalPage();
                            }
                            // Page 1 means a first load or a pull-to-refresh, so earlier pages are
                            // dropped before the new items are added.
                            if(page==1){
                                mData.clear();
                            }
                            if (data1 != null) {
                                List<MomentListBean> list = data1.getList();

                                if (list != null && list.size() > 0) {
                                    mData.addAll(list);
                                }
                            }
                        }

                        // The adapter is always given the list, so an empty result clears what it
                        // held before.
                        if(mData!=null){
                            mSelfDynamicDetailAdapter.setList(mData);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        // Shows the server's error message as a centered toast, after stopping
                        // both indicators.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter goes up before the check. For example, with mTotalPage 3 and mPage 3, mPage
        // becomes 4, so only the spinner stops and no request is sent.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
        } else {
            userMomentsList(mSuid,mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the success handler clear mData before adding the results.
        mPage = 1;
        userMomentsList(mSuid,mPage);
    }
}
