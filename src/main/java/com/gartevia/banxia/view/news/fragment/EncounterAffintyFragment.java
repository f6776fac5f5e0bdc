/*
 * Shows a paged list of chat contacts fetched from the server, with pull-to-refresh, load-more,
 * long-press delete and tap-to-chat. initView wires the list and its listeners and requests page
 * 1, and msgIntimateCall merges each page into the shared mData before handing it to the adapter.
 * The video button on a row calls getUserVoiceVideoInfo, which opens a lock dialog. From that
 * dialog the flow goes either to LockDialog, which routes to text chat, or to getCallInfo, which
 * starts the call screen. mPage and mTotalPage are shared between the refresh callbacks and the
 * list request, and a host can receive taps on the empty-state button through OnMsgListener.
 */
package com.gartevia.banxia.view.news.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.MsgIntimateCallBean;
import com.gartevia.banxia.model.mine.VoiceVideoInfoDTO;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.adapter.AffinityListAdapter;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.activity.BeautySettingActivity;
import com.gartevia.banxia.view.my.dialog.LockVideoVoiceDialog;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.widget.AdapterFootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshLoadMoreListener itself, so initView registers this fragment as the refresh
 * layout's single listener for both gestures.
 */
public class EncounterAffintyFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Next page to request, starting at 1; onRefresh resets it and onLoadMore advances it.
     */
    private int mPage = 1;
    /**
     * Page count from the latest successful list response; stays 0 until the first response
     * arrives.
     */
    private int mTotalPage;
    private SmartRefreshLayout mSmart_refresh;
    private LinearLayout mLl_content_layout;
    private LinearLayout mRl_no_data;
    private RecyclerView mRv_affinity_list;
    private AffinityListAdapter mAffinityListAdapter;
    private TextView mTv_go_msg;
    /**
     * All rows loaded so far across pages; page 1 replaces its contents and later pages append,
     * and the adapter is given this whole list.
     */
    List<MsgIntimateCallBean.ListDTO> mData = new ArrayList<>();
    /**
     * Holds at most one lock dialog; getUserVoiceVideoInfo dismisses and drops the previous one
     * before creating the next.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;
    /**
     * Optional host callback; when it is null, clicking the empty-state button does nothing.
     */
    private OnMsgListener mOnMsgListener;

    public EncounterAffintyFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument bundle so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static EncounterAffintyFragment newInstance(String param1, String param2) {
        EncounterAffintyFragment fragment = new EncounterAffintyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static EncounterAffintyFragment newInstance() {
        return new EncounterAffintyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument newInstance was used, so both fields stay null
        // in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_encounter_affinty, container, false);

        // initView also issues the first network request, so the list starts loading as soon as
        // the view exists.
        initView(view);
        return view;
    }

    private void initView(View v) {
        mSmart_refresh = v.findViewById(R.id.smart_refresh);
        mLl_content_layout = v.findViewById(R.id.ll_content_layout);
        mRl_no_data = v.findViewById(R.id.rl_no_data);

        mTv_go_msg = v.findViewById(R.id.tv_go_msg);

        mRv_affinity_list = v.findViewById(R.id.rv_affinity_list);
        mRv_affinity_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAffinityListAdapter = new AffinityListAdapter(R.layout.item_affinity_list);
        mRv_affinity_list.setAdapter(mAffinityListAdapter);

        // Must be set before any request so that pull and load-more gestures reach onRefresh and
        // onLoadMore.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        // Requests page 1 at view creation; mPage is 1 at this point on a fresh instance.
        msgIntimateCall(mPage);

        // Long press asks for confirmation before deleting; the row and its position are captured
        // now and reused when the delete button is pressed.
        mAffinityListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            MsgIntimateCallBean.ListDTO listDTO = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
            // -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so both buttons
            // are set as highlighted.
            BaseMessageDialog setWxDialog = new BaseMessageDialog.Builder(getActivity())
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    .setTitle("是否删除当前消息?")
                    .setNegative("取消")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositive("删除")
                    .setPositiveButtonListener((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // Passes the adapter position taken at long-press time; the row is removed
                        // locally only after the server reports success.
                        msgIntimateCallDelete(listDTO.getSuid(), position);
                    })
                    .build();
            setWxDialog.setCanceledOnTouchOutside(false);
            setWxDialog.show();
            // Returns true, so the long click is reported as consumed.
            return true;
        });


        // Tapping a row opens the peer-to-peer chat with that row's suid.
        mAffinityListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MsgIntimateCallBean.ListDTO listbean = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
                NimUIKit.startP2PSession(getActivity(), listbean.getSuid());
            }
        });

        // The adapter reports the suid of the row whose video control was pressed; the lock state
        // is fetched before any call is placed.
        mAffinityListAdapter.setOnClickVideoListener(new AffinityListAdapter.OnClickVideoListener() {
            @Override
            public void onClickVideoListener(String suid) {
                getUserVoiceVideoInfo(suid);
            }
        });

        mTv_go_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMsgListener != null) {
                    mOnMsgListener.onMsgListener();
                }
            }
        });
    }

    /**
     * 列表
     */
    public void msgIntimateCall(int page) {
        // Both loading indicators are ended when the request is sent, not when the response
        // arrives.
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        // Requests the given page; the second argument is always 4, and msgIntimateCallDelete
        // passes the same value.
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgIntimateCall(page, 4)
                .compose(RxNetUtils.<BaseResult<MsgIntimateCallBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgIntimateCallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgIntimateCallBean> data) {
                        if (data != null) {
                            MsgIntimateCallBean data1 = data.getData();
                            mTotalPage = data1.getTotalPage();
                            List<MsgIntimateCallBean.ListDTO> list = data1.getList();
                            // Page 1 clears earlier rows, so a refresh replaces the list. For
                            // example, page 1 with 10 rows followed by page 2 with 8 leaves 18
                            // rows; refreshing then clears them before adding the new page 1.
                            if (page == 1) {
                                mData.clear();
                            }
                            // An empty or null page leaves mData unchanged, which keeps earlier
                            // pages on screen.
                            if (list != null && list.size() > 0) {
                                mData.addAll(list);
                            }
                        }
                        // Visibility is decided from the accumulated rows, not from this page
                        // alone, so an empty later page still shows the list.
                        if (mData != null && mData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            mRv_affinity_list.setVisibility(View.VISIBLE);
                            // Hands the full accumulated list to the adapter on every successful
                            // load.
                            mAffinityListAdapter.setList(mData);
                        } else {
                            mRv_affinity_list.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (page > 1 && page == mPage) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Deletes one contact on the server and then removes the row at the given adapter position.
     */
    public void msgIntimateCallDelete(String suid, int position) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgIntimateCallDelete(suid, 4)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        // After the removal, the empty-state view is shown once no rows remain in
                        // the adapter.
                        mData.remove(mAffinityListAdapter.getData().get(position));
                        mAffinityListAdapter.remove(position);
                        if (mAffinityListAdapter.getData().size() <= 0) {
                            mRl_no_data.setVisibility(View.VISIBLE);
                            mRv_affinity_list.setVisibility(View.GONE);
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
     * 视频音频锁
     *
     * @param suid
     */
    public void getUserVoiceVideoInfo(String suid) {
        // Fetches the lock settings for this user and, when data is returned, shows
        // LockVideoVoiceDialog; nothing is shown if the response or its data is null.
        RetrofitClient.getHttpServiceHeader(WorkService.class).getUserVoiceVideoInfo(suid)
                .compose(RxNetUtils.<BaseResult<VoiceVideoInfoDTO>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VoiceVideoInfoDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceVideoInfoDTO> data) {
                        if (data != null) {
                            VoiceVideoInfoDTO dataData = data.getData();
                            if (dataData != null) {
                                // Dismissing the old dialog first keeps at most one lock dialog on
                                // screen when the video control is pressed repeatedly.
                                if (mLockVideoVoiceDialog != null) {
                                    mLockVideoVoiceDialog.dismiss();
                                    mLockVideoVoiceDialog = null;
                                }
                                mLockVideoVoiceDialog = new LockVideoVoiceDialog(getActivity(), R.style.SelectiveDialog);
                                mLockVideoVoiceDialog.show();
                                // The dialog is shown first and then given its data.
                                mLockVideoVoiceDialog.setLockData(dataData);
                                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {
                                    @Override
                                    public void goVideo(int videolockgrade) {
                                        // A lock flag of 1 shows the intimacy prompt with the
                                        // required grade; any other value places a call, with
                                        // goVideo passing type 2 and goVoice passing type 1 to
                                        // getCallInfo.
                                        if (dataData.getIsVideoLock() == 1) {
                                            LockDialog(suid, videolockgrade, "视频");
                                        } else {
                                            getCallInfo(suid, 2);
                                        }
                                    }

                                    @Override
                                    public void goVoice(int voicelockgrade) {
                                        if (dataData.getIsVoiceLock() == 1) {
                                            LockDialog(suid, voicelockgrade, "音频");
                                        } else {
                                            getCallInfo(suid, 1);
                                        }
                                    }

                                    @Override
                                    public void goVip(int type, String navTo) {
                                        // Type 4 opens VipActivity, and type 5 opens
                                        // BeautySettingActivity unless a call is in progress.
                                        // Every other type hands the navTo string to NavToUtils.
                                        if (type == 4) {
                                            startActivity(new Intent(getActivity(), VipActivity.class));
                                        } else if (type == 5) {
                                            if (!BaseApplication.getInstance().isVideo()) {
                                                startActivity(new Intent(getActivity(), BeautySettingActivity.class));
                                            } else {
                                                ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                                            }
                                        } else {
                                            NavToUtils.navTo(getActivity(), navTo);
                                        }
                                    }
                                });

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
     * 视频音频接口
     */
    private void getCallInfo(String suid, int type) {
        // No request is made while the application reports an active call; a toast is shown
        // instead.
        if (!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class).getCallInfo(suid, type)
                    .compose(RxNetUtils.<BaseResult<CallBean>>kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> data) {
                            if (data != null) {
                                CallBean data1 = data.getData();
                                if (data1 != null) {
                                    // The server's call details are passed as extras to
                                    // AgoraWithFUVideoActivity, with isCaller set to true because
                                    // this side starts the call; the activity is not started when
                                    // the data is null.
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", data1.getSocketUrl());
                                    intent.putExtra("isCaller", true);
                                    intent.putExtra("roomId", data1.getRoomId());
                                    intent.putExtra("myAvatar", data1.getFromAvatar());
                                    intent.putExtra("avatar", data1.getToAvatar());
                                    intent.putExtra("myNickname", data1.getFromNickname());
                                    intent.putExtra("nickName", data1.getToNickname());
                                    intent.putExtra("age", data1.getToAge());
                                    intent.putExtra("sign", data1.getToSign());
                                    intent.putExtra("tip", data1.getTip());
                                    intent.putExtra("price", data1.getPrice());
                                    intent.putExtra("benefitUserCode", data1.getBenefitUserCode());
                                    intent.putExtra("toUserCode", data1.getToUserCode());
                                    intent.putExtra("type", data1.getType());
                                    intent.putExtra("other_suid", data1.getToSuid());
                                    intent.putExtra("isFree", data1.getIsFree());
                                    intent.putExtra("freeDuration", data1.getFreeDuration());
                                    intent.putExtra("connectSocket", data1.getConnectSocket());
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onApiException(ApiException e) {
                            super.onApiException(e);
                            ToastUtil.showCenter(e.getMsg());
                        }
                    });
        } else {
            ToastUtil.showCenter("你正在通话中，无法拨打");
        }
    }


    /**
     * Builds a prompt from the grade and label. For example, lockgrade 3 with "视频" gives
     * "亲密度达Lv.3解锁视频通话，文字聊和送礼物可提升亲密度".
     */
    public void LockDialog(String suid, int lockgrade, String type) {
        BaseMessageDialog setWxDialog = new BaseMessageDialog.Builder(getActivity())
                .setHighLightButton(-1)
                .setHighLightButton(-2)
                .setTitle("温馨提示")
                .setTitleSize(18)
                .setMessageColor("#8C93A0")
                .setMessageSize(14)
                .setMessage("亲密度达Lv." + lockgrade + "解锁" + type + "通话，文字聊和送礼物可提升亲密度")
                .setNegative("文字聊")
                .setNegativeIsBold(false)
                .setNegativeColor("#8763FF")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Both buttons dismiss the dialog and open the same peer-to-peer chat with
                        // suid.
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                })
                .setPositive("送礼物")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                })
                .build();
        // Unlike the delete confirmation, this prompt can be dismissed by touching outside it.
        setWxDialog.setCanceledOnTouchOutside(true);
        setWxDialog.show();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the check, so it can move past the last page. With mTotalPage 3
        // and mPage 3, it becomes 4, no request is sent, and the footer is added instead.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            // A new footer view is created and set on each load-more gesture past the last page.
            mAffinityListAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            msgIntimateCall(mPage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes msgIntimateCall clear mData before adding the fresh first page.
        mPage = 1;
        msgIntimateCall(mPage);
    }

    /**
     * Registers the host's handler for taps on the empty-state button.
     */
    public void setOnStartPersonListener(OnMsgListener onMsgListener) {
        this.mOnMsgListener = onMsgListener;
    }

    /**
     * Single-method callback that the host implements to react when tv_go_msg is tapped.
     */
    public interface OnMsgListener {
        void onMsgListener();
    }


}
