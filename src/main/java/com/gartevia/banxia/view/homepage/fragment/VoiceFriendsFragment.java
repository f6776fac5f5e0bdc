/*
 * Shows a paged grid of voice-chat users with an optional ad banner row, and lets the user preview
 * each person's recorded voice, place a voice call, open a profile and switch voice quick-match on
 * or off. videoUserList fetches one page and merges it into mData, the list shared with
 * MainVoiceListAdapter, and that adapter's callbacks drive the actions. Playback goes through a
 * single MediaRecorderUtil, and isPlay plus mPosition track which item is playing across the item
 * callbacks, playVoice and onPause. The match button flips isOpen and calls avQuickMatch; when the
 * server answers with code 20010, the user is sent through a confirm dialog and
 * selfVideoVoiceSetting, which then retries the match.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.event.EventVideoVoiceMatch;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.AvQuickMatchBean;
import com.gartevia.banxia.model.home.VoiceUserListBean;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.adapter.MainVoiceListAdapter;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音交友页
 */
public class VoiceFriendsFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private LinearLayout mLl_no_data, mLl_content_layout;
    private SmartRefreshLayout mSmart_refresh;
    private RecyclerView mRv_video_list;
    private RelativeLayout mRl_video_match_layout;
    private RoundedImageView mRi_avatar;
    private TextView mTv_match_txt;
    private MainVoiceListAdapter mMainVoiceListAdapter;
    /**
     * One-based page index: refresh resets it to 1, and load more increments it only when the last
     * response reported another page.
     */
    private int mPage = 1;
    /**
     * The same list instance is handed to the adapter at construction and again through setList.
     * It holds the user entries plus at most one synthetic banner entry, which is added only with
     * page 1.
     */
    private List<VoiceUserListBean.VoiceUserListDTO.ListDTO> mData = new ArrayList<>();
    /**
     * Copied from the last response's isNext; 1 means another page exists. The default 0 blocks
     * load more until a response sets it.
     */
    private int mIsNext;
    /**
     * 语音播放
     */
    private MediaRecorderUtil mMediaRecorderUtil;
    //播放记录
    private int mPosition = -1;
    /**
     * True while a clip started here is treated as playing; cleared by the completion listener, by
     * a second tap on the same item, or by onPause.
     */
    private boolean isPlay = false;
    //是否开启匹配
    private int isOpen = 0;
    /**
     * Host callback, invoked only after the server confirms that voice matching is switched on.
     */
    private OnItemClick mOnItemClick;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Both strings go into the arguments bundle, so they come back in onCreate even after the
     * fragment is recreated.
     */
    public static VoiceFriendsFragment newInstance(String param1, String param2) {
        VoiceFriendsFragment fragment = new VoiceFriendsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments, so mParam1 and mParam2 remain null.
     */
    public static VoiceFriendsFragment newInstance() {
        VoiceFriendsFragment fragment = new VoiceFriendsFragment();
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
        View view = inflater.inflate(R.layout.fragment_voice_friends, container, false);
        // initView runs before the view is returned, so the first page request is already in
        // flight when the fragment shows.
        initView(view);
        return view;
    }


    /**
     * The adapter is built before the span lookup and before the first videoUserList call, because
     * both use it. The lookup queries view types, and the success callback calls setList on it.
     */
    private void initView(View inflate) {
        mLl_no_data = inflate.findViewById(R.id.ll_no_data);
        mLl_content_layout = inflate.findViewById(R.id.ll_content_layout);
        mSmart_refresh = inflate.findViewById(R.id.smart_refresh);
        mRv_video_list = inflate.findViewById(R.id.rv_video_list);
        mRl_video_match_layout = inflate.findViewById(R.id.rl_voice_match_layout);
        mRi_avatar = inflate.findViewById(R.id.ri_avatar);
        mTv_match_txt = inflate.findViewById(R.id.tv_match_txt);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mMainVoiceListAdapter = new MainVoiceListAdapter(mData, getActivity());
        // Six-span grid: view type 0 takes 3 spans, so two cards share a row, and any other view
        // type takes all 6. For example, two user cards at positions 0 and 1 sit side by side,
        // while an entry of another type fills its row alone.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //等于3占一半宽度 等于6占满一行
                if (mMainVoiceListAdapter.getItemViewType(position) == 0) {
                    return 3;
                }
                return 6;
            }
        });
        mRv_video_list.setAdapter(mMainVoiceListAdapter);
        mRv_video_list.setLayoutManager(manager);
        videoUserList(mPage);
        //init录音相关
        mMediaRecorderUtil = new MediaRecorderUtil();
        //item 点击事件
        mMainVoiceListAdapter.setOnItemBanner(new MainVoiceListAdapter.OnItemBanner() {
            @Override
            public void bannerItem(Banner banner, VoiceUserListBean.VoiceUserListDTO.ListDTO data) {
                //设置banner
                initBeanner(banner, data);
            }

            @Override
            public void itemVoicePlay(String voiceUrl, int position) {
                // If nothing has been tapped yet, or the same item is tapped again, playVoice
                // toggles playback. If a different item is tapped while a clip plays, the old item
                // is stopped and marked idle, the new one starts, and isPlay stays true. Example:
                // item 2 is playing and item 5 is tapped, so item 2 shows idle, item 5 shows
                // playing, and mPosition becomes 5. An empty URL only shows the failure toast.
                if (mPosition < 0 || mPosition == position) {
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        playVoice(voiceUrl,position);
                    } else {
                        ToastUtil.showCenter("播放失败");
                    }
                } else if (!TextUtils.isEmpty(voiceUrl)) {
                    if (isPlay) {
                        mMediaRecorderUtil.stopPlay();
                        mMainVoiceListAdapter.setPlayState(false, mPosition);
                        mMediaRecorderUtil.startPlay(voiceUrl, false);
                        mMainVoiceListAdapter.setPlayState(true,position);
                        // The listener is replaced for the new clip so that its completion clears
                        // the new position, not the old one.
                        mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                            @Override
                            public void onstopPlay() {
                                isPlay = false;
                                mMediaRecorderUtil.stopPlay();
                                mMainVoiceListAdapter.setPlayState(false,position);
                            }

                            @Override
                            public void onstartPlay(MediaPlayer mp) {

                            }
                        });
                    } else {
                        playVoice(voiceUrl, position);
                    }
                } else {
                    ToastUtil.showCenter("播放失败");
                }
                // Stored whatever the outcome, so the next tap is compared against this item.
                mPosition = position;
            }

            @Override
            public void itemVoiceCall(VoiceUserListBean.VoiceUserListDTO.ListDTO data, int position) {
                // Taps in quick succession are ignored, so one tap cannot start two call requests.
                if (!DoubleUtils.isFastDoubleClick()) {
                    getCallInfo(data.getSuid(), 1);
                }
            }

            @Override
            public void onInfo(VoiceUserListBean.VoiceUserListDTO.ListDTO data) {
                Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                intent.putExtra("suid", data.getSuid());
                startActivity(intent);
            }

        });

        // Outside a call, each click flips isOpen and sends that state to the server. During a
        // call, only switching off goes through; trying to switch on shows a toast and isOpen
        // stays 0.
        mRl_video_match_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有在通话中
                if (!BaseApplication.getInstance().isVideo()) {
                    if (isOpen == 0) {
                        isOpen = 1;
                    } else {
                        isOpen = 0;
                    }
                    avQuickMatch(1, isOpen);

                } else {
                    if (isOpen == 0) {
                        ToastUtil.showCenter("你正在通话中,无法开启语音速配");
                    } else {
                        isOpen = 0;
                        avQuickMatch(1, isOpen);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // New pages load only while the server reports isNext == 1. Otherwise the spinner stops,
        // and a footer view is set once there is at least one entry.
        if (mIsNext == 1) {
            mPage = mPage + 1;
            videoUserList(mPage);
        } else {
            mSmart_refresh.finishLoadMore();
            if (mData.size() > 0) {
                mMainVoiceListAdapter.setFooterView(new AdapterFootView(getActivity()));
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The old list stays on screen until the page-1 response arrives, because mData is cleared
        // in the success callback and not here.
        mPage = 1;
        videoUserList(mPage);
    }

    //获取用户列表

    /**
     * @param page 页数
     */
    public void videoUserList(int page) {
        // Both refresh and load-more indicators are stopped as soon as the request is sent, not
        // when it returns.
        mSmart_refresh.finishRefresh();
        mSmart_refresh.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class).voiceUserList(page, 1).
                compose(RxNetUtils.kkNetTransformerLoading(this, false)).subscribe(new RxCallback<BaseResult<VoiceUserListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceUserListBean> data) {
                        if (data != null) {
                            // A page-1 response replaces the list; any later page is appended to
                            // it.
                            if (page == 1) {
                                mData.clear();
                            }
                            VoiceUserListBean data1 = data.getData();
                            if (data1 != null) {
                                VoiceUserListBean.AdBannerListDTO adBannerList = data1.getAdBannerList();
                                VoiceUserListBean.VoiceUserListDTO voiceUserList = data1.getVoiceUserList();
                                if (voiceUserList != null) {
                                    // Updated only when voiceUserList is present; otherwise the
                                    // previous value of mIsNext stays.
                                    mIsNext = voiceUserList.getIsNext();
                                    List<VoiceUserListBean.VoiceUserListDTO.ListDTO> list = voiceUserList.getList();
                                    if (list != null && list.size() > 0) {
                                        mData.addAll(list);
                                    }
                                }
                                //广告banner
                                if (page == 1 && adBannerList != null && adBannerList.getList() != null && adBannerList.getList().size() > 0) {
                                    VoiceUserListBean.VoiceUserListDTO.ListDTO bannerDto = new VoiceUserListBean.VoiceUserListDTO.ListDTO();
                                    bannerDto.setType(adBannerList.getType());
                                    bannerDto.setAdBannerDTOS(adBannerList.getList());
                                    if (adBannerList.getPosition() <= mData.size()){
                                        mData.add(adBannerList.getPosition(), bannerDto);
                                    }else {
                                        mData.add(mData.size(), bannerDto);
                                    }
                                }
                            }
                            // When nothing is left, not even a banner, the no-data view is shown
                            // and setList is not called.
                            if (mData != null && mData.size() > 0) {
                                mMainVoiceListAdapter.setList(mData);
                                mLl_content_layout.setVisibility(View.VISIBLE);
                                mLl_no_data.setVisibility(View.GONE);
                            } else {
                                mLl_content_layout.setVisibility(View.GONE);
                                mLl_no_data.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Shows the server's error message.
                        ToastUtil.showCenter(e.getMsg());
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                    }
                });
    }

    //获取通话信息并发起通话
    private void getCallInfo(String suid, int type) {
        // Refused while the app reports an active call. On success, the call screen opens as
        // caller with every field taken from CallBean; a null body does nothing.
        if (!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .getCallInfo(suid, type)
                    .compose(RxNetUtils.kkNetTransformerLoading(VoiceFriendsFragment.this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> data) {

                            if (data != null) {
                                CallBean data1 = data.getData();
                                if (data1 != null) {
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", data1.getSocketUrl());
                                    // Marks this side as the one that placed the call.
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
     * 播放语音
     */
    public void playVoice(String voiceUrl,int position){
        // Toggles on isPlay alone: if a clip is playing, it stops and the given position is marked
        // idle; otherwise the clip starts and that position is marked playing.
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mMainVoiceListAdapter.setPlayState(false, position);
        } else {
            isPlay = true;
            mMediaRecorderUtil.startPlay(voiceUrl, false);
            mMainVoiceListAdapter.setPlayState(true, position);
            // Each new clip gets a fresh listener bound to its position, so its completion resets
            // isPlay and that item's state.
            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                @Override
                public void onstopPlay() {
                    isPlay = false;
                    mMediaRecorderUtil.stopPlay();
                    mMainVoiceListAdapter.setPlayState(false, position);
                }

                @Override
                public void onstartPlay(MediaPlayer mp) {

                }
            });
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops any clip and resets the last tapped item. mPosition is kept, so
        // the next tap is still compared against it.
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mMainVoiceListAdapter.setPlayState(false, mPosition);
        }
    }

    /**
     * Called each time the adapter binds a banner row. The lifecycle observer ties banner playback
     * to this fragment, and the indicator is 6dp tall. Each image loads through GlideUtil, and a
     * tap navigates with that item's navTo value.
     */
    private void initBeanner(Banner banner, VoiceUserListBean.VoiceUserListDTO.ListDTO data) {
        banner.addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorHeight(UIUtil.dip2px(getActivity(), 6))
                .setIndicatorGravity(1)
                .setIndicatorNormalColor(getActivity().getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(getActivity().getResources().getColor(R.color.white))
                .setAdapter(new BannerImageAdapter<VoiceUserListBean.AdBannerListDTO.ListDTO>(data.getAdBannerDTOS()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, VoiceUserListBean.AdBannerListDTO.ListDTO data, int position, int size) {
                        GlideUtil.getInstance().loadImage(data.getImageUrl(), holder.imageView);
                        holder.imageView.setOnClickListener(v -> {
                            // A tap with no bound item does nothing.
                            if (data != null) {
                                NavToUtils.navTo(getActivity(), data.getNavTo());
                            }
                        });
                    }
                });
    }

    //根据匹配类型推荐匹配用户   type 1=语音速配 2=视频速配 status  0=关闭 1=开启
    public void avQuickMatch(int type, int status) {
        // The label follows the server's voiceMatchSwitch, not the requested status, so it shows
        // the state the server actually has. The host is told only when that switch is 1, and the
        // video-match switch from the response is posted on EventBus with first argument 2.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .avQuickMatch(type, status).
                compose(RxNetUtils.kkNetTransformerLoading(this, false)).


                subscribe(new RxCallback<BaseResult<AvQuickMatchBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AvQuickMatchBean> data) {
                        if (data != null) {
                            AvQuickMatchBean data1 = data.getData();
                            if (data1 != null) {
                                isOpen = data1.getVoiceMatchSwitch() == 1 ? 1 : 0;
                                if (data1.getVoiceMatchSwitch() == 1) {
                                    mTv_match_txt.setText("语音速配中...");
                                    if (mOnItemClick != null) {
                                        //开启匹配
                                        mOnItemClick.openMatch(type, status);
                                    }
                                } else {
                                    mTv_match_txt.setText("语音速配");
                                }

                                //发送广播通知视频速配状态
                                EventBus.getDefault().post(new EventVideoVoiceMatch(2, data1.getVideoMatchSwitch()));
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Code 20010 opens the confirm dialog with 1, so confirming enables the
                        // setting; any other error only shows its message.
                        if (isOpen == status) {
                            isOpen = status == 1 ? 0 : 1;
                        }
                        if (e.getCode() == 20010) {
                            setDialog("语音速配需开启'语音牵线推荐'", 1);
                        } else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    //设置监听
    public void setOnItemClick(OnItemClick onItemClick) {
        // Only one listener is kept, and a later call replaces the previous one.
        this.mOnItemClick = onItemClick;
    }

    /**
     * 开启语音速配
     *
     * @param states 0
     *               1 中
     */
    public void openVoiceMatch(int states) {
        // Updates isOpen and the label from outside without a server call. The null check covers
        // calls that arrive before onCreateView has bound the views.
        isOpen = states;
        String s = states == 1 ? "语音速配中..." : "语音速配";
        if (mTv_match_txt != null) {
            mTv_match_txt.setText(s);
        }
    }

    /**
     * The isOpen parameter hides the field here; it is the value sent to selfVideoVoiceSetting.
     * Cancel only closes the dialog, and touches outside it are ignored.
     */
    public void setDialog(String content, int isOpen) {
        BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                .setHighLightButton(-1)
                .setHighLightButton(-2)
                .setMessage(content)
                .setMessageSize(16)
                .setMessageBold(true)
                .setNegative("再想想")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositive("立即开启")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selfVideoVoiceSetting(isOpen);
                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 开启语音速配设置后重新发起速配
     */
    private void selfVideoVoiceSetting(int voiceMatch) {
        // Once the setting is saved, isOpen is set to on and the match request is sent again with
        // it, rather than with voiceMatch.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfVoiceSetting(voiceMatch).
                compose(RxNetUtils.kkNetTransformerLoading(this, false)).
                subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        isOpen = 1;
                        avQuickMatch(1, isOpen);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * openMatch receives the same type and status that were passed to avQuickMatch.
     */
    public interface OnItemClick {
        void openMatch(int type, int status);
    }
}
