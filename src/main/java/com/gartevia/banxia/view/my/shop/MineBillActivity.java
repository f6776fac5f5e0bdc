/*
 * Shows a paged list of wallet bill entries for one of two record kinds, chosen by the "type"
 * intent extra, fetching 20 rows per page through walletBillList. onCreate reads the type, sets up
 * the list and requests page 1. Pull-to-refresh resets mPage to 1 and load-more advances it; both
 * go through httpBill, which maps the type to a currencyType. A page-1 response replaces mData and
 * later pages append to it, and the adapter is always given the whole accumulated list. mTotalPage
 * from the latest response caps how far load-more goes.
 */
package com.gartevia.banxia.view.my.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.gartevia.banxia.model.mine.MineBillListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.MineBillAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

//收益/收支记录
public class MineBillActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private RecyclerView mRv_list;
    private SmartRefreshLayout mSmart_refresh;
    private LinearLayout mLl_no_data;
    /**
     * mPage is the 1-based page to request next. mTotalPage stays 0 until a response arrives, so a
     * load-more before that finds 2 > 0 and shows the end footer without requesting.
     */
    private int mPage = 1, mTotalPage;
    private MineBillAdapter mMineBillAdapter;
    /**
     * Holds every row loaded since the last page-1 response and is handed whole to the adapter.
     */
    List<MineBillListBean.ListDTO> mData = new ArrayList<>();
    private int mType;//1.收益记录，2.收支记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bill);
        setTitleBgColor(getResources().getColor(com.gartevia.banxia.R.color.white));
        // With the default 0, or any value other than 1 or 2, no title is set and httpBill sends
        // no request, so the list stays empty.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            setTitleName("收益记录");
        } else if (mType == 2) {
            setTitleName("收支记录");
        }
        initView();
        httpBill();
    }

    public void httpBill() {
        // Type 1 requests currencyType 2, and type 2 requests currencyType 1.
        if (mType == 1) {//1.收益记录，2.收支记录
            walletBillList(2, mPage);
        } else if (mType == 2) {
            walletBillList(1, mPage);
        }
    }

    private void initView() {
        mLl_no_data = findViewById(R.id.ll_no_data);
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRv_list = findViewById(R.id.rv_list);
        mRv_list.setLayoutManager(new LinearLayoutManager(this));
        //初始化adapter
        mMineBillAdapter = new MineBillAdapter(R.layout.item_mine_bill);
        mRv_list.setAdapter(mMineBillAdapter);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
    }

    /**
     * The callback captures page, so the page == 1 check below refers to the page this request
     * asked for.
     */
    public void walletBillList(int currencyType, int page) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .walletBillList(currencyType, page, 20)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MineBillListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MineBillListBean> data) {
                        // Both are finished because the same callback serves refresh and
                        // load-more, so whichever spinner is running stops.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        if (data != null && data.getData() != null) {
                            MineBillListBean data1 = data.getData();
                            mTotalPage = data1.getTotalPage();
                            // For example, with pages 1 and 2 loaded (40 rows), a refresh clears
                            // them and leaves the 20 new rows.
                            if (page == 1) {
                                mData.clear();
                            }
                            List<MineBillListBean.ListDTO> list = data1.getList();
                            if (list != null && list.size() > 0) {
                                mData.addAll(list);
                            }
                        }
                        // The empty view depends on the accumulated rows, so a null response after
                        // earlier pages keeps the old rows showing.
                        if (mData != null && mData.size() > 0) {
                            mMineBillAdapter.setList(mData);
                            mLl_no_data.setVisibility(View.GONE);
                        } else {
                            mMineBillAdapter.setList(mData);
                            mLl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On failure the spinners stop and a toast shows, and a failed later page
                        // is stepped back so the next load-more asks for it again.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With mTotalPage 3 and page 3 loaded, the next pull makes mPage 4, which exceeds 3, so no
        // request is sent and the footer is attached.
        mPage = mPage + 1;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mMineBillAdapter.setFooterView(new AdapterFootView(this));
        } else {
            httpBill();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes the response clear mData before adding the new rows.
        mPage = 1;
        httpBill();
    }
}
