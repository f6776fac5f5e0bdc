/*
 * Shows the recommended-user list. On creation it first asks the server for the privacy setting,
 * then either shows a prompt to turn personal recommendation on or pages in recommended users,
 * splicing an ad banner row into the first page. Pull-to-refresh goes back to page 1 through that
 * privacy check, and load-more fetches the next page until the server's total page count is
 * passed. Row callbacks from RecommendListAdapter open a profile, send a greet or accost request
 * and forward the returned picture, voice and text through the NIM SDK, or toggle voice playback.
 * Voice playback uses one shared MediaRecorderUtil, tracked by isPlay and mPosition and polled
 * once a second by a Handler. After each successful page load, a random row near the top is told
 * to play its animation, avoiding the banner row.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.annotation.SuppressLint;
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
 * * 推荐
 */
public class RecommendListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Bundle keys under which newInstance(String, String) stores its two strings; onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout mRl_no_data;

    /**
     * Next page to request, 1-based; reFresh resets it to 1 and onLoadMore raises it, even past
     * mTotalPage, until the next refresh. A failed load-more takes it back one page.
     */
    private int mPage = 1;
    /**
     * Page count from the last successful list response; it is zero until the first response
     * arrives, so a load-more before then never sends a request.
     */
    private int mTotalPage;
    private RecyclerView mRv_recommend_list;
    private RecommendListAdapter mRecommendListAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Backing list shared with the adapter by reference from initView onward; fateRecommendList
     * clears it on page 1, appends later pages and may insert one synthetic banner row.
     */
    private List<FateRecommendListBean.RecommendListDTO.ListDTO> mData = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * A single player serves every row, so only one voice clip plays at a time.
     */
    private MediaRecorderUtil mMediaRecorderUtil;
    /**
     * True while a clip started by playVoice or by the row switch in itemVoicePlay counts as
     * playing; onPause, onRefresh, onLoadMore and the stop branch of playVoice set it back to
     * false.
     */
    private boolean isPlay = false;
    /**
     * Row index of the last voice tap, -1 before any tap; it is used to clear that row's play icon
     * when another row is tapped or playback stops.
     */
    private int mPosition = -1;
    private LinearLayout mLl_personalise_open_layout;
    private TextView mTv_go_open;
    public float itemWidthDate;
    int allPixelsDate = 0;
    private OnStartPersonListener mOnStartPersonListener;
    /**
     * First and last visible adapter positions as captured by playSvga.
     */
    private int preItemPosition = 0;
    private int nowItemPosition = 0;
    /**
     * Row whose animation was last started with playPosition, -1 for none; that row is stopped
     * before another one is picked.
     */
    private int mPlayVideo = -1;
    private LinearLayout mLl_content_layout;
    /**
     * Index in mData of the inserted banner row, reset to -1 on each page 1 load and set when page 1
     * carries banners; the random animation pick steps off this index.
     */
    private int mBannerPosition;

    /**
     * Packs the two strings into the argument bundle, which the framework keeps across fragment
     * re-creation; onCreate copies them into mParam1 and mParam2.
     */
    public static RecommendListFragment newInstance(String param1, String param2) {
        RecommendListFragment fragment = new RecommendListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendListFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static RecommendListFragment newInstance() {
        RecommendListFragment fragment = new RecommendListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the two-string factory was used.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_recommend_list, container, false);
        // initView also starts the first data load, so network requests begin as soon as the view
        // is inflated.
        initView(inflate);

        return inflate;
    }

    private void initView(View inflate) {
        mRl_no_data = inflate.findViewById(R.id.rl_no_data);
        mLl_content_layout = inflate.findViewById(R.id.ll_content_layout);

        mLl_personalise_open_layout = inflate.findViewById(R.id.ll_personalise_open_layout);
        mTv_go_open = inflate.findViewById(R.id.tv_go_open);

        mSmartRefreshLayout = inflate.findViewById(R.id.mSmartRefreshLayout);
        mRv_recommend_list = inflate.findViewById(R.id.rv_recommend_list);

        // The adapter holds the same mData list object, so adding to or clearing mData changes
        // what it shows once it is notified.
        mRecommendListAdapter = new RecommendListAdapter(mData, getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRv_recommend_list.setLayoutManager(mLinearLayoutManager);
        mRv_recommend_list.setAdapter(mRecommendListAdapter);
        // This fragment handles both pull-down refresh and pull-up load-more.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mMediaRecorderUtil = new MediaRecorderUtil();

        // The adapter calls back into these handlers for banner binding, avatar taps, the message
        // button and the voice button.
        mRecommendListAdapter.setOnItemBanner(new RecommendListAdapter.OnItemBanner() {
            @Override
            public void bannerItem(Banner banner, FateRecommendListBean.RecommendListDTO.ListDTO listDTO) {
                // Runs when the adapter binds a banner row; it passes the row bean whose
                // AdBannerDTOS were set in fateRecommendList.
                initBeanner(banner, listDTO);
            }

            @Override
            public void itemUserClick(String suid) {
                // isFastDoubleClick keeps a quick double tap from opening the profile twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    intent.putExtra("suid", suid);
                    startActivity(intent);
                }
            }

            @Override
            public void itemMsgClick(int gender, String suid, int isMsg, int position) {
                // isMsg 0 means nothing has been sent from this row yet. After a greet or accost
                // succeeds, the row is set to 1, so the next tap opens the chat instead. Gender 1
                // sends the greet request, gender 2 the accost request, and any other value does
                // nothing.
                if (isMsg == 0) {
                    // 爱慕
                    if (gender == 1) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgGreetMsg(suid, position);
                        }
                    } else if (gender == 2) {
                        // 搭讪
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgAccostMsg(suid, position);
                        }
                    }
                } else {
                    // Once a message exists, the button opens the NIM P2P chat with that user.
                    NimUIKit.startP2PSession(getActivity(), suid);
                }
            }

            @Override
            public void itemVoicePlay(String voiceUrl, int position) {
                // Tapping a different row than last time while a clip plays stops that clip,
                // clears the old row's icon and starts the new clip directly, with isPlay left
                // true. Tapping the same row, or the first tap, falls through to playVoice, which
                // toggles between play and stop.
                if (mPosition >= 0 && mPosition != position) {
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        if (isPlay) {
                            mHandler.removeCallbacks(mRunnable);
                            mMediaRecorderUtil.stopPlay();
                            mRecommendListAdapter.setPlayState(false, mPosition);
                            mMediaRecorderUtil.startPlay(voiceUrl, false);
                            mRecommendListAdapter.setPlayState(true, position);

                            // The listener is set again for each new clip, so onstopPlay clears
                            // the icon of the row captured here; onstartPlay starts the one-second
                            // status poll.
                            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                                @Override
                                public void onstartPlay(MediaPlayer mPlayer) {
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
                            // 开始播放
                            playVoice(voiceUrl, position);
                        }
                    } else {
                        ToastUtil.showCenter("播放失败");
                    }

                } else {
                    // Same row as before, or first tap: playVoice toggles, so a second tap on row
                    // 3 while it plays stops it.
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        playVoice(voiceUrl, position);
                    } else {
                        ToastUtil.showCenter("播放失败");
                    }
                }
                // Recorded even when the URL is empty, so the next tap compares against this row.
                mPosition = position;
            }
        });
        // The list is loaded only after the privacy setting says personal recommendation is on.
        selfSettingDetail();
    }

    /**
     * Goes back through the privacy check instead of loading directly, so if the setting is off on
     * the server, the next refresh shows the prompt.
     */
    public void reFresh() {
        mPage = 1;
        selfSettingDetail();
    }

    /**
     * Picks a random on-screen row to run its animation, stopping the previously chosen row first.
     */
    private void playSvga() {
        if (mData != null && mData.size() > 0) {
            preItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            nowItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            if (mPlayVideo >= 0) {
                mRecommendListAdapter.stopPlayPosition(mPlayVideo);
            }
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and
            // nowItemPosition must be past preItemPosition for a pick; otherwise no new row is
            // started.
            if (preItemPosition >= 0 && nowItemPosition > preItemPosition) {
                mPlayVideo = randomPlayVideo(preItemPosition, nowItemPosition);
                // If the pick lands on the banner row, the row just above it is used; a result of
                // -1, when the banner sits at 0, starts nothing.
                if (mPlayVideo == mBannerPosition) {
                    mPlayVideo = mPlayVideo -1 ;
                }
                if (mPlayVideo >= 0) {
                    mRecommendListAdapter.playPosition(mPlayVideo);
                }
            }
        }
    }

    /**
     * Returns a uniform index in [preItemPosition, nowItemPosition - 1]; for example, 2 and 5 give
     * nextInt(3) + 2, which is 2, 3 or 4. The upper bound itself is never returned, and a
     * non-positive nowItemPosition yields 0.
     */
    public int randomPlayVideo(int preItemPosition, int nowItemPosition) {
        if (nowItemPosition > 0) {
            Random random = new Random();
            // 当前显示项中随机下标
            return random.nextInt(nowItemPosition - preItemPosition) + preItemPosition;
        }
        return 0;
    }

    /**
     * Toggle: if something is playing, it stops it and clears the icon of the given row; otherwise
     * it starts url and marks that row as playing. The clip's end is reported through onstopPlay
     * or noticed by the Handler poll.
     */
    public void playVoice(String url, int position) {
        if (isPlay) {
            isPlay = false;
            mHandler.removeCallbacks(mRunnable);
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, position);
        } else {
            // 开始播放
            isPlay = true;
            mMediaRecorderUtil.startPlay(url, false);
            mRecommendListAdapter.setPlayState(true, position);
            // The listener is attached after startPlay; onstartPlay schedules the first poll one
            // second later.
            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                @Override
                public void onstartPlay(MediaPlayer mPlayer) {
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

    // 轮询播放状态，播放结束时重置
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Each poll checks the shared MediaPlayer. If it is still playing, another check is
        // scheduled in one second; otherwise polling stops and mPosition's icon is cleared. A null
        // player or util ends polling without touching the icon.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mMediaRecorderUtil != null) {
                MediaPlayer mediaPlayer = mMediaRecorderUtil.getMediaPlayer();
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        mHandler.removeCallbacks(mRunnable);
                        mRecommendListAdapter.setPlayState(false, mPosition);
                    }
                }
            }
        }
    };

    // 间隔1秒
    Runnable mRunnable = new Runnable() {
        // Sends message 1 to mHandler; handleMessage does not read the what value.
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Sets up one row's banner. The lifecycle observer ties the banner to this fragment, and the
     * circle indicator is 6 dp high, converted to pixels. Each page loads its image through
     * GlideUtil and, on tap, navigates using the page's navTo value.
     */
    private void initBeanner(Banner banner, FateRecommendListBean.RecommendListDTO.ListDTO data) {
        List<FateRecommendListBean.BannerList> data1 = data.getAdBannerDTOS();
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorHeight(UIUtil.dip2px(getActivity(), 6))
                .setIndicatorGravity(1)
                .setIndicatorNormalColor(getActivity().getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(getActivity().getResources().getColor(R.color.white))
                .setAdapter(new BannerImageAdapter<FateRecommendListBean.BannerList>(data1) {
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

        // Playback stops before paging, so no row keeps a playing icon while the list changes.
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, mPosition);
        }

        // Example: with mTotalPage 3 and mPage 3, a pull makes mPage 4, which exceeds 3, so no
        // request is sent; the footer marks the end of a non-empty list.
        mPage++;
        if (mPage > mTotalPage) {
            mSmartRefreshLayout.finishLoadMore();
            if (mData.size() > 0) {
                mRecommendListAdapter.setFooterView(new AdapterFootView(getActivity()));
            }
        } else {
            fateRecommendList(mPage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, mPosition);
        }
        // Refresh resets to page 1 and checks the privacy setting again before reloading.
        reFresh();
    }

    /**
     * Loads the current page directly, skipping the privacy check that selfSettingDetail performs.
     */
    public void startPerson() {
        fateRecommendList(mPage);
    }

    public void fateRecommendList(int page) {
        // Both refresh and load-more indicators are finished before the request goes out, so the
        // spinner does not wait for the response.
        mLl_personalise_open_layout.setVisibility(View.GONE);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .fateRecommendList(page)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<FateRecommendListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<FateRecommendListBean> r) {
                        // Page 1 replaces the list; later pages are appended.
                        if (page == 1) {
                            mData.clear();
                            mBannerPosition = -1;
                        }
                        if (r != null) {
                            FateRecommendListBean data = r.getData();
                            if (data != null) {
                                FateRecommendListBean.AdBannerDTO adBannerDTO = data.getAdBanner();
                                FateRecommendListBean.RecommendListDTO recommendList = data.getRecommendList();
                                if (recommendList != null) {
                                    // The total page count is updated with every response, so
                                    // onLoadMore stops at the latest value.
                                    mTotalPage = recommendList.getTotalPage();// 总页数
                                    List<FateRecommendListBean.RecommendListDTO.ListDTO> list = recommendList.getList();
                                    if (list != null && list.size() > 0) {
                                        mData.addAll(list);
                                    }
                                }
                                // The banner is added only on page 1, as one synthetic row whose
                                // type and banner list come from adBanner. The server position is
                                // used when it fits: with 5 rows, position 3 inserts at index 3,
                                // while position 9 appends at index 5.
                                if (page == 1) {
                                    if (adBannerDTO != null) {
                                        List<FateRecommendListBean.BannerList> adBannerDTOS = adBannerDTO.getList();
                                        if (adBannerDTOS != null && adBannerDTOS.size() > 0) {
                                            FateRecommendListBean.RecommendListDTO.ListDTO listDTO = new FateRecommendListBean.RecommendListDTO.ListDTO();
                                            listDTO.setType(adBannerDTO.getType());
                                            listDTO.setAdBannerDTOS(adBannerDTOS);
                                            if (adBannerDTO.getPosition() <= mData.size()) {
                                                mBannerPosition = adBannerDTO.getPosition();
                                                mData.add(adBannerDTO.getPosition(), listDTO);
                                            } else {
                                                // When the position is past the end, the banner goes
                                                // last and mBannerPosition records that index.
                                                mBannerPosition = mData.size();
                                                mData.add(mData.size(), listDTO);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        // After each load a new row is chosen to animate: more than 8 rows picks
                        // from 0..6, otherwise from 0..size-1, so 4 rows give 0..3. A pick equal
                        // to the banner index moves up one, and -1 starts nothing.
                        if (mData != null && mData.size() > 0) {
                            if (mPlayVideo >= 0) {
                                mRecommendListAdapter.stopPlayPosition(mPlayVideo);
                            }
                            if (mData.size() > 8) {
                                mPlayVideo = randomPlayVideo(0, 7);
                            } else {
                                mPlayVideo = randomPlayVideo(0, mData.size());
                            }
                            if (mPlayVideo == mBannerPosition) {
                                mPlayVideo = mPlayVideo - 1;
                            }
                            if (mPlayVideo >= 0) {
                                mRecommendListAdapter.playPosition(mPlayVideo);
                            }
                            // setList hands the adapter the same list; the content area shows only
                            // when at least one row exists, otherwise the empty view replaces it.
                            mRecommendListAdapter.setList(mData);
                            mLl_content_layout.setVisibility(View.VISIBLE);
                            mRl_no_data.setVisibility(View.GONE);
                        } else {
                            mLl_content_layout.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops any clip so the player does not keep running after the fragment is gone.
        super.onDestroy();
        if (mMediaRecorderUtil != null) {
            mMediaRecorderUtil.stopPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a playing clip and clears its row icon.
        if (isPlay) {
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mRecommendListAdapter.setPlayState(false, mPosition);
        }
    }

    /**
     * 获取隐私设置详情
     */
    private void selfSettingDetail() {

        // Finishes any running indicator, then asks the server for the privacy setting.
        // individualRecommend 0 shows the opt-in prompt, and any other value loads mPage. A null
        // result or null data does nothing.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfSettingDetail()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PrivacySetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PrivacySetBean> r) {
                        if (r != null) {
                            PrivacySetBean privacySetBean = r.getData();
                            if (privacySetBean != null) {
                                if (privacySetBean.getIndividualRecommend() == 0) {
                                    // 关闭个人推荐
                                    showOpenSet();
                                } else {
                                    fateRecommendList(mPage);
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
     * Hides the list and shows the opt-in prompt; its button asks the server to turn
     * recommendation on with value 1.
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
     * 开启关闭隐私设置
     */
    private void selfSetting(int individualRecommend) {
        // Once the server accepts, reloads the current page and notifies the registered
        // OnStartPersonListener, if any; the response body is not read.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfIndividualSetting(individualRecommend)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> r) {
                        fateRecommendList(mPage);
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

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnStartPersonListener(OnStartPersonListener onStartPersonListener) {
        mOnStartPersonListener = onStartPersonListener;
    }

    /**
     * Implemented by the host to learn that personal recommendation was switched on from this
     * fragment's prompt.
     */
    public interface OnStartPersonListener {
        void onStartPersonListener();
    }

    /**
     * 爱慕
     * @param suid
     */
    private void msgGreetMsg(String suid, int position) {
        // Sends a greet request. On success it marks the row as messaged, shows a dialog when the
        // target avatar URL is present, and forwards the server-supplied picture, voice and text
        // through IM. A position no longer in the list skips only the row update; any other
        // exception in the success handler is caught and dropped.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgGreetMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> r) {
                        try {
                            // Updating the bean in place and notifying the adapter makes the
                            // message button open the chat on its next tap.
                            if (position >= 0 && position < mRecommendListAdapter.getData().size()) {
                                mRecommendListAdapter.getData().get(position).setIsMsg(1);
                                mRecommendListAdapter.notifyDataSetChanged();
                            }
                            if (r != null) {
                                GreetMsgBean data = r.getData();
                                // 显示任务
                                if (!TextUtils.isEmpty(data.getToAvatarUrl())) {
                                    GlobalDialogManager.getInstance().showGreetAccostView(data.getToAvatarUrl(), "已成功打招呼", suid, data.getGiftInfo());
                                }
                                // The sends are called in the order picture, voice, text, but the
                                // picture waits for Glide and the voice may wait for a download,
                                // so the text can arrive first.
                                SendMsgInfo sendMsgInfo = data.getSendMsgInfo();
                                if (sendMsgInfo != null) {
                                    // 发送图片
                                    sendImage(suid, sendMsgInfo.getImageUrl(), sendMsgInfo);
                                    // 发送语音
                                    SendMsgInfo.VoiceDTO voiceDTO = sendMsgInfo.getVoice();
                                    if (voiceDTO != null) {
                                        sendAudio(suid, voiceDTO.getUrl(), voiceDTO.getDuration(), sendMsgInfo);
                                    }
                                    // 发送文字
                                    sendText(suid, sendMsgInfo.getContent(), sendMsgInfo);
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
     * Builds a P2P text message and attaches ids and flags from sendMsgInfo as the remote
     * extension, which travels with the message; empty text sends nothing.
     */
    private void sendText(String suid, String msg, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(msg)) {
            IMMessage message;
            message = MessageBuilder.createTextMessage(suid, SessionTypeEnum.P2P, msg);
            Map<String, Object> map = new HashMap<>();
            map.put("textMsgId", sendMsgInfo.getTextMsgId());
            map.put("desc", sendMsgInfo.getDesc());
            map.put("intimate", sendMsgInfo.getIntimate());
            map.put("isReply", sendMsgInfo.getIsReply());
            message.setRemoteExtension(map);
            message.setContent(sendMsgInfo.getContent());
            sendImMessage(message);
        }
    }

    // audio_msg_path 存储语音本地路径
    private void sendAudio(String suid, String attachedFilePath, int duration, SendMsgInfo sendMsgInfo) {
        // Reuses a voice file whose path was saved under audio_msg_path; that saved file is used
        // whatever attachedFilePath holds, and the URL matters only when downloading.
        if (!TextUtils.isEmpty(attachedFilePath)) {
            // 如果已有本地文件，直接发送本地文件
            String path = SPClearUtils.getString(getActivity(), "audio_msg_path");
            if (!TextUtils.isEmpty(path)) {
                File attachedFile = new File(path);
                if (attachedFile.exists()) {
                    // Before sending, the file is renamed to its own name plus .aac; if the rename
                    // fails, the original file is sent. After a successful rename the saved path
                    // no longer names an existing file, so the next call downloads again.
                    File attachedFile2 = new File(attachedFile.getAbsoluteFile() + ".aac");
                    if (attachedFile.renameTo(attachedFile2) && attachedFile2.exists()) {
                        IMMessage message;
                        // duration is multiplied by 1000, so 6 becomes 6000, before it is passed
                        // as the audio length.
                        message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, attachedFile2, duration * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(map);
                        String msg = "[语音消息]";
                        message.setContent(msg);
                        sendImMessage(message);
                    } else {
                        // 重命名失败，使用原文件
                        IMMessage message;
                        message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, attachedFile, duration * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(map);
                        String msg = "[语音消息]";
                        message.setContent(msg);
                        sendImMessage(message);
                    }
                } else {
                    // 本地文件不存在，先下载
                    downloadAudioFile(suid, attachedFilePath, duration, sendMsgInfo);
                }
            } else {
                downloadAudioFile(suid, attachedFilePath, duration, sendMsgInfo);
            }
        }
    }

    /**
     * Downloads the voice URL through DownloadUtil. Completion is moved onto the UI thread, where
     * the local path is saved for reuse and the same rename-then-send steps as sendAudio run.
     * Progress and failure are ignored.
     */
    private void downloadAudioFile(String suid, String attachedFilePath, int duration, SendMsgInfo sendMsgInfo) {
        new DownloadUtil().downloadFile(attachedFilePath, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(String localPath) {
                // getActivity is null once the fragment is detached; in that case the downloaded
                // file is neither saved nor sent.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 保存本地路劲
                            SPClearUtils.saveString(getActivity(), "audio_msg_path", localPath);
                            // 发送本地消息
                            if (!TextUtils.isEmpty(localPath)) {
                                File attachedFile = new File(localPath);
                                if (attachedFile.exists()) {
                                    File attachedFile2 = new File(attachedFile.getAbsoluteFile() + ".aac");
                                    if (attachedFile.renameTo(attachedFile2) && attachedFile2.exists()) {
                                        IMMessage message;
                                        message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, attachedFile2, duration * 1000);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(map);
                                        String msg = "[语音消息]";
                                        message.setContent(msg);
                                        sendImMessage(message);
                                    } else {
                                        // 重命名失败，使用原文件
                                        IMMessage message;
                                        message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, attachedFile, duration * 1000);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(map);
                                        String msg = "[语音消息]";
                                        message.setContent(msg);
                                        sendImMessage(message);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(int currentLength) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Fetches the picture as a File through Glide and sends it as an image message from the ready
     * callback; if loading fails, nothing is sent. Both callbacks return false, so Glide still
     * delivers the result to its target as usual.
     */
    private void sendImage(String suid, String imageURl, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(imageURl)) {
            GlideUtil.getInstance().loadFileResult(getActivity(), imageURl, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage message;
                    message = MessageBuilder.createImageMessage(suid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    map.put("desc", sendMsgInfo.getDesc());
                    map.put("intimate", sendMsgInfo.getIntimate());
                    map.put("isReply", sendMsgInfo.getIsReply());
                    message.setRemoteExtension(map);
                    String msg = "[图片]";
                    message.setContent(msg);
                    sendImMessage(message);
                    return false;
                }
            });
        }
    }

    /**
     * 发送IM信息
     * @param imMessage
     */
    private void sendImMessage(IMMessage imMessage) {
        // Tags every outgoing message with HttpConfig.NIM_ENV before handing it to the NIM message
        // service. The success, failure and exception callbacks are all empty, so the user never
        // hears the outcome of a send.
        imMessage.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * 搭讪
     * @param suid
     */
    private void msgAccostMsg(String suid, int position) {
        // Same flow as msgGreetMsg but for the accost request, and only the text part of
        // sendMsgInfo is forwarded.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgAccostMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> r) {
                        try {
                            // Marks the row as messaged so the next tap opens the P2P session;
                            // exceptions here are dropped, as in msgGreetMsg.
                            if (position >= 0 && position < mRecommendListAdapter.getData().size()) {
                                mRecommendListAdapter.getData().get(position).setIsMsg(1);
                                mRecommendListAdapter.notifyDataSetChanged();
                            }
                            if (r != null) {
                                AccostMsgBean data = r.getData();
                                // 显示任务
                                if (!TextUtils.isEmpty(data.getToAvatarUrl())) {
                                    GlobalDialogManager.getInstance().showGreetAccostView(data.getToAvatarUrl(), "已成功搭讪", suid, data.getGiftInfo());
                                }
                                SendMsgInfo sendMsgInfo = data.getSendMsgInfo();
                                if (sendMsgInfo != null) {
                                    // 发送文字
                                    sendText(suid, sendMsgInfo.getContent(), sendMsgInfo);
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
}
