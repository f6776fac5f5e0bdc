/*
 * Shows a paged list of contacts fetched with selfContact(page, 1), where tapping a row opens that
 * user's profile. onRefresh resets mPage to 1 and onLoadMore advances it, checked against
 * mTotalPage from the last response. Each successful response is merged into mData, which drives
 * both the adapter and the choice between the list and the empty view.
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
import com.gartevia.banxia.model.mine.SelfContactListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.adapter.MineFocusUserAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

public class FriendRelationFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys shared by newInstance(String, String) and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout mLl_no_data;
    private SmartRefreshLayout mSmart_refresh;
    private RecyclerView mRv_focus_list;
    private MineFocusUserAdapter mMineFocusUserAdapter;
    /**
     * Rows from every page loaded so far; the adapter is always given this same list.
     */
    List<SelfContactListBean.ListDTO> mData = new ArrayList<>();
    /**
     * One-based page of the last request: set back to 1 on refresh and raised on load-more.
     */
    private int mPage = 1;
    /**
     * Total page count from the most recent successful response; 0 before the first one.
     */
    private int mTotalPage;

    public FriendRelationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FriendRelationFragment.
     */
    public static FriendRelationFragment newInstance(String param1, String param2) {
        FriendRelationFragment fragment = new FriendRelationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with no arguments, so mParam1 and mParam2 stay null.
     */
    public static FriendRelationFragment newInstance() {
        FriendRelationFragment fragment = new FriendRelationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for instances built by the no-argument factory.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_relation_friend, container, false);
        // initView runs before the view is returned, so the refresh callbacks find their views
        // set.
        initView(view);
        return view;
    }

    private void initView(View inflate) {
        mLl_no_data = inflate.findViewById(R.id.ll_no_data);
        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);
        mRv_focus_list = inflate.findViewById(R.id.rv_focus_list);
        mRv_focus_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMineFocusUserAdapter = new MineFocusUserAdapter(R.layout.item_mine_focus_user);
        mRv_focus_list.setAdapter(mMineFocusUserAdapter);

        // This fragment handles both pull-to-refresh and load-more.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mMineFocusUserAdapter.setOnItemContactClick(new MineFocusUserAdapter.OnItemContactClick() {
            // The contact-button callback has an empty body in this tab; only the profile tap
            // acts.
            @Override
            public void btnClick(SelfContactListBean.ListDTO listDTO, int position) {

            }

            @Override
            public void goUserHome(SelfContactListBean.ListDTO s) {
                // The fast-double-click guard stops repeated taps from opening the profile twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    intent.putExtra("suid", s.getSuid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mPage rises before the check. With mTotalPage 2 and mPage 2, mPage becomes 3 and no
        // request is sent.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            // The footer is added only when the list already has rows.
            if (mData.size() > 0)
                mMineFocusUserAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            selfContact(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes the next success clear mData before adding rows.
        mPage = 1;
        selfContact(mPage);
    }

    public void selfContact(int page) {
        // Requests the given page with 1 as the second argument, the same value later set as each
        // row's type.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfContact(page, 1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfContactListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfContactListBean> data) {
                        // The spinners stop before the payload is examined, including when it is
                        // null.
                        finshFresh();
                        if (data != null) {
                            SelfContactListBean data1 = data.getData();
                            if (data1 != null) {
                                // mTotalPage is updated from every non-null payload, so the
                                // load-more bound follows the server.
                                mTotalPage = data1.getTotalPage();
                                // Only page 1 clears. Pages 2 and later append, so two pages of 15
                                // rows give 30 entries.
                                if (page == 1) {
                                    mData.clear();
                                }
                                List<SelfContactListBean.ListDTO> list = data1.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Every row in the page gets type 1 before it is added to
                                        // mData.
                                        list.get(i).setType(1);
                                    }
                                    mData.addAll(list);
                                }
                            }
                        }

                        // Visibility depends on all rows accumulated so far, not only on this
                        // page.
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
                        // A failed request also ends the spinners, and the server's message is
                        // shown.
                        finshFresh();
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Ends both refresh-layout animations and ignores any exception they throw.
     */
    public void finshFresh() {
        try {
            mSmart_refresh.finishLoadMore();
            mSmart_refresh.finishRefresh();
        } catch (Exception e) {

        }
    }
}
