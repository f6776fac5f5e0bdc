/*
 * Shows a paged friend list from WorkService.goddessFriendList, which this fragment always
 * requests with type 3, in a RecyclerView with pull-to-refresh and load-more callbacks. Rows open
 * either the user's profile in MineInfoActivity or a one-to-one chat. Fetched rows accumulate in
 * mData and are pushed to the adapter after each successful response, and an empty-state text
 * replaces the content while nothing has been loaded. mPage and mTotalPage are shared between the
 * callbacks and the response handler.
 */
package com.gartevia.banxia.view.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.GoddessFriendListBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.news.adapter.GoddessCahtListAdapter;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Starts at 1, so the first request from initView asks for page 1; onRefresh sets it to 1 and
     * onLoadMore advances it.
     */
    private int mPage = 1;
    private int mTotalPage;

    private String mParam1;
    private String mParam2;
    private RecyclerView mRv_list;
    private GoddessCahtListAdapter mGoddessCahtListAdapter;
    private LinearLayout mLl_content_layout;
    private TextView mTv_no_data;

    public ChatHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChatHistoryFragment.
     */
    public static ChatHistoryFragment newInstance(String param1, String param2) {
        ChatHistoryFragment fragment = new ChatHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChatHistoryFragment newInstance() {
        ChatHistoryFragment fragment = new ChatHistoryFragment();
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
        View inflate = inflater.inflate(R.layout.fragment_chat_online, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mTv_no_data = inflate.findViewById(R.id.tv_no_data);
        mLl_content_layout = inflate.findViewById(R.id.ll_content_layout);

        mRv_list = inflate.findViewById(R.id.rv_list);
        mRv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoddessCahtListAdapter = new GoddessCahtListAdapter(R.layout.item_goddess_chat_list);
        mRv_list.setAdapter(mGoddessCahtListAdapter);

        // First load, made before any refresh event, asks for page 1.
        goddessFriendList(3, mPage);

        // Adapter callbacks pass only the suid: the profile action forwards it as the suid extra,
        // and the message action opens the chat.
        mGoddessCahtListAdapter.setOnItemClick(new GoddessCahtListAdapter.OnItemClick() {
            @Override
            public void itemUserHome(String suid) {
                Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                intent.putExtra("suid", suid);
                startActivity(intent);
            }

            @Override
            public void itemPrivateMsg(String suid) {
                NimUIKit.startP2PSession(getActivity(), suid);
            }
        });
    }

    List<GoddessFriendListBean.ListDTO> mData = new ArrayList<>();

    /**
     * Fetches one page and merges it into mData. The clear step tests newpage, so rows are
     * replaced whenever a page-1 response arrives and appended otherwise. For example, the
     * initial page-1 response replaces the empty list, and a later page-2 response appends to it.
     */
    public void goddessFriendList(int type, int newpage) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goddessFriendList(type, newpage)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GoddessFriendListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GoddessFriendListBean> model) {
                        if (model != null) {
                            GoddessFriendListBean data = model.getData();
                            if (data != null) {
                                mTotalPage = data.getTotalPage();
                                if (newpage == 1) {
                                    mData.clear();

                                }
                                List<GoddessFriendListBean.ListDTO> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    mData.addAll(list);
                                }
                            }
                        }
                        // Visibility follows the accumulated list, so an empty later page keeps
                        // earlier rows visible. An error response shows the toast and rolls back
                        // a failed load-more page.
                        if (mData != null && mData.size() > 0) {
                            mGoddessCahtListAdapter.setList(mData);
                            mTv_no_data.setVisibility(View.GONE);
                            mLl_content_layout.setVisibility(View.VISIBLE);
                        } else {
                            mTv_no_data.setVisibility(View.VISIBLE);
                            mLl_content_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (newpage > 1 && mPage == newpage) {
                            mPage--;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * mPage is advanced before the check: with mTotalPage 2 and mPage 2, load-more makes it 3, so
     * only the footer is set. The indicator is finished immediately in both branches, without
     * waiting for the response.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage++;
        if (mPage > mTotalPage) {
            mGoddessCahtListAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            goddessFriendList(3, mPage);
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * Setting page 1 makes the next response replace mData; the refresh animation ends immediately
     * rather than when data arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        goddessFriendList(3, mPage);
        refreshLayout.finishRefresh();
    }
}
