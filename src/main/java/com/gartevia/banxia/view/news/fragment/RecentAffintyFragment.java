/*
 * Shows a paged list of recent contacts from the msgIntimateCall endpoint, with pull-to-refresh
 * and load-more, long-press delete, tap to open a chat, and a video button that can start a call.
 * onCreateView inflates the layout and calls initView, which wires the views and adapter listeners
 * and requests page 1 right away. mPage, mTotalPage and mData are shared between the request
 * callback and the refresh/load-more handlers. A call starts in two steps: getUserVoiceVideoInfo
 * shows LockVideoVoiceDialog, and the dialog's callbacks either show LockDialog or go through
 * getCallInfo, which launches AgoraWithFUVideoActivity.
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
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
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
 * Implements OnRefreshLoadMoreListener so the SmartRefreshLayout drives paging through onRefresh
 * and onLoadMore.
 */
public class RecentAffintyFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Bundle keys that are written by newInstance(String, String) and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Current 1-based page. onRefresh resets it to 1 and onLoadMore increments it before checking
     * it against mTotalPage.
     */
    private int mPage=1;
    private RecyclerView mRv_affinity_list;
    private SmartRefreshLayout mSmart_refresh;
    private AffinityListAdapter mAffinityListAdapter;
    private LinearLayout mLl_content_layout;
    private LinearLayout mRl_no_data;
    private String mParam1;
    private String mParam2;
    /**
     * Total page count taken from the latest response. It stays 0 until the first response
     * arrives, so a load-more before then moves mPage from 1 to 2, finds 2 > 0, and shows the
     * footer without requesting anything.
     */
    private int mTotalPage;
    private TextView mTv_go_msg;
    /**
     * Kept so getUserVoiceVideoInfo can dismiss the previous lock dialog before it shows a new
     * one.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;

    public RecentAffintyFragment() {
    }


    /**
     * Packs both strings into the arguments Bundle so they survive fragment re-creation; onCreate
     * restores them into mParam1 and mParam2.
     */
    public static RecentAffintyFragment newInstance(String param1, String param2) {
        RecentAffintyFragment fragment = new RecentAffintyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments, so getArguments() returns null in onCreate and mParam1 and mParam2 stay
     * null.
     */
    public static RecentAffintyFragment newInstance() {
        RecentAffintyFragment fragment = new RecentAffintyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed for instances built with the no-argument newInstance, which have no
        // arguments Bundle.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_recent_affinty, container, false);
        initView(view);
        return view;
    }

    /**
     * Accumulated rows across all loaded pages. It is cleared only when page 1 is loaded and is
     * handed to the adapter as a whole after every response.
     */
    List<MsgIntimateCallBean.ListDTO> mData=new ArrayList<>();
    private void initView(View view) {
        mSmart_refresh = view.findViewById(R.id.smart_refresh);
        mLl_content_layout = view.findViewById(R.id.ll_content_layout);
        mRl_no_data = view.findViewById(R.id.rl_no_data);
        mTv_go_msg = view.findViewById(R.id.tv_go_msg);
        mRv_affinity_list =  view.findViewById(R.id.rv_affinity_list);
        mRv_affinity_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAffinityListAdapter = new AffinityListAdapter(R.layout.item_affinity_list);
        mRv_affinity_list.setAdapter(mAffinityListAdapter);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        // Starts the first load before the adapter listeners are attached; this is harmless
        // because the response is delivered asynchronously.
        msgIntimateCall(mPage);
        mAffinityListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The row and its position are captured here and used later in the delete
                // callback, after the user confirms.
                MsgIntimateCallBean.ListDTO datum = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
                BaseMessageDialog messageDialog = new BaseMessageDialog.Builder(getActivity()).setHighLightButton(-1).setHighLightButton(-2)
                        .setTitle("是否删除当前消息?")
                        .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositive("删除").setPositiveButtonListener((dialog, which) -> {
                            dialog.dismiss();
                            // Dismisses the dialog first and then deletes on the server, passing
                            // the position captured at long-press time.
                            msgIntimateCallDelete(datum.getSuid(), position);}).build();
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.show();
                return true;
            }
        });
        mAffinityListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MsgIntimateCallBean.ListDTO datum = (MsgIntimateCallBean.ListDTO) adapter.getData().get(position);
                // Opens a chat session with the contact identified by the row's suid.
                NimUIKit.startP2PSession(getActivity(), datum.getSuid());
            }
        });
        mAffinityListAdapter.setOnClickVideoListener(new AffinityListAdapter.OnClickVideoListener() {
            @Override
            public void onClickVideoListener(String suid) {
                // The adapter reports only the contact's suid; the lock state and call options are
                // fetched fresh on each tap.
                getUserVoiceVideoInfo(suid);
            }
        });
        mTv_go_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The listener is optional and is set from outside through setOnStartPersonListener,
              // so it may still be null here.
              if (mOnMsgListener!=null){
                  mOnMsgListener.onMsgListener();
              }
            }
        });
    }



    /**
     * Any pending refresh or load-more indicator is closed before the request is sent, not when it
     * completes. The second argument to msgIntimateCall is always 1 in this class.
     */
    public void msgIntimateCall(int page) {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgIntimateCall(page,1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgIntimateCallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgIntimateCallBean> data) {
                        // If the result is null, mData keeps its previous contents, but the
                        // visibility switch below still runs on whatever mData holds.
                        if (data != null) {
                            MsgIntimateCallBean data1 = data.getData();
                            mTotalPage   = data1.getTotalPage();
                            List<MsgIntimateCallBean.ListDTO> list = data1.getList();
                            // Page 1 replaces the list and later pages append to it. For example,
                            // if page 1 returns 10 rows and page 2 returns 5, mData holds 15.
                            if(page==1){
                                mData.clear();
                            }
                            if (list!=null&&list.size()>0){
                                mData.addAll(list);
                            }
                        }
                        // mData is never null, so the size check is what decides between the list
                        // and the empty-state layout.
                        if (mData!=null&&mData.size()>0){
                            mRl_no_data.setVisibility(View.GONE);
                            mRv_affinity_list.setVisibility(View.VISIBLE);
                            mAffinityListAdapter.setList(mData);
                        }else {
                            mRv_affinity_list.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }

                    }
                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On an API error the list is left as it was, a failed later page is
                        // stepped back so it can be requested again, and the server message is
                        // shown as a centered toast.
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * Deletes the contact on the server and, only on success, removes the row locally by the
     * position captured at long-press.
     */
    public void  msgIntimateCallDelete(String suid,int position){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgIntimateCallDelete(suid,1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        mData.remove(mAffinityListAdapter.getData().get(position));
                        mAffinityListAdapter.remove(position);
                        // Switches to the empty-state layout once the last row is removed. The
                        // list is not shown again here; that happens on the next successful load.
                        if (mAffinityListAdapter.getData().size()<=0){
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
     * Fetches the contact's voice and video lock information and builds the call-choice dialog
     * from it. Nothing is shown if either the result or its data is null.
     */
    public void  getUserVoiceVideoInfo(String suid){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getUserVoiceVideoInfo(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VoiceVideoInfoDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceVideoInfoDTO> data) {
                        if (data!=null){
                            VoiceVideoInfoDTO dataData = data.getData();
                            if (dataData!=null){
                                // Only one lock dialog exists at a time. The old one is dismissed
                                // and dropped before the replacement is created.
                                if (mLockVideoVoiceDialog != null) {
                                    mLockVideoVoiceDialog.dismiss();
                                    mLockVideoVoiceDialog = null;
                                }
                                mLockVideoVoiceDialog = new LockVideoVoiceDialog(getActivity(), R.style.SelectiveDialog);
                                mLockVideoVoiceDialog.show();
                                // The dialog is filled with data after show() and keeps dataData,
                                // which the callbacks below read for the lock flags.
                                mLockVideoVoiceDialog.setLockData(dataData);
                                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {
                                    @Override
                                    public void goVideo(int videoLockGrade) {
                                        // An isVideoLock value of 1 shows the intimacy requirement
                                        // with the grade the dialog reports. Any other value
                                        // requests a call with type 2, while goVoice below uses
                                        // type 1.
                                        if(dataData.getIsVideoLock() ==1){
                                            LockDialog(suid,videoLockGrade,"视频");
                                        }else {
                                            getCallInfo(suid,2);
                                        }
                                    }

                                    @Override
                                    public void goVoice(int voiceLockGrade) {
                                        if(dataData.getIsVoiceLock() ==1){
                                            LockDialog(suid,voiceLockGrade,"音频");
                                        }else {
                                            getCallInfo(suid,1);
                                        }
                                    }

                                    @Override
                                    public void goVip(int type, String navTo) {
                                        // type 4 opens VipActivity and type 5 opens beauty
                                        // settings unless a call is active. Every other type is
                                        // passed to NavToUtils with the navTo string from the
                                        // dialog.
                                        if (type == 4) {
                                            Intent intent = new Intent(getActivity(), VipActivity.class);
                                            startActivity(intent);
                                        }else  if (type == 5) {
                                            if (!BaseApplication.getInstance().isVideo()) {
                                                Intent intent = new Intent(getActivity(), BeautySettingActivity.class);
                                                startActivity(intent);
                                            } else {
                                                ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                                            }
                                        }else {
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



    private void getCallInfo(String suid,int type) {
        // The call is refused with a toast while BaseApplication reports an ongoing call, so no
        // request is sent in that state.
        if (!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .getCallInfo(suid, type)
                    .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> data) {
                            if (data != null) {
                                CallBean dataData = data.getData();
                                if (dataData != null) {
                                    // The call screen is started only when the response carries
                                    // data. Every field it needs comes from the CallBean, and
                                    // isCaller is set to true because this side placed the call.
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", dataData.getSocketUrl());
                                    intent.putExtra("isCaller", true);
                                    intent.putExtra("roomId", dataData.getRoomId());
                                    intent.putExtra("myAvatar", dataData.getFromAvatar());
                                    intent.putExtra("avatar", dataData.getToAvatar());
                                    intent.putExtra("myNickname", dataData.getFromNickname());
                                    intent.putExtra("nickName", dataData.getToNickname());
                                    intent.putExtra("age", dataData.getToAge());
                                    intent.putExtra("sign", dataData.getToSign());
                                    intent.putExtra("tip", dataData.getTip());
                                    intent.putExtra("price", dataData.getPrice());
                                    intent.putExtra("benefitUserCode", dataData.getBenefitUserCode());
                                    intent.putExtra("toUserCode", dataData.getToUserCode());
                                    intent.putExtra("type", dataData.getType());
                                    intent.putExtra("other_suid", dataData.getToSuid());
                                    intent.putExtra("isFree", dataData.getIsFree());
                                    intent.putExtra("freeDuration",dataData.getFreeDuration());
                                    intent.putExtra("connectSocket",dataData.getConnectSocket());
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
     * Explains the intimacy level needed to unlock a call. For example, lockgrade 3 with type "视频"
     * gives "亲密度达Lv.3解锁视频通话…". Both buttons dismiss the dialog and open the chat with suid.
     */
    public  void LockDialog(String suid,int lockgrade,String type){
        BaseMessageDialog messageDialog = new BaseMessageDialog.Builder(getActivity()).setHighLightButton(-1).setHighLightButton(-2)
                .setTitle("温馨提示").setTitleSize(18).setMessageColor("#8C93A0").setMessageSize(14)
                .setMessage("亲密度达Lv."+lockgrade+"解锁"+type+"通话，文字聊和送礼物可提升亲密度")
                .setNegative("文字聊").setNegativeIsBold(false).setNegativeColor("#8763FF").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                }).setPositive("送礼物").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NimUIKit.startP2PSession(getActivity(), suid);
                    }
                }).build();
        // Unlike the delete confirmation, this dialog can be cancelled by touching outside it.
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.show();
    }




    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // mPage is incremented before the check. With mTotalPage 3 and mPage 3, it becomes 4,
        // which is greater than 3, so the footer is shown and nothing is requested. mPage keeps
        // growing on further pulls until onRefresh resets it.
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mAffinityListAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            msgIntimateCall(mPage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting mPage to 1 makes the response clear mData before adding rows, so a refresh
        // replaces the list instead of appending to it.
        mPage=1;
        msgIntimateCall(mPage);
    }
    /**
     * Null until the host calls setOnStartPersonListener; the tv_go_msg click checks for null
     * before using it.
     */
    private   OnMsgListener mOnMsgListener;
    public void setOnStartPersonListener(OnMsgListener listener){
        mOnMsgListener = listener;
    }
    /**
     * Callback fired when tv_go_msg in the layout is clicked, so the host can react to that
     * button.
     */
    public interface OnMsgListener{
        void  onMsgListener();
    }
}
