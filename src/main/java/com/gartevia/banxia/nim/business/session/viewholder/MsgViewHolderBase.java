/*
 * Draws one message row of the chat list. The row frame (nim_message_item) holds the peer's
 * avatar on the left, the own avatar on the right, and between them the message content, a
 * resend mark for failed sends and the message's intimacy/integral line. Subclasses supply the
 * content layout and fill it (inflateContentView once per row, bindContentView per message);
 * they can centre the row, drop the bubble or the avatars, choose the bubble backgrounds and
 * turn off the long-press menu. Avatar taps go to the kit's session listener; a long press
 * offers copying a text and replying to the message.
 */
package com.gartevia.banxia.nim.business.session.viewholder;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.api.model.session.SessionEventListener;
import com.gartevia.banxia.nim.business.session.module.list.MsgAdapter;
import com.gartevia.banxia.nim.common.ui.imageview.HeadImageView;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.sp.MsgIntegralSPUtils;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;

    /** The row frame; subclasses look up their content views in it. */
    protected View view;

    protected Context context;

    /** The message being drawn. */
    protected IMMessage message;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private LinearLayout contentColumn;
    private View alertButton;
    private FrameLayout contentContainer;
    private TextView integralText;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /** Layout of the message content, inflated into the row's content area. */
    public abstract int getContentResId();

    /** Looks up the content views, once per row. */
    public abstract void inflateContentView();

    /** Fills the content views from message. */
    public abstract void bindContentView();

    protected int leftBackground() {
        return R.drawable.nim_message_item_left;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right;
    }

    /**
     * Whether a read mark may be shown under this kind of message. The kit handles no read
     * receipts (UIKitOptions.shouldHandleReceipt is off), so no mark is drawn yet.
     */
    protected boolean shouldDisplayReceipt() {
        return true;
    }

    /** Centred row without sides (notices, cards). */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** Handles a long press itself; true keeps the kit's menu from showing. */
    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /** Builds the row once: inflates the content into the frame and sets the listeners. */
    public void create(View frame) {
        view = frame;
        context = frame.getContext();
        avatarLeft = frame.findViewById(R.id.message_item_portrait_left);
        avatarRight = frame.findViewById(R.id.message_item_portrait_right);
        contentColumn = frame.findViewById(R.id.message_item_content_column);
        alertButton = frame.findViewById(R.id.message_item_alert);
        contentContainer = frame.findViewById(R.id.message_item_content);
        integralText = frame.findViewById(R.id.message_item_integral);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();

        avatarLeft.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        });
        avatarLeft.setOnLongClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarLongClicked(context, message);
            }
            return true;
        });
        avatarRight.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarRightClicked(context, message);
            }
        });
        integralText.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onIntegralClicked();
            }
        });
        alertButton.setOnClickListener(v -> ((MsgAdapter) adapter).onResend(message));
        contentContainer.setOnLongClickListener(v -> {
            if (!onItemLongClick() && ((MsgAdapter) adapter).getContainer().proxy.isLongClickEnabled()) {
                showLongClickMenu();
            }
            return true;
        });
    }

    /** Draws the row for msg. */
    public void bind(IMMessage msg) {
        message = msg;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        boolean head = isShowHeadImage() && !middle;
        avatarLeft.setVisibility(head && received ? View.VISIBLE : (head ? View.INVISIBLE : View.GONE));
        avatarRight.setVisibility(head && !received ? View.VISIBLE : (head ? View.INVISIBLE : View.GONE));
        if (head) {
            if (received) {
                avatarLeft.loadBuddyAvatar(message.getFromAccount());
            } else {
                avatarRight.loadBuddyAvatar(message.getFromAccount());
            }
        }
        contentColumn.setGravity(middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END));
        if (isShowBubble() && !middle) {
            contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        } else {
            contentContainer.setBackground(null);
        }
        alertButton.setVisibility(!received && message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // Filled after the server accepted the send, under the key "<message uuid>msg_integral".
        String integral = MsgIntegralSPUtils.getString(context, message.getUuid() + "msg_integral");
        integralText.setVisibility(TextUtils.isEmpty(integral) || middle ? View.GONE : View.VISIBLE);
        integralText.setText(integral);
        bindContentView();
    }

    private void showLongClickMenu() {
        final IMMessage target = message;
        final boolean text = target.getMsgType() == MsgTypeEnum.text;
        String[] items = text ? new String[]{"复制", "回复"} : new String[]{"回复"};
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            if (text && which == 0) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText(null, target.getContent()));
            } else {
                ((MsgAdapter) adapter).getContainer().proxy.onReplyMessage(target);
            }
        }).show();
    }
}
