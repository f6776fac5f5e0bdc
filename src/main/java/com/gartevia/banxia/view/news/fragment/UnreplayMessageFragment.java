/*
 * The chats the user has not answered yet, for UnReplyMessageActivity: IM recent P2P chats whose
 * last message came from the peer, leaving out the system accounts (who-saw-me, the official
 * account, the unreplied-messages account). A tap opens the chat; the list is read again each
 * time the screen shows, so an answered chat drops out.
 */
package com.gartevia.banxia.view.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.sp.SPClearUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnreplayMessageFragment extends BaseFragment {

    /**
     * This is shown when no unanswered chat remains after filtering.
     */
    private View mLl_no_data;
    /**
     * This reuses the recent-chat row binding, so rows look the same as on the messages tab.
     */
    private MainMessageFragment.RecentAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unreplay_message, container, false);
        mLl_no_data = view.findViewById(R.id.ll_no_data);
        RecyclerView rvUnreplay = view.findViewById(R.id.rv_unreplay);
        mAdapter = new MainMessageFragment.RecentAdapter();
        // Every row here is a one-to-one chat, so the tap always opens a P2P session, with no
        // special case for system accounts.
        mAdapter.setOnItemClickListener((adapter, v, position) ->
                NimUIKit.startP2PSession(getActivity(), mAdapter.getData().get(position).getContactId()));
        rvUnreplay.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUnreplay.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These are the user's own id and three stored system accounts, with the
        // unreplied-messages account defaulting to HttpConfig.UN_REPLAY_UID. The list is built
        // once per onStart and captured by the callback.
        List<String> skip = Arrays.asList(SPClearUtils.getString(getActivity(), "user_id"),
                SPClearUtils.getString(getActivity(), "who_see_suid"),
                SPClearUtils.getString(getActivity(), "huiwan_suid"),
                SPClearUtils.getString(getActivity(), "un_read_suid", HttpConfig.UN_REPLAY_UID));
        // Running the query in onStart, instead of once in onCreateView, means returning from a
        // chat refreshes the list.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Code 200 is the only result accepted. getView() is null when the reply
                        // arrives after the view was destroyed.
                        if (code != 200 || recents == null || getView() == null) {
                            return;
                        }
                        List<RecentContact> list = new ArrayList<>();
                        for (RecentContact contact : recents) {
                            // A chat qualifies only when its last message's sender is the peer,
                            // meaning the user has not written since. A reply from the user makes
                            // fromAccount the user's own account, so the chat drops out.
                            if (contact.getSessionType() == SessionTypeEnum.P2P
                                    && contact.getContactId().equals(contact.getFromAccount())
                                    && !skip.contains(contact.getContactId())) {
                                list.add(contact);
                            }
                        }
                        mAdapter.setList(list);
                        mLl_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
