/*
 * Shows a paged, pull-to-refresh list of intimate-call entries fetched from WorkService, and lets
 * the user open a chat, delete an entry, or start a voice or video call from it. initView wires
 * the adapter and listeners and requests the first page. onRefresh and onLoadMore drive
 * msgIntimateCall through the shared mPage and mTotalPage counters, and each response is merged
 * into mData. A video tap flows getUserVoiceVideoInfo, then LockVideoVoiceDialog, then either
 * LockDialog when locked or getCallInfo, which launches AgoraWithFUVideoActivity as the caller.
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

public class ChumAffintyFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SmartRefreshLayout mSmart_refresh;
    private RecyclerView mRv_affinity_list;
    private LinearLayout mRl_no_data;
    /**
     * Page most recently requested; it starts at 1, is reset to 1 by onRefresh and is incremented
     * by onLoadMore.
     */
    private int mPage = 1;
    /**
     * Total page count taken from the latest list response; it stays 0 until the first response
     * arrives.
     */
    private int mTotalPage;
    private String mParam1;
    private String mParam2;
    /**
     * Accumulated rows across all loaded pages; it is cleared only when page 1 comes back, so
     * later pages append to it.
     */
    List<MsgIntimateCallBean.ListDTO> mData = new ArrayList<>();
    private LinearLayout mLl_content_layout;
    private AffinityListAdapter mAffinityListAdapter;
    /**
     * Kept so that a second video tap dismisses the dialog already on screen before a new one is
     * built.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;
    private TextView mTv_go_msg;

    public ChumAffintyFragment() {
    }

    /**
     * Stores both strings in the fragment's arguments bundle, so onCreate can read them back into
     * mParam1 and mParam2 after the fragment is recreated.
     */
    public static ChumAffintyFragment newInstance(String param1, String param2) {
        ChumAffintyFragment fragment = new ChumAffintyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments, so onCreate skips the bundle read and mParam1 and mParam2 stay null.
     */
    public static ChumAffintyFragment newInstance() {
        ChumAffintyFragment fragment = new ChumAffintyFragment();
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
        View view = inflater.inflate(R.layout.fragment_chum_affinty, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views, attaches the adapter and refresh listener, and fires the first page request
     * before any item listeners are set. Those listeners only act on user taps, so their order
     * after the request does not matter.
     */
    private void initView(View v) {
        mSmart_refresh = v.findViewById(R.id.smart_refresh);
        mLl_content_layout = v.findViewById(R.id.ll_content_layout);
        mRl_no_data = v.findViewById(R.id.rl_no_data);
        mTv_go_msg = v.findViewById(R.id.tv_go_msg);

        mRv_affinity_list = v.findViewById(R.id.rv_affinity_list);
        mRv_affinity_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAffinityListAdapter = new AffinityListAdapter(R.layout.item_affinity_list);
        mRv_affinity_list.setAdapter(mAffinityListAdapter);
        // The fragment itself handles both pull-down refresh and pull-up load-more.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        msgIntimateCall(mPage);
        // Long press asks for confirmation, then deletes the pressed row. The row's suid and
        // position are captured now and used later when the delete succeeds.
        mAffinityListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            MsgIntimateCallBean.ListDTO data = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("是否删除当前消息?")
                    .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositive("删除").setPositiveButtonListener((dialog1, which) -> {
                        dialog1.dismiss();
                        msgIntimateCallDelete(data.getSuid(), position);
                    }).build();
            // Touches outside this dialog do not close it, so the user must pick cancel or delete.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            return true;
        });

        mAffinityListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens a one-to-one chat with the tapped row's suid.
                MsgIntimateCallBean.ListDTO item = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
                NimUIKit.startP2PSession(getActivity(),item.getSuid());
            }
        });

        // The adapter reports a video tap with the row's suid, which starts the unlock-info
        // lookup.
        mAffinityListAdapter.setOnClickVideoListener(new AffinityListAdapter.OnClickVideoListener() {
            @Override
            public void onClickVideoListener(String suid) {
                getUserVoiceVideoInfo(suid);
            }
        });

        // This button does nothing unless the host has registered a listener via
        // setOnStartPersonListener.
        mTv_go_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMsgListener != null){
                    mOnMsgListener.onMsgListener();
                }
            }
        });
    }

    /**
     * Requests one page of the list. The refresh and load-more indicators are closed as soon as
     * the request is issued, not when the response arrives. A page 1 response replaces mData, and
     * any later page is appended to it.
     */
    public void msgIntimateCall(int page) {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        // The second argument 2 is also sent by msgIntimateCallDelete.
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgIntimateCall(page, 2)
                .compose(RxNetUtils.<BaseResult<MsgIntimateCallBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgIntimateCallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgIntimateCallBean> data) {
                        if (data != null) {
                            // This local mData is the response body and shadows the field, so the
                            // field is reached through ChumAffintyFragment.this inside this block.
                            MsgIntimateCallBean mData = data.getData();
                            mTotalPage = mData.getTotalPage();
                            List<MsgIntimateCallBean.ListDTO> list = mData.getList();
                            // For example, after a refresh, page 1 clears the old rows; page 2
                            // keeps them and appends its rows.
                            if (page == 1) {
                                ChumAffintyFragment.this.mData.clear();
                            }
                            // A null or empty list adds nothing. mTotalPage is still updated
                            // above.
                            if (list != null && list.size() > 0) {
                                ChumAffintyFragment.this.mData.addAll(list);
                            }
                        }
                        // The block-local variable has gone out of scope here, so mData is the
                        // accumulated field. The empty view appears only when no rows have been
                        // loaded at all.
                        if (mData != null && mData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            mRv_affinity_list.setVisibility(View.VISIBLE);
                            mAffinityListAdapter.setList(mData);
                        } else {
                            mRv_affinity_list.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // The base callback runs first, and then the server's message is shown as
                        // a centered toast.
                        super.onApiException(e);
                        if (page > 1 && page == mPage) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Deletes the row on the server and, on success, removes it from the adapter at the position
     * captured at long-press time.
     */
    public void msgIntimateCallDelete(String suid, int position) {

        RetrofitClient.getHttpServiceHeader(WorkService.class).msgIntimateCallDelete(suid, 2)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        mData.remove(mAffinityListAdapter.getData().get(position));
                        mAffinityListAdapter.remove(position);
                        // Once the last row is removed, the list is hidden and the empty view
                        // shown, matching the empty branch of msgIntimateCall.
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
     * 获取用户音频视频解锁信息
     *
     * @param suid
     */
    public void getUserVoiceVideoInfo(String suid) {
        // A null response or a null body shows nothing. Otherwise a fresh LockVideoVoiceDialog is
        // shown with the returned lock data.
        RetrofitClient.getHttpServiceHeader(WorkService.class).getUserVoiceVideoInfo(suid)
                .compose(RxNetUtils.<BaseResult<VoiceVideoInfoDTO>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VoiceVideoInfoDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceVideoInfoDTO> data) {
                        if (data != null){
                            VoiceVideoInfoDTO dataData = data.getData();
                            if (dataData != null){
                                if (mLockVideoVoiceDialog != null){
                                    mLockVideoVoiceDialog.dismiss();
                                    mLockVideoVoiceDialog = null;
                                }
                                // The dialog is shown before setLockData and the click handler are
                                // attached.
                                mLockVideoVoiceDialog = new LockVideoVoiceDialog(getActivity(), R.style.SelectiveDialog);
                                mLockVideoVoiceDialog.show();
                                mLockVideoVoiceDialog.setLockData(dataData);
                                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {
                                    @Override
                                    public void goVideo(int videoLockGrade) {
                                        // Per the comment, 1 means video is still locked, so the
                                        // required grade is shown in LockDialog. Any other value
                                        // goes straight to a call of type 2.
                                        if (dataData.getIsVideoLock() == 1) {  //没解锁弹出视频解锁对话框
                                            LockDialog(suid, videoLockGrade, "视频");
                                        } else {  //解锁了直接拨打
                                            getCallInfo(suid, 2);
                                        }
                                    }

                                    @Override
                                    public void goVoice(int voiceLockGrade) {
                                        // Same rule for voice: 1 shows LockDialog with the voice
                                        // grade, and any other value calls getCallInfo with type
                                        // 1.
                                        if (dataData.getIsVoiceLock() == 1) {  //没解锁弹出音频解锁对话框
                                            LockDialog(suid, voiceLockGrade, "音频");
                                        } else {  //解锁了直接拨打
                                            getCallInfo(suid, 1);
                                        }
                                    }

                                    @Override
                                    public void goVip(int type, String navTo) {
                                        // Type 4 opens the VIP screen and type 5 opens beauty
                                        // settings. Any other type is routed by the navTo string
                                        // through NavToUtils.
                                        if (type == 4) { //开通会员
                                            startActivity(new Intent(getActivity(), VipActivity.class));
                                        } else if (type == 5) { //美颜设置
                                            // Beauty settings are blocked while BaseApplication
                                            // reports an ongoing call.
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
     * Refuses with a toast while BaseApplication reports an ongoing call. Otherwise it fetches the
     * call details and starts AgoraWithFUVideoActivity with them. The type argument is 1 for voice
     * or 2 for video, as chosen in getUserVoiceVideoInfo.
     */
    private void getCallInfo(String suid, int type) {
        if (!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class).getCallInfo(suid, type)
                    .compose(RxNetUtils.<BaseResult<CallBean>>kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> data) {
                            if (data != null) {
                                CallBean data1 = data.getData();
                                // Nothing happens when the response or its body is null, so a call
                                // with no details opens no screen.
                                if (data1 != null) {
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", data1.getSocketUrl());
                                    // The call screen is always opened as the calling side from
                                    // here. The remaining extras are copied field by field from
                                    // CallBean.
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
                                    // The socket URL, room id and connectSocket flag travel as
                                    // extras, so the call screen gets everything from this intent.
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
     * 亲密度不足时提示解锁通话所需等级
     */
    public void LockDialog(String suid, int lockgrade, String type) {
        BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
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
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                })
                .setPositive("送礼物")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                }).build();
        // Unlike the delete dialog, a touch outside closes this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage = mPage + 1;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mAffinityListAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            msgIntimateCall(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes msgIntimateCall clear mData before adding the fresh rows.
        mPage = 1;
        msgIntimateCall(mPage);
    }

    /**
     * Callback for the host to react when the go-message button is pressed.
     */
    public interface OnMsgListener {
        void onMsgListener();
    }

    private OnMsgListener mOnMsgListener;

    /**
     * Replaces any earlier listener. Passing null makes the button do nothing.
     */
    public void setOnStartPersonListener(OnMsgListener onMsgListener) {
        this.mOnMsgListener = onMsgListener;
    }


}
