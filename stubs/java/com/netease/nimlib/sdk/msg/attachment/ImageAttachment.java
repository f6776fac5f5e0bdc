/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Attachment of an image message: the image file.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }

    public ImageAttachment(String json) {
        super(json);
    }
}
