/*
 * Shows the feed for the "following" tab, which takes one of two forms depending on the server's
 * answer. momentsAttentionList asks for a page and gets a type: type 1 fills a 3-column grid of
 * suggested users, all preselected, with a batch-follow button; type 2 fills a paged linear list
 * of moments, appending pages after the first. Taps in the moment list lead to like, follow
 * toggle, report, profile and greet/accost requests. A successful greet or accost then sends IM
 * P2P messages built from the server's SendMsgInfo through sendText, sendAudio and sendImage,
 * which all end in sendImMessage. Paging state (mPage, mIsNext, mIsNews) is shared by refresh,
 * load-more and the reloads that follow each action. initView must run first because it creates
 * both adapters, wires every listener and starts the page-1 load.
 */
package com.gartevia.banxia.view.dynamic.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.dynamic.AttentionDynamicListBean;
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.dynamic.MomentsLikeBean;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.dynamic.adapter.DynamicListAdapter;
import com.gartevia.banxia.view.dynamic.adapter.FocusUserAdapter;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.activity.ReportActivity;
import com.gartevia.banxia.view.my.dialog.MineInfoMoreDialog;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注
 */
public class FocusDynamicFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Empty-state container; it is made visible only when both the user list and the moment list
     * are empty after a load.
     */
    private LinearLayout mRl_no_data;
    /**
     * Batch-follow button, shown only for a type 1 response. Its enabled state is kept in step
     * with the selection by mRunnable and by the grid's item click listener.
     */
    private TextView mTv_go_focus;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView mRv_focus_list;
    private FocusUserAdapter mFocusUserAdapter;
    private DynamicListAdapter mDynamicListAdapter;
    /**
     * 1-based page index. onRefresh resets it to 1, and onLoadMore raises it only when mIsNext is
     * 1. The follow and like actions reload with its current value, so the page being viewed is
     * fetched again.
     */
    private int mPage = 1;
    /**
     * Suggested users from a type 1 response. A type 2 response clears it, so after any successful
     * load at most one of the two lists holds data.
     */
    List<AttentionDynamicListBean.FollowListDTO> mFocusData = new ArrayList<>();
    /**
     * Moments gathered across pages from type 2 responses. It is cleared on page 1 or when a type
     * 1 response arrives, and later pages are appended.
     */
    List<MomentListBean> mMonentData = new ArrayList<>();
    /**
     * Paging flag from the last moments response: 1 lets onLoadMore fetch the next page, and 0
     * shows the end footer. It starts at 0 and only type 2 responses change it.
     */
    private int mIsNext;
    /**
     * Flag from the last moments response. Any value above 0 calls onNewsTip at the end of each
     * successful load. Only type 2 responses update it, so it keeps its previous value otherwise.
     */
    private int mIsNews;
    private OnStartPersonListener mOnStartPersonListener;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * mRunnable runs on it.
     */
    Handler mHandler = new Handler();

    /**
     * Polls the grid's selection. If any user is selected, it enables and styles the button and
     * cancels any pending run. Otherwise it disables the button and schedules itself again 1000 ms
     * later, so the check repeats once a second until a selection appears. A type 1 load starts
     * it; a type 2 load and onStop cancel it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            List<AttentionDynamicListBean.FollowListDTO> selector = mFocusUserAdapter.getSelector();
            if (selector != null && selector.size() > 0) {
                mTv_go_focus.setEnabled(true);
                mTv_go_focus.setTextColor(getResources().getColor(R.color.white));
                mTv_go_focus.setBackgroundResource(R.drawable.bg_go_focue);
                // Removes any other queued copy of this runnable, so the one-second loop ends once
                // a selection exists.
                mHandler.removeCallbacks(this);
            } else {
                // The next check is queued before the button is restyled, so polling continues
                // while nothing is selected.
                mHandler.postDelayed(this, 1000);
                mTv_go_focus.setEnabled(false);
                mTv_go_focus.setBackgroundResource(R.drawable.bg_go_focue_off);
                mTv_go_focus.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
            }
        }
    };

    /**
     * The single "more" dialog for the moment list. goMore dismisses any earlier one before
     * creating a new one, so only one is open at a time.
     */
    private MineInfoMoreDialog mMineInfoMoreDialog;


    /**
     * Bundle keys used by newInstance(String, String) and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Public empty constructor, which Android needs to recreate the fragment from saved state.
     */
    public FocusDynamicFragment() {
    }

    /**
     * Stores both strings as arguments so they survive recreation; onCreate copies them into
     * mParam1 and mParam2.
     */
    public static FocusDynamicFragment newInstance(String param1, String param2) {
        FocusDynamicFragment fragment = new FocusDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so getArguments() is null and onCreate leaves both
     * params null.
     */
    public static FocusDynamicFragment newInstance() {
        FocusDynamicFragment fragment = new FocusDynamicFragment();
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
        View view = inflater.inflate(R.layout.fragment_focus_dynamic, container, false);
        // initView also sends the first list request, so loading begins before the view is
        // returned.
        initView(view);
        return view;
    }

    /**
     * Binds the views, creates both adapters without attaching either one, and registers all
     * listeners. The RecyclerView gets its adapter and layout manager only when a response says
     * which form to show. The last step loads the first page.
     */
    private void initView(View inflate) {
        mRl_no_data = inflate.findViewById(R.id.ll_no_data);
        smart_refresh = inflate.findViewById(R.id.smart_refresh);
        mRv_focus_list = inflate.findViewById(R.id.rv_focus_list);
        mTv_go_focus = inflate.findViewById(R.id.tv_go_focus);

        // Both adapters are created once and swapped into the same RecyclerView on each response,
        // so each keeps its listeners across swaps.
        mFocusUserAdapter = new FocusUserAdapter(R.layout.item_focus_user);
        mDynamicListAdapter = new DynamicListAdapter(R.layout.item_dynamic_list, getActivity());
        // The fragment itself handles pull-to-refresh (onRefresh) and load-more (onLoadMore).
        smart_refresh.setOnRefreshLoadMoreListener(this);

        // Collects the suids of selected users in adapter order and joins them with commas. For
        // example, selected "a", "b", "c" gives "a,b,c" and one request. With nothing selected, no
        // request is sent.
        mTv_go_focus.setOnClickListener(v -> {
            List<AttentionDynamicListBean.FollowListDTO> data = mFocusUserAdapter.getData();
            List<String> selectorList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                AttentionDynamicListBean.FollowListDTO followListDTO = data.get(i);
                boolean selector = followListDTO.isSelector();
                if (selector) {
                    String suid = followListDTO.getSuid();
                    selectorList.add(suid);
                }
            }
            if (selectorList.size() > 0) {
                // Puts a comma after every element except the last, so the string has no trailing
                // separator.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < selectorList.size(); i++) {
                    if (i != selectorList.size() - 1) {
                        buffer.append(selectorList.get(i));
                        buffer.append(",");
                    } else {
                        buffer.append(selectorList.get(i));
                    }
                }
                String sxuidList = buffer.toString();
                attentionBatchAdd(sxuidList);
            }
        });

        // Flips the tapped user's selection, redraws only that cell, then updates the button
        // straight away instead of waiting for the next mRunnable check.
        mFocusUserAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                List<AttentionDynamicListBean.FollowListDTO> data = (List<AttentionDynamicListBean.FollowListDTO>) baseQuickAdapter.getData();
                AttentionDynamicListBean.FollowListDTO followListDTO = data.get(position);
                boolean selector = followListDTO.isSelector();
                followListDTO.setSelector(!selector);
                mFocusUserAdapter.setData(position, followListDTO);
                mFocusUserAdapter.notifyItemChanged(position);
                List<AttentionDynamicListBean.FollowListDTO> selector1 = mFocusUserAdapter.getSelector();
                if (selector1 != null && selector1.size() > 0) {

                    mTv_go_focus.setTextColor(getActivity().getResources().
                            getColor(R.color.white));
                    mTv_go_focus.setBackgroundResource(R.drawable.bg_go_focue);
                    mTv_go_focus.setEnabled(true);
                } else {
                    mTv_go_focus.setTextColor(getActivity().getResources().
                            getColor(R.color.color_8C93A0));
                    mTv_go_focus.setBackgroundResource(R.drawable.bg_go_focue_off);
                    mTv_go_focus.setEnabled(false);
                }
            }
        });
        // Callbacks from the moment list. The position passed in is the adapter index, which later
        // success handlers use to update that bean in place.
        mDynamicListAdapter.setOnItemImageClick(new DynamicListAdapter.OnItemImageClick() {
            @Override
            public void imageClick(MomentListBean listDTO, int position) {
                // isFastDoubleClick drops a tap that follows another very quickly, so one gesture
                // cannot open the detail screen twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("momentid", listDTO.getMomentsId());
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }

            @Override
            public void goLike(MomentListBean listDTO, int position) {
                // Passes the current like state as the type. momentsLike reads 0 as "this was a
                // like" and anything else as "this was an unlike".
                momentsLike(listDTO.getMomentsId(), listDTO.getIsLIke(), position);
            }

            @Override
            public void goMore(final MomentListBean listDTO, final int position) {
                // Dismisses and forgets the previous dialog, so taps on several rows never leave
                // stacked dialogs.
                if (mMineInfoMoreDialog != null) {
                    mMineInfoMoreDialog.dismiss();
                    mMineInfoMoreDialog = null;

                }
                mMineInfoMoreDialog = new MineInfoMoreDialog(getActivity(), R.style.SelectiveDialog);
                mMineInfoMoreDialog.show();

                // The block and alias entries are hidden. Of the remaining entries, only follow
                // and report have handlers with a body.
                mMineInfoMoreDialog.setVisibilityBlack(false);
                mMineInfoMoreDialog.setVisibilityAlias(false);
                mMineInfoMoreDialog.setTxtFocus(listDTO.getIsAttention());

                mMineInfoMoreDialog.setOnItemOnclick(new MineInfoMoreDialog.OnItemOnclick() {
                    @Override
                    public void onFocus() {
                        // Sends the opposite of the current state: isAttention 1 sends type 0 and
                        // any other value sends type 1. attentionSet then reloads the list to show
                        // the new state.
                        int type = listDTO.getIsAttention() == 1 ? 0 : 1;
                        attentionSet(listDTO.getUserProfile().getSuid(), type, position);
                    }

                    @Override
                    public void onPullBlack() {

                    }

                    @Override
                    public void onSetAlias() {

                    }

                    @Override
                    public void onReport() {
                        // Reporting needs a phone number stored under "user_phone". Without one, a
                        // dialog offers to open BindPhoneActivity instead of ReportActivity.
                        if (!TextUtils.isEmpty(SPClearUtils.getString(getActivity(),
                                "user_phone"))) {
                            Intent intent = new Intent(getActivity(),
                                    ReportActivity.class);
                            intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                            startActivity(intent);
                        } else {
                            BaseMessageDialog  mDialog = new BaseMessageDialog.Builder(getActivity())
                                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                                    .setMessage("注：官方客服不会以任何方式要求您转账或者付款，请注意防骗～")
                                    .setTitleSize(15)
                                    .setTitle("为方便举报核实，\n请留下您的手机号码，如有必要，官方客服将与您联系。")
                                    .setMessageColor("#8C93A0")
                                    .setNegative("取消")
                                    .setNegativeIsBold(false)
                                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositive("绑定手机号")
                                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                                            intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                                            intent.putExtra("regToken", "");
                                            startActivity(intent);
                                        }
                                    }).build();
                            // Touching outside does not close the dialog, so the user must choose
                            // one of the two buttons.
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                        }
                    }
                });
            }

            @Override
            public void goMineHome(MomentListBean listDTO, int position) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                    startActivity(intent);
                }
            }

            @Override
            public void sendMsg(int gender,String suid, int isMsg, int position) {
                if (isMsg == 0) {
                    if (gender==1) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgGreetMsg(suid, position);
                        }
                    }else if (gender==2){
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgAccostMsg(suid, position);
                        }
                    }
                } else {
                    // getActivity() is null once the fragment is detached, so the chat is opened
                    // only while an activity is attached.
                    if (getActivity() != null) {
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                }
            }
        });

        momentsAttentionList(mPage);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * 关注动态列表
     */
    public void momentsAttentionList(int page) {
        // Both indicators are stopped when the request starts, not when it finishes, so the list
        // can update after the spinner has already closed.
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class).momentsAttentionList(page)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AttentionDynamicListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AttentionDynamicListBean> data) {
                        if (data != null) {
                            AttentionDynamicListBean data1 = data.getData();
                            // Type 1 puts suggested users in a 3-column grid. Both lists are
                            // cleared whatever the page, so the grid shows only this response.
                            if (data1.getType() == 1) {
                                mTv_go_focus.setVisibility(View.VISIBLE);
                                mFocusData.clear();
                                mMonentData.clear();
                                mRv_focus_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                mRv_focus_list.setAdapter(mFocusUserAdapter);
                                List<AttentionDynamicListBean.FollowListDTO> followList = data1.getFollowList();
                                if (page == 1) {
                                    mFocusData.clear();
                                }
                                if (followList != null && followList.size() > 0) {
                                    for (int i = 0; i < followList.size(); i++) {
                                        AttentionDynamicListBean.FollowListDTO followListDTO = followList.get(i);
                                        // Every suggested user starts selected. The runnable
                                        // posted below therefore finds a selection on its first
                                        // run and enables the button at once.
                                        followListDTO.setSelector(true);
                                    }
                                    mFocusData.addAll(followList);
                                    // Starts mRunnable with no delay to bring the button in line
                                    // with the new selection.
                                    mHandler.postDelayed(mRunnable, 0);
                                }
                            } else if (data1.getType() == 2) {
                                mFocusData.clear();
                                mHandler.removeCallbacks(mRunnable);
                                mTv_go_focus.setVisibility(View.GONE);
                                mRv_focus_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mRv_focus_list.setAdapter(mDynamicListAdapter);
                                if (page == 1) {
                                    mMonentData.clear();
                                }
                                AttentionDynamicListBean.MomentsListDTO momentsList = data1.getMomentsList();
                                if (momentsList != null) {
                                    mIsNext = momentsList.getIsNext();
                                    mIsNews = momentsList.getIsNews();
                                    List<MomentListBean> list = momentsList.getList();
                                    if (list != null && list.size() > 0) {
                                        mMonentData.addAll(list);
                                    }
                                }
                            }
                        }
                        // setList replaces each adapter's data with the whole accumulated list, so
                        // appended pages show as one continuous list.
                        if (mFocusData != null && mFocusData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            mFocusUserAdapter.setList(mFocusData);
                        } else {
                            mFocusUserAdapter.setList(mFocusData);
                        }
                        if (mMonentData != null && mMonentData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            // Marks a random set of rows. Each chosen index gets its own index as
                            // the setPlaySvga value; for example, picks {4, 11} call
                            // setPlaySvga(4) on row 4 and setPlaySvga(11) on row 11.
                            int[] ints = randomPlaySvga(mMonentData.size());
                            for (int i1 = 0; i1 < ints.length; i1++) {
                                mMonentData.get(ints[i1]).setPlaySvga(ints[i1]);
                            }
                            mDynamicListAdapter.setList(mMonentData);
                        } else {
                            // With no moments, it removes the footer views and clears the
                            // adapter's data list directly, so the end footer from an earlier load
                            // does not remain.
                            if (mDynamicListAdapter.getFooterLayout() != null) {
                                mDynamicListAdapter.getFooterLayout().removeAllViews();
                            }
                            mDynamicListAdapter.getData().clear();
                        }
                        // The empty state is shown only when both lists are empty, and the batch
                        // button is hidden with it.
                        if (mFocusData.size() <= 0 && mMonentData.size() <= 0) {
                            mRl_no_data.setVisibility(View.VISIBLE);
                            mTv_go_focus.setVisibility(View.GONE);
                        }
                        if (mIsNews > 0) {
                            if (mOnStartPersonListener != null) {
                                mOnStartPersonListener.onNewsTip();
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);

                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Picks size/6 random indices (integer division) when size is over 6, otherwise one. Each pick
     * is uniform in [0, size) and may repeat. For example, size 13 gives 2 picks, size 6 or 3
     * gives 1, and size 40 gives 6. The caller passes only sizes above 0, which matters because
     * Random.nextInt(0) throws.
     */
    public int[] randomPlaySvga(int size) {
        Random r = new Random();
        int[] ints;
        if (size > 6) {
            ints = new int[size / 6];
        } else {
            ints = new int[1];
        }
        for (int i = 0; i < ints.length; i++) {
            ints[i] = r.nextInt(size);
        }
        return ints;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mIsNext == 1) {
            momentsAttentionList(++mPage);
        } else if (mIsNext == 0) {
            smart_refresh.finishLoadMore();
            mDynamicListAdapter.setFooterView(new AdapterFootView(getActivity()));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        momentsAttentionList(mPage);
    }

    /**
     * 关注批量关注
     */
    public void attentionBatchAdd(String suidList) {
        // Sends the comma-joined suids in one request. On success it reloads the current page,
        // posts EventMainFresh(3) on EventBus for other screens, and disables the button. The
        // reload can enable the button again if the new suggestions are preselected.
        RetrofitClient.getHttpServiceHeader(WorkService.class).attentionBatchAdd(suidList)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("关注成功");
                        momentsAttentionList(mPage);
                        EventBus.getDefault().post(new EventMainFresh(3));
                        mTv_go_focus.setTextColor(getActivity().getResources().
                                getColor(R.color.color_8C93A0));
                        mTv_go_focus.setEnabled(false);
                        mTv_go_focus.setBackgroundResource(R.drawable.bg_go_focue_off);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // For error code 20006 no toast is shown; any other code shows the
                        // server's message.
                        if (e.getCode() == 20006) {
                        } else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * 动态点赞/取消点赞
     */
    public void momentsLike(int momentsId, final int type, final int position) {
        // The request carries only the moment id. The type captured at the tap decides both the
        // toast and the new local state: type 0 sets isLIke to 1, and any other value sets it to
        // 0. The like count is taken from the server's reply.
        RetrofitClient.getHttpServiceHeader(WorkService.class).momentsLike(momentsId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MomentsLikeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentsLikeBean> data) {
                        if (data != null) {
                            MomentsLikeBean data1 = data.getData();
                            if (data1 != null) {
                                if (type == 0) {
                                    ToastUtil.showCenter("点赞成功");
                                } else {
                                    ToastUtil.showCenter("取消点赞");
                                }
                                EventBus.getDefault().post(new EventMainFresh(4));
                                // The position must still point to the same moment when the reply
                                // arrives, because the bean is fetched by index and changed in
                                // place.
                                MomentListBean momentListBean = mDynamicListAdapter.getData().get(position);
                                momentListBean.setIsLIke(type == 0 ? 1 : 0);
                                momentListBean.setLikeCount(data1.getLikeCount());
                                // Redraws the whole list after the bean is updated, and after
                                // EventMainFresh(4) has been posted.
                                mDynamicListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);

                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 关注操作
     */
    public void attentionSet(String suid, final int type, final int position) {
        // Type 1 means follow and any other value means unfollow; the type only chooses the toast
        // here. On success it posts EventMainFresh(4) and reloads the current page, so follow
        // flags come from the server instead of being changed locally.
        RetrofitClient.getHttpServiceHeader(WorkService.class).attentionSet(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (type == 1) {
                            ToastUtil.showCenter("关注成功");
                        } else {
                            ToastUtil.showCenter("取消关注成功");
                        }
                        EventBus.getDefault().post(new EventMainFresh(4));
                        momentsAttentionList(mPage);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Error code 20006 shows no toast, the same as in attentionBatchAdd.
                        if (e.getCode() == 20006) {
                        } else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * 打招呼接口
     */
    private void msgGreetMsg(String suid, int position) {
        // On success it marks the row's isMsg as 1 before checking the reply. If the reply has an
        // avatar URL, it passes a GreetAccostGiftEvent to the host. It shows the free-greet tip
        // when present, then sends image, audio and text messages. The image loads through Glide
        // and the audio may need a download, so they can arrive after the text even though they
        // are sent first.
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgGreetMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> data) {
                        // Updates the row by the position captured at the tap, so the list must
                        // not have changed while the request was running.
                        MomentListBean momentListBean = mDynamicListAdapter.getData().get(position);
                        momentListBean.setIsMsg(1);
                        mDynamicListAdapter.notifyDataSetChanged();
                        if (data != null) {
                            GreetMsgBean data1 = data.getData();
                            if (!TextUtils.isEmpty(data1.getToAvatarUrl())){
                                GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
                                greetAccostGiftEvent.setAvatar(data1.getToAvatarUrl());
                                greetAccostGiftEvent.setContent("已成功打招呼");
                                greetAccostGiftEvent.setSuid(suid);
                                greetAccostGiftEvent.setGreetAccostGiftBean(data1.getGiftInfo());
                                if (mOnStartPersonListener != null) {
                                    mOnStartPersonListener.onMsgGreetAccost(greetAccostGiftEvent);
                                }
                            }
                            if (!TextUtils.isEmpty(data1.getFreeGreetTips())){
                                ToastUtil.showCenter(data1.getFreeGreetTips());
                            }
                            SendMsgInfo sendMsgInfo = data1.getSendMsgInfo();
                            if (null != sendMsgInfo) {
                                sendImage(suid, sendMsgInfo.getImageUrl(), sendMsgInfo);
                                SendMsgInfo.VoiceDTO voice = sendMsgInfo.getVoice();
                                if (null!=voice){
                                    sendAudio(suid,voice.getUrl(), voice.getDuration(),sendMsgInfo);
                                }
                                sendText(suid, sendMsgInfo.getContent(), sendMsgInfo);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Does nothing for empty content. The remote extension carries textMsgId, desc, intimate and
     * isReply, which are the same keys as the audio and image messages except for the id key name.
     */
    private void sendText(String suid, String content, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(content)) {
            IMMessage textMessage = MessageBuilder.createTextMessage(suid, SessionTypeEnum.P2P, content);
            Map<String, Object> map = new HashMap<>();
            map.put("textMsgId", sendMsgInfo.getTextMsgId());
            map.put("desc", sendMsgInfo.getDesc());
            map.put("intimate", sendMsgInfo.getIntimate());
            map.put("isReply", sendMsgInfo.getIsReply());
            textMessage.setRemoteExtension(map);
            textMessage.setContent(sendMsgInfo.getContent());
            sendImMessage(textMessage);
        }
    }

    /**
     * Reuses a file whose path was saved under "audio_msg_path" by an earlier download. If the
     * path is empty or the file is missing, it downloads voiceUrl instead. Duration arrives in
     * seconds and is passed in milliseconds, so 5 becomes 5000.
     */
    private void sendAudio(String suid, String voiceUrl,int audioDuration, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(voiceUrl)) {
            String filePath = SPClearUtils.getString(getActivity(), "audio_msg_path");
            if (!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                if (file.exists()){
                    // Adds ".aac" to the absolute path, so /a/b/voice becomes /a/b/voice.aac. If
                    // the rename fails, the message is built from the original file instead.
                    File audio=new File(file.getAbsoluteFile()+".aac");
                    boolean rename = file.renameTo(audio);
                    if (rename&&audio.exists()){
                        IMMessage audioMessage = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, audio, audioDuration*1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        audioMessage.setRemoteExtension(map);
                        audioMessage.setContent("[语音消息]");
                        sendImMessage(audioMessage);
                    }else {
                        IMMessage audioMessage = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file, audioDuration*1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        audioMessage.setRemoteExtension(map);
                        audioMessage.setContent("[语音消息]");
                        sendImMessage(audioMessage);
                    }
                }else {
                    downloadAudioFile(suid,voiceUrl,audioDuration,sendMsgInfo);
                }
            }else {
                downloadAudioFile(suid,voiceUrl,audioDuration,sendMsgInfo);
            }
        }
    }

    /**
     * Downloads the voice file, then does the same rename-and-send as sendAudio. The onFinish work
     * runs through runOnUiThread and stops early if the fragment has no activity. The start,
     * progress and failure callbacks are empty, so a failed download sends no audio message.
     */
    private void downloadAudioFile(String suid,String voiceUrl,int audioDuration,SendMsgInfo sendMsgInfo) {
        DownloadUtil downloadUtil=new DownloadUtil();
        downloadUtil.downloadFile(voiceUrl, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(final int currentLength) {

            }

            @Override
            public void onFinish(final String localPath) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Saves the downloaded path, with its original name, before renaming, so
                        // later sendAudio calls look for the file there.
                        SPClearUtils.saveString(getActivity(),"audio_msg_path",localPath);
                        if (!TextUtils.isEmpty(localPath)){
                            File file = new File(localPath);
                            if (file.exists()){
                                File audio=new File(file.getAbsoluteFile()+".aac");
                                boolean rename = file.renameTo(audio);
                                if (rename&&audio.exists()){
                                    IMMessage audioMessage = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, audio, audioDuration*1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    audioMessage.setRemoteExtension(map);
                                    audioMessage.setContent("[语音消息]");
                                    sendImMessage(audioMessage);
                                }else {
                                    IMMessage audioMessage = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file,audioDuration*1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    audioMessage.setRemoteExtension(map);
                                    audioMessage.setContent("[语音消息]");
                                    sendImMessage(audioMessage);
                                }
                            }
                        }

                    }
                });

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Glide loads the URL into a File. When it is ready, an image message named after the file is
     * sent with the imgMsgId extension and the "[图片]" preview text. If loading fails, nothing is
     * sent. Both callbacks return false, so Glide continues its own handling of the target.
     */
    private void sendImage(String suid, String threeReplyImageUrl, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(threeReplyImageUrl)) {
            GlideUtil.getInstance().loadFileResult(getActivity(), threeReplyImageUrl, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage imageMessage = MessageBuilder.createImageMessage(suid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    map.put("desc", sendMsgInfo.getDesc());
                    map.put("intimate", sendMsgInfo.getIntimate());
                    map.put("isReply", sendMsgInfo.getIsReply());
                    imageMessage.setRemoteExtension(map);
                    imageMessage.setContent("[图片]");
                    sendImMessage(imageMessage);
                    // Returning false means this listener has not consumed the result, so Glide
                    // still delivers it to its target.
                    return false;
                }
            });
        }
    }

    /**
     * Every outgoing IM message passes through here. It sets the environment from
     * HttpConfig.NIM_ENV and then sends through the NIM MsgService. All three callbacks are empty,
     * so send success and failure are not reported anywhere.
     */
    private void sendImMessage(IMMessage mConvertMessage) {
        mConvertMessage.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(mConvertMessage, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Works like msgGreetMsg: it marks the row as messaged and passes an event to the host when an
     * avatar URL is present. The event content is the accost text instead of the greet text, there
     * is no free-greet tip, and only a text message is sent from SendMsgInfo.
     */
    private void msgAccostMsg(String suid, int position) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgAccostMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> data) {
                        MomentListBean momentListBean = mDynamicListAdapter.getData().get(position);
                        momentListBean.setIsMsg(1);
                        mDynamicListAdapter.notifyDataSetChanged();
                        if (data != null) {
                            AccostMsgBean data1 = data.getData();
                            if (!TextUtils.isEmpty(data1.getToAvatarUrl())){
                                GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
                                greetAccostGiftEvent.setAvatar(data1.getToAvatarUrl());
                                greetAccostGiftEvent.setContent("已成功搭讪");
                                greetAccostGiftEvent.setSuid(suid);
                                greetAccostGiftEvent.setGreetAccostGiftBean(data1.getGiftInfo());
                                if (mOnStartPersonListener != null) {
                                    mOnStartPersonListener.onMsgGreetAccost(greetAccostGiftEvent);
                                }
                            }
                            SendMsgInfo sendMsgInfo = data1.getSendMsgInfo();
                            if (null!=sendMsgInfo){
                                sendText(suid,sendMsgInfo.getContent(),sendMsgInfo);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Callbacks to the host. onMsgGreetAccost receives the event after a successful greet or
     * accost that returned an avatar URL. onNewsTip is called after any successful load while
     * mIsNews is above 0.
     */
    public interface OnStartPersonListener{
        void onMsgGreetAccost(GreetAccostGiftEvent greetAccostGiftEvent);
        void onNewsTip();
    }

    /**
     * The listener can stay unset. Every call site checks for null, so without a listener the
     * callbacks are simply skipped.
     */
    public void setOnStartPersonListener(OnStartPersonListener onStartPersonListener) {
        this.mOnStartPersonListener = onStartPersonListener;
    }


}
