/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * One message of a session. It is Serializable (the app puts messages in Bundles and Intents):
 * the attachment is kept as its JSON text and parsed back (custom ones by the registered
 * MsgAttachmentParser) when the object is gone, e.g. after the message was serialized.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.session.MsgServiceImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IMMessage implements Serializable {

    private final String uuid = UUID.randomUUID().toString().replace("-", "");
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private long time = System.currentTimeMillis();
    private String fromAccount;
    private MsgDirectionEnum direct;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private String content;
    private String attachStr;
    private transient MsgAttachment attachment;
    private HashMap<String, Object> remoteExtension;
    private CustomMessageConfig config;
    private final MsgThreadOption threadOption = new MsgThreadOption();
    // Carried as the SDK carries them; nothing is pushed in-process.
    private String env;
    private MemberPushOption memberPushOption;
    private String pushContent;
    private HashMap<String, Object> pushPayload;

    /**
     * Unlike the NetEase SDK, where IMMessage is an interface and messages come from
     * MessageBuilder, this stub is a class with a public constructor, so code here can build one
     * directly.
     */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = ((MsgServiceImpl) NIMClient.getService(MsgService.class)).parseAttachment(msgType, attachStr);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachStr = attachment == null ? null : attachment.toJson(false);
    }

    /** Sets the attachment from its JSON text (an incoming message), parsed on first use. */
    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
        this.attachment = null;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public MsgThreadOption getThreadOption() {
        return threadOption;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setMemberPushOption(MemberPushOption memberPushOption) {
        this.memberPushOption = memberPushOption;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
    }
}
