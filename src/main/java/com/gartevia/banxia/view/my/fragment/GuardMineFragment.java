/*
 * Shows a paged list fetched with selfGuard(page, 2), where tapping a row opens that user's
 * profile. Unlike the contact tabs, onStart also reloads from page 1 each time the fragment
 * starts. Refresh and load-more move mPage within mTotalPage. selfGuard merges results into mData
 * and toggles between the list and the empty view. selfGuardDelete removes a guard by suid and
 * then reloads from page 1.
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
import com.gartevia.banxia.model.mine.SelfGuardListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.adapter.MineGuardAdapter;
import com.gartevia.banxia.view.my.dialog.MineGuardDialog;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

public class GuardMineFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys written by the two-argument factory and read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView mRv_focus_list;
    private LinearLayout mRl_no_data;
    private SmartRefreshLayout mSmart_refresh;
    private MineGuardDialog mMineGuardDialog;
    /**
     * Rows gathered across all loaded pages; this list is passed to the adapter on each success.
     */
    List<SelfGuardListBean.ListDTO> mData = new ArrayList<>();
    /**
     * One-based page to request: 1 after a refresh, incremented by onLoadMore.
     */
    private int mPage = 1;
    /**
     * Total pages reported by the last successful response; 0 until one arrives.
     */
    private int mTotalPage;
    private MineGuardAdapter mMineGuardAdapter;

    public GuardMineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GuardMineFragment.
     */
    public static GuardMineFragment newInstance(String param1, String param2) {
        GuardMineFragment fragment = new GuardMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so the parameter fields remain null.
     */
    public static GuardMineFragment newInstance() {
        GuardMineFragment fragment = new GuardMineFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the two-argument newInstance was used.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guard_mine, container, false);
        // initView must run here, because onStart calls selfGuard, which uses the refresh layout
        // and the list views.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the profile screen. The first start has
        // mPage 1, so the list is cleared and filled.
        mPage = 1;
        selfGuard(mPage);
    }

    private void initView(View inflate) {
        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);
        mRl_no_data = inflate.findViewById(R.id.rl_no_data);
        mRv_focus_list = inflate.findViewById(R.id.rv_guard_list);
        mRv_focus_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMineGuardAdapter = new MineGuardAdapter(R.layout.item_mine_guard);
        mRv_focus_list.setAdapter(mMineGuardAdapter);
        // This fragment handles both refresh and load-more gestures.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        mMineGuardAdapter.setOnItemContactClick(new MineGuardAdapter.OnItemContactClick() {
            // The tip-dialog callback has an empty body, so that tap does nothing here.
            @Override
            public void goTipDialog(SelfGuardListBean.ListDTO s) {
            }

            @Override
            public void goUserHome(SelfGuardListBean.ListDTO s) {
                // Rapid repeat taps are ignored, so only one profile screen opens.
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
        // Incremented before the check. With mTotalPage 1, the first load-more makes mPage 2 and
        // only stops the spinner.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            // The footer marking the end of the list is added only when rows exist.
            if (mData.size() > 0)
                mMineGuardAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            selfGuard(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next success replace mData rather than append to it.
        mPage = 1;
        selfGuard(mPage);
    }

    /**
     * 我守护的
     */
    public void selfGuard(int page) {
        // Fetches one page with 2 as the second argument, while rows are later tagged with type 1.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfGuard(page, 2)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfGuardListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfGuardListBean> data) {
                        // The spinners stop before the payload is checked.
                        finshFresh();
                        if (data != null) {
                            SelfGuardListBean data1 = data.getData();
                            if (data1 != null) {
                                mTotalPage = data1.getTotalPage();
                                // Page 1 clears mData and other pages append. Three pages of 10
                                // give 30 rows, and a refresh brings it back to 10.
                                if (page == 1) {
                                    mData.clear();
                                }
                                List<SelfGuardListBean.ListDTO> list = data1.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Each incoming row is tagged with type 1 before it is
                                        // merged.
                                        list.get(i).setType(1);
                                    }
                                    mData.addAll(list);
                                }
                            }
                        }

                        // The decision uses the accumulated list, so a null payload keeps whatever
                        // was shown.
                        if (mData != null && mData.size() > 0) {
                            mRv_focus_list.setVisibility(View.VISIBLE);
                            mRl_no_data.setVisibility(View.GONE);
                            mMineGuardAdapter.setList(mData);
                        } else {
                            mRv_focus_list.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Failures also end the spinners before the error message is shown.
                        finshFresh();
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Stops both animations. There is no try/catch here, so an exception from the layout
     * propagates to the caller.
     */
    public void finshFresh() {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
    }

    /**
     * 我守护的-解除守护
     */
    public void selfGuardDelete(String suid) {
        // On success it shows a toast and reloads from page 1. On failure it shows only the
        // server's message, and the list is not reloaded.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfGuardDelete(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("解除守护成功");
                        // Reloading from page 1 replaces the accumulated list.
                        mPage = 1;
                        selfGuard(mPage);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
