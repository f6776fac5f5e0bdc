/*
 * Shows a paged list of GoddessFriendListBean entries in a RecyclerView, loaded from
 * WorkService.goddessFriendList with type 2. initView wires the adapter and sends the first
 * request. Pull-to-refresh and load-more then move the shared mPage counter and request again. One
 * callback appends or replaces rows in mData and toggles the empty-state text. Item taps open
 * MineInfoActivity with the id under "suid" or start a NimUIKit one-to-one chat.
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
 * 在线聊天
 */
public class ChatOnlineFragment extends BaseFragment implements OnRefreshLoadMoreListener {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private String mParam1;
  private String mParam2;
  /**
   * Page sent with the next request; it is 1 for the request made in initView, set to 1 by
   * onRefresh, and raised by one on each load-more.
   */
  private int mPage = 1;
  /**
   * Page count reported by the most recent successful response; it is 0 until one arrives, and
   * onLoadMore compares mPage against it.
   */
  private int mTotalPage;
  private RecyclerView mRv_list;
  private GoddessCahtListAdapter mGoddessCahtListAdapter;
  /**
   * Rows from all loaded pages; the same list object is passed to the adapter each time it has
   * items.
   */
  List<GoddessFriendListBean.ListDTO> mData = new ArrayList<>();
  private TextView mTv_no_data;
  private LinearLayout mLl_content_layout;

  public ChatOnlineFragment() {
    // Required empty public constructor
  }

  /**
   * The two strings travel in the arguments bundle and are read back in onCreate.
   */
  public static ChatOnlineFragment newInstance(String param1, String param2) {
    ChatOnlineFragment fragment = new ChatOnlineFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }


  public static ChatOnlineFragment newInstance() {
    ChatOnlineFragment fragment = new ChatOnlineFragment();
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
    // The request type 2 is used here and in both refresh paths, so the three calls must stay in
    // step.
    goddessFriendList(2, mPage);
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
   * Loads one page and merges it into mData. The clear decision uses the page parameter, not the
   * field mPage. A response for page 1 replaces the rows; every other response appends to them.
   */
  public void goddessFriendList(int type, int page) {
    RetrofitClient.getHttpServiceHeader(WorkService.class)
        .goddessFriendList(type, page)
        .compose(RxNetUtils.kkNetTransformerLoading(this, false))
        .subscribe(new RxCallback<BaseResult<GoddessFriendListBean>>() {
          @Override
          public void onSuccess(BaseResult<GoddessFriendListBean> result) {
            if (page > mPage) {
              return;
            }
            if (result != null) {
              GoddessFriendListBean data = result.getData();
              if (data != null) {
                // Updated on every response, so the load-more limit follows the server's latest
                // page count.
                mTotalPage = data.getTotalPage();
                if (page == 1) {
                  mData.clear();
                }
                List<GoddessFriendListBean.ListDTO> list = data.getList();
                // Null or empty pages leave mData untouched but still reach the visibility switch.
                if (list != null && list.size() > 0) {
                  mData.addAll(list);
                }
              }
            }
            // The check is on all gathered rows, so one empty page after earlier ones does not
            // bring back the no-data text.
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
            // After the base handling, the error text appears as a centred toast, and the current
            // rows and visibility are unchanged.
            ToastUtil.showCenter(exception.getMsg());
          }
        });

  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Example: mTotalPage 2, mPage 2; this pull makes mPage 3, which is greater than 2, so the
    // footer is attached and nothing is requested.
    mPage++;
    if (mPage > mTotalPage) {
      mGoddessCahtListAdapter.setFooterView(new AdapterFootView(getActivity()));
    } else {
      goddessFriendList(2, mPage);
    }
    // Called in both branches right after the request is started, not when its result comes back.
    refreshLayout.finishLoadMore();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Resetting to 1 first is what makes onSuccess clear mData, so refreshed results replace the
    // old rows instead of being appended.
    mPage = 1;
    goddessFriendList(2, mPage);
    refreshLayout.finishRefresh();
  }
}
