/*
 * The input area of a chat (nim_input_panel, placed into messageActivityBottomLayout): a text
 * field with a send button, an emoji grid that inserts Unicode emoji, a bar showing the message
 * being replied to, and the buttons for image, gift, video call and greeting topic, whose taps go
 * to the chat screen's OnClickInputPanel. Sent text becomes a text message handed to the screen
 * (ModuleProxy.sendMessage). In robot mode only text can be sent. The panel also passes activity
 * results to the chat's actions and takes text inserted by the mention manager.
 */
package com.gartevia.banxia.nim.business.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.api.model.session.SessionCustomization;
import com.gartevia.banxia.nim.business.ait.AitManager;
import com.gartevia.banxia.nim.business.session.actions.BaseAction;
import com.gartevia.banxia.nim.business.session.module.Container;

import java.util.Arrays;
import java.util.List;

public class InputPanel implements AitManager.AitTextChangeListener {

    /** Taps on the panel's buttons that the chat screen handles. */
    public interface OnClickInputPanel {
        void onClickImage();

        void onClickGift();

        void onClickVideo();

        void onClickGreet();
    }

    /** Told when the emoji grid opens (true) or closes (false). */
    public interface OnClickEmojiListener {
        void onClickEmojiListener(boolean expanded);
    }

    private static final List<String> EMOJI = Arrays.asList(
            "😀", "😁", "😂", "🤣", "😊", "😍", "😘", "😎", "🤔", "😏", "😭", "😡",
            "😱", "😴", "🤗", "🙄", "👍", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉");

    private Container container;

    private SessionCustomization customization;

    private final List<BaseAction> actions;

    private final EditText editText;

    private final GridView emojiGrid;

    private final View replyBar;

    private final TextView replyText;

    private final View[] mediaButtons;

    private IMMessage replyMessage;

    private OnClickInputPanel onClickInputPanel;

    private OnClickEmojiListener onClickEmojiListener;

    public InputPanel(Container container, View rootView, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;
        ViewGroup bottom = rootView.findViewById(R.id.messageActivityBottomLayout);
        View panel = LayoutInflater.from(rootView.getContext()).inflate(R.layout.nim_input_panel, bottom, false);
        bottom.addView(panel);

        editText = panel.findViewById(R.id.nim_input_edit);
        emojiGrid = panel.findViewById(R.id.nim_input_emoji_grid);
        replyBar = panel.findViewById(R.id.nim_input_reply_bar);
        replyText = panel.findViewById(R.id.nim_input_reply_text);
        View emojiButton = panel.findViewById(R.id.nim_input_emoji);
        mediaButtons = new View[]{emojiButton, panel.findViewById(R.id.nim_input_image),
                panel.findViewById(R.id.nim_input_gift), panel.findViewById(R.id.nim_input_video),
                panel.findViewById(R.id.nim_input_greet)};

        emojiGrid.setAdapter(new ArrayAdapter<>(rootView.getContext(), R.layout.nim_emoji_item, EMOJI));
        emojiGrid.setOnItemClickListener((parent, view, position, id) ->
                editText.getEditableText().insert(Math.max(editText.getSelectionStart(), 0), EMOJI.get(position)));
        emojiButton.setOnClickListener(v -> {
            if (emojiGrid.getVisibility() == View.VISIBLE) {
                collapse(true);
            } else {
                hideKeyboard();
                emojiGrid.setVisibility(View.VISIBLE);
                notifyEmoji(true);
                this.container.proxy.onInputPanelExpand();
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideEmoji();
                this.container.proxy.onInputPanelExpand();
            }
        });
        panel.findViewById(R.id.nim_input_send).setOnClickListener(v -> sendText());
        panel.findViewById(R.id.nim_input_reply_close).setOnClickListener(v -> resetReplyMessage());
        panel.findViewById(R.id.nim_input_image).setOnClickListener(v -> {
            if (onClickInputPanel != null) {
                onClickInputPanel.onClickImage();
            }
        });
        panel.findViewById(R.id.nim_input_gift).setOnClickListener(v -> {
            if (onClickInputPanel != null) {
                onClickInputPanel.onClickGift();
            }
        });
        panel.findViewById(R.id.nim_input_video).setOnClickListener(v -> {
            if (onClickInputPanel != null) {
                onClickInputPanel.onClickVideo();
            }
        });
        panel.findViewById(R.id.nim_input_greet).setOnClickListener(v -> {
            if (onClickInputPanel != null) {
                onClickInputPanel.onClickGreet();
            }
        });
        initActions();
    }

    private void initActions() {
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /** Binds the panel to another chat: new container and customization, empty input. */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        setCustomization(customization);
        initActions();
        editText.setText("");
        resetReplyMessage();
        collapse(true);
    }

    public void setOnClickInputPanel(OnClickInputPanel listener) {
        this.onClickInputPanel = listener;
    }

    public void setOnClickEmojiListener(OnClickEmojiListener listener) {
        this.onClickEmojiListener = listener;
    }

    /** A robot only understands text: the emoji and media buttons are hidden while chatting with one. */
    public void switchRobotMode(boolean isRobot) {
        for (View button : mediaButtons) {
            button.setVisibility(isRobot ? View.GONE : View.VISIBLE);
        }
        if (isRobot) {
            hideEmoji();
        }
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void onPause() {
        hideKeyboard();
    }

    public void onDestroy() {
        onClickInputPanel = null;
        onClickEmojiListener = null;
    }

    /**
     * Closes the emoji grid and the keyboard. Returns whether the grid was open, so a back press
     * that only closed it goes no further. Both close at once, whatever immediately says.
     */
    public boolean collapse(boolean immediately) {
        boolean open = emojiGrid.getVisibility() == View.VISIBLE;
        hideEmoji();
        hideKeyboard();
        return open;
    }

    /** The panel records no voice; voice replies are sent from recorded templates. */
    public boolean isRecording() {
        return false;
    }

    public int getEditSelectionStart() {
        return editText.getSelectionStart();
    }

    public IMMessage getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(IMMessage message) {
        replyMessage = message;
        String content = message.getContent();
        replyText.setText("回复：" + (TextUtils.isEmpty(content) ? "[消息]" : content));
        replyBar.setVisibility(View.VISIBLE);
    }

    public void resetReplyMessage() {
        replyMessage = null;
        replyBar.setVisibility(View.GONE);
    }

    /** Passes a result to the action that started it (action position in the code's high byte). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        editText.getEditableText().insert(Math.max(0, Math.min(start, editText.length())), content);
    }

    private void sendText() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        boolean sent;
        if (container.proxySend) {
            sent = container.proxy.sendMessage(message);
        } else {
            if (replyMessage != null) {
                NIMClient.getService(MsgService.class).replyMessage(message, replyMessage, false);
                resetReplyMessage();
            } else {
                NIMClient.getService(MsgService.class).sendMessage(message, false);
            }
            sent = true;
        }
        if (sent) {
            editText.setText("");
        }
    }

    private void hideEmoji() {
        if (emojiGrid.getVisibility() == View.VISIBLE) {
            emojiGrid.setVisibility(View.GONE);
            notifyEmoji(false);
        }
    }

    private void notifyEmoji(boolean expanded) {
        if (onClickEmojiListener != null) {
            onClickEmojiListener.onClickEmojiListener(expanded);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
