/*
 * Shows a paged feed of recommended moments, and gates it on the user's
 * personalised-recommendation privacy setting. Building the view calls selfSettingDetail, which
 * either shows an opt-in prompt or loads page mPage through momentsList; pull-to-refresh resets
 * the page and repeats that check, and load-more pages forward while the server's isNext flag is
 * 1. Item callbacks from DynamicListAdapter drive like, follow, report, profile and greeting
 * requests, and each one patches the clicked row in place by position. Greeting and accost replies
 * may carry canned text, image and voice content, which is then sent as P2P instant messages. The
 * host learns of events through OnStartPersonListener.
 */
package com.gartevia.banxia.view.dynamic.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.dynamic.MomentsDynamicListBean;
import com.gartevia.banxia.model.dynamic.MomentsLikeBean;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.mine.set.PrivacySetBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.dynamic.adapter.DynamicListAdapter;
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
 * Fragment for the recommended-moments tab. mData accumulates every loaded page, and mPage,
 * mIsNext and mIsNews hold the paging state taken from the last list response. Several callbacks
 * look up rows by adapter position, so they assume the adapter list has not been replaced between
 * the click and the response.
 */
public class RecommendDynamicFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys used by newInstance(String, String) and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView mRv_dynamic_list;
    private SmartRefreshLayout mSmart_refresh;
    private DynamicListAdapter mDynamicListAdapter;
    /**
     * One-based number of the last page loaded. It is reset to 1 by reFresh and set by
     * momentsList when a page loads successfully.
     */
    private int mPage = 1;
    /**
     * isNext from the last list response. A value of 1 lets onLoadMore request another page, 0
     * shows the end footer, and any other value makes load-more do nothing.
     */
    private int mIsNext;
    /**
     * isNews from the last list response. A positive value triggers onNewsTip after the list is
     * shown.
     */
    private int mIsNews;
    /**
     * Backing list for the adapter. A page-1 response clears it and later pages append to it.
     */
    List<MomentListBean> mData = new ArrayList<>();
    /**
     * Only one "more" dialog is kept. goMore dismisses any previous instance before it creates a
     * new one.
     */
    private MineInfoMoreDialog mMineInfoMoreDialog;
    private LinearLayout mLl_personalise_open_layout;
    private TextView mTv_go_open;
    private LinearLayout mRl_no_data;
    private LinearLayout mLl_content_layout;
    /**
     * Host callback. It may be null, and every use checks it first.
     */
    private OnStartPersonListener mOnStartPersonListener;
    /**
     * Time in milliseconds of the last isFastClick call. It is updated on every call, including
     * calls reported as fast.
     */
    private long lastClickTime;
    private final int MIN_DELAY_TIME = 500;// 两次点击间隔不能少于500ms


    /**
     * Returns true when less than MIN_DELAY_TIME has passed since the previous call. Example:
     * calls at t=0, t=300 and t=900 give false (the field starts at 0, so the gap is huge), true
     * (300 < 500) and false (600 >= 500), because the second call also moved lastClickTime.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public RecommendDynamicFragment() {
    }

    /**
     * Stores the two strings as arguments so the fragment can rebuild them after it is recreated.
     */
    public static RecommendDynamicFragment newInstance(String param1, String param2) {
        RecommendDynamicFragment fragment = new RecommendDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with no arguments, so mParam1 and mParam2 stay null.
     */
    public static RecommendDynamicFragment newInstance() {
        RecommendDynamicFragment fragment = new RecommendDynamicFragment();
        return fragment;
    }

    /**
     * Loads the current page directly and skips the privacy check that selfSettingDetail performs.
     */
    public void startPerson(){
        momentsList(mPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflating also wires the views and starts the first network request through initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend_dynamic, container, false);
        initView(view);
        return view;
    }

    /**
     * Looks up the views, sets up the list and its item callbacks, and then starts loading. The
     * listener and adapter must exist before selfSettingDetail runs, because its response may fill
     * the adapter.
     */
    private void initView(View v) {
        mRl_no_data = v.findViewById(R.id.rl_no_data);
        mLl_personalise_open_layout = v.findViewById(R.id.ll_personalise_open_layout);
        mLl_content_layout = v.findViewById(R.id.ll_content_layout);
        mTv_go_open = v.findViewById(R.id.tv_go_open);
        mRv_dynamic_list = v.findViewById(R.id.rv_dynamic_list);
        mSmart_refresh = v.findViewById(R.id.smart_refresh);

        // This fragment handles both refresh and load-more gestures.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRv_dynamic_list.setLayoutManager(manager);
        mDynamicListAdapter = new DynamicListAdapter(R.layout.item_dynamic_list, getActivity());
        mRv_dynamic_list.setAdapter(mDynamicListAdapter);


        mDynamicListAdapter.setOnItemImageClick(new DynamicListAdapter.OnItemImageClick() {
            @Override
            public void imageClick(MomentListBean listDTO, int position) {
                // DoubleUtils throttles repeated taps so that the detail screen opens only once.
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
                // Passes the current like state so momentsLike can choose the toast and flip the
                // flag when the request succeeds.
                momentsLike(listDTO.getMomentsId(), listDTO.getIsLIke(), position);
            }

            @Override
            public void goMore(MomentListBean listDTO, int position) {
                // Dismisses and drops any open dialog first, so that two dialogs are never
                // stacked.
                if (mMineInfoMoreDialog != null) {
                    mMineInfoMoreDialog.dismiss();
                    mMineInfoMoreDialog = null;
                }
                mMineInfoMoreDialog = new MineInfoMoreDialog(getActivity(), R.style.SelectiveDialog);
                mMineInfoMoreDialog.show();
                mMineInfoMoreDialog.setVisibilityBlack(false);
                mMineInfoMoreDialog.setVisibilityAlias(false);
                // The follow entry shows the row's current attention state, and onFocus sends its
                // opposite.
                mMineInfoMoreDialog.setTxtFocus(listDTO.getIsAttention());
                mMineInfoMoreDialog.setOnItemOnclick(new MineInfoMoreDialog.OnItemOnclick() {
                    @Override
                    public void onReport() {
                        //举报
                        if (listDTO.getUserProfile() == null) return;
                        if (!TextUtils.isEmpty(SPClearUtils.getString(getActivity(), "user_phone"))) {
                            Intent intent = new Intent(getActivity(), ReportActivity.class);
                            intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                            startActivity(intent);
                        } else {
                            BaseMessageDialog baseMessageDialog = new BaseMessageDialog.Builder(getActivity()).setHighLightButton(-1)
                                    .setHighLightButton(-2).setMessage("注：官方客服不会以任何方式要求您转账或者付款，请注意防骗～").setTitleSize(15).setTitle("为方便举报核实，\n请留下您的手机号码，如有必要，官方客服将与您联系。").setMessageColor("#8C93A0").setNegative("取消").setNegativeIsBold(false).setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositive("绑定手机号").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Opens phone binding with the moment author's suid and an
                                    // empty regToken.
                                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                                    intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                                    intent.putExtra("regToken", "");
                                    startActivity(intent);
                                }
                            }).build();
                            baseMessageDialog.setCanceledOnTouchOutside(false);
                            baseMessageDialog.show();
                        }

                    }

                    @Override
                    public void onPullBlack() {
                        //拉黑
                    }

                    @Override
                    public void onFocus() {
                        //关注
                        if (listDTO.getUserProfile() != null) {
                            attentionSet(listDTO.getUserProfile().getSuid(), listDTO.getIsAttention() == 1 ? 0 : 1, position);
                        }
                    }

                    @Override
                    public void onSetAlias() {

                    }
                });
            }

            @Override
            public void goMineHome(MomentListBean listDTO, int position) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    // Without a user profile there is no suid to open, so the tap is ignored.
                    if(listDTO.getUserProfile() != null) {
                        Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                        intent.putExtra("suid",listDTO.getUserProfile().getSuid());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void sendMsg(int sex, String suid, int checkMsg, int position) {
                if(checkMsg == 0){
                    //打招呼
                    if (sex == 1) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgGreetMsg(suid, position);
                        }
                    } else if (sex == 2) {
                        //搭讪
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgAccostMsg(suid, position);
                        }
                    }
                }else{
                    //已经打过招呼了，直接进聊天
                    NimUIKit.startP2PSession(getActivity(), suid);
                }
            }

        });
        // Runs the privacy check first. The feed loads only if personalised recommendation is
        // enabled.
        selfSettingDetail();
    }


    /**
     * Requests one page of moments and rebuilds the list. It first hides the opt-in prompt and
     * stops the refresh and load-more spinners, so they close when the request starts and not when
     * it ends.
     */
    public void momentsList(int page) {
        mLl_personalise_open_layout.setVisibility(View.GONE);

        mSmart_refresh.finishRefresh();
        mSmart_refresh.finishLoadMore();

        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .momentsList(page)
                .compose(RxNetUtils.<BaseResult<MomentsDynamicListBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<MomentsDynamicListBean>>() {

                    @Override
                    public void onSuccess(BaseResult<MomentsDynamicListBean> data) {
                        mPage = page;
                        if (data != null) {
                            MomentsDynamicListBean listBeanBaseResult = data.getData();
                            if (listBeanBaseResult != null) {
                                // Paging flags are updated only when the response carries a body.
                                // Otherwise the previous values remain.
                                mIsNext = listBeanBaseResult.getIsNext();
                                mIsNews = listBeanBaseResult.getIsNews();
                            }
                            // Page 1 replaces the list and later pages append. A page-1 response
                            // with no body still clears the old data, so the empty view is shown.
                            if (page == 1) {
                                mData.clear();
                            }
                            if (listBeanBaseResult != null) {
                                List<MomentListBean> dynamicListBeans = listBeanBaseResult.getList();
                                if (dynamicListBeans != null && dynamicListBeans.size() > 0) {
                                    mData.addAll(dynamicListBeans);
                                }
                            }
                        }

                        // A non-empty list gets some items flagged to play an SVGA animation, is
                        // pushed to the adapter, and the content is shown. An empty list shows the
                        // no-data layout instead.
                        if (mData != null && mData.size() > 0) {
                            int[] ints = randomPlaySvga(mData.size());
                            for (int i = 0; i < ints.length; i++) {
                                // Each picked item receives its own index as the setPlaySvga
                                // value.
                                mData.get(ints[i]).setPlaySvga(ints[i]);
                            }
                            mDynamicListAdapter.setList(mData);
                            mLl_content_layout.setVisibility(View.VISIBLE);
                            mRl_no_data.setVisibility(View.GONE);
                        } else {
                            mLl_content_layout.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }

                        // A positive isNews is reported after every successful load, including
                        // loaded pages after the first.
                        if (mIsNews > 0) {
                            if(mOnStartPersonListener != null) {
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
     * Sets the follow state of suid to type (1 follow, 0 unfollow). On success it shows a toast,
     * posts EventMainFresh(5) so other screens refresh, and patches the row at position.
     */
    public void attentionSet(String suid, int type, int position) {
        MomentListBean momentListBean = mDynamicListAdapter.getData().get(position);
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .attentionSet(suid, type)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (type == 1) {
                            ToastUtil.showCenter("关注成功");
                        } else  {
                            ToastUtil.showCenter("取消关注成功");
                        }
                        EventBus.getDefault().post(new EventMainFresh(5));
                        // The row was taken when the request started, so a list replaced in the
                        // meantime is left untouched.
                        momentListBean.setIsAttention(type);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // An API error with code 20006 is not shown to the user. All other codes
                        // are toasted.
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }


    /**
     * Sends a like request for momentid. The server reply gives the new like count, and the local
     * isLike flag is flipped from the value captured at click time: 0 becomes 1, and anything else
     * becomes 0.
     */
    public void momentsLike(int momentid, int isLike, int position) {
        MomentListBean listDTO = mDynamicListAdapter.getData().get(position);
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .momentsLike(momentid)
                .compose(RxNetUtils.<BaseResult<MomentsLikeBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<MomentsLikeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentsLikeBean> data) {
                        if (data != null) {
                            MomentsLikeBean momentsLikeBean = data.getData();
                            // Nothing changes locally unless the response carries a
                            // MomentsLikeBean, because the like count comes from it.
                            if (momentsLikeBean != null) {
                                if (isLike == 0) {
                                    ToastUtil.showCenter("点赞成功");
                                } else {
                                    ToastUtil.showCenter("取消点赞");
                                }
                                EventBus.getDefault().post(new EventMainFresh(5));
                                listDTO.setIsLIke(isLike == 0 ? 1 : 0);
                                // The count comes from the server and is not computed locally, so
                                // it also reflects other users' likes.
                                listDTO.setLikeCount(momentsLikeBean.getLikeCount());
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
     * Picks the indices of items to animate: one index per six items, and at least one. Example:
     * 20 items give 20/6 = 3 draws, each in 0..19, and 5 items give 1 draw. The draws are
     * independent, so the same index can appear more than once. svgaSize must be positive, which
     * the caller ensures by checking that the list is not empty.
     */
    public int[] randomPlaySvga(int svgaSize) {
        Random rand = new Random();
        int[] randomIndex;
        if (svgaSize > 6) {
            randomIndex = new int[svgaSize / 6];
        } else {
            randomIndex = new int[1];
        }
        for (int i = 0; i < randomIndex.length; i++) {
            randomIndex[i] = rand.nextInt(svgaSize);
        }
        return randomIndex;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mIsNext == 1) {
            momentsList(mPage + 1);
        } else if (mIsNext == 0) {
            mSmart_refresh.finishLoadMore();
            mDynamicListAdapter.setFooterView(new AdapterFootView(getActivity()));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reFresh();
    }

    /**
     * Resets paging to page 1 and reruns the privacy check, so a refresh also picks up a changed
     * recommendation setting.
     */
    public void reFresh() {
        mPage = 1;
        selfSettingDetail();
    }


    /**
     * Fetches the user's privacy settings. An individualRecommend of 0 shows the opt-in prompt
     * instead of the feed, and any other value hides the prompt and loads page mPage.
     */
    private void selfSettingDetail() {
        // Stops both spinners up front. The refresh gesture does not depend on either branch of
        // the response.
        mSmart_refresh.finishRefresh();
        mSmart_refresh.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfSettingDetail()
                .compose(RxNetUtils.<BaseResult<PrivacySetBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<PrivacySetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PrivacySetBean> data) {
                        if (data != null) {
                            PrivacySetBean privacySetBean = data.getData();
                            if (privacySetBean != null) {
                                int individualRecommend = privacySetBean.getIndividualRecommend();
                                if (individualRecommend == 0) {
                                    showOpenSet();
                                } else {
                                    mLl_personalise_open_layout.setVisibility(View.GONE);
                                    momentsList(mPage);
                                }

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
     * Sends a greeting to suid. Success marks the row as messaged so that the next tap on it opens
     * chat. It also tells the host to show the gift popup when an avatar is returned, and toasts
     * any free-greeting tip. Any supplied message content is then forwarded as IM messages.
     */
    private void msgGreetMsg(String suid, int position) {
        MomentListBean momentListBean = mDynamicListAdapter.getData().get(position);
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgGreetMsg(suid)
                .compose(RxNetUtils.<BaseResult<GreetMsgBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> data) {
                        // The row is marked messaged as soon as the request succeeds, before the
                        // response body is examined.
                        momentListBean.setIsMsg(1);
                        mDynamicListAdapter.notifyDataSetChanged();
                        if(data != null){
                            GreetMsgBean greetMsgBean =  data.getData();
                            if(!TextUtils.isEmpty(greetMsgBean.getToAvatarUrl())) {
                                GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
                                greetAccostGiftEvent.setAvatar(greetMsgBean.getToAvatarUrl());
                                greetAccostGiftEvent.setContent("已成功打招呼");
                                greetAccostGiftEvent.setSuid(suid);
                                greetAccostGiftEvent.setGreetAccostGiftBean(greetMsgBean.getGiftInfo());
                                if(mOnStartPersonListener != null) {
                                    mOnStartPersonListener.onMsgGreetAccost(greetAccostGiftEvent);
                                }
                            }
                            if(!TextUtils.isEmpty(greetMsgBean.getFreeGreetTips())){
                                ToastUtil.showCenter(greetMsgBean.getFreeGreetTips());
                            }
                            // Image, voice and text are started in that order. The image waits for
                            // a Glide file load and the voice may wait for a download, so the text
                            // can arrive in the chat first.
                            SendMsgInfo sendMsgInfo = greetMsgBean.getSendMsgInfo();
                            if(sendMsgInfo != null){
                                sendImage(suid,sendMsgInfo.getImageUrl(),sendMsgInfo);
                                SendMsgInfo.VoiceDTO voiceDTO = sendMsgInfo.getVoice();
                                if(voiceDTO != null){
                                    sendAudio(suid,voiceDTO.getUrl(),voiceDTO.getDuration(),sendMsgInfo);
                                }
                                sendText(suid,sendMsgInfo.getContent(),sendMsgInfo);
                            }

                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // An API error with code 20003 is not toasted. Other codes are.
                        if (e.getCode()!=20003) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }
    /**
     * Sends txt as a P2P text message to accid. Empty text sends nothing. The remote extension
     * carries the server's message id and the desc, intimate and isReply fields, so the receiving
     * side gets them with the message.
     */
    private void sendText(String accid, String txt,SendMsgInfo sendMsgInfo) {
        if (TextUtils.isEmpty(txt))
            return;
        IMMessage textMessage = MessageBuilder.createTextMessage(accid, SessionTypeEnum.P2P, txt);
        Map<String, Object> map = new HashMap<>();
        map.put("textMsgId",sendMsgInfo.getTextMsgId());
        map.put("desc",sendMsgInfo.getDesc());
        map.put("intimate",sendMsgInfo.getIntimate());
        map.put("isReply",sendMsgInfo.getIsReply());
        textMessage.setRemoteExtension(map);
        // The content is taken from sendMsgInfo, which overrides txt. The callers always pass
        // sendMsgInfo.getContent() as txt, so the two match.
        textMessage.setContent(sendMsgInfo.getContent());
        sendImMessage(textMessage);
    }
    /**
     * Sends a voice message. A file cached under "audio_msg_path" is reused when it still exists;
     * otherwise the audio at path is downloaded. An empty path skips the whole step, even when a
     * cached file exists.
     */
    private void sendAudio(String accid,String path,int duration,SendMsgInfo sendMsgInfo) {
        if (TextUtils.isEmpty(path))
            return;
        String audioPath = SPClearUtils.getString(getActivity(),"audio_msg_path");
        if(!TextUtils.isEmpty(audioPath)){
            File file = new File(audioPath);
            if(file.exists()) {
                // The file is renamed with an ".aac" suffix before sending. If the rename fails,
                // or the renamed file is missing, the original file is sent instead. After a
                // successful rename the stored path no longer exists, so the next call downloads
                // again.
                File newFile = new File(file.getAbsoluteFile() + ".aac");
                if (file.renameTo(newFile)){
                    if(newFile.exists()){
                        // duration arrives in seconds and is converted to milliseconds. For
                        // example, 3 becomes 3000.
                        IMMessage audioMessage = MessageBuilder.createAudioMessage(accid, SessionTypeEnum.P2P, newFile, duration * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId",sendMsgInfo.getAudioMsgId());
                        map.put("desc",sendMsgInfo.getDesc());
                        map.put("intimate",sendMsgInfo.getIntimate());
                        map.put("isReply",sendMsgInfo.getIsReply());
                        audioMessage.setRemoteExtension(map);
                        audioMessage.setContent("[语音消息]");
                        sendImMessage(audioMessage);
                    }else{
                        IMMessage audioMessage = MessageBuilder.createAudioMessage(accid, SessionTypeEnum.P2P, file, duration * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId",sendMsgInfo.getAudioMsgId());
                        map.put("desc",sendMsgInfo.getDesc());
                        map.put("intimate",sendMsgInfo.getIntimate());
                        map.put("isReply",sendMsgInfo.getIsReply());
                        audioMessage.setRemoteExtension(map);
                        audioMessage.setContent("[语音消息]");
                        sendImMessage(audioMessage);
                    }
                }else{
                    IMMessage audioMessage = MessageBuilder.createAudioMessage(accid, SessionTypeEnum.P2P, file, duration * 1000);
                    Map<String, Object> map = new HashMap<>();
                    map.put("audioMsgId",sendMsgInfo.getAudioMsgId());
                    map.put("desc",sendMsgInfo.getDesc());
                    map.put("intimate",sendMsgInfo.getIntimate());
                    map.put("isReply",sendMsgInfo.getIsReply());
                    audioMessage.setRemoteExtension(map);
                    audioMessage.setContent("[语音消息]");
                    sendImMessage(audioMessage);
                }
                //下载语音文件
            }else{
                downloadAudioFile(accid,path,duration,sendMsgInfo);
            }
        }else{
            downloadAudioFile(accid,path,duration,sendMsgInfo);
        }
    }
    /**
     * Downloads the voice file and then repeats sendAudio's rename-and-send step on the UI thread.
     * Download failures, and downloads that finish after the fragment is detached, send nothing.
     */
    private void downloadAudioFile(String accid,String path,int duration,SendMsgInfo sendMsgInfo){
        //下载语音文件
        DownloadUtil downloadUtil=new DownloadUtil();
        downloadUtil.downloadFile(path, new DownloadListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onProgress(final int currentLength) {

            }
            @Override
            public void onFinish(final String localPath) {
                // getActivity() is null once the fragment is detached. The result is then dropped,
                // and the path is not saved either.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The downloaded path is cached before the rename, so the stored path
                            // is the name without the ".aac" suffix.
                            SPClearUtils.saveString(getActivity(), "audio_msg_path", localPath);
                            if(!TextUtils.isEmpty(localPath)){
                                File file = new File(localPath);
                                if(file.exists()) {
                                    File newFile = new File(file.getAbsoluteFile() + ".aac");
                                    if (file.renameTo(newFile)){
                                        if(newFile.exists()){
                                            IMMessage audioMessage = MessageBuilder.createAudioMessage(accid, SessionTypeEnum.P2P, newFile, duration * 1000);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("audioMsgId",sendMsgInfo.getAudioMsgId());
                                            map.put("desc",sendMsgInfo.getDesc());
                                            map.put("intimate",sendMsgInfo.getIntimate());
                                            map.put("isReply",sendMsgInfo.getIsReply());
                                            audioMessage.setRemoteExtension(map);
                                            audioMessage.setContent("[语音消息]");
                                            sendImMessage(audioMessage);
                                        }else{
                                            IMMessage audioMessage = MessageBuilder.createAudioMessage(accid, SessionTypeEnum.P2P, file, duration * 1000);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("audioMsgId",sendMsgInfo.getAudioMsgId());
                                            map.put("desc",sendMsgInfo.getDesc());
                                            map.put("intimate",sendMsgInfo.getIntimate());
                                            map.put("isReply",sendMsgInfo.getIsReply());
                                            audioMessage.setRemoteExtension(map);
                                            audioMessage.setContent("[语音消息]");
                                            sendImMessage(audioMessage);
                                        }
                                    }else{
                                        IMMessage audioMessage = MessageBuilder.createAudioMessage(accid, SessionTypeEnum.P2P, file, duration * 1000);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("audioMsgId",sendMsgInfo.getAudioMsgId());
                                        map.put("desc",sendMsgInfo.getDesc());
                                        map.put("intimate",sendMsgInfo.getIntimate());
                                        map.put("isReply",sendMsgInfo.getIsReply());
                                        audioMessage.setRemoteExtension(map);
                                        audioMessage.setContent("[语音消息]");
                                        sendImMessage(audioMessage);
                                    }
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure() {
            }
        });

    }
    /**
     * Resolves path to a local file through Glide and sends it as a P2P image named after the
     * file. A load failure sends nothing. Both listener methods return false, so Glide still
     * completes its normal handling of the request.
     */
    private void sendImage(String accid, String path,SendMsgInfo sendMsgInfo) {
        if(!TextUtils.isEmpty(path)){
            GlideUtil.getInstance().loadFileResult(getActivity(), path, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage message = MessageBuilder.createImageMessage(accid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgMsgId",sendMsgInfo.getImgMsgId());
                    map.put("desc",sendMsgInfo.getDesc());
                    map.put("intimate",sendMsgInfo.getIntimate());
                    map.put("isReply",sendMsgInfo.getIsReply());
                    message.setRemoteExtension(map);
                    message.setContent("[图片]");
                    sendImMessage(message);
                    return false;
                }
            });
        }
    }
    /**
     * Every outgoing IM message is tagged with HttpConfig.NIM_ENV before it is sent. The send
     * callbacks are empty, so success and failure are not reported to the user.
     */
    private void sendImMessage(IMMessage message){
        message.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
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
     * Sends an accost to suid. It works like msgGreetMsg, but shows accost wording, shows no free
     * tip, and forwards only the text part of any supplied message content.
     */
    private void msgAccostMsg(String suid, int position) {
        MomentListBean momentListBean = mDynamicListAdapter.getData().get(position);
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgAccostMsg(suid)
                .compose(RxNetUtils.<BaseResult<AccostMsgBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> data) {
                        // As with greetings, the row is marked messaged as soon as the request
                        // succeeds.
                        momentListBean.setIsMsg(1);
                        mDynamicListAdapter.notifyDataSetChanged();
                        if(data != null) {
                            AccostMsgBean accostMsgBean = data.getData();
                            if(!TextUtils.isEmpty(accostMsgBean.getToAvatarUrl())) {
                                GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
                                greetAccostGiftEvent.setAvatar(accostMsgBean.getToAvatarUrl());
                                greetAccostGiftEvent.setContent("已成功搭讪");
                                greetAccostGiftEvent.setSuid(suid);
                                greetAccostGiftEvent.setGreetAccostGiftBean(accostMsgBean.getGiftInfo());
                                if(mOnStartPersonListener != null) {
                                    mOnStartPersonListener.onMsgGreetAccost(greetAccostGiftEvent);
                                }
                            }

                            SendMsgInfo sendMsgInfo = accostMsgBean.getSendMsgInfo();
                            if(sendMsgInfo != null){
                                sendText(suid,sendMsgInfo.getContent(),sendMsgInfo);
                            }

                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (e.getCode()!=20003) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * Replaces the feed with the opt-in prompt. Tapping the prompt enables personalised
     * recommendation through selfSetting(1).
     */
    private void showOpenSet() {
        mLl_content_layout.setVisibility(View.GONE);
        mLl_personalise_open_layout.setVisibility(View.VISIBLE);
        mTv_go_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfSetting(1);
            }
        });
    }

    /**
     * Saves the recommendation setting. On success it loads the current page and tells the host
     * that personalisation was turned on. The feed is reloaded without checking type.
     */
    private void selfSetting(int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfIndividualSetting(type)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // momentsList also hides the opt-in prompt. Content visibility then
                        // follows the returned data.
                        momentsList(mPage);
                        if(mOnStartPersonListener != null){
                            mOnStartPersonListener.onStartPersonListener();
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    public void setOnStartPersonListener(OnStartPersonListener onStartPersonListener){
        mOnStartPersonListener = onStartPersonListener;
    }
    /**
     * Callbacks to the host screen. onStartPersonListener fires after the user enables
     * recommendations, onMsgGreetAccost fires with the gift event after a greeting or accost, and
     * onNewsTip fires when a list response reports news.
     */
    public interface OnStartPersonListener{
        void onStartPersonListener();
        void onMsgGreetAccost(GreetAccostGiftEvent greetAccostGiftEvent);
        void  onNewsTip();
    }

}
