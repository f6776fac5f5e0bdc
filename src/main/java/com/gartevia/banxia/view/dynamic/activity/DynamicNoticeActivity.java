/*
 * Shows the server's dynamic notices as a paged list with pull-to-refresh, load-more and a
 * clear-all action. Loading starts in onStart and is driven by the refresh layout: onRefresh
 * resets mPage to 1, onLoadMore advances it, and both call momentNewsList. The callback of
 * momentNewsList then replaces or extends mData and hands it to DynamicNoticeAdapter. mPage and
 * mTotalPage are shared between the listeners and the callback, so the callback uses whatever
 * mPage holds when the response arrives. Clearing goes through a confirmation dialog and then
 * momentClearNews, which empties the local list only after the server call succeeds.
 */
package com.gartevia.banxia.view.dynamic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.NotificationEvent;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.dynamic.MomentsNewsListBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.dynamic.adapter.DynamicNoticeAdapter;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态通知列表
 */
public class DynamicNoticeActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Page to request next, 1-based; momentNewsList clears mData only while this is 1.
     */
    private int mPage =1;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so a load-more
     * before then stops without a request.
     */
    private int mTotalPage;
    private RecyclerView mRv_dynamic_notice_list;
    private SmartRefreshLayout mSmart_refresh;
    private DynamicNoticeAdapter mDynamicNoticeAdapter;
    private TextView mTv_clear;
    private RelativeLayout mRl_return;
    private LinearLayout mLl_no_data;

    /**
     * Rows accumulated across pages; this list is passed to the adapter via setList after every
     * successful load or clear.
     */
    List<MomentsNewsListBean.ListDTO> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notice);
        hideTitleBar();
        initView();
        // Posts a notification event of type 1005 on the default EventBus each time the page is
        // created; what that type triggers is up to its subscribers.
        CustomNotificationBean customNotificationBean = new CustomNotificationBean();
        customNotificationBean.setType(1005);
        EventBus.getDefault().post(new NotificationEvent(customNotificationBean));
    }

    private void initView() {
        mLl_no_data = findViewById(R.id.ll_no_data);
        mRl_return = findViewById(R.id.rl_return);
        mTv_clear = findViewById(R.id.tv_clear);
        mRv_dynamic_notice_list = findViewById(R.id.rv_dynamic_notice_list);
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRv_dynamic_notice_list.setLayoutManager(new LinearLayoutManager(this));
        mDynamicNoticeAdapter = new DynamicNoticeAdapter(R.layout.item_dynamic_notice);
        mRv_dynamic_notice_list.setAdapter(mDynamicNoticeAdapter);
        // The activity itself handles both the pull-to-refresh and the load-more gestures through
        // onRefresh and onLoadMore.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mRl_return.setOnClickListener(view -> finish());
        mTv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are highlighted; the negative one only dismisses, while the
                // positive one dismisses and then starts the server-side clear.
                BaseMessageDialog builder = new BaseMessageDialog.Builder(DynamicNoticeActivity.this)
                        .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                        .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTitle("确定要清空所有通知吗?")
                        .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositive("确定").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                momentClearNews();
                            }
                        })
                        .build();
                // Touching outside does not close the dialog, so the user must choose one of the
                // two buttons.
                builder.setCanceledOnTouchOutside(false);
                builder.show();
            }
        });
        mDynamicNoticeAdapter.setOnItemClick(new DynamicNoticeAdapter.OnItemClick() {
            @Override
            public void goHomeInfo(String sUid) {
                // Opens MineInfoActivity with the uid supplied by the adapter under the "suid"
                // extra.
                Intent intent = new Intent(DynamicNoticeActivity.this,MineInfoActivity.class);
                intent.putExtra("suid",sUid);
                startActivity(intent);
            }

            @Override
            public void goMomentDetail(int momentid) {
                // The moment id goes as an int extra named "momentid".
                Intent intent_comment = new Intent(DynamicNoticeActivity.this, DynamicDetailActivity.class);
                intent_comment.putExtra("momentid", momentid);
                startActivity(intent_comment);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when returning from MineInfoActivity or
        // DynamicDetailActivity, and reloads from page 1 so the rows are replaced rather than a
        // loaded page being appended again.
        mPage = 1;
        momentNewsList(mPage);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with mTotalPage 3 and mPage 3, the next load-more makes mPage 4, which is past
        // the end, so the spinner stops and an AdapterFootView footer is shown instead of a
        // request.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mDynamicNoticeAdapter.setFooterView(new AdapterFootView(this));
        } else {
            momentNewsList(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to 1 makes the callback clear mData before adding, so a refresh replaces the
        // rows instead of appending to them.
        mPage = 1;
        momentNewsList(mPage);
    }

    public void momentNewsList(int page) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).momentNewsList(page).compose(RxNetUtils.kkNetTransformerLoading(this, false)).subscribe(new RxCallback<BaseResult<MomentsNewsListBean>>() {
            @Override
            public void onSuccess(BaseResult<MomentsNewsListBean> data) {
                // Both finish calls run on every success because one method serves refresh and
                // load-more and nothing records which of them started the request.
                mSmart_refresh.finishLoadMore();
                mSmart_refresh.finishRefresh();
                if (data != null) {
                    MomentsNewsListBean momentsNewsListBean = data.getData();
                    if (momentsNewsListBean != null) {
                        List<MomentsNewsListBean.ListDTO> list = momentsNewsListBean.getList();
                        mTotalPage = momentsNewsListBean.getTotalPage();
                        if (mPage == 1) {
                            mData.clear();
                        }
                        if (list != null && list.size() > 0) {
                            mData.addAll(list);
                        }
                    }
                }

                // The empty view depends on the accumulated list, so a later page with no rows
                // keeps the earlier rows on screen.
                if (mData != null && mData.size() > 0) {
                    mDynamicNoticeAdapter.setList(mData);
                    mLl_no_data.setVisibility(View.GONE);
                } else {
                    mDynamicNoticeAdapter.setList(mData);
                    mLl_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
                if (page > 1 && mPage == page) {
                    mPage = page - 1;
                }
                mSmart_refresh.finishLoadMore();
                mSmart_refresh.finishRefresh();
                ToastUtil.showCenter(e.getMsg());
            }
        });
    }

    public void momentClearNews() {
        // The local list is cleared only in onSuccess, so a failed call leaves every notice
        // visible.
        RetrofitClient.getHttpServiceHeader(WorkService.class).momentClearNews().compose(RxNetUtils.kkNetTransformerLoading(this, false)).subscribe(new RxCallback<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                ToastUtil.showCenter("已清空所有通知");
                mData.clear();
                mDynamicNoticeAdapter.setList(mData);
                mLl_no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
                ToastUtil.showCenter(e.getMsg());
            }
        });
    }

}
