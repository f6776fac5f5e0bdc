/*
 * Shows a paged list of GoddessFriendListBean entries in a RecyclerView, fetched through
 * WorkService.goddessFriendList with type 1. initView builds the list and sends the first request.
 * onRefresh and onLoadMore change mPage and request again. Every response goes through one
 * callback that merges the page into the shared mData list and switches between the list and the
 * empty-state text. Tapping an item either opens MineInfoActivity with the user id under "suid" or
 * starts a NimUIKit one-to-one session.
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

/**
 * 聊天列表
 */
public class ChatListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private String mParam1;
  private String mParam2;
  /**
   * Page number sent with the next request; it starts at 1, so the first request from initView
   * asks for page 1, and onRefresh resets it to 1.
   */
  private int mPage = 1;
  /**
   * Page count from the last successful response; onLoadMore stops requesting once mPage passes
   * it, and it stays 0 until a response arrives.
   */
  private int mTotalPage;
  private RecyclerView mRv_list;
  private GoddessCahtListAdapter mGoddessCahtListAdapter;
  /**
   * Items gathered across pages; the adapter is handed this same list on every non-empty response.
   */
  List<GoddessFriendListBean.ListDTO> mData = new ArrayList<>();
  private TextView mTv_no_data;
  private LinearLayout mLl_content_layout;

  public ChatListFragment() {
    // Required empty public constructor
  }

  /**
   * Puts both strings into the arguments bundle so onCreate can read them back, including after
   * the fragment is recreated.
   */
  public static ChatListFragment newInstance(String param1, String param2) {
    ChatListFragment fragment = new ChatListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }


  public static ChatListFragment newInstance() {
    ChatListFragment fragment = new ChatListFragment();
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_chat_online, container, false);
    initView(view);
    return view;
  }


  private void initView(View inflate) {
    mTv_no_data = inflate.findViewById(R.id.tv_no_data);
    mLl_content_layout = inflate.findViewById(R.id.ll_content_layout);
    mRv_list = inflate.findViewById(R.id.rv_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    mRv_list.setLayoutManager(linearLayoutManager);
    mGoddessCahtListAdapter = new GoddessCahtListAdapter(R.layout.item_goddess_chat_list);
    mRv_list.setAdapter(mGoddessCahtListAdapter);
    // The first load uses mPage as it is at creation, which is 1.
    goddessFriendList(1, mPage);
    mGoddessCahtListAdapter.setOnItemClick(new GoddessCahtListAdapter.OnItemClick() {
      @Override
      public void itemUserHome(String userId) {
        Intent intent = new Intent(getActivity(), MineInfoActivity.class);
        intent.putExtra("suid", userId);
        startActivity(intent);
      }

      @Override
      public void itemPrivateMsg(String userId) {
        NimUIKit.startP2PSession(getActivity(), userId);
      }
    });
  }

  /**
   * Requests one page of the given type and merges it into mData. To decide whether to clear, the
   * callback reads the page argument, not the field mPage. Only a response for page 1 replaces
   * the list; any other page is appended.
   */
  public void goddessFriendList(int type, int page) {
    RetrofitClient.getHttpServiceHeader(WorkService.class)
        .goddessFriendList(type, page)
        .compose(RxNetUtils.kkNetTransformerLoading(this, false))
        .subscribe(new RxCallback<BaseResult<GoddessFriendListBean>>() {
          @Override
          public void onSuccess(BaseResult<GoddessFriendListBean> result) {
            if (result != null) {
              GoddessFriendListBean data = result.getData();
              if (data != null) {
                // The total is taken from every response, so onLoadMore always compares against
                // the latest count.
                mTotalPage = data.getTotalPage();
                if (page == 1) {
                  mData.clear();
                }
                List<GoddessFriendListBean.ListDTO> list = data.getList();
                // A null or empty page adds nothing but still falls through to the visibility
                // check below.
                if (list != null && list.size() > 0) {
                  mData.addAll(list);
                }
              }
            }
            // Visibility depends on the whole gathered list, not on this page, so an empty later
            // page keeps the earlier rows shown.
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
          public void onApiException(ApiException exception) {
            super.onApiException(exception);
            if (page > 1 && page == mPage) {
              mPage--;
            }
            // After the base handling, the API error message is shown as a centred toast; mData
            // and the views stay as they were.
            ToastUtil.showCenter(exception.getMsg());
          }
        });

  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Example: with mTotalPage 3 and mPage 3, the next pull makes mPage 4, which is past the
    // total, so no request is made and the footer view is attached instead; mPage keeps rising on
    // later pulls.
    mPage++;
    if (mPage > mTotalPage) {
      mGoddessCahtListAdapter.setFooterView(new AdapterFootView(getActivity()));
    } else {
      goddessFriendList(1, mPage);
    }
    // The load-more indicator is finished in both branches right after the call, without waiting
    // for the request's result.
    refreshLayout.finishLoadMore();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Setting mPage to 1 before the request makes onSuccess clear mData, so the fresh first page
    // replaces the old rows instead of being appended.
    mPage = 1;
    goddessFriendList(1, mPage);
    refreshLayout.finishRefresh();
  }
}
