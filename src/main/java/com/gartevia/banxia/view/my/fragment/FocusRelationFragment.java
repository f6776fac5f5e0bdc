/*
 * Shows a paged list of contacts fetched with selfContact(page, 2) and lets the user follow or
 * unfollow each one from its row. onRefresh and onLoadMore share mPage and mTotalPage to choose
 * which page to request. selfContact merges each response into mData and switches between the list
 * and the empty view. A follow change posts two EventRelation events, shows a toast and reloads
 * from page 1, so the button state comes back from the server.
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
 * Use the {@link FocusRelationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FocusRelationFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys written by newInstance(String, String) and read back in onCreate.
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
     * One-based page number of the last request: reset to 1 by onRefresh and incremented by
     * onLoadMore.
     */
    private int mPage = 1;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so an early
     * onLoadMore (mPage 2 > 0) requests nothing.
     */
    private int mTotalPage;
    /**
     * Rows from every page loaded so far; this one list is handed to the adapter on each success.
     */
    List<SelfContactListBean.ListDTO> mData = new ArrayList<>();

    public FocusRelationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FocusRelationFragment.
     */
    public static FocusRelationFragment newInstance(String param1, String param2) {
        FocusRelationFragment fragment = new FocusRelationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static FocusRelationFragment newInstance() {
        FocusRelationFragment fragment = new FocusRelationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment came from the no-argument newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_focus_relation, container, false);
        // The views must be found and the listeners set before any refresh callback calls
        // selfContact or finshFresh.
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

        // This fragment gets both the pull-to-refresh and the load-more callbacks.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mMineFocusUserAdapter.setOnItemContactClick(new MineFocusUserAdapter.OnItemContactClick() {
            @Override
            public void btnClick(SelfContactListBean.ListDTO listDTO, int position) {

                // Sends the opposite of the row's state: isFollow 1 sends 0 (unfollow, per
                // attentionSet's doc), and any other value sends 1.
                attentionSet(listDTO.getSuid(), listDTO.getIsFollow() == 1 ? 0 : 1);
            }

            @Override
            public void goUserHome(SelfContactListBean.ListDTO s) {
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
        // The page is incremented before the bound check. With mTotalPage 3 and mPage 3, mPage
        // becomes 4, nothing is requested and the spinner stops.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            // The end-of-list footer is added only when there are rows for it to follow.
            if (mData.size() > 0)
                mMineFocusUserAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            selfContact(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starting again from page 1 makes the next success clear mData instead of appending to
        // it.
        mPage = 1;
        selfContact(mPage);
    }

    public void selfContact(int page) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfContact(page, 2)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfContactListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfContactListBean> data) {
                        // The spinners stop first, whatever the response holds.
                        finshFresh();
                        if (data != null) {
                            SelfContactListBean data1 = data.getData();
                            if (data1 != null) {
                                mTotalPage = data1.getTotalPage();
                                // Page 1 replaces the list and later pages append. After pages 1
                                // and 2 of 10 rows each, mData holds 20, and a refresh brings it
                                // back to 10.
                                if (page == 1) {
                                    mData.clear();
                                }
                                List<SelfContactListBean.ListDTO> list = data1.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Each incoming row is tagged with type 2, the same value
                                        // passed as the request's second argument, before it joins
                                        // mData.
                                        list.get(i).setType(2);
                                    }
                                    mData.addAll(list);
                                }
                            }
                        }

                        // The choice is made from the whole accumulated list, so an empty later
                        // page or a null payload leaves earlier rows on screen.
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
                        // A failure also stops the spinners, so the layout does not stay stuck in
                        // a loading state.
                        finshFresh();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Stops both the load-more and refresh animations. Any exception from the layout is ignored,
     * so the callback that called it still goes on.
     */
    public void finshFresh() {
        try {
            mSmart_refresh.finishLoadMore();
            mSmart_refresh.finishRefresh();
        } catch (Exception e) {

        }
    }

    /**
     * @param suid
     * @param type 0-取消关注 1-关注
     */
    public void attentionSet(String suid, int type) {
        // type follows the doc above: 0 unfollows and 1 follows the user given by suid.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .attentionSet(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {

                        // Two EventRelation events go on the default EventBus before the toast,
                        // one for each code.
                        EventBus.getDefault().post(new EventRelation(12));
                        EventBus.getDefault().post(new EventRelation(13));

                        // The toast text depends on the requested type, not on the response body.
                        if (type == 1)
                            ToastUtil.showCenter("关注成功");
                        else
                            ToastUtil.showCenter("取消关注成功");

                        // Reloads from page 1, so the list is replaced rather than appended to.
                        mPage = 1;
                        selfContact(mPage);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Error code 20006 shows no toast; every other code shows the server's
                        // message.
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }
}
