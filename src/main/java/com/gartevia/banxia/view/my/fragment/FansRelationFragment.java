/*
 * Shows a paged contact list in which each row has a follow toggle. initView binds the list, the
 * empty view and the refresh layout, and registers adapter callbacks. The row button toggles
 * follow state through attentionSet, and the row itself opens MineInfoActivity for that suid.
 * onRefresh and onLoadMore fetch rows through selfContact and share mPage, mTotalPage and mData:
 * page 1 replaces the rows, later pages append, and pulls past the last page send nothing. A
 * successful follow change posts EventRelation events and updates the row in place.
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
 * 粉丝和关注
 */
public class FansRelationFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys for the two string arguments that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Page last requested, starting at 1. It is reset to 1 by onRefresh and increased by
     * onLoadMore.
     */
    private int mPage = 1;
    /**
     * Total page count from the last response that carried data, compared against mPage before
     * each load-more request.
     */
    private int mTotalPage;
    /**
     * Rows gathered across pages, cleared only when a page-1 response with data arrives. The
     * adapter receives this whole list.
     */
    List<SelfContactListBean.ListDTO> mData = new ArrayList<>();
    private MineFocusUserAdapter mMineFocusUserAdapter;
    private RecyclerView mRv_focus_list;
    private SmartRefreshLayout mSmart_refresh;
    private LinearLayout mLl_no_data;

    public FansRelationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FansRelationFragment.
     */
    public static FansRelationFragment newInstance(String param1, String param2) {
        FansRelationFragment fragment = new FansRelationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FansRelationFragment.
     */
    public static FansRelationFragment newInstance() {
        FansRelationFragment fragment = new FansRelationFragment();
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
        View view = inflater.inflate(R.layout.fragment_fans_relation, container, false);
        initView(view);
        return view;
    }

    /**
     * 粉丝和关注
     */
    private void initView(View view) {

        mLl_no_data = view.findViewById(R.id.ll_no_data);
        mSmart_refresh = view.findViewById(R.id.smart_refresh);

        mRv_focus_list = view.findViewById(R.id.rv_focus_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRv_focus_list.setLayoutManager(linearLayoutManager);
        mMineFocusUserAdapter = new MineFocusUserAdapter(R.layout.item_mine_focus_user);
        mRv_focus_list.setAdapter(mMineFocusUserAdapter);

        // Refresh and load-more gestures both land in this fragment's onRefresh and onLoadMore.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        mMineFocusUserAdapter.setOnItemContactClick(new MineFocusUserAdapter.OnItemContactClick() {
            @Override
            public void btnClick(SelfContactListBean.ListDTO data, int position) {
                // toggle follow state: 1 follow, 0 unfollow
                attentionSet(data.getSuid(), data.getIsFollow() == 1 ? 0 : 1, position);
            }

            @Override
            public void goUserHome(SelfContactListBean.ListDTO s) {
                // A second tap that comes too soon after the first is ignored, so the profile
                // screen is not opened twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    // The profile screen receives the row's suid under the extra key suid.
                    intent.putExtra("suid", s.getSuid());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 通讯录列表
     *
     * @param page 页码
     */
    public void selfContact(int page) {
        // Requests the given page with the second argument fixed at 3, the same value every
        // returned row gets as its type.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfContact(page, 3)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfContactListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfContactListBean> model) {
                        //结束刷新数据
                        finshFresh();
                        // Null result or data leaves mData and mTotalPage as they were, and the
                        // list or empty view is then chosen from the old rows.
                        if (model != null) {
                            SelfContactListBean data = model.getData();
                            if (data != null) {
                                mTotalPage = data.getTotalPage();
                                // The captured page argument, not mPage, decides whether to
                                // replace the rows. For example, page 1 clears the rows, while
                                // page 2 appends 2's rows to page 1's.
                                if (page == 1) {
                                    mData.clear();
                                }
                                List<SelfContactListBean.ListDTO> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Every row is stamped with type 3 before it is added, so
                                        // the adapter sees one type for this whole list.
                                        list.get(i).setType(3);
                                    }
                                    mData.addAll(list);
                                }
                            }
                        }
                        // With no rows, the list is hidden and the empty view is shown.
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
                        // The indicators stop on failure too, so a failed pull does not leave the
                        // spinner running.
                        finshFresh();
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mPage is raised before the check. With mTotalPage 2, a pull on page 2 moves to 3, goes
        // over the total, sends nothing and only stops loading. Later pulls keep raising mPage
        // until onRefresh resets it.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            //显示没有更多数据
            if (mData.size() > 0) {
                // The end-of-list footer is added only when rows are present.
                mMineFocusUserAdapter.setFooterView(new AdapterFootView(getActivity()));
            }
        } else {
            selfContact(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always starts again at page 1, so the response replaces the whole list.
        mPage = 1;
        selfContact(mPage);
    }

    /**
     * Stops both indicators, since a response may belong to either a refresh or a load-more.
     */
    public void finshFresh() {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
    }

    /**
     * 设置关注信息
     *
     * @param suid 对方suid
     * @param type 1.关注 0.取关
     */
    public void attentionSet(String suid, int type, int position) {
        // Sends the follow change for suid: type 1 follows and 0 unfollows. The type and position
        // are captured so the callback can report and apply the same change.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .attentionSet(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> model) {
                        // On success, posts EventRelation with codes 10, 11 and 13 on the default
                        // EventBus.
                        EventBus.getDefault().post(new EventRelation(10));
                        EventBus.getDefault().post(new EventRelation(11));
                        EventBus.getDefault().post(new EventRelation(13));
                        // The toast text follows the requested type, because the response body is
                        // not read.
                        if (type == 1) {
                            ToastUtil.showCenter("关注成功");
                        } else {
                            ToastUtil.showCenter("取消关注成功");
                        }
                        // Updates only the stored row's isFollow and redraws the list without a
                        // new request. position must still point to the same row, which holds only
                        // if the list was not reloaded in between.
                        mMineFocusUserAdapter.getData().get(position).setIsFollow(type);
                        mMineFocusUserAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Error code 20006 still goes to the base handler but shows no toast here.
                        // Every other code shows the server message.
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }
}
