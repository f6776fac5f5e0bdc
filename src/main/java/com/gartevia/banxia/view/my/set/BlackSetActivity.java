/*
 * Shows the user's block list with pull-to-refresh and lets them remove entries or open a listed
 * user's profile. Every load fetches the whole list in one request, replaces mData and swaps
 * between the list and an empty placeholder. Removing an entry sends userSetBlock with type 0 and,
 * on success, reloads the list, so the screen always mirrors the server response rather than
 * editing rows locally. finshFresh is called on both success and error so the refresh indicator
 * always stops.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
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
import com.gartevia.banxia.model.mine.set.BlackSetListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.adapter.set.BlackSetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 **/
public class BlackSetActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout mSmart_refresh;
    private RecyclerView mRv_focus_list;//黑名单列表
    private BlackSetAdapter mBlackSetAdapter;
    private LinearLayout mRl_no_data;

    /**
     * Reset to 1 on every refresh; mTotalPage only records the value from the last response.
     */
    private int mPage = 1;
    private int mTotalPage;

    /**
     * One list instance reused across loads and handed to the adapter.
     */
    private List<BlackSetListBean.ListDTO> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_set);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("黑名单");
        initView();
    }

    private void initView() {
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRl_no_data = findViewById(R.id.rl_no_data);
        mRv_focus_list = findViewById(R.id.rv_guard_list);

        mRv_focus_list.setLayoutManager(new LinearLayoutManager(this));
        mBlackSetAdapter = new BlackSetAdapter(R.layout.item_black_set);
        mRv_focus_list.setAdapter(mBlackSetAdapter);

        // Ui刷新
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        // Load-more is off, so only pull-to-refresh and the initial call below trigger a reload.
        mSmart_refresh.setEnableLoadMore(false);
        selfBlockList();

        mBlackSetAdapter.setOnItemMoveOutClick(new BlackSetAdapter.OnItemMoveOutClick() {
            @Override
            public void moveOutClick(String suid) {
                // Type 0 is the removal case; userSetBlock shows the removal toast only for it.
                userSetBlock(suid, 0);
            }

            @Override
            public void onMineInfo(String suid) {
                // The tapped row's suid is passed under the "suid" key.
                Intent intent = new Intent(BlackSetActivity.this, MineInfoActivity.class);
                intent.putExtra("suid", suid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        selfBlockList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * 获取黑名单列表
     */
    public void selfBlockList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfBlockList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<BlackSetListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<BlackSetListBean> data) {
                        // Called before any checks so the indicator stops even when the response
                        // body is null.
                        finshFresh();
                        if (data != null) {
                            BlackSetListBean blackSetListBean = data.getData();
                            if (blackSetListBean != null) {
                                mTotalPage = blackSetListBean.getTotalPage();
                                // Cleared only when the body is present; if data or getData() is
                                // null, mData keeps the previous rows and they stay on screen.
                                mData.clear();
                                List<BlackSetListBean.ListDTO> list = blackSetListBean.getList();
                                if (list != null && list.size() > 0){
                                    mData.addAll(list);
                                }
                            }
                        }
                        // An empty result is never passed to the adapter; the list is hidden and
                        // the placeholder shown instead. For example, removing the last blocked
                        // user reloads an empty list and reveals the placeholder.
                        if (mData != null && mData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            mRv_focus_list.setVisibility(View.VISIBLE);
                            mBlackSetAdapter.setList(mData);
                        } else {
                            mRl_no_data.setVisibility(View.VISIBLE);
                            mRv_focus_list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        finshFresh();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    public void finshFresh() {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
    }

    /**
     * 设置拉黑
     */
    public void userSetBlock(String suid, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userSetBlock(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Any successful call reloads the whole list, so the removed row vanishes
                        // because the server no longer returns it.
                        if (type == 0) {
                            ToastUtil.showCenter("移出成功");
                        }
                        selfBlockList();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // On failure the list is not reloaded and keeps its current rows.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
