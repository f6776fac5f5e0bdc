/*
 * Picture message: the image file of the message's ImageAttachment as a rounded thumbnail,
 * without a bubble.
 */
package com.gartevia.banxia.nim.business.session.viewholder;

import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;

public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    public void inflateContentView() {
        thumbnail = findViewById(R.id.nim_message_item_thumbnail);
    }

    @Override
    public void bindContentView() {
        // MsgAdapter picks this holder by the attachment being an ImageAttachment, which is why
        // the cast holds.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // The local file path becomes a file URI string for Glide, with 16 as the rounding
        // argument. The thumbnail is drawn from the local file.
        GlideUtil.getInstance().loadRoundImage(new File(attachment.getPath()).toURI().toString(), thumbnail, 16);
    }

    /**
     * With no bubble, bind clears the content background, while the avatars, gravity and resend
     * mark still follow the base class.
     */
    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
