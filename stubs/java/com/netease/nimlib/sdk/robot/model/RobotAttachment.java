/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Attachment of a robot message: the robot account and the request (type, content, target, params).
 */
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RobotAttachment implements MsgAttachment {

    private final Map<String, Object> fields = new HashMap<>();

    public RobotAttachment(String robotAccount, String type, String content, String target, String params) {
        fields.put("robotAccid", robotAccount);
        fields.put("type", type);
        fields.put("content", content);
        fields.put("target", target);
        fields.put("params", params);
    }

    /** Reads the attachment back from the JSON text that toJson wrote. */
    public RobotAttachment(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, object.getString(key));
            }
        } catch (JSONException ignored) {
            // Not written by toJson: the attachment stays empty.
        }
    }

    public String getFromRobotAccount() {
        return (String) fields.get("robotAccid");
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject(fields).toString();
    }
}
