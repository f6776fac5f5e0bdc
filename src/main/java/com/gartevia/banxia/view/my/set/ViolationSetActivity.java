/*
 * Shows the violation-penalty notice page: three notice texts plus a paged list loaded 20 rows per
 * page from the server. Pull-to-refresh resets to page 1. Load-more advances mPage until it passes
 * the total page count from the last response, and from then on it adds a footer instead of
 * sending a request. Each response overwrites any notice text that came back non-empty, clears
 * mData on page 1, appends that page's rows and hands the whole list to the adapter.
 */
package com.gartevia.banxia.view.my.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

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
import com.gartevia.banxia.model.mine.set.ViolationSetBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.set.ViolationSetAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

public class ViolationSetActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mTv_content_01;
    private TextView mTv_content_02;
    private TextView mTv_content_03;
    private RecyclerView mRv_user_list;
    private ViolationSetAdapter mViolationSetAdapter;
    /**
     * Page last requested. It starts at 1 and onLoadMore advances it before the bound check.
     */
    private int mPage = 1;
    /**
     * Total page count from the latest response. It is 0 until a response arrives, so a load-more
     * before then ends paging at once.
     */
    private int mTotalPage;
    /**
     * Rows accumulated across pages; every successful response passes this same list to the
     * adapter.
     */
    List<ViolationSetBean.BannedDTO.ListDTO> mData = new ArrayList<ViolationSetBean.BannedDTO.ListDTO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_set);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("违规处罚公示");
        initView();
    }

    private void initView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mTv_content_01 = findViewById(R.id.tv_content_01);
        mTv_content_02 = findViewById(R.id.tv_content_02);
        mTv_content_03 = findViewById(R.id.tv_content_03);

        mRv_user_list = findViewById(R.id.rv_user_list);
        mViolationSetAdapter = new ViolationSetAdapter(R.layout.item_violation);
        // Returning false stops the list from scrolling on its own, so further rows arrive only
        // through the refresh layout's load-more.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRv_user_list.setLayoutManager(layoutManager);
        mRv_user_list.setAdapter(mViolationSetAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        appViolationNotice(mPage);
    }

    /**
     * Ends any running refresh or load-more indicator when the request is sent, not when it
     * returns.
     */
    public void appViolationNotice(int page) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.appViolationNotice(page, 20)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<ViolationSetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ViolationSetBean> data) {
                        if (null != data) {
                            ViolationSetBean data1 = data.getData();
                            if (data1 != null) {
                                String notice1 = data1.getNotice1();
                                if (!TextUtils.isEmpty(notice1)) {
                                    mTv_content_01.setText(notice1);
                                }
                                String notice2 = data1.getNotice2();
                                if (!TextUtils.isEmpty(notice2)) {
                                    mTv_content_02.setText(notice2);
                                }
                                String notice3 = data1.getNotice3();
                                if (!TextUtils.isEmpty(notice3)) {
                                    mTv_content_03.setText(notice3);
                                }
                                // The clear happens after a successful response, so a failed
                                // page-1 refresh leaves the old rows in mData.
                                if (page == 1) {
                                    mData.clear();
                                }
                                ViolationSetBean.BannedDTO banned = data1.getBanned();
                                if (banned != null) {
                                    // Updated on every successful page, so onLoadMore always
                                    // compares against the latest count.
                                    mTotalPage = banned.getTotalPage();
                                    List<ViolationSetBean.BannedDTO.ListDTO> list = banned.getList();
                                    if (list != null && list.size() > 0) {
                                        mData.addAll(list);
                                    }
                                }
                            }
                        }
                        // When the combined list is empty the adapter is updated only for page 1.
                        if (mData != null && (mData.size() > 0 || page == 1)) {
                            mViolationSetAdapter.setList(mData);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with mTotalPage 3, the first two load-mores request pages 2 and 3. The third
        // makes mPage 4, skips the request and adds the footer. mPage keeps growing on further
        // pulls and is stepped back when a load-more request fails.
        mPage += 1;
        if(mPage > mTotalPage){
            mSmartRefreshLayout.finishLoadMore();
            mViolationSetAdapter.setFooterView(new AdapterFootView(ViolationSetActivity.this));
        }else {
            appViolationNotice(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting mPage means the next load-more asks for page 2 again.
        mPage = 1;
        mViolationSetAdapter.removeAllFooterView();
        appViolationNotice(1);
    }
}
