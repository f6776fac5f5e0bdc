/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Attachment that stands for a local file (path and display name). Nothing is uploaded
 * in-process, so the local path is also what a receiver reads.
 */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileAttachment implements MsgAttachment {

    private final String path;
    private final String displayName;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
    }

    /** Reads the attachment back from the JSON text that toJson wrote. */
    public FileAttachment(String json) {
        JSONObject object = read(json);
        path = object.optString("path");
        displayName = object.optString("name");
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject(pack()).toString();
    }

    protected Map<String, Object> pack() {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("name", displayName);
        return map;
    }

    static JSONObject read(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
