/*
 * Shows the user's guard list from WorkService.selfGuard in a paged RecyclerView inside a
 * SmartRefreshLayout, with start, pull-to-refresh and load-more all routed through selfGuard. Each
 * row can open that user's MineInfoActivity, or open a MineGuardDialog offering a one-to-one chat
 * or a confirmation dialog whose positive button calls selfGuardDelete. mData collects rows across
 * pages and is given whole to the adapter after each response, and mTotalPage from the latest
 * response stops load-more. A successful delete refetches from page 1, and mMineGuardDialog
 * keeps at most one guard dialog at a time.
 */
package com.gartevia.banxia.view.my.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.adapter.MineGuardAdapter;
import com.gartevia.banxia.view.my.dialog.MineGuardDialog;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MineGuardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineGuardFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private SmartRefreshLayout mSmart_refresh;

    private RecyclerView mRv_focus_list;
    private MineGuardAdapter mMineGuardAdapter;
    /**
     * One-based page last requested; onStart, load-more and the delete callback all fetch using
     * this value.
     */
    private int mPage = 1;
    /**
     * Page count from the latest successful response; it is 0 until then, so an early load-more
     * moves mPage to 2 and stops without a request.
     */
    private int mTotalPage;
    /**
     * Rows from every loaded page, handed in full to the adapter after each response.
     */
    List<SelfGuardListBean.ListDTO> mData = new ArrayList();
    /**
     * Guard dialog for the row tapped last; it is replaced each time a row's tip action fires.
     */
    private MineGuardDialog mMineGuardDialog;
    /**
     * Empty-state layout shown instead of the list when no rows are held.
     */
    private LinearLayout mRl_no_data;

    public MineGuardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineGuardFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static MineGuardFragment newInstance(String param1, String param2) {
        // The strings are stored in the arguments Bundle so onCreate can read them back after
        // re-creation.
        MineGuardFragment fragment = new MineGuardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so mParam1 and mParam2 stay null.
     */
    public static MineGuardFragment newInstance() {
        MineGuardFragment fragment = new MineGuardFragment();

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
        View inflate = inflater.inflate(R.layout.fragment_mine_guard, container, false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches page 1 again on every start, so returning from a chat or profile screen refreshes
        // the list.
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

        // The fragment itself answers both the refresh and the load-more gesture.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mMineGuardAdapter.setOnItemContactClick(new MineGuardAdapter.OnItemContactClick() {
            @Override
            public void goUserHome(SelfGuardListBean.ListDTO data) {
                // Opens the profile screen, passing the row's suid under the key "suid".
                Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                intent.putExtra("suid", data.getSuid());
                startActivity(intent);
            }

            @Override
            public void goTipDialog(SelfGuardListBean.ListDTO data) {
                // Closes and drops any dialog left from an earlier tap, so only one guard dialog
                // is ever on screen.
                if (mMineGuardDialog != null) {
                    mMineGuardDialog.dismiss();
                    mMineGuardDialog = null;
                }
                mMineGuardDialog = new MineGuardDialog(getActivity(), R.style.SelectiveDialog);
                // The dialog is shown first and then given the row's nickname, avatar and click
                // listener.
                mMineGuardDialog.show();
                mMineGuardDialog.setData(data.getNickname(), data.getAvatarUrl());
                mMineGuardDialog.setOnItemOnclick(new MineGuardDialog.OnItemOnclick() {
                    @Override
                    public void onAddIntimate() {

                        // Starts a one-to-one NimUIKit session with the row's user, keyed by suid;
                        // no server request is made here.
                        NimUIKit.startP2PSession(getActivity(), data.getSuid());

                    }

                    @Override
                    public void onLiftGuard() {
                        // Builds a confirmation dialog over the guard dialog; only its positive
                        // button leads to the delete request.
                        BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                                .setHighLightButton(-1)
                                .setHighLightButton(-2)
                                .setTitle("解除守护提醒")
                                .setTitleSize(18)
                                .setMessageColor("#8C93A0")
                                .setMessageSize(14)

                                .setMessage("确定和 " + data.getNickname() + " 解除守护关系吗？注：解除后，亲密度将会被清零")
                                .setNegative("取消")
                                .setNegativeIsBold(false)
                                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling only closes the confirmation and sends
                                        // nothing.
                                        dialog.dismiss();
                                    }
                                })
                                .setPositive("确定")
                                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes the confirmation before the request starts; the
                                        // list changes only when selfGuardDelete succeeds.
                                        dialog.dismiss();

                                        selfGuardDelete(data.getSuid());
                                    }
                                })
                                .build();
                        // A tap outside the confirmation also closes it without deleting.
                        dialog.setCanceledOnTouchOutside(true);

                        dialog.show();
                    }
                });
            }


        });
    }



    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before checking it, e.g. with mTotalPage 2 and mPage 2 the counter
        // becomes 3, exceeds the total, and no request is sent.
        mPage++;
        if (mPage > mTotalPage) {
            // The load-more animation must be ended here, since no callback will end it.
            mSmart_refresh.finishLoadMore();
            // The footer marking the end of the list appears only when rows exist.
            if (mData.size() > 0) {
                mMineGuardAdapter.setFooterView(new AdapterFootView(getActivity()));
            }

        } else {
            selfGuard(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the response clear mData before adding rows.
        mPage = 1;
        selfGuard(mPage);
    }

    /**
     * 我的守护列表
     *
     * @param page
     */
    public void selfGuard(int page) {
        // Requests the given page with a fixed second argument of 1.
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfGuard(page, 1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfGuardListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfGuardListBean> data) {
                        // Ends both the refresh and the load-more animation first, whichever
                        // gesture started the request.
                        finshFresh();
                        if (data != null) {
                            SelfGuardListBean selfContactListBean = data.getData();
                            if (selfContactListBean != null) {
                                mTotalPage = selfContactListBean.getTotalPage();
                                // Checks the page argument captured by the callback, so a page-1
                                // response clears mData even if mPage has changed since the
                                // request.
                                if (page == 1) {
                                    mData.clear();
                                }
                                List<SelfGuardListBean.ListDTO> list = selfContactListBean.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Each incoming row is given type 1 before it is added.
                                        list.get(i).setType(1);
                                    }
                                    mData.addAll(list);
                                }
                            }
                        }

                        // Visibility depends on the whole accumulated list, so an empty later page
                        // keeps earlier rows visible.
                        if (mData != null && mData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            mRv_focus_list.setVisibility(View.VISIBLE);

                            // The full accumulated list, not just the new page, is set on the
                            // adapter.
                            mMineGuardAdapter.setList(mData);
                        } else {
                            mRl_no_data.setVisibility(View.VISIBLE);

                            mRv_focus_list.setVisibility(View.GONE);
                        }
                    }


                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Also ends the animations on failure, otherwise the header or footer
                        // would keep spinning.
                        finshFresh();
                        // A failed later page steps mPage back so the next load-more asks for it again.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        ToastUtil.showCenter(e.getMsg());

                    }
                });

    }

    /**
     * Ends both gestures because callers do not track which one started the request.
     */
    public void finshFresh() {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
    }


    /**
     * 根据id删除守护
     *
     * @param suid
     */
    public void selfGuardDelete(String suid) {
        // Sends only the row's suid; on failure the server's message is shown and the list is not
        // refetched.
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfGuardDelete(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("解除守护成功");
                        // Refetches from page 1 so the removed guard drops out; the response
                        // replaces mData wholesale.
                        mPage = 1;
                        selfGuard(mPage);

                    }


                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Shows the server's error message; the list is left as it was.
                        ToastUtil.showCenter(e.getMsg());

                    }
                });

    }
}
