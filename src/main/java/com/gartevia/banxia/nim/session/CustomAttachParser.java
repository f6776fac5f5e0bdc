/*
 * Turns the JSON string of a custom message into a CustomAttachment subclass, and builds such
 * strings back from a type and a data object. parse reads "type" to choose the subclass and hands
 * the "data" object to its fromJson. packData writes the same two keys, so strings it produces can
 * be read back by parse.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger returns an Integer, so a missing "type" fails on unboxing; the catch
            // swallows the failure and parse returns null.
            int type = object.getInteger(KEY_TYPE);
            // data is null when the key is absent, and it is passed on unchanged to fromJson.
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Codes without a case, such as 30007 or 30008, fall through to
            // DefaultCustomAttachment instead of null.
            switch (type) {
                case 30000:
                    attachment = new GiftAttachment(type);
                    break;
                case 30001:
                    attachment = new SysTextCustomMsgAttachment(type);
                    break;
                case 30002:
                    attachment = new TextCustomMsgAttachment(type);
                    break;
                case 30003:
                    attachment = new HotTopicCustomAttachment(type);
                    break;
                case 30004:
                    attachment = new VoiceChatAttachment(type);
                    break;
                case 30005:
                    attachment = new VideoChatAttachment(type);
                    break;
                case 30006:
                    attachment = new DynamicAttachment(type);
                    break;
                case 30009:
                    attachment = new ChatFriendAttachment(type);
                    break;
                case 30010:
                    attachment = new ChangeWeChatAttachment(type);
                    break;
                case 30011:
                    attachment = new ChangeWeChatIdAttachment(type);
                    break;
                case 30012:
                    attachment = new TextMsgCustomAttachment(type);
                    break;
                case 30013:
                    attachment = new VideoAttachment(type);
                    break;
                case 30014:
                    attachment = new VoiceAndVideoChatAttachment(type);
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            if (attachment != null) {
                // If fromJson throws, the exception is swallowed and the attachment already
                // created is still returned.
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // A null data object leaves out the key, so packData(30009, null) gives {"type":30009}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
