/*
 * Shows a paged list of contacts fetched through WorkService.selfContact in a RecyclerView inside
 * a SmartRefreshLayout, and lets each row toggle its follow state or open that user's
 * MineInfoActivity. Start, pull-to-refresh and load-more all go through selfContact, whose
 * callback reads mPage to decide whether to clear mData before appending the new page, so mPage
 * must hold the requested page before each call. mData collects the rows of every loaded page and
 * is handed whole to the adapter, while mTotalPage from the latest response ends load-more. A
 * follow toggle posts two EventRelation events and then reloads from page 1.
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

import com.luck.picture.lib.tools.DoubleUtils;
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
import com.gartevia.banxia.model.event.EventRelation;
import com.gartevia.banxia.model.mine.SelfContactListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.adapter.MineFocusUserAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IntimateRelationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IntimateRelationFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Empty-state panel shown in place of the list whenever mData is still empty after a response.
     */
    private LinearLayout mLl_no_data;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private SmartRefreshLayout mSmart_refresh;

    private RecyclerView mRv_focus_list;
    private MineFocusUserAdapter mMineFocusUserAdapter;
    /**
     * One-based page last requested; the selfContact callback checks it for 1 to decide whether
     * the response replaces mData or extends it.
     */
    private int mPage = 1;
    /**
     * Page count from the latest successful response; it stays 0 until one arrives, so a load-more
     * before then moves mPage to 2, finds 2 > 0 and sends no request.
     */
    private int mTotalPage;
    /**
     * Rows from all loaded pages, in load order, given to the adapter in full after every
     * response.
     */
    List<SelfContactListBean.ListDTO> mData = new ArrayList();

    public IntimateRelationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IntimateRelationFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static IntimateRelationFragment newInstance(String param1, String param2) {
        // The two strings go into the arguments Bundle so they outlive fragment re-creation and
        // can be read back in onCreate.
        IntimateRelationFragment fragment = new IntimateRelationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static IntimateRelationFragment newInstance() {
        IntimateRelationFragment fragment = new IntimateRelationFragment();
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
        View inflate = inflater.inflate(R.layout.fragment_intimate_relation, container, false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 on every start, so coming back from another screen refreshes the
        // list and the response replaces mData.
        mPage = 1;
        selfContact(mPage);
    }

    private void initView(View inflate) {
        mLl_no_data = inflate.findViewById(R.id.ll_no_data);

        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);

        mRv_focus_list = inflate.findViewById(R.id.rv_focus_list);
        mRv_focus_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMineFocusUserAdapter = new MineFocusUserAdapter(R.layout.item_mine_focus_user);
        mRv_focus_list.setAdapter(mMineFocusUserAdapter);

        // The fragment handles both the pull-to-refresh and the load-more gesture itself.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mMineFocusUserAdapter.setOnItemContactClick(new MineFocusUserAdapter.OnItemContactClick() {
            @Override
            public void btnClick(SelfContactListBean.ListDTO data, int pos) {
                // Sends the opposite of the row's isFollow: 1 becomes 0 and any other value
                // becomes 1, e.g. isFollow 0 leads to attentionSet(suid, 1).
                attentionSet(data.getSuid(), data.getIsFollow() == 1 ? 0 : 1);
            }

            @Override
            public void goUserHome(SelfContactListBean.ListDTO data) {
                // A second tap arriving in quick succession is ignored, so a burst of taps opens
                // the profile once.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    intent.putExtra("suid", data.getSuid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before checking it, e.g. with mTotalPage 3 and mPage 3 the counter
        // becomes 4, exceeds the total, and nothing is fetched.
        mPage++;
        if (mPage > mTotalPage) {
            // The load-more animation has to be ended here, because no request callback will end
            // it.
            mPage--;
            mSmart_refresh.finishLoadMore();
            // The end-of-list footer is added only when rows exist, so an empty screen shows just
            // the no-data panel.
            if (mData.size() > 0) {
                mMineFocusUserAdapter.setFooterView(new AdapterFootView(getActivity()));
            }

        } else {
            selfContact(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response clear mData before the first page is added.
        mPage = 1;
        selfContact(mPage);
    }

    /**
     * 亲密关系列表
     *
     * @param page
     */
    public void selfContact(int page) {
        // Requests the given page with a fixed second argument of 4.
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfContact(page, 4)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfContactListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfContactListBean> data) {
                        // Ends both the refresh and the load-more animation, whichever gesture
                        // started the request.
                        finshFresh();
                        if (data != null) {
                            SelfContactListBean selfContactListBean = data.getData();
                            if (selfContactListBean != null) {
                                mTotalPage = selfContactListBean.getTotalPage();
                                // Reads the mPage field rather than the page argument, so the
                                // field must still hold the requested page when this callback
                                // runs.
                                if (mPage == 1) {
                                    mData.clear();

                                }
                                List<SelfContactListBean.ListDTO> list = selfContactListBean.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Every incoming row is given type 4 before it is added.
                                        list.get(i).setType(4);
                                    }
                                    mData.addAll(list);
                                }
                            }
                        }
                        // Visibility depends on the whole accumulated list, so an empty later page
                        // keeps the earlier rows on screen.
                        if (mData != null && mData.size() > 0) {
                            mMineFocusUserAdapter.setList(mData);
                            mRv_focus_list.setVisibility(View.VISIBLE);
                            mLl_no_data.setVisibility(View.GONE);
                        } else {
                            mRv_focus_list.setVisibility(View.GONE);
                            mLl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Also ends the animations on failure, so the refresh header or load-more
                        // footer does not keep spinning.
                        finshFresh();
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                        ToastUtil.showCenter(e.getMsg());

                    }
                });

    }

    /**
     * Ends both gestures because the callers do not track which one began the request.
     */
    public void finshFresh() {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
    }

    /**
     * 关注/取关
     *
     * @param suid
     */
    public void attentionSet(String suid, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).attentionSet(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Posts EventRelation 11 and then 12 on the default EventBus before the
                        // toast and the reload, so other subscribers learn of the change.
                        EventBus.getDefault().post(new EventRelation(11));
                        EventBus.getDefault().post(new EventRelation(12));

                        // type is the value sent to the server, 1 to follow and 0 to unfollow, and
                        // it picks the matching success toast.
                        if (type == 1) {
                            ToastUtil.showCenter("关注成功");
                        } else {
                            ToastUtil.showCenter("取消关注成功");
                        }
                        // Refetches from page 1 so the row shows its new follow state.
                        mPage = 1;
                        selfContact(mPage);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Errors with code 20006 raise no toast; every other code shows the
                        // server's message.
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }

                    }
                });
    }
}
