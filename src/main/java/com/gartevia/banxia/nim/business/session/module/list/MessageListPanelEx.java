/*
 * The message list of a chat. It puts a RecyclerView (nim_message_list_view) into the chat
 * layout just above the input area (messageActivityBottomLayout), loads the chat's latest
 * messages from the IM SDK's local store, and loads older ones when the user scrolls to the top.
 * The chat screen adds incoming and sent messages, asks for redraws after status changes, and can
 * set the profile header card at the top (setHeadData) and the list background. A touch on the
 * list closes the input panel; a tap on a failed text's resend mark goes to the screen's resend
 * listener.
 */
package com.gartevia.banxia.nim.business.session.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.message.UserSimpleBean;
import com.gartevia.banxia.nim.business.session.module.Container;
import com.gartevia.banxia.nim.common.ui.recyclerview.loadmore.SimpleLoadHeadView;
import com.gartevia.banxia.nim.common.ui.recyclerview.util.RecyclerViewUtil;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {

    /** Gets a tap on the resend mark of a failed message. */
    public interface OnClickTextResendMessageListener {
        void OnClickTextResendMessage(IMMessage message);
    }

    private static final int LOAD_COUNT = 20;

    private Container container;

    private IMMessage anchor;

    /** Shows a fixed record: incoming and sent messages are not added. */
    private final boolean recordOnly;

    /** History would come from the server; the SDK stand-in keeps it locally only. */
    private final boolean remote;

    private final RecyclerView messageListView;

    private final List<IMMessage> items = new ArrayList<>();

    private final MsgAdapter adapter;

    private OnClickTextResendMessageListener resendListener;

    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.anchor = anchor;
        this.recordOnly = recordOnly;
        this.remote = remote;

        View bottom = rootView.findViewById(R.id.messageActivityBottomLayout);
        ViewGroup parent = (ViewGroup) bottom.getParent();
        messageListView = (RecyclerView) LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.nim_message_list_view, parent, false);
        // Takes the height the input area leaves free (the parent is the chat's vertical layout).
        parent.addView(messageListView, parent.indexOfChild(bottom));

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(items, container, this);
        adapter.setOnFetchMoreListener(this::loadOlder);
        messageListView.setAdapter(adapter);
        // Redrawing one row (an integral line arriving) should not flash it.
        RecyclerViewUtil.changeItemAnimation(messageListView, false);
        messageListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.container.proxy.shouldCollapseInputPanel();
            }
            return false;
        });
        loadLatest();
    }

    public void setOnClickTextResendMessageListener(OnClickTextResendMessageListener listener) {
        this.resendListener = listener;
    }

    void onResend(IMMessage message) {
        if (resendListener != null && message.getMsgType() == MsgTypeEnum.text) {
            resendListener.OnClickTextResendMessage(message);
        }
    }

    /** Shows another chat (or the same one again) in this list. */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        adapter.setContainer(container);
        items.clear();
        adapter.resetFetchMore();
        adapter.notifyDataSetChanged();
        loadLatest();
    }

    /** Messages changed while the chat was hidden (e.g. integral lines) are redrawn. */
    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
        messageListView.stopScroll();
    }

    public void onDestroy() {
        messageListView.setAdapter(null);
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null && message.getSessionId().equals(container.account);
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        if (recordOnly) {
            return;
        }
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && indexOf(message.getUuid()) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /** Sends a read receipt for the latest received message of a one-to-one chat. */
    public void sendReceipt() {
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt || container.sessionType != SessionTypeEnum.P2P) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            IMMessage message = items.get(i);
            if (container.account.equals(message.getFromAccount())) {
                NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, message);
                return;
            }
        }
    }

    /** The peer read messages: read marks are redrawn. */
    public void receiveReceipt() {
        adapter.notifyDataSetChanged();
    }

    public void onMsgSend(IMMessage message) {
        if (recordOnly || !isMyMessage(message)) {
            return;
        }
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
        } else {
            items.add(message);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void refreshMessageItem(String uuid) {
        int index = indexOf(uuid);
        if (index >= 0) {
            adapter.notifyItemChanged(index + adapter.getHeadCount());
        }
    }

    public void setChattingBackground(String uriString, int color) {
        if (uriString != null) {
            try (InputStream in = messageListView.getContext().getContentResolver().openInputStream(Uri.parse(uriString))) {
                messageListView.setBackground(Drawable.createFromStream(in, uriString));
            } catch (Exception e) {
                // An unreadable image keeps the layout's background.
            }
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    public void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** A live chat, as opposed to a record of past messages. */
    public boolean isSessionMode() {
        return !recordOnly && !remote;
    }

    /** Shows the peer's profile card at the top of the list. */
    public void setHeadData(UserSimpleBean userData, String suid) {
        SimpleLoadHeadView head = new SimpleLoadHeadView(container.activity, userData, suid);
        head.setHeadStatus(true);
        adapter.setHeadView(head);
    }

    /** The list starts no activity for a result; nothing comes back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void loadLatest() {
        IMMessage from = anchor != null ? anchor : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        final Container loading = container;
        NIMClient.getService(MsgService.class).queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (loading != container || result == null) {
                            return;
                        }
                        // Messages that arrived while loading are already in the list.
                        for (int i = result.size() - 1; i >= 0; i--) {
                            if (indexOf(result.get(i).getUuid()) < 0) {
                                items.add(0, result.get(i));
                            }
                        }
                        if (anchor != null && indexOf(anchor.getUuid()) < 0) {
                            items.add(anchor);
                        }
                        if (result.size() < LOAD_COUNT) {
                            adapter.fetchMoreEnd();
                        }
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    private void loadOlder() {
        if (items.isEmpty()) {
            adapter.fetchMoreEnd();
            return;
        }
        final Container loading = container;
        NIMClient.getService(MsgService.class).queryMessageListEx(items.get(0), QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (loading != container) {
                            return;
                        }
                        adapter.fetchMoreComplete(result);
                    }
                });
    }
}
