/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Attachment of an audio message: the audio file and its length in milliseconds.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;
import java.util.Map;

public class AudioAttachment extends FileAttachment {

    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, file.getName());
        this.duration = duration;
    }

    public AudioAttachment(String json) {
        super(json);
        duration = read(json).optLong("dur");
    }

    public long getDuration() {
        return duration;
    }

    @Override
    protected Map<String, Object> pack() {
        Map<String, Object> map = super.pack();
        map.put("dur", duration);
        return map;
    }
}
