/*
 * Shows a paged list of intimate-call contacts fetched from WorkService.msgIntimateCall and kept
 * in mData, with pull-to-refresh and load-more driven by the SmartRefreshLayout. Tapping a row
 * opens a chat, and a long-press offers deletion through msgIntimateCallDelete. A row's video
 * button fetches that user's voice/video lock info and shows LockVideoVoiceDialog. From that
 * dialog a locked call type opens LockDialog, while an unlocked one goes to getCallInfo, which
 * starts AgoraWithFUVideoActivity as the caller unless a call is already running. mPage and
 * mTotalPage are shared between the refresh callbacks and the list request to decide whether more
 * pages exist.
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

public class CallAffintyFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys shared by newInstance(String, String), which writes them, and onCreate, which
     * reads them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Page currently requested, starting at 1; onRefresh resets it to 1 and onLoadMore advances it
     * before deciding whether to request.
     */
    private int mPage = 1;
    /**
     * Total page count from the most recent list response; it stays 0 until the first response
     * arrives.
     */
    private int mTotalPage;

    private String mParam1;
    private String mParam2;
    private RecyclerView mRv_affinity_list;
    private AffinityListAdapter mAffinityListAdapter;
    private SmartRefreshLayout mSmart_refresh;
    /**
     * Only one lock dialog is held at a time: getUserVoiceVideoInfo dismisses and drops the
     * previous one before creating the next.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;
    private LinearLayout mLl_content_layout;
    private LinearLayout mRl_no_data;
    private TextView mTv_go_msg;
    /**
     * Host callback for the empty-state button; it stays null until setOnStartPersonListener is
     * called.
     */
    private OnMsgListener mOnMsgListener;

    public CallAffintyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CallAffintyFragment.
     */
    public static CallAffintyFragment newInstance(String param1, String param2) {
        CallAffintyFragment fragment = new CallAffintyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static CallAffintyFragment newInstance() {
        CallAffintyFragment fragment = new CallAffintyFragment();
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
        View inflate = inflater.inflate(R.layout.fragment_call_affinty, container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * Binds the views, wires the adapter and its listeners, and starts the first page request. It
     * is called once from onCreateView, so mSmart_refresh is bound before msgIntimateCall uses it.
     */
    private void initView(View inflate) {
        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);

        mLl_content_layout = inflate.findViewById(R.id.ll_content_layout);
        mRl_no_data = inflate.findViewById(R.id.rl_no_data);
        mTv_go_msg = inflate.findViewById(R.id.tv_go_msg);

        mRv_affinity_list = inflate.findViewById(R.id.rv_affinity_list);
        mRv_affinity_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAffinityListAdapter = new AffinityListAdapter(R.layout.item_affinity_list);
        mRv_affinity_list.setAdapter(mAffinityListAdapter);

        // The fragment itself receives refresh and load-more events; see onRefresh and onLoadMore.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        // Loads page 1 immediately, since mPage still holds its initial 1 here.
        msgIntimateCall(mPage);

        // A long-press asks for confirmation before deleting. The row's suid and position are
        // captured now and used only when the delete button is pressed.
        mAffinityListAdapter.setOnItemLongClickListener((baseAdapter, view, position) -> {
            MsgIntimateCallBean.ListDTO listDTO = (MsgIntimateCallBean.ListDTO) baseAdapter.getData().get(position);
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    .setTitle("是否删除当前消息?")
                    .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositive("删除").setPositiveButtonListener((dialog1, which) -> {
                        dialog1.dismiss();
                        // position is the index at long-press time; msgIntimateCallDelete removes
                        // that adapter index once the server confirms.
                        msgIntimateCallDelete(listDTO.getSuid(), position);
                    })
                    .build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        });

        mAffinityListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MsgIntimateCallBean.ListDTO dto = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
                // Opens the one-to-one chat with the tapped row's user.
                NimUIKit.startP2PSession(getActivity(), dto.getSuid());
            }
        });
        // The adapter reports the video button with only the user's suid, so the lock state is
        // fetched fresh on every tap.
        mAffinityListAdapter.setOnClickVideoListener(new AffinityListAdapter.OnClickVideoListener() {
            @Override
            public void onClickVideoListener(String suid) {
                getUserVoiceVideoInfo(suid);
            }
        });
        mTv_go_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null-checked because the host may never register a listener; in that case the
                // tap does nothing.
                if (mOnMsgListener != null) {
                    mOnMsgListener.onMsgListener();
                }
            }
        });
    }

    /**
     * Rows accumulated across pages. They are cleared only when a page-1 response arrives and are
     * handed to the adapter after every successful response.
     */
    List<MsgIntimateCallBean.ListDTO> mData = new ArrayList<>();

    /**
     * Requests one page and merges it into mData. Both refresh indicators are finished before the
     * request is sent, so the spinner stops at once rather than when data arrives. A newpage of 1
     * replaces the list, and any other page appends; for example, pages 1 and 2 of 10 rows each
     * leave 20 rows.
     */
    public void msgIntimateCall(final int newpage) {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgIntimateCall(newpage, 3)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgIntimateCallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgIntimateCallBean> model) {
                        if (model != null) {
                            MsgIntimateCallBean data1 = model.getData();
                            mTotalPage = data1.getTotalPage();
                            List<MsgIntimateCallBean.ListDTO> list = data1.getList();
                            // Page 1 means a first load or a refresh, so the old rows are dropped
                            // before the new ones are added.
                            if (newpage == 1) {
                                mData.clear();
                            }
                            if (list != null && list.size() > 0) {
                                mData.addAll(list);
                            }
                        }

                        // Visibility is decided from the whole accumulated list, so an empty later
                        // page still keeps earlier rows on screen; the empty view appears only
                        // when nothing has been loaded.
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
                        super.onApiException(e);
                        if (newpage > 1 && newpage == mPage) {
                            mPage = newpage - 1;
                        }
                        // Server-side errors are shown as a centred toast, and the list is left as
                        // it was.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Deletes one row on the server and removes the adapter item at position only on success, so a
     * failed call leaves the row in place.
     */
    public void msgIntimateCallDelete(String suid, int position) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgIntimateCallDelete(suid, 3)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> model) {
                        ToastUtil.showCenter("删除成功");
                        mData.remove(position);
                        mAffinityListAdapter.remove(position);
                        // Once the last row is removed, the empty view replaces the list.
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
     * Fetches the user's voice/video lock info and, if data came back, shows LockVideoVoiceDialog
     * with it. The goVideo and goVoice callbacks each check the matching lock flag. A value of 1
     * shows LockDialog with the grade the dialog passes; any other value starts a call through
     * getCallInfo, with type 2 for video or 1 for voice.
     */
    public void getUserVoiceVideoInfo(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getUserVoiceVideoInfo(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VoiceVideoInfoDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceVideoInfoDTO> model) {
                        if (model != null) {
                            VoiceVideoInfoDTO data = model.getData();
                            if (data != null) {
                                if (mLockVideoVoiceDialog != null) {
                                    mLockVideoVoiceDialog.dismiss();
                                    mLockVideoVoiceDialog = null;
                                }

                                // show() runs before setLockData, so the dialog is filled in after
                                // it is already on screen.
                                mLockVideoVoiceDialog = new LockVideoVoiceDialog(getActivity(), R.style.SelectiveDialog);
                                mLockVideoVoiceDialog.show();
                                mLockVideoVoiceDialog.setLockData(data);
                                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {
                                    @Override
                                    public void goVideo(int grade) {
                                        // For example, isVideoLock 1 with grade 3 produces a hint
                                        // naming Lv.3 for video, while isVideoLock 0 goes straight
                                        // to getCallInfo(suid, 2).
                                        if (data.getIsVideoLock() == 1) {
                                            LockDialog(suid, grade, "视频");
                                        } else {
                                            getCallInfo(suid, 2);
                                        }

                                    }

                                    @Override
                                    public void goVoice(int grade) {
                                        if (data.getIsVoiceLock() == 1) {
                                            LockDialog(suid, grade, "音频");
                                        } else {
                                            getCallInfo(suid, 1);
                                        }

                                    }

                                    @Override
                                    public void goVip(int way, String navTo) {
                                        if (way == 4) {
                                            startActivity(new Intent(getActivity(), VipActivity.class));
                                        } else if (way == 5) {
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
     * Requests call setup data and starts AgoraWithFUVideoActivity as the caller. The in-call
     * check on BaseApplication runs first, so no request is made while a call is active. A null
     * response or null data starts nothing.
     */
    private void getCallInfo(String suid, int type) {
        if (!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .getCallInfo(suid, type)
                    .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> model) {
                            if (model != null) {
                                CallBean data = model.getData();
                                if (data != null) {
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    // Every extra is copied from CallBean except isCaller, which
                                    // is fixed to true because this path only starts outgoing
                                    // calls.
                                    intent.putExtra("socket_url", data.getSocketUrl());
                                    intent.putExtra("isCaller", true);
                                    intent.putExtra("roomId", data.getRoomId());
                                    intent.putExtra("myAvatar", data.getFromAvatar());
                                    intent.putExtra("avatar", data.getToAvatar());
                                    intent.putExtra("myNickname", data.getFromNickname());
                                    intent.putExtra("nickName", data.getToNickname());
                                    intent.putExtra("age", data.getToAge());
                                    intent.putExtra("sign", data.getToSign());
                                    intent.putExtra("tip", data.getTip());
                                    intent.putExtra("price", data.getPrice());
                                    intent.putExtra("benefitUserCode", data.getBenefitUserCode());
                                    intent.putExtra("toUserCode", data.getToUserCode());
                                    intent.putExtra("type", data.getType());
                                    intent.putExtra("other_suid", data.getToSuid());
                                    intent.putExtra("isFree", data.getIsFree());
                                    intent.putExtra("freeDuration", data.getFreeDuration());
                                    intent.putExtra("connectSocket", data.getConnectSocket());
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
     * Tells the user which intimacy level unlocks the call type, with level and type inserted into
     * the message; level 3 with type 视频 reads Lv.3 followed by 视频. Both buttons dismiss the dialog
     * and open the chat with suid. Unlike the delete dialog, a touch outside closes it.
     */
    public void LockDialog(String suid, int level, String type) {

        BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                .setHighLightButton(-1)
                .setHighLightButton(-2)
                .setTitle("温馨提示")
                .setTitleSize(18)
                .setMessageColor("#8C93A0")
                .setMessageSize(14)
                .setMessage("亲密度达Lv." + level + "解锁" + type + "通话，文字聊和送礼物可提升亲密度")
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
                })
                .build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * mPage is advanced first and then compared with mTotalPage. With 3 pages and mPage at 3,
     * load-more makes it 4, which exceeds 3, so no request is sent, the indicator is finished and
     * the footer is shown. mPage keeps growing on further attempts until a refresh resets it.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mAffinityListAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            msgIntimateCall(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        msgIntimateCall(mPage);
    }

    /**
     * Implemented by the host to react to the empty-state button tv_go_msg.
     */
    public interface OnMsgListener {
        void onMsgListener();
    }

    public void setOnStartPersonListener(OnMsgListener onStartPersonListener) {
        this.mOnMsgListener = onStartPersonListener;
    }
}
