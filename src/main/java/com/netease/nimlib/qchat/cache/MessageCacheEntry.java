/*
 * One cached QChat message: its packet, copies of the messages it replies to (reply) and belongs
 * to (thread), and its latest quick comment. The packet names the uuids of both targets; a target
 * whose uuid is set but whose copy is not held yet is "missing", and updateReplyRef /
 * updateThreadRef take a packet as the new copy when its uuid is the one named.
 */
package com.netease.nimlib.qchat.cache;

import com.netease.nimlib.push.packet.property.Packet;
import com.netease.nimlib.sdk.qchat.model.QChatMessageCache;
import com.netease.nimlib.util.StringUtil;

import java.util.Objects;

public class MessageCacheEntry implements QChatMessageCache {

    // Packet tags, the same as QChatMessageCacheManager reads.
    static final int PROPERTY_SERVER_ID = 1;
    static final int PROPERTY_CHANNEL_ID = 2;
    static final int PROPERTY_TIME = 7;
    static final int PROPERTY_MESSAGE_UUID = 13;
    static final int PROPERTY_THREAD_REPLY_MESSAGE_UUID = 26;
    static final int PROPERTY_REPLY_MESSAGE_UUID = 30;

    private Packet property;
    private Packet replyRef;
    private Packet threadRef;
    private Packet comment;

    public MessageCacheEntry(Packet property, Packet replyRef, Packet threadRef, Packet comment) {
        this.property = property;
        this.replyRef = replyRef;
        this.threadRef = threadRef;
        this.comment = comment;
    }

    public Packet getProperty() {
        return property;
    }

    public void setProperty(Packet property) {
        this.property = property;
    }

    public String getUuid() {
        return uuidOf(property);
    }

    public String getReplyUuid() {
        return property == null ? null : property.getString(PROPERTY_REPLY_MESSAGE_UUID);
    }

    public String getThreadUuid() {
        return property == null ? null : property.getString(PROPERTY_THREAD_REPLY_MESSAGE_UUID);
    }

    public boolean isReplyMissing() {
        return StringUtil.isNotEmpty(getReplyUuid()) && replyRef == null;
    }

    public boolean isThreadMissing() {
        return StringUtil.isNotEmpty(getThreadUuid()) && threadRef == null;
    }

    public Packet getReplyRef() {
        return replyRef;
    }

    public Packet getThreadRef() {
        return threadRef;
    }

    public Packet getComment() {
        return comment;
    }

    public void setComment(Packet comment) {
        this.comment = comment;
    }

    /** The held reference copy (reply or thread) with this uuid, or null. */
    public Packet findRef(String uuid) {
        if (StringUtil.isEmpty(uuid)) {
            return null;
        }
        if (uuid.equals(uuidOf(replyRef))) {
            return replyRef;
        }
        if (uuid.equals(uuidOf(threadRef))) {
            return threadRef;
        }
        return null;
    }

    /** Takes the packet as the reply copy if it is the message this one replies to. */
    public boolean updateReplyRef(Packet message) {
        if (!isTarget(getReplyUuid(), message)) {
            return false;
        }
        replyRef = message;
        return true;
    }

    /** Takes the packet as the thread copy if it is the thread root this one belongs to. */
    public boolean updateThreadRef(Packet message) {
        if (!isTarget(getThreadUuid(), message)) {
            return false;
        }
        threadRef = message;
        return true;
    }

    private static boolean isTarget(String targetUuid, Packet message) {
        return StringUtil.isNotEmpty(targetUuid) && Objects.equals(targetUuid, uuidOf(message));
    }

    private static String uuidOf(Packet packet) {
        return packet == null ? null : packet.getString(PROPERTY_MESSAGE_UUID);
    }
}
