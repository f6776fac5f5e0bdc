/*
 * Shows a paged list of recommended online users, but only after the server's privacy settings say
 * personalised recommendation is on; otherwise it shows an opt-in panel. Control runs from
 * selfSettingDetail to fateOnlineList, or from showOpenSet to selfSetting and then fateOnlineList.
 * Pull-to-refresh resets mPage to 1, and load-more raises it until it passes mTotalPage. Page 1
 * may get a banner row spliced in at an index the server gives, and that index is kept in
 * mBannerPosition so the random video picker avoids it. Voice taps share one MediaRecorderUtil,
 * tracked through isPlay and mPosition and polled every second by mHandler and mRunnable. Message
 * taps either greet or accost and then forward the returned image, audio and text over the IM
 * client, or open a chat.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.FateRecommendListBean;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.mine.set.PrivacySetBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.GlobalDialogManager;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.adapter.RecommendListAdapter;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 首页在线列表
 */
public class OnlineListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Current page number, starting at 1; reFresh resets it to 1 and onLoadMore increments it
     * before deciding whether to request.
     */
    private int mPage = 1;
    /**
     * Total page count from the last successful list response; it is zero until then, so a
     * load-more before any response finds mPage greater than mTotalPage and requests nothing.
     */
    private int mTotalPage;
    private RecyclerView mRv_recommend_list;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecommendListAdapter mRecommendListAdapter;
    /**
     * Backing list shared with the adapter: page 1 clears it, later pages append to it, and it may
     * also hold one synthetic banner row.
     */
    private List<FateRecommendListBean.RecommendListDTO.ListDTO> mData = new ArrayList<>();
    private TextView mTv_go_open;
    private LinearLayout mLl_personalise_open_layout, mLl_content_layout, mRl_no_data;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private MediaRecorderUtil mMediaRecorderUtil;
    /**
     * True while a clip started through playVoice is playing; onstopPlay, onPause, onRefresh and
     * onLoadMore clear it.
     */
    private boolean isPlay = false;
    /**
     * Adapter position of the last row whose voice button was tapped, or -1 before any tap; used
     * to reset that row's play indicator.
     */
    private int mPosition = -1;
    private OnStartPersonListener mOnStartPersonListener;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * With nowItemPosition, holds the first and last visible adapter positions from the most
     * recent idle scroll.
     */
    private int preItemPosition = 0;   //当前item的位置
    private int nowItemPosition = 0;
    /**
     * Adapter position currently told to play its video, or -1 before any pick; it is stopped
     * before a new position is chosen.
     */
    private int mPlayVideo = -1;
    /**
     * Index where the page-1 banner row was inserted; a random video pick that lands here is moved
     * one row up.
     */
    private int mBannerPosition;

    public OnlineListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so they survive recreation; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static OnlineListFragment newInstance(String param1, String param2) {
        OnlineListFragment fragment = new OnlineListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static OnlineListFragment newInstance() {
        OnlineListFragment fragment = new OnlineListFragment();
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
        View view = inflater.inflate(R.layout.fragment_online_list, container, false);
        // initView also fires the settings request, so the first data load starts while the view
        // is still being created.
        initView(view);

        return view;
    }

    /**
     * Binds the views, attaches the adapter, layout manager and refresh listener, registers the
     * row callbacks, then calls selfSettingDetail to choose between the list and the opt-in panel.
     */
    private void initView(View inflate) {
        mRl_no_data = inflate.findViewById(R.id.rl_no_data);
        mLl_personalise_open_layout = inflate.findViewById(R.id.ll_personalise_open_layout);
        mLl_content_layout = inflate.findViewById(R.id.ll_content_layout);
        mTv_go_open = inflate.findViewById(R.id.tv_go_open);
        mSmartRefreshLayout = inflate.findViewById(R.id.mSmartRefreshLayout);
        mRv_recommend_list = inflate.findViewById(R.id.rv_recommend_list);
        // The adapter gets the same mData instance that fateOnlineList later fills and passes back
        // through setList.
        mRecommendListAdapter = new RecommendListAdapter(mData, getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRv_recommend_list.setLayoutManager(mLinearLayoutManager);
        mRv_recommend_list.setAdapter(mRecommendListAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mMediaRecorderUtil = new MediaRecorderUtil();

        // Row callbacks from the adapter: binding a banner row, tapping an avatar, the message
        // button and the voice button.
        mRecommendListAdapter.setOnItemBanner(new RecommendListAdapter.OnItemBanner() {
            @Override
            public void bannerItem(Banner banner,FateRecommendListBean.RecommendListDTO.ListDTO listDTO) {
                initBeanner(banner,listDTO);
            }

            @Override
            public void itemUserClick(String suid) {
                // Double-tap guard, so a quick second tap doesn't open the profile twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    intent.putExtra("suid",suid);
                    startActivity(intent);
                }
            }

            /**
             * 未发过消息时按性别打招呼或搭讪，否则打开会话
             * @param userGender
             * @param uid
             * @param isopen
             * @param position
             */
            @Override
            public void itemMsgClick(int userGender, String uid, int isopen,int position) {
                // Gender 1 sends a greeting and gender 2 an accost, and any other gender does
                // nothing; any non-zero isopen opens the P2P chat at once.
                if (isopen==0) {
                    if (userGender==1){
                    //打招呼
                    if (!DoubleUtils.isFastDoubleClick()) {
                        msgGreetMsg(uid,position);
                    }
                    }else if (userGender==2){
                        //搭讪
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgAccostMsg(uid,position);
                        }
                    }

                }else{
                    NimUIKit.startP2PSession(getActivity(), uid);
                }
            }

            /**
             * 播放语音
             * @param voiceUrl
             */
            @Override
            public void itemVoicePlay(String voiceUrl,int position) {
                // The tap is on a different row from the last one. If a clip is playing, it stops,
                // its old row is reset and the new clip starts at once, and isPlay stays true. For
                // example, with row 3 playing, a tap on row 5 resets row 3 and marks row 5.
                if (mPosition >= 0 && mPosition != position) {
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        if (isPlay) {
                            mHandler.removeCallbacks(mRunnable);
                            mMediaRecorderUtil.stopPlay();
                            mRecommendListAdapter.setPlayState(false, mPosition);
                            mMediaRecorderUtil.startPlay(voiceUrl, false);
                            mRecommendListAdapter.setPlayState(true, position);
                            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                                @Override
                                public void onstartPlay(MediaPlayer mp) {
                                    // Starts the one-second poll that clears the row indicator
                                    // once the player is no longer playing.
                                    mHandler.postDelayed(mRunnable, 1000);
                                }

                                @Override
                                public void onstopPlay() {
                                    isPlay = false;
                                    mMediaRecorderUtil.stopPlay();
                                    mRecommendListAdapter.setPlayState(false, position);
                                }
                            });
                        } else {
                            // Nothing is playing, so playVoice starts the new clip and sets
                            // isPlay.
                            playVoice(voiceUrl, position);
                        }

                    } else {
                        ToastUtil.showCenter("播放失败");
                    }

                } else {
                    // Reached on the first tap ever (mPosition is -1) or on the same row again;
                    // since playVoice toggles, a second tap on a playing row stops it.
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        playVoice(voiceUrl, position);
                    } else {
                        ToastUtil.showCenter("播放失败");
                    }

                }
                // Recorded after the branch so the next tap is compared with this row.
                mPosition = position;
            }
        });
        selfSettingDetail();
        // Whenever scrolling comes to rest, playSvga picks a new visible row whose video should
        // play.
        mRv_recommend_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playSvga();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
    }

    /**
     * Stops the previous video row and picks a random row between the first and last visible
     * positions. randomPlayVideo excludes its upper bound, so the last visible row is never
     * picked: first 2 and last 6 give 2 to 5. If the pick is the banner row, the row above is used
     * instead, so a pick of 0 with a banner at 0 becomes -1 and nothing plays.
     */
    private void playSvga() {
        if (mData != null && mData.size() > 0) {
            preItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            nowItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            if (mPlayVideo >= 0)
                mRecommendListAdapter.stopPlayPosition(mPlayVideo);
            // Both checks rule out the -1 that LinearLayoutManager returns when no item is
            // visible; a last position of 0 is also skipped.
            if (preItemPosition >= 0 && nowItemPosition > preItemPosition) {
                mPlayVideo = randomPlayVideo(preItemPosition, nowItemPosition);
                if (mPlayVideo==mBannerPosition){
                    mPlayVideo--;
                }
                if (mPlayVideo >= 0)
                    mRecommendListAdapter.playPosition(mPlayVideo);
            }
        }

    }

    /**
     * 随机播放视频
     * @param start  开始
     * @param end  结束
     * @return
     */
    public int randomPlayVideo(int start,int end){
        if (end>0){
            return new Random().nextInt(end - start) + start;
        }else{
            return 0;
        }

    }

    /**
     * 播放语音
     * @param voiceUrl
     */
    public void playVoice(String voiceUrl, final int position) {
        if (isPlay) {
            isPlay = false;
            mHandler.removeCallbacks(mRunnable);
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, position);
        } else {
            isPlay = true;
            mMediaRecorderUtil.startPlay(voiceUrl, false);
            mRecommendListAdapter.setPlayState(true, position);
            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                @Override
                public void onstartPlay(MediaPlayer mediaPlayer) {
                    mHandler.postDelayed(mRunnable, 1000);
                }

                @Override
                public void onstopPlay() {
                    isPlay = false;
                    mMediaRecorderUtil.stopPlay();
                    mRecommendListAdapter.setPlayState(false, position);
                }
            });
        }
    }

    /**
     * Each message checks the player once: while it plays, mRunnable is posted again a second
     * later, and once it stops, pending posts are removed and the indicator of mPosition is
     * cleared. Created with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that builds the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mMediaRecorderUtil != null) {
                MediaPlayer mediaPlayer = mMediaRecorderUtil.getMediaPlayer();
                if (mediaPlayer != null) {
                    boolean playing = mediaPlayer.isPlaying();
                    if (playing) {
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        mHandler.removeCallbacks(mRunnable);
                        mRecommendListAdapter.setPlayState(false, mPosition);
                    }
                }
            }
        }
    };

    /**
     * Only sends an empty message so the check runs in handleMessage; postDelayed there and in the
     * listeners chains these into a one-second loop.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Resets paging and checks the privacy setting again before reloading, so if personalisation
     * is now off the opt-in panel appears instead of the list.
     */
    public void reFresh() {
        mPage = 1;
        selfSettingDetail();
    }

    /**
     * Sets up a banner row's carousel: bound to this fragment's lifecycle, with 6dp circle
     * indicators, centred, white when idle and white_50 when selected. Its image adapter loads
     * each item's image and sends a tap to NavToUtils with that item's navTo value.
     */
    private void initBeanner(Banner banner, FateRecommendListBean.RecommendListDTO.ListDTO listDTO) {
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorHeight(UIUtil.dip2px(getActivity(), 6))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setIndicatorNormalColor(getActivity().getResources().getColor(R.color.white))
                .setIndicatorSelectedColor(getActivity().getResources().getColor(R.color.white_50))
                .setAdapter(new BannerImageAdapter<FateRecommendListBean.BannerList>(listDTO.getAdBannerDTOS()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, FateRecommendListBean.BannerList data, int position, int size) {
                        GlideUtil.getInstance().loadImage(data.getImageUrl(), holder.imageView);
                        holder.imageView.setOnClickListener(v -> {
                            if (data != null) {
                                NavToUtils.navTo(getActivity(), data.getNavTo());
                            }

                        });
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        if (isPlay) {
            // Stops a playing clip before paging so no row keeps a stale playing state.
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, mPosition);
        }
        mPage++;
        // Past the last page no request is sent: the load animation ends and, if there are rows, a
        // footer is added. For example, with mTotalPage 3 and mPage going from 3 to 4, nothing is
        // loaded; mPage keeps rising with each further pull.
        if (mPage > mTotalPage) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            if (mData.size() > 0) mRecommendListAdapter.setFooterView(new AdapterFootView(getActivity()));
        } else {
            fateOnlineList(mPage);

        }


    }

    /**
     * Stops any playing clip, then reloads page 1 through reFresh, which first checks the setting
     * again.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, mPosition);
        }
        reFresh();
    }

    /**
     * 在线推荐列表
     */
    public void fateOnlineList(int pageno) {
        mLl_personalise_open_layout.setVisibility(View.GONE);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class).fateOnlineList(pageno)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<FateRecommendListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<FateRecommendListBean> data) {
                        // The old rows are cleared only when the response arrives, so they stay on
                        // screen during the request.
                        if (pageno == 1) {
                            mData.clear();
                            mBannerPosition = -1;
                        }
                        if (data != null) {
                            FateRecommendListBean data1 = data.getData();
                            if (data1 != null) {
                                FateRecommendListBean.AdBannerDTO adBanner = data1.getAdBanner();
                                FateRecommendListBean.RecommendListDTO recommendList = data1.getRecommendList();
                                if (recommendList != null) {
                                    mTotalPage = recommendList.getTotalPage();
                                    List<FateRecommendListBean.RecommendListDTO.ListDTO> list = recommendList.getList();
                                    if (list != null && list.size() > 0) {
                                        mData.addAll(list);
                                    }
                                }
                                // The banner row is built only for page 1 with a non-empty banner
                                // list, and its index is capped at the list size. For example,
                                // with 5 users, position 3 inserts at index 3 and position 9
                                // appends at index 5.
                                if (pageno == 1&&adBanner!=null&&adBanner.getList()!=null&&adBanner.getList().size()>0){
                                    FateRecommendListBean.RecommendListDTO.ListDTO listBanner = new FateRecommendListBean.RecommendListDTO.ListDTO();
                                    listBanner.setType(adBanner.getType());
                                    listBanner.setAdBannerDTOS(adBanner.getList());
                                    if (adBanner.getPosition()<=(mData.size())){
                                        mBannerPosition  = adBanner.getPosition();
                                        mData.add(adBanner.getPosition(),listBanner);
                                    }else{
                                        mBannerPosition  = mData.size();
                                        mData.add(mData.size(),listBanner);
                                    }

                                }


                            }


                        }
                        // With more than eight rows the video pick comes from the first seven (0
                        // to 6), otherwise from all rows, so 5 rows give 0 to 4. A pick on the
                        // banner row moves up one, as in playSvga, and playPosition is called
                        // before setList.
                        if (mData != null && mData.size() > 0) {
                            if (mPlayVideo >= 0)
                                mRecommendListAdapter.stopPlayPosition(mPlayVideo);
                            if (mData.size() > 8) {
                                mPlayVideo = randomPlayVideo(0, 7);
                            } else {
                                mPlayVideo = randomPlayVideo(0,  mData.size());
                            }
                            if (mPlayVideo == mBannerPosition) {
                                mPlayVideo = mPlayVideo - 1;
                            }
                            if (mPlayVideo >= 0)
                                mRecommendListAdapter.playPosition(mPlayVideo);
                            // Called after every successful page so that appended rows show up.
                            mRecommendListAdapter.setList(mData);
                            mLl_content_layout.setVisibility(View.VISIBLE);
                            mRl_no_data.setVisibility(View.GONE);
                        } else {
                            // An empty result, including a failed parse or an empty first page,
                            // shows the no-data view instead of the list.
                            mLl_content_layout.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (pageno > 1 && mPage == pageno) mPage--;
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 个人信息设置详情
     */
    private void selfSettingDetail() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfSettingDetail()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PrivacySetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PrivacySetBean> data) {
                        if (data != null) {
                            PrivacySetBean data1 = data.getData();
                            if (data1 != null) {
                                if (data1.getIndividualRecommend()==0){
                                    showOpenSet();
                                }else{
                                    fateOnlineList(mPage);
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
     * Swaps the list for the opt-in panel and wires its button to send the setting with value 1.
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
     * Sends the personalisation setting. On success it loads the current page and then tells the
     * listener given to setOnStartPersonListener, if one is set.
     */
    private void selfSetting(int open) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfIndividualSetting(open)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        fateOnlineList(mPage);
                        if (mOnStartPersonListener != null) {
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

    public void setOnStartPersonListener(OnStartPersonListener startPersonListener) {
        mOnStartPersonListener = startPersonListener;
    }

    /**
     * 加载当前页的推荐列表
     */
    public void startPerson() {
        fateOnlineList(mPage);
    }

    /**
     * 打招呼消息接口
     */
    private void msgGreetMsg(String formSuid,int position) {
        FateRecommendListBean.RecommendListDTO.ListDTO item = mRecommendListAdapter.getData().get(position);
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgGreetMsg(formSuid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> data) {
                        // The row's flag is set before the body is checked, so the button changes
                        // even when data is null; item is the row object captured at tap
                        // time.
                        item.setIsMsg(1);
                        mRecommendListAdapter.notifyDataSetChanged();
                        if (data != null) {
                            GreetMsgBean data1 = data.getData();
                            if (!TextUtils.isEmpty(data1.getToAvatarUrl())) {
                                GlobalDialogManager.getInstance().showGreetAccostView(data1.getToAvatarUrl(), "已成功打招呼", formSuid, data1.getGiftInfo());
                            }
                            if (!TextUtils.isEmpty(data1.getFreeGreetTips())){
                                ToastUtil.showCenter(data1.getFreeGreetTips());
                            }
                            SendMsgInfo sendMsgInfo = data1.getSendMsgInfo();
                            if (sendMsgInfo!=null){
                                // Each send checks its own input, so a payload with only text
                                // content still sends just the text.
                                sendImage(formSuid, sendMsgInfo.getImageUrl(),sendMsgInfo);
                                SendMsgInfo.VoiceDTO voice = sendMsgInfo.getVoice();
                                if (voice!=null){
                                    sendAudio(formSuid, voice.getUrl(), voice.getDuration(),sendMsgInfo);
                                }
                                sendText(formSuid, sendMsgInfo.getContent(),sendMsgInfo);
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
     * Builds a P2P text message whose remote extension carries textMsgId, desc, intimate and
     * isReply from the payload; empty content sends nothing.
     */
    private void sendText(String formSuid, String content, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(content)){
            IMMessage textMessage = MessageBuilder.createTextMessage(formSuid, SessionTypeEnum.P2P, content);
            Map<String, Object> data = new HashMap<>();
            data.put("textMsgId", sendMsgInfo.getTextMsgId());
            data.put("desc", sendMsgInfo.getDesc());
            data.put("intimate", sendMsgInfo.getIntimate());
            data.put("isReply", sendMsgInfo.getIsReply());
            textMessage.setRemoteExtension(data);
            textMessage.setContent(sendMsgInfo.getContent());
            sendImMessage(textMessage);
        }

    }

    /**
     * Sends an audio clip, reusing the local file whose path is cached under "audio_msg_path". If
     * that file exists it is renamed with an .aac suffix and sent, or sent under its old name when
     * the rename fails. When the path or file is missing, the clip is downloaded from audioUrl
     * first. The duration is multiplied by 1000, so 5 becomes 5000.
     */
    private void sendAudio(String formSuid, String audioUrl, int duration, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(audioUrl)){
            String audioPath = SPClearUtils.getString(getActivity(), "audio_msg_path");
            if (!TextUtils.isEmpty(audioPath)){
                File file = new File(audioPath);
                if (file.exists()){
                    File newFile = new File(file.getAbsoluteFile() + ".aac"); // 新的文件名
                    boolean success = file.renameTo(newFile);
                    if(success && newFile.exists()){
                        IMMessage message = MessageBuilder.createAudioMessage(formSuid, SessionTypeEnum.P2P, newFile, duration * 1000);
                        Map<String, Object> data = new HashMap<>();
                        data.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        data.put("desc", sendMsgInfo.getDesc());
                        data.put("intimate", sendMsgInfo.getIntimate());
                        data.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(data);
                        message.setContent("[语音消息]");
                        sendImMessage(message);
                    }else{
                        IMMessage message = MessageBuilder.createAudioMessage(formSuid, SessionTypeEnum.P2P, file, duration * 1000);
                        Map<String, Object> data = new HashMap<>();
                        data.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        data.put("desc", sendMsgInfo.getDesc());
                        data.put("intimate", sendMsgInfo.getIntimate());
                        data.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(data);
                        message.setContent("[语音消息]");
                        sendImMessage(message);
                    }
                }else{
                    downloadAudioFile(formSuid,audioUrl,duration,sendMsgInfo);
                }
            }else{
                downloadAudioFile(formSuid,audioUrl,duration,sendMsgInfo);
            }
        }

    }

    /**
     * Downloads the clip. On finish it switches to the UI thread, caches the local path under
     * "audio_msg_path" and then sends the clip the same way sendAudio does. Nothing happens once
     * the fragment is detached from its activity, and a failed download sends nothing.
     */
    private void downloadAudioFile(String formSuid,String audioUrl,int duration,SendMsgInfo sendMsgInfo){
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(audioUrl, new DownloadListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onProgress(final int currentLength) {
            }
            @Override
            public void onFinish(final String localPath) {
                // 下载完成
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The path is cached before the rename, so what is stored is the
                            // downloaded name without the .aac suffix.
                            SPClearUtils.saveString(getActivity(), "audio_msg_path",localPath);
                            if (!TextUtils.isEmpty(localPath)){
                                File file = new File(localPath);
                                if (file.exists()){
                                    File newFile = new File(file.getAbsoluteFile() + ".aac"); // 新的文件名
                                    boolean success = file.renameTo(newFile);
                                    if(success && newFile.exists()){
                                        IMMessage message = MessageBuilder.createAudioMessage(formSuid, SessionTypeEnum.P2P, newFile, duration * 1000);
                                        Map<String, Object> data = new HashMap<>();
                                        data.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        data.put("desc", sendMsgInfo.getDesc());
                                        data.put("intimate", sendMsgInfo.getIntimate());
                                        data.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(data);
                                        message.setContent("[语音消息]");
                                        sendImMessage(message);
                                    }else{
                                        IMMessage message = MessageBuilder.createAudioMessage(formSuid, SessionTypeEnum.P2P, file, duration * 1000);
                                        Map<String, Object> data = new HashMap<>();
                                        data.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        data.put("desc", sendMsgInfo.getDesc());
                                        data.put("intimate", sendMsgInfo.getIntimate());
                                        data.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(data);
                                        message.setContent("[语音消息]");
                                        sendImMessage(message);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // 下载失败
            }
        });
    }

    /**
     * Resolves the image url to a local file through GlideUtil, then sends it as an image message
     * that carries imgMsgId and the shared extension fields; a failed load sends nothing.
     * Returning false from both callbacks lets Glide carry on with its normal handling.
     */
    private void sendImage(String formSuid, String imageUrl,SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(imageUrl)){
            GlideUtil.getInstance().loadFileResult(getActivity(), imageUrl, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage message = MessageBuilder.createImageMessage(formSuid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> data = new HashMap<>();
                    data.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    data.put("desc", sendMsgInfo.getDesc());
                    data.put("intimate", sendMsgInfo.getIntimate());
                    data.put("isReply", sendMsgInfo.getIsReply());
                    message.setRemoteExtension(data);
                    message.setContent("[图片]");
                    sendImMessage(message);
                    return false;
                }
            });
        }
    }
    /**
     * Tags the message with HttpConfig.NIM_ENV and sends it through the IM client's MsgService;
     * the callbacks are empty, so success and failure are both ignored.
     */
    private void sendImMessage(IMMessage iMMessage){
        iMMessage.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(iMMessage, true).setCallback(new RequestCallback<Void>() {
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
     * Works like msgGreetMsg but forwards only the text part. The whole success handler sits in a
     * try/catch that swallows any exception, such as null data.
     */
    private void msgAccostMsg(String suid, int position) {
        FateRecommendListBean.RecommendListDTO.ListDTO item = mRecommendListAdapter.getData().get(position);
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgAccostMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> data) {
                        try {
                            item.setIsMsg(1);
                            mRecommendListAdapter.notifyDataSetChanged();
                            if (data != null) {
                                AccostMsgBean data1 = data.getData();
                                if (!TextUtils.isEmpty(data1.getToAvatarUrl())) {
                                    GlobalDialogManager.getInstance().showGreetAccostView(data1.getToAvatarUrl(), "已成功搭讪", suid, data1.getGiftInfo());
                                }
                                SendMsgInfo sendMsgInfo = data1.getSendMsgInfo();
                                if (sendMsgInfo!=null){
                                    sendText(suid, sendMsgInfo.getContent(),sendMsgInfo);
                                }
                            }
                        } catch (Exception e) {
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
     * Stops a playing clip when the fragment pauses and clears the indicator of the last tapped
     * row.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, mPosition);
        }
    }

    /**
     * Called back after the user turns on personalised recommendation from the opt-in panel and
     * the setting request succeeds.
     */
    public interface OnStartPersonListener {
        void onStartPersonListener();
    }
}
