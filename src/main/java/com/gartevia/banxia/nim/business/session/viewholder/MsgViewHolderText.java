/*
 * Text bubble: the message text with its emoji. Messages of other kinds that have no holder of
 * their own (pictures, voice, unknown cards) show their text, or a bracketed label of their kind
 * when they carry none.
 */
package com.gartevia.banxia.nim.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.emoji.MoonUtil;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyText;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    public void inflateContentView() {
        bodyText = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void bindContentView() {
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            switch (message.getMsgType()) {
                case image:
                    content = "[图片]";
                    break;
                case audio:
                    content = "[语音]";
                    break;
                default:
                    content = "[暂不支持的消息]";
                    break;
            }
        }
        MoonUtil.identifyFaceExpression(context, bodyText, content, 0);
    }
}
