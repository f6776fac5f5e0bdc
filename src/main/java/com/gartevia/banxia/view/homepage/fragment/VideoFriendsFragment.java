/*
 * Video-chat users in a paged two-column grid with an optional ad banner row, the video
 * counterpart of VoiceFriendsFragment. videoUserList loads a page into mData, shared with
 * MainVideoListAdapter; the first video card on screen plays muted whenever scrolling stops. A
 * card opens the profile, its call button places a video call (getCallInfo type 2), and the match
 * button switches video quick-match (avQuickMatch type 2); code 20010 asks to switch on the video
 * matching setting first and then retries.
 */
package com.gartevia.banxia.view.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.DoubleUtils;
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
import com.gartevia.banxia.model.home.VideoUserListBean;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.adapter.MainVideoListAdapter;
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
 * 视频交友页
 */
public class VideoFriendsFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private LinearLayout mLl_no_data, mLl_content_layout;
    private SmartRefreshLayout mSmart_refresh;
    private RecyclerView mRv_video_list;
    private GridLayoutManager mManager;
    private TextView mTv_match_txt;
    private MainVideoListAdapter mAdapter;
    /**
     * The one list of rows, which the adapter was built on and gets back through setList. It holds
     * user cards (type 0) and banner rows alike, so playFirstVisible and the span lookup index it
     * with the same positions the layout manager reports.
     */
    private final List<VideoUserListBean.VideoUserListDTO.ListDTO> mData = new ArrayList<>();
    /**
     * The last page requested. onRefresh resets it to 1, onLoadMore raises it only when mIsNext is
     * 1, and a failed later page steps it back in onApiException.
     */
    private int mPage = 1;
    // 1 when the last page said another one exists
    private int mIsNext;
    // the row whose video plays, -1 for none
    private int mPlaying = -1;
    // 是否开启匹配
    private int isOpen = 0;
    /**
     * The host listener, told when the server reports video matching on; it stays null until
     * setOnItemClick is called, and every use checks for that.
     */
    private OnItemClick mOnItemClick;

    public static VideoFriendsFragment newInstance() {
        return new VideoFriendsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_friends, container, false);
        mLl_no_data = view.findViewById(R.id.ll_no_data);
        mLl_content_layout = view.findViewById(R.id.ll_content_layout);
        mSmart_refresh = view.findViewById(R.id.smart_refresh);
        mRv_video_list = view.findViewById(R.id.rv_video_list);
        mTv_match_txt = view.findViewById(R.id.tv_match_txt);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        // The adapter is built before the layout manager because the span lookup below asks
        // mAdapter for each row's view type.
        mAdapter = new MainVideoListAdapter(mData, getActivity());
        // Cards take half of the six spans, banner rows the whole width.
        mManager = new GridLayoutManager(getActivity(), 6);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A card (type 0) takes 3 of the 6 spans, so two cards share a row; any other
                // type, such as a banner row, takes all 6 and sits alone.
                return mAdapter.getItemViewType(position) == 0 ? 3 : 6;
            }
        });
        mRv_video_list.setLayoutManager(mManager);
        mRv_video_list.setAdapter(mAdapter);
        mRv_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Playback is re-chosen only when scrolling settles, not on each scrolled frame,
                // so a fling does not start and stop videos on the way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playFirstVisible();
                }
            }
        });
        mAdapter.setOnItemBanner(new MainVideoListAdapter.OnItemBanner() {
            @Override
            public void bannerItem(Banner banner, VideoUserListBean.VideoUserListDTO.ListDTO data) {
                initBanner(banner, data);
            }

            // Left empty: which card plays is decided by playFirstVisible, not by this callback.
            @Override
            public void itemVideoPlay(String path, int position) {
            }

            @Override
            public void videoCall(VideoUserListBean.VideoUserListDTO.ListDTO data) {
                // A second tap within DoubleUtils' interval is dropped, so one tap sends one call
                // request.
                if (!DoubleUtils.isFastDoubleClick()) {
                    getCallInfo(data.getSuid());
                }
            }

            @Override
            public void onInfo(VideoUserListBean.VideoUserListDTO.ListDTO data) {
                Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                intent.putExtra("suid", data.getSuid());
                startActivity(intent);
            }
        });
        // During a call the match can only be switched off.
        view.findViewById(R.id.rl_video_match_layout).setOnClickListener(v -> {
            if (isOpen == 0 && BaseApplication.getInstance().isVideo()) {
                ToastUtil.showCenter("你正在通话中,无法开启视频速配");
                return;
            }
            // The switch flips before the request goes out; if it fails, onApiException flips it
            // back. Example: isOpen 0 becomes 1 and avQuickMatch(1) is sent; on failure status is
            // 1, so isOpen returns to 0.
            isOpen = isOpen == 0 ? 1 : 0;
            avQuickMatch(isOpen);
        });
        // The first page loads as soon as the view is built, without the refresh gesture.
        videoUserList(mPage);
        return view;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        videoUserList(mPage);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // mIsNext comes from the last successful page, so a load-more after a failed page still
        // trusts the page before it.
        if (mIsNext == 1) {
            mPage++;
            videoUserList(mPage);
        } else {
            mSmart_refresh.finishLoadMore();
            // The footer is added only when there are rows above it, so an empty list shows just
            // the no-data view.
            if (mData.size() > 0) {
                mAdapter.setFooterView(new AdapterFootView(getActivity()));
            }
        }
    }

    private void videoUserList(int page) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).videoUserList(page, 1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VideoUserListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VideoUserListBean> data) {
                        // One callback serves both refresh and load-more, so both indicators are
                        // finished whichever one started it.
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        // Page 1 replaces the list, and mPlaying is reset because the row it
                        // indexed is gone.
                        if (page == 1) {
                            mData.clear();
                            mPlaying = -1;
                        }
                        // A null result or null data adds nothing but still refreshes the adapter
                        // and views below, so a failed page 1 shows the no-data view.
                        VideoUserListBean bean = data == null ? null : data.getData();
                        if (bean != null) {
                            VideoUserListBean.VideoUserListDTO userList = bean.getVideoUserList();
                            if (userList != null) {
                                mIsNext = userList.getIsNext();
                                if (userList.getList() != null) {
                                    mData.addAll(userList.getList());
                                }
                            }
                            // The banner goes in as its own row at the position the server names.
                            VideoUserListBean.AdBannerListDTO banner = bean.getAdBannerList();
                            if (page == 1 && banner != null && banner.getList() != null && banner.getList().size() > 0) {
                                VideoUserListBean.VideoUserListDTO.ListDTO row = new VideoUserListBean.VideoUserListDTO.ListDTO();
                                row.setType(banner.getType());
                                row.setAdBannerDTOS(banner.getList());
                                // The banner is added only for page 1, so it appears once, and
                                // Math.min keeps the index in range: position 10 with 4 users
                                // places it at index 4, the end; position 0 puts it on top.
                                mData.add(Math.min(banner.getPosition(), mData.size()), row);
                            }
                        }
                        // mData is the same list the adapter already holds; setList makes it
                        // redraw.
                        mAdapter.setList(mData);
                        mLl_content_layout.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
                        mLl_no_data.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                        // Posted so the new rows are laid out first; before layout the find
                        // methods return -1 and nothing would play.
                        mRv_video_list.post(() -> playFirstVisible());
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        // The step back happens only for a later page that is still the current
                        // one. Example: page 3 fails while mPage is 3, so mPage becomes 2 and the
                        // next load-more asks for 3 again; page 1 is never decremented.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Plays the first fully visible card that has a video and stops the one that played before.
     */
    private void playFirstVisible() {
        // Only fully visible rows count. When none is, both values are -1, so Math.max gives 0,
        // the check 0 <= -1 fails and nothing changes.
        int first = mManager.findFirstCompletelyVisibleItemPosition();
        int last = mManager.findLastCompletelyVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last && i < mData.size(); i++) {
            // Banner rows (type other than 0) and cards with no video are passed over.
            if (mData.get(i).getType() == 0 && mData.get(i).getVideo() != null) {
                // If the chosen card already plays it is left running rather than restarted.
                if (i != mPlaying) {
                    int old = mPlaying;
                    mPlaying = i;
                    // The new card starts before the old one stops, and old is -1 right after page
                    // 1, when there is nothing to stop.
                    mAdapter.playPosition(i);
                    if (old >= 0) {
                        mAdapter.stopPlayPosition(old);
                    }
                }
                // Only the first matching card is handled. If no row matches, the loop ends
                // without stopping the card that plays.
                return;
            }
        }
    }

    private void initBanner(Banner banner, VideoUserListBean.VideoUserListDTO.ListDTO data) {
        // The banner is tied to this fragment's lifecycle, and its indicator takes the white
        // colours and a 6 dp height.
        banner.addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorHeight(UIUtil.dip2px(getActivity(), 6))
                .setIndicatorGravity(1)
                .setIndicatorNormalColor(getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(getResources().getColor(R.color.white))
                .setAdapter(new BannerImageAdapter<VideoUserListBean.AdBannerListDTO.ListDTO>(data.getAdBannerDTOS()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, VideoUserListBean.AdBannerListDTO.ListDTO item, int position, int size) {
                        GlideUtil.getInstance().loadImage(item.getImageUrl(), holder.imageView);
                        // Each picture opens its own navTo, not the row's.
                        holder.imageView.setOnClickListener(v -> NavToUtils.navTo(getActivity(), item.getNavTo()));
                    }
                });
    }

    // 获取通话信息并发起视频通话
    private void getCallInfo(String suid) {
        // The call is refused while BaseApplication reports a call in progress, before any request
        // is made.
        if (BaseApplication.getInstance().isVideo()) {
            ToastUtil.showCenter("你正在通话中，无法拨打");
            return;
        }
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getCallInfo(suid, 2)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<CallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<CallBean> data) {
                        CallBean call = data == null ? null : data.getData();
                        // With no call data nothing opens and no message is shown.
                        if (call == null) {
                            return;
                        }
                        // The call screen gets everything it needs as extras, with isCaller true
                        // marking this side as the one that dialled, and the peer's suid as
                        // other_suid.
                        Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                        intent.putExtra("socket_url", call.getSocketUrl());
                        intent.putExtra("isCaller", true);
                        intent.putExtra("roomId", call.getRoomId());
                        intent.putExtra("myAvatar", call.getFromAvatar());
                        intent.putExtra("avatar", call.getToAvatar());
                        intent.putExtra("myNickname", call.getFromNickname());
                        intent.putExtra("nickName", call.getToNickname());
                        intent.putExtra("age", call.getToAge());
                        intent.putExtra("sign", call.getToSign());
                        intent.putExtra("tip", call.getTip());
                        intent.putExtra("price", call.getPrice());
                        intent.putExtra("benefitUserCode", call.getBenefitUserCode());
                        intent.putExtra("type", call.getType());
                        intent.putExtra("other_suid", call.getToSuid());
                        intent.putExtra("isFree", call.getIsFree());
                        intent.putExtra("freeDuration", call.getFreeDuration());
                        intent.putExtra("connectSocket", call.getConnectSocket());
                        startActivity(intent);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    // type 2 = 视频速配, status 0 = 关闭 1 = 开启
    private void avQuickMatch(int status) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .avQuickMatch(2, status)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AvQuickMatchBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AvQuickMatchBean> data) {
                        AvQuickMatchBean match = data == null ? null : data.getData();
                        if (match == null) {
                            return;
                        }
                        // The label and isOpen follow the switch the server returns, not the
                        // status requested, so a server that keeps it off leaves the label off.
                        openVideoMatch(match.getVideoMatchSwitch());
                        // The host hears of it only when the server says video matching is on; it
                        // is passed the requested status.
                        if (match.getVideoMatchSwitch() == 1 && mOnItemClick != null) {
                            mOnItemClick.openMatch(2, status);
                        }
                        // The voice tab shows the voice switch the server now has.
                        EventBus.getDefault().post(new EventVideoVoiceMatch(1, match.getVoiceMatchSwitch()));
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // The request failed, so the switch keeps its old state.
                        isOpen = status == 1 ? 0 : 1;
                        // Code 20010 gets the dialog that offers to switch the video setting on;
                        // any other error only shows its message.
                        if (e.getCode() == 20010) {
                            showOpenSettingDialog();
                        } else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    private void showOpenSettingDialog() {
        BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                .setMessage("视频速配需开启'视频牵线推荐'")
                .setMessageSize(16)
                .setMessageBold(true)
                .setNegative("再想想")
                .setNegativeButtonListener((d, which) -> d.dismiss())
                .setPositive("立即开启")
                .setPositiveButtonListener((d, which) -> {
                    d.dismiss();
                    selfVideoSetting();
                })
                .build();
        // Only the two buttons close it; a tap outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 开启视频速配设置后重新发起速配
    private void selfVideoSetting() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfVideoSetting(1)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // isOpen is set to 1 before the retry, so if the retried avQuickMatch(1)
                        // fails its onApiException turns it back to 0.
                        isOpen = 1;
                        avQuickMatch(1);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 视频速配状态 0 关闭 1 开启中; sets the label without a server call. Views may not exist yet.
     */
    public void openVideoMatch(int states) {
        // isOpen is set even when the views do not exist yet, so the next tap on the match button
        // toggles from the state the host passed in.
        isOpen = states;
        if (mTv_match_txt != null) {
            mTv_match_txt.setText(states == 1 ? "视频速配中..." : "视频速配");
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * The host implements this to learn that matching was switched on, with the type (2 here) and
     * the requested status.
     */
    public interface OnItemClick {
        void openMatch(int type, int states);
    }
}
