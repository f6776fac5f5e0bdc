/*
 * The messages tab: the IM recent chats, newest first, each with the peer's avatar and name, the
 * last message, its time and the unread count; a tap opens the chat (the unreplied-messages
 * account opens UnReplyMessageActivity instead). The list follows the IM recent-contact observer.
 * Above it sit the server's message banner (getMessageBanner) and, for women (user_gender 2), the
 * goddess card: the real-person auth hint (userMyAuth), today's fate count and the match state
 * (goddessMatchDetails), with a button that starts matching (goddessMatchOpen) and a tap that
 * opens GoddessPrivilegeActivity.
 */
package com.gartevia.banxia.view.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.AdBannerList;
import com.gartevia.banxia.model.message.GoddessPrivilegeBean;
import com.gartevia.banxia.model.mine.AdBannerListDTO;
import com.gartevia.banxia.model.mine.MyAuthListBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.my.set.PeopleAuthActivity;
import com.gartevia.banxia.view.news.activity.UnReplyMessageActivity;
import com.gartevia.banxia.view.news.activity.goddess.GoddessPrivilegeActivity;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is set in onCreateView, and mRootView doubles as the flag that a view exists:
 * onDestroyView clears it, and each public entry point and each IM callback returns early when it
 * is null, because these can be called from outside or arrive after the view is gone.
 */
public class MainMessageFragment extends BaseFragment {

    private View mRootView;
    private RecyclerView mRv_recent;
    private View mLl_no_data, mLl_goddess_layout, mTv_person_auth, mTv_goddess_open;
    private TextView mTv_goddess_state;
    private Banner mBanner;
    private RecentAdapter mAdapter;
    /**
     * The lambda ignores the contacts it is handed and re-queries the whole list. It is kept as
     * one final instance because unregistering in onDestroyView must pass the same object that was
     * registered.
     */
    private final Observer<List<RecentContact>> mRecentObserver = contacts -> refreshRecentList();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main_message, container, false);
        mRv_recent = mRootView.findViewById(R.id.rv_recent);
        mLl_no_data = mRootView.findViewById(R.id.ll_no_data);
        mLl_goddess_layout = mRootView.findViewById(R.id.ll_goddess_layout);
        mTv_person_auth = mRootView.findViewById(R.id.tv_person_auth);
        mTv_goddess_open = mRootView.findViewById(R.id.tv_goddess_open);
        mTv_goddess_state = mRootView.findViewById(R.id.tv_goddess_state);
        mBanner = mRootView.findViewById(R.id.banner);
        mAdapter = new RecentAdapter();
        // The position indexes the adapter's current data, which refreshRecentList replaces
        // wholesale, so a tap always resolves against the list on screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> openChat(mAdapter.getData().get(position).getContactId()));
        mRv_recent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv_recent.setAdapter(mAdapter);
        mLl_goddess_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), GoddessPrivilegeActivity.class)));
        mTv_person_auth.setOnClickListener(v -> startActivity(new Intent(getActivity(), PeopleAuthActivity.class)));
        mTv_goddess_open.setOnClickListener(v -> goddessMatchOpen());

        // Registration here pairs with the false call in onDestroyView. The explicit
        // refreshRecentList after it fills the list at once, without waiting for the first change
        // event.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, true);
        refreshRecentList();
        getMessageBanner();
        // userMyAuth also loads the goddess card, since it chains into goddessMatchDetails on
        // success.
        userMyAuth();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before mRootView is cleared stops further change events from starting new
        // queries for a dead view.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, false);
        mRootView = null;
        super.onDestroyView();
    }

    private void openChat(String account) {
        // The stored "un_read_suid" falls back to HttpConfig.UN_REPLAY_UID when unset. That
        // account is opened as the unreplied list rather than as a chat.
        if (account.equals(SPClearUtils.getString(getActivity(), "un_read_suid", HttpConfig.UN_REPLAY_UID))) {
            startActivity(new Intent(getActivity(), UnReplyMessageActivity.class));
        } else {
            NimUIKit.startP2PSession(getActivity(), account);
        }
    }

    /**
     * Queries the IM recent contacts asynchronously and shows only one-to-one chats. The
     * empty-state view is shown when none remain.
     */
    public void refreshRecentList() {
        if (mRootView == null) {
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Code 200 is the only result accepted. The second mRootView check covers
                        // a reply that lands after the view was destroyed while the query was in
                        // flight.
                        if (code != 200 || recents == null || mRootView == null) {
                            return;
                        }
                        List<RecentContact> list = new ArrayList<>();
                        for (RecentContact contact : recents) {
                            // Any session type other than P2P, such as a team chat, is dropped
                            // here, so the empty state can show even when the SDK returned
                            // contacts.
                            if (contact.getSessionType() == SessionTypeEnum.P2P) {
                                list.add(contact);
                            }
                        }
                        mAdapter.setList(list);
                        mLl_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Scrolls to the next chat with unread messages below the first visible row, wrapping around
     * to the top (a second tap on the messages tab).
     */
    public void scrollUnreadItem() {
        if (mRootView == null) {
            return;
        }
        List<RecentContact> data = mAdapter.getData();
        // This is -1 when no row is visible, which the max below turns into 0.
        int first = ((LinearLayoutManager) mRv_recent.getLayoutManager()).findFirstVisibleItemPosition();
        // The loop checks every row exactly once, starting just after the first visible row and
        // wrapping. The first visible row itself comes last, at i == size. For example, with 5
        // rows and first = 3, it checks 4, 0, 1, 2, 3. With an empty list the loop never runs, so
        // the modulo never divides by zero.
        for (int i = 1; i <= data.size(); i++) {
            int position = (Math.max(first, 0) + i) % data.size();
            if (data.get(position).getUnreadCount() > 0) {
                ((LinearLayoutManager) mRv_recent.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    private void getMessageBanner() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).getMessageBanner()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AdBannerList>>() {
                    @Override
                    public void onSuccess(BaseResult<AdBannerList> data) {
                        // The chain tolerates a null result, null data or a null list. Each of
                        // these hides the banner just like an empty list does.
                        List<AdBannerListDTO> list = data == null || data.getData() == null ? null : data.getData().getList();
                        if (list == null || list.isEmpty()) {
                            mBanner.setVisibility(View.GONE);
                            return;
                        }
                        mBanner.setVisibility(View.VISIBLE);
                        // Each slide loads its image with Glide. Tapping a slide hands that item's
                        // navTo value to NavToUtils.
                        mBanner.addBannerLifecycleObserver(MainMessageFragment.this)
                                .setIndicator(new CircleIndicator(getActivity()))
                                .setAdapter(new BannerImageAdapter<AdBannerListDTO>(list) {
                                    @Override
                                    public void onBindView(BannerImageHolder holder, AdBannerListDTO item, int position, int size) {
                                        GlideUtil.getInstance().loadImage(item.getImageUrl(), holder.imageView);
                                        holder.imageView.setOnClickListener(v -> NavToUtils.navTo(getActivity(), item.getNavTo()));
                                    }
                                });
                    }
                });
    }

    /**
     * Refreshes the goddess card for women: the auth hint first, then the match details.
     */
    public void userMyAuth() {
        if (mRootView == null) {
            return;
        }
        // Any gender value other than 2 hides the card and sends no request at all.
        if (SPClearUtils.getInt(getActivity(), "user_gender") != 2) {
            mLl_goddess_layout.setVisibility(View.GONE);
            return;
        }
        RetrofitClient.getHttpServiceHeader(WorkService.class).userMyAuth()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MyAuthListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MyAuthListBean> data) {
                        // Only getPersonAuth() == 1 counts as authenticated. A null body or data
                        // also leaves the auth hint visible.
                        boolean authed = data != null && data.getData() != null && data.getData().getPersonAuth() == 1;
                        mTv_person_auth.setVisibility(authed ? View.GONE : View.VISIBLE);
                        // Match details are requested only after the auth call succeeds. If it
                        // fails, the card keeps whatever visibility the layout gave it.
                        goddessMatchDetails();
                    }
                });
    }

    /**
     * This is the only place that makes the goddess card visible, so a null body leaves the card
     * as it was.
     */
    private void goddessMatchDetails() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).goddessMatchDetails()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GoddessPrivilegeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GoddessPrivilegeBean> data) {
                        GoddessPrivilegeBean bean = data == null ? null : data.getData();
                        if (bean == null) {
                            return;
                        }
                        // Matching holds only when getIsMatch() == 1. Null match details count as
                        // not matching.
                        boolean matching = bean.getMatchDetails() != null && bean.getMatchDetails().getIsMatch() == 1;
                        mLl_goddess_layout.setVisibility(View.VISIBLE);
                        // With matching and a fate count of 3, this reads "匹配中，今日缘分3人".
                        mTv_goddess_state.setText((matching ? "匹配中" : "未开启匹配") + "，今日缘分" + bean.getFateCount() + "人");
                        // The open button is hidden while matching, so matching cannot be started
                        // twice from this screen.
                        mTv_goddess_open.setVisibility(matching ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private void goddessMatchOpen() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).goddessMatchOpen()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // The details are re-queried so the state text and the open button reflect
                        // the new match state.
                        ToastUtil.showCenter("已开启匹配");
                        goddessMatchDetails();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // The base handling still runs. The server's message is then shown as a
                        // centred toast.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * One recent chat: avatar and name from the IM user info (the account when unknown), last
     * message, time (clock time today, else the date) and the unread badge.
     */
    static class RecentAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

        /**
         * The class is static and package-visible so UnreplayMessageFragment can build the same
         * rows. It binds the row from item_main_message.
         */
        RecentAdapter() {
            super(R.layout.item_main_message);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RecentContact contact) {
            // The user info comes from the UIKit provider and may be null when the account is not
            // yet known. Every use below checks for that.
            UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(contact.getContactId());
            GlideUtil.setImageAvatar(user == null ? null : user.getAvatar(), holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, user == null || TextUtils.isEmpty(user.getName()) ? contact.getContactId() : user.getName());
            holder.setText(R.id.tv_content, NimUIKitImpl.getRecentCustomization().getDefaultDigest(contact));
            // A message from today shows only the clock time. Anything older shows a numeric date
            // without the time.
            holder.setText(R.id.tv_time, DateUtils.isToday(contact.getTime())
                    ? DateUtils.formatDateTime(getContext(), contact.getTime(), DateUtils.FORMAT_SHOW_TIME)
                    : DateUtils.formatDateTime(getContext(), contact.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE));
            int unread = contact.getUnreadCount();
            // Counts above 99 are capped. For example, 150 shows "99+", while 7 shows "7".
            holder.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
            // A zero count hides the badge entirely rather than showing "0".
            holder.setGone(R.id.tv_unread, unread == 0);
        }
    }
}
