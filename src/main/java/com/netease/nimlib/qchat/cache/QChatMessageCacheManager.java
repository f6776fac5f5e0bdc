/*
 * Keeps a bounded cache of recent QChat message packets for each server and channel, in memory and
 * in a database, fed by incoming messages, message updates and quick comments. Each public entry
 * point returns at once when the cache is disabled and otherwise posts its work onto one handler,
 * so updates to channelLastTime, channelMessages and missedUuids are applied in posting order on
 * that handler's thread. A batch is split into ordinary messages and reply or thread-reply
 * messages. Ordinary messages are grouped by channel, trimmed to the newest
 * MAX_MESSAGE_PER_CHANNEL and stored. Reply and thread-reply messages only patch the reference
 * copies that cached entries hold. Channels ranked past MAX_CHANNEL by latest message time are
 * evicted, and getCachedMessages loads a channel from the database the first time it is touched.
 */
package com.netease.nimlib.qchat.cache;

import android.os.Handler;
import android.util.Pair;

import com.netease.nimlib.SdkOptions;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.push.packet.property.Packet;
import com.netease.nimlib.sdk.qchat.model.QChatMessageCache;
import com.netease.nimlib.thread.handler.HandlerManager;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * QChat（圈组）消息缓存管理类
 */
public class QChatMessageCacheManager {

    private static final String TAG = "QChatMessageCacheManager";
    private static final String HANDLER_THREAD = "QChatMessageCache";

    /**
     * Limit on channels tracked in channelLastTime; selectChannelsToKeep checks it only after
     * adding the batch's channels, so the map can hold more than this until eviction runs.
     */
    private static final int MAX_CHANNEL = 100;
    /**
     * Number of newest messages kept per channel, enforced through the mergeTop call in
     * partitionMessages.
     */
    private static final int MAX_MESSAGE_PER_CHANNEL = 20;

    /**
     * Tag keys passed to Packet.getLong, getString and getInteger to read fields of a message or
     * quick-comment packet.
     */
    private static final int PROPERTY_SERVER_ID = 1;
    private static final int PROPERTY_CHANNEL_ID = 2;
    private static final int PROPERTY_COMMENT_MESSAGE_ID = 3;
    private static final int PROPERTY_TIME = 7;
    private static final int PROPERTY_MESSAGE_UUID = 13;
    private static final int PROPERTY_MESSAGE_ID = 14;
    private static final int PROPERTY_TYPE = 16;
    private static final int PROPERTY_THREAD_REPLY_MESSAGE_UUID = 26;
    private static final int PROPERTY_REPLY_MESSAGE_UUID = 30;

    /**
     * PROPERTY_TYPE values that make isReferenceType true; such messages are never stored as
     * entries, only copied into the references of other entries.
     */
    private static final int MESSAGE_TYPE_REPLY = 1;
    private static final int MESSAGE_TYPE_THREAD_REPLY = 2;

    public static QChatMessageCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes INSTANCE only once, on the first getInstance call, even when several
     * threads call getInstance at the same time.
     */
    private static class InstanceHolder {
        private final static QChatMessageCacheManager INSTANCE = new QChatMessageCacheManager();
    }

    /**
     * Builds keys such as "12_34" for server 12 and channel 34; parseSessionKey reverses this, and
     * the same format keys channelLastTime and channelMessages.
     */
    static String sessionKey(long serverId, long channelId) {
        return serverId + "_" + channelId;
    }

    /**
     * Returns null for an empty key, a key with no underscore, or a token that is not a long.
     * "12_34" gives (12, 34), and with "1_2_3" the third token is ignored, giving (1, 2).
     */
    static Pair<Long, Long> parseSessionKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        String[] tokens = key.split("_");
        if (tokens.length < 2) {
            return null;
        }
        try {
            return new Pair<>(
                    Long.parseLong(tokens[0]),
                    Long.parseLong(tokens[1])
            );
        } catch (Throwable e) {
            LogUtil.d(TAG, "invalid session key", e);
        }

        return null;
    }

    /**
     * Fixed at construction from SdkOptions; when false, every public method is a no-op and
     * getMessages returns null.
     */
    private final boolean enabled;
    private final Handler handler;

    // sessionKey=>lastTimeOfLastMsg
    private final Map<String, Long> channelLastTime;
    // sessionKey=>caches
    private final Map<String, List<MessageCacheEntry>> channelMessages;
    // uuids of reply or thread message which needs to fetch references
    private final Set<String> missedUuids;

    /**
     * Runs the database queries synchronously, on whichever thread first calls getInstance.
     */
    private QChatMessageCacheManager() {
        enabled = SdkOptions.getOptions().enabledQChatMessageCache;
        LogUtil.d(TAG, String.format(
                "init QChatMessageCacheManager, enable: %s, MAX_CHANNEL=%s MAX_MESSAGE_PER_CHANNEL=%s",
                enabled, MAX_CHANNEL, MAX_MESSAGE_PER_CHANNEL
        ));
        channelMessages = new ConcurrentHashMap<>();
        if (enabled) {
            handler = HandlerManager.getInstance().getHandler(HANDLER_THREAD);
            // channelLastTime starts from the database, so channels cached in earlier runs still
            // count toward MAX_CHANNEL.
            channelLastTime = QChatMessageDBHelper.queryChannelsLastTime();
            final Set<String> replyUuids = QChatMessageDBHelper.queryMissedReplyUuid();
            final Set<String> threadUuids = QChatMessageDBHelper.queryMissedThreadUuid();
            // Sized to total*4/3+1 so all uuids fit without rehashing at the default load factor;
            // 3 reply and 6 thread uuids give 36/3+1 = 13.
            missedUuids = new HashSet<>(((replyUuids.size() + threadUuids.size()) << 2) / 3 + 1);
            missedUuids.addAll(replyUuids);
            missedUuids.addAll(threadUuids);
        } else {
            // The cache is disabled here; nothing is ever posted, but the field is final and must
            // still be assigned.
            handler = HandlerManager.getInstance().getDefaultHandler();
            channelLastTime = new HashMap<>(0);
            missedUuids = new HashSet<>(0);
        }
    }

    public void onMessageUpdate(Packet message) {
        if (!enabled) {
            return;
        }
        // The packet is captured by the lambda and handled later on the handler thread, in the
        // order the calls were made.
        handler.post(() -> handleMessageUpdate(message));
    }

    private void handleMessageUpdate(Packet message) {
        LogUtil.d(TAG, "post on message update");
        updateMessage(message);
    }

    public void onMessageReceived(Packet message) {
        if (!enabled) {
            return;
        }
        handler.post(() -> handleMessageReceived(message));
    }

    private void handleMessageReceived(Packet message) {
        LogUtil.d(TAG, "post on message come");
        // A single received message goes through the same batch path as a list of messages.
        updateMessages(CollectionUtil.asList(message));
    }

    public void onMessagesUpdate(List<Packet> messages) {
        if (!enabled) {
            return;
        }
        handler.post(() -> handleMessagesUpdate(messages));
    }

    /**
     * The list handed to onMessagesUpdate is used as is, so updateMessages filters it after the
     * caller has already posted it.
     */
    private void handleMessagesUpdate(List<Packet> messages) {
        LogUtil.d(TAG, "post on messages come");
        updateMessages(messages);
    }

    public void onQuickCommentsReceived(List<Packet> quickComments) {
        if (!enabled) {
            return;
        }
        handler.post(() -> handleQuickCommentsReceived(quickComments));
    }

    private void handleQuickCommentsReceived(List<Packet> quickComments) {
        LogUtil.d(TAG, "post on quick comments come");
        applyQuickComments(quickComments);
    }

    public void clearMessages() {
        if (!enabled) {
            return;
        }
        handler.post(this::handleClearMessages);
    }

    private void handleClearMessages() {
        LogUtil.d(TAG, "post clear messages");
        clearAllCaches();
    }

    /**
     * Runs on the caller's thread, not the handler, and may load the channel from the database.
     * The returned items are the cached entry objects themselves, because toMessageCache returns
     * its argument unchanged.
     */
    public List<QChatMessageCache> getMessages(long serverId, long channelId) {
        if (!enabled) {
            return null;
        }
        return CollectionUtil.transform(
                getCachedMessages(serverId, channelId),
                true,
                QChatMessageCacheManager::toMessageCache
        );
    }

    /**
     * Stores the ordinary messages before reference messages are applied, so a reference can patch
     * entries created from the same batch. Evicted channels are deleted last.
     */
    private void updateMessages(List<Packet> messages) {
        final List<Packet> referMessages = new ArrayList<>();
        // The predicate is true for null packets and for reply or thread-reply packets; those
        // packets are filtered out of messages, and reference packets are collected in
        // referMessages.
        CollectionUtil.removeIf(
                messages,
                m -> addIfRefMessage(referMessages, m)
        );

        final Map<String, ArrayList<Packet>> groups = groupByChannel(messages);
        // first holds the batch channels to save and second the cached channels to evict; both
        // sets are built while channelLastTime is being updated.
        final Pair<Set<String>, Set<String>> rs = selectChannelsToKeep(groups);

        for (String key : rs.first) {
            saveChannelMessages(groups.get(key));
        }

        for (Packet message : referMessages) {
            updateReferences(message);
        }

        deleteChannels(rs.second);
    }

    /**
     * Returns true for null so that nulls are also filtered out, but a null is never added to
     * referMessages.
     */
    private Boolean addIfRefMessage(List<Packet> referMessages, Packet m) {
        if (m == null) {
            return true;
        }
        final boolean isRef = isReferenceType(m.getInteger(PROPERTY_TYPE));
        if (isRef) {
            referMessages.add(m);
        }
        return isRef;
    }

    /**
     * A uuid with no database row is handled as new: a reference message patches the entries that
     * refer to it, and any other message goes through the batch path. When the uuid is already
     * stored, a reference message is removed from its channel and any other message replaces the
     * stored packet of its entry. In both of these cases, updateReferences then refreshes the
     * copies that other entries hold.
     */
    private void updateMessage(Packet message) {
        if (message == null) {
            return;
        }

        final String uuid = message.getString(PROPERTY_MESSAGE_UUID);
        final long serverId = message.getLong(PROPERTY_SERVER_ID);
        final long channelId = message.getLong(PROPERTY_CHANNEL_ID);
        final int msgType = message.getInteger(PROPERTY_TYPE);

        if (QChatMessageDBHelper.queryUuidAmount(uuid) <= 0) {
            if (isReferenceType(msgType)) {
                updateReferences(message);
            } else {
                updateMessages(CollectionUtil.asList(message));
            }
            return;
        }

        if (isReferenceType(msgType)) {
            deleteMessages(serverId, channelId, CollectionUtil.asList(uuid));
        } else {
            updateMessageRefs(serverId, channelId, uuid, message, null, null);
        }

        updateReferences(message);
    }

    /**
     * Each comment is attached to the cached entry whose PROPERTY_MESSAGE_ID equals the comment's
     * PROPERTY_COMMENT_MESSAGE_ID; comments for messages outside the cache are logged and dropped
     * by updateComment.
     */
    private void applyQuickComments(List<Packet> quickComments) {
        if (CollectionUtil.isEmpty(quickComments)) {
            return;
        }

        final Map<String, ArrayList<Packet>> quickCommentsMap = CollectionUtil.groupBy(
                quickComments,
                true,
                QChatMessageCacheManager::sessionKeyOf
        );
        for (Map.Entry<String, ArrayList<Packet>> entry : quickCommentsMap.entrySet()) {
            final String sessionKey = entry.getKey();
            // Turns the group key back into ids; a key that fails to parse is logged and its whole
            // group is skipped.
            final Pair<Long, Long> ids = QChatMessageCacheManager.parseSessionKey(sessionKey);
            if (ids == null) {
                LogUtil.e(TAG, String.format(
                        "invalid sessionKey %s in handling quick comments",
                        sessionKey
                ));
                continue;
            }
            final long serverId = ids.first;
            final long channelId = ids.second;

            if (CollectionUtil.isEmpty(entry.getValue())) {
                LogUtil.e(TAG, String.format(
                        "invalid sessionKey %s in handling quick comments",
                        sessionKey
                ));
                continue;
            }

            for (Packet packet : entry.getValue()) {
                updateComment(
                        serverId,
                        channelId,
                        packet.getLong(PROPERTY_COMMENT_MESSAGE_ID),
                        packet
                );
            }
        }
    }

    /**
     * Invalid ids are only logged and the key is still built, so server 0 and channel 5 give
     * "0_5".
     */
    private static String sessionKeyOf(Packet message) {
        if (message == null) {
            return null;
        }
        final long serverId = message.getLong(PROPERTY_SERVER_ID);
        final long channelId = message.getLong(PROPERTY_CHANNEL_ID);
        if (serverId <= 0 || channelId <= 0) {
            LogUtil.e(TAG, String.format(
                    "received qchat message property with invalid server id: %s or channel id: %s",
                    serverId,
                    channelId
            ));
        }
        return QChatMessageCacheManager.sessionKey(serverId, channelId);
    }

    /**
     * Each group is sorted newest first, so index 0 holds the channel's latest time, which
     * selectChannelsToKeep reads. removeDuplicateMessages relies on the same order.
     */
    private Map<String, ArrayList<Packet>> groupByChannel(List<Packet> messages) {
        final Map<String, ArrayList<Packet>> groups = CollectionUtil.groupBy(
                messages,
                true,
                QChatMessageCacheManager::channelKeyOf
        );
        // 每个频道内的消息按时间倒序排列
        for (Map.Entry<String, ArrayList<Packet>> entry : groups.entrySet()) {
            CollectionUtil.sort(entry.getValue(), QChatMessageCacheManager::compareByTimestampDesc);
        }
        return groups;
    }

    /**
     * Same key rule as sessionKeyOf; invalid ids are logged, not rejected.
     */
    private static String channelKeyOf(Packet message) {
        if (message == null) {
            return null;
        }
        final long serverId = message.getLong(PROPERTY_SERVER_ID);
        final long channelId = message.getLong(PROPERTY_CHANNEL_ID);
        if (serverId <= 0 || channelId <= 0) {
            LogUtil.e(TAG, String.format(
                    "received qchat message property with invalid server id: %s or channel id: %s",
                    serverId,
                    channelId
            ));
        }
        return QChatMessageCacheManager.sessionKey(serverId, channelId);
    }

    /**
     * Negating Long.compare orders newest first: for times 100 and 200 the comparison gives -1,
     * negated to 1, so 200 sorts first.
     */
    private static int compareByTimestampDesc(Packet m1, Packet m2) {
        return -Long.compare(
                m1.getLong(PROPERTY_TIME),
                m2.getLong(PROPERTY_TIME)
        );
    }

    /**
     * Records each batch channel's newest time in channelLastTime, then decides which channels to
     * save and which to evict. Under the limit, every batch channel is saved and none is evicted.
     * Over the limit, all tracked channels are ranked by last time. Example: with 100 tracked
     * channels, a new channel with a newer time makes 101 entries. The new channel ranks below 100
     * and is saved, and the oldest channel, at index 100 and already cached, is evicted.
     */
    private Pair<Set<String>, Set<String>> selectChannelsToKeep(Map<String, ArrayList<Packet>> groups) {
        final Set<String> notCachedChannels = new HashSet<>();
        final Set<String> cachedChannels = new HashSet<>();
        for (String key : groups.keySet()) {
            if (channelLastTime.containsKey(key)) {
                cachedChannels.add(key);
            } else {
                notCachedChannels.add(key);
            }
        }

        // 以设置到channelLastTime的相同channelId下排序第一的消息时间为准
        for (String key : cachedChannels) {
            final ArrayList<Packet> messages = groups.get(key);
            final Long lastTime = channelLastTime.get(key);
            if (CollectionUtil.isEmpty(messages) || lastTime == null) {
                LogUtil.e(TAG, String.format(
                        "can not find channel %s from cache or new properties",
                        key
                ));
                continue;
            }
            // Groups are sorted newest first, so get(0) is the latest message of the channel.
            final long newLastTime = messages.get(0).getLong(PROPERTY_TIME);
            // The time only moves forward, so a batch of older messages never lowers a channel's
            // rank.
            if (newLastTime > lastTime) {
                channelLastTime.put(key, newLastTime);
            }
        }

        for (String key : notCachedChannels) {
            final ArrayList<Packet> messages = groups.get(key);
            if (CollectionUtil.isEmpty(messages)) {
                LogUtil.e(TAG, String.format(
                        "can not find channel %s new properties",
                        key
                ));
                continue;
            }
            final long newLastTime = messages.get(0).getLong(PROPERTY_TIME);
            // A channel seen for the first time takes its newest batch time directly.
            channelLastTime.put(key, newLastTime);
        }

        // 如果没有超过阈值，直接返回
        if (channelLastTime.size() <= MAX_CHANNEL) {
            // Under the limit, every channel in the batch is saved.
            return new Pair<>(
                    groups.keySet(),
                    new HashSet<>(0)
            );
        }

        // 如果超过了阈值，按最后消息时间排序，排在MAX_CHANNEL之后的频道需要删除
        final List<Map.Entry<String, Long>> lastTimeEntries = new ArrayList<>(channelLastTime.entrySet());
        CollectionUtil.sort(
                lastTimeEntries,
                QChatMessageCacheManager::compareLastTimeDesc
        );

        final Set<String> toDelete = new HashSet<>();
        final Set<String> toUpdate = new HashSet<>();
        for (int i = 0; i < lastTimeEntries.size(); i++) {
            final Map.Entry<String, Long> entry = lastTimeEntries.get(i);
            final String sessionKey = entry.getKey();
            if (entry == null || StringUtil.isEmpty(sessionKey)) {
                LogUtil.e(TAG, "null entry or empty session key in sorted last time entry list");
                continue;
            }
            // Only channels present in this batch need saving; top-ranked channels without new
            // messages are left as they are.
            if (i < MAX_CHANNEL && groups.containsKey(sessionKey)) {
                toUpdate.add(sessionKey);
            } else if (i >= MAX_CHANNEL && !notCachedChannels.contains(sessionKey)) {
                toDelete.add(sessionKey);
            }
        }
        // Evicted keys leave channelLastTime at once, so later size checks no longer count them.
        for (String deletingSessionKey : toDelete) {
            channelLastTime.remove(deletingSessionKey);
        }
        return new Pair<>(toUpdate, toDelete);
    }

    /**
     * Orders map entries newest first by last message time; the ranking in selectChannelsToKeep
     * depends on this order.
     */
    private static int compareLastTimeDesc(Map.Entry<String, Long> e1, Map.Entry<String, Long> e2) {
        return -Long.compare(e1.getValue(), e2.getValue());
    }

    /**
     * All packets come from one channel group, so the first packet's ids stand for the whole list.
     * Duplicates are dropped first, then partitionMessages splits the batch. The kept packets
     * become entries and the cached packets pushed past the limit are deleted.
     */
    private void saveChannelMessages(List<Packet> messages) {
        if (CollectionUtil.isEmpty(messages)) {
            return;
        }

        final long serverId = messages.get(0).getLong(PROPERTY_SERVER_ID);
        final long channelId = messages.get(0).getLong(PROPERTY_CHANNEL_ID);

        removeDuplicateMessages(serverId, channelId, messages);

        final Pair<List<Packet>, List<String>> filtered = partitionMessages(
                serverId,
                channelId,
                messages
        );
        final List<Packet> toAdd = filtered.first;
        if (CollectionUtil.isNotEmpty(toAdd)) {
            // Each entry resolves its references against the whole deduplicated batch, not only
            // the packets kept, so a reply can point at a sibling that was trimmed.
            storeEntries(
                    serverId,
                    channelId,
                    CollectionUtil.map(toAdd, m -> buildCacheEntry(messages, m))
            );
        }

        deleteMessages(serverId, channelId, filtered.second);
    }

    /**
     * refs.first is the reply target and refs.second the thread target, as returned by
     * findReferredMessages.
     */
    private MessageCacheEntry buildCacheEntry(List<Packet> messages, Packet message) {
        Pair<Packet, Packet> refs = findReferredMessages(message, messages);
        return new MessageCacheEntry(message, refs.first, refs.second, null);
    }

    /**
     * Merges the batch with the cached packets under the newest-first comparator and limit
     * MAX_MESSAGE_PER_CHANNEL. The time of the last merged packet becomes landedTimestamp.
     * Example: if the merged list runs from time 22 down to 3, then batch packets at 3 or later
     * are kept and cached packets at 1 and 2 are listed for deletion.
     */
    private Pair<List<Packet>, List<String>> partitionMessages(
            long serverId,
            long channelId,
            List<Packet> messages
    ) {
        if (CollectionUtil.isEmpty(messages)) {
            return new Pair<>(new ArrayList<>(0), new ArrayList<>(0));
        }

        final List<MessageCacheEntry> cachedMessages = getCachedMessages(
                serverId,
                channelId
        );
        final ArrayList<Packet> cacheProperties = CollectionUtil.transform(
                cachedMessages,
                true,
                QChatMessageCacheManager::extractProperty2
        );

        final List<Packet> msgNewThanLanded = CollectionUtil.mergeTop(
                messages,
                cacheProperties,
                MAX_MESSAGE_PER_CHANNEL,
                QChatMessageCacheManager::compareByTimestampDesc
        );

        // An empty merged list gives a threshold of 0, so no cached packet with a time of 0 or
        // more is deleted.
        final long landedTimestamp = CollectionUtil.isEmpty(msgNewThanLanded) ?
                0 :
                msgNewThanLanded.get(msgNewThanLanded.size() - 1)
                        .getLong(PROPERTY_TIME);

        // 处理不落在缓存中的+需要新缓存化的
        final List<Packet> unlanded = CollectionUtil.filter(
                messages,
                m -> isAtOrAfter(landedTimestamp, m)
        );
        // 处理落在缓存中的+需要从缓存中删掉的
        final List<String> toDelete = CollectionUtil.transform(
                cacheProperties,
                true,
                m -> uuidIfBefore(landedTimestamp, m)
        );

        return new Pair<>(unlanded, toDelete);
    }

    private static Packet extractProperty2(MessageCacheEntry e) {
        return e == null ? null : e.getProperty();
    }

    /**
     * Null packets return false, so they are never stored.
     */
    private static Boolean isAtOrAfter(long timestamp, Packet m) {
        return m != null && m.getLong(PROPERTY_TIME) >= timestamp;
    }

    /**
     * Yields a uuid only for a cached packet strictly older than the threshold; every other packet
     * maps to null.
     */
    private static String uuidIfBefore(long timestamp, Packet m) {
        if (m == null) {
            return null;
        }
        if (m.getLong(PROPERTY_TIME) >= timestamp) {
            return null;
        }
        return m.getString(PROPERTY_MESSAGE_UUID);
    }

    /**
     * Merges the new entries into the channel's in-memory list in newest-first order and writes
     * only the new entries to the database. It then tracks references that could not be resolved
     * and fills in entries that were waiting for these new messages.
     */
    private void storeEntries(long serverId, long channelId, List<MessageCacheEntry> entries) {
        if (CollectionUtil.isEmpty(entries)) {
            return;
        }

        final String sessionKey = sessionKey(serverId, channelId);
        final List<MessageCacheEntry> messages = getCachedMessages(serverId, channelId);
        channelMessages.put(
                sessionKey,
                CollectionUtil.mergeTop(
                        entries,
                        messages,
                        0,
                        QChatMessageCacheManager::compareEntriesByTimestampDesc
                )
        );

        QChatMessageDBHelper.saveMessages(entries);

        for (MessageCacheEntry entry : entries) {
            // 检查引用信息和uuid确定是否miss
            if (entry.isReplyMissing()) {
                // Remembers the missing target, so that when a message with this uuid is stored
                // later, the entries that refer to it can be patched.
                missedUuids.add(entry.getReplyUuid());
            }
            if (entry.isThreadMissing()) {
                missedUuids.add(entry.getThreadUuid());
            }

            // 检查当前uuid是否被miss记录
            final String uuid = entry.getUuid();
            // Other entries of this channel were waiting for this message; updateReferences copies
            // it into them. The uuid is dropped only when that returns true, which happens
            // whenever the ids are valid and the channel cache is not empty, even if no entry
            // matched.
            if (missedUuids.contains(uuid)) {
                final boolean ok = updateReferences(
                        entry.getProperty()
                );
                if (ok) {
                    missedUuids.remove(uuid);
                }
            }
        }
    }

    /**
     * Same newest-first order as compareByTimestampDesc, applied to the entries' packets; it reads
     * each entry's property without a null check.
     */
    private static int compareEntriesByTimestampDesc(MessageCacheEntry e1, MessageCacheEntry e2) {
        final Packet m1 = e1.getProperty();
        final Packet m2 = e2.getProperty();
        return -Long.compare(
                m1.getLong(PROPERTY_TIME),
                m2.getLong(PROPERTY_TIME)
        );
    }

    /**
     * For both the reply uuid and the thread uuid, it first reuses a copy already held as a
     * reference by another cached entry of the channel. If no such copy exists, it searches the
     * batch for a packet with that uuid. A target found in neither place, for example one older
     * than the cached window, stays null. Invalid ids give (null, null).
     */
    private Pair<Packet, Packet> findReferredMessages(Packet message, List<Packet> updates) {
        if (message == null) {
            return new Pair<>(null, null);
        }

        final long serverId = message.getLong(PROPERTY_SERVER_ID);
        final long channelId = message.getLong(PROPERTY_CHANNEL_ID);
        if (serverId <= 0 || channelId <= 0) {
            LogUtil.e(TAG, String.format(
                    "find refer messages with invalid qchat server ID %s and qchat channel ID %s",
                    serverId, channelId
            ));
            return new Pair<>(null, null);
        }

        final List<MessageCacheEntry> caches = getCachedMessages(serverId, channelId);

        Packet replyRef = null;
        final String replyUuid = message.getString(PROPERTY_REPLY_MESSAGE_UUID);
        if (StringUtil.isNotEmpty(replyUuid)) {
            final MessageCacheEntry e = CollectionUtil.find(
                    caches,
                    e1 -> hasReplyRef(replyUuid, e1)
            );
            replyRef = e == null ? null : e.findRef(replyUuid);
            if (replyRef == null) {
                replyRef = CollectionUtil.find(
                        updates,
                        m -> isSameUuid2(replyUuid, m)
                );
            }
        }

        Packet threadRef = null;
        final String threadUuid = message.getString(PROPERTY_THREAD_REPLY_MESSAGE_UUID);
        if (StringUtil.isNotEmpty(threadUuid)) {
            final MessageCacheEntry e = CollectionUtil.find(
                    caches,
                    e1 -> hasThreadRef(threadUuid, e1)
            );
            threadRef = e == null ? null : e.findRef(threadUuid);
            if (threadRef == null) {
                threadRef = CollectionUtil.find(
                        updates,
                        m -> isSameUuid(threadUuid, m)
                );
            }
        }

        return new Pair<>(replyRef, threadRef);
    }

    /**
     * Matches any reference the entry holds with this uuid, whether reply or thread, exactly as
     * hasThreadRef does.
     */
    private static Boolean hasReplyRef(String uuid, MessageCacheEntry e) {
        return e != null && e.findRef(uuid) != null;
    }

    /**
     * Same uuid test as isSameUuid; a null packet never matches.
     */
    private static Boolean isSameUuid2(String uuid, Packet m) {
        if (m == null) {
            return false;
        }
        return Objects.equals(
                m.getString(PROPERTY_MESSAGE_UUID),
                uuid
        );
    }

    private static Boolean hasThreadRef(String uuid, MessageCacheEntry e) {
        return e != null && e.findRef(uuid) != null;
    }

    private static Boolean isSameUuid(String uuid, Packet m) {
        if (m == null) {
            return false;
        }
        return Objects.equals(
                m.getString(PROPERTY_MESSAGE_UUID),
                uuid
        );
    }

    /**
     * Removes, in place, every packet whose uuid is already cached or appeared earlier in the
     * list. The list is sorted newest first, so the newest copy of a repeated uuid is the one
     * kept.
     */
    private void removeDuplicateMessages(long serverId, long channelId, List<Packet> messages) {
        final List<MessageCacheEntry> cachedMessages = getCachedMessages(serverId, channelId);
        CollectionUtil.transform(
                cachedMessages,
                true,
                QChatMessageCacheManager::extractProperty
        );

        final Set<String> existing = new HashSet<>(
                CollectionUtil.transform(
                        cachedMessages,
                        true,
                        QChatMessageCacheManager::extractUuid
                )
        );
        // Same capacity rule as missedUuids: 6 messages give 24/3+1 = 9 slots.
        final Set<String> updated = new HashSet<>((CollectionUtil.size(messages) << 2) / 3 + 1);
        for (Iterator<Packet> iterator = messages.iterator(); iterator.hasNext(); ) {
            final String uuid = iterator.next().getString(PROPERTY_MESSAGE_UUID);
            if (existing.contains(uuid) || updated.contains(uuid)) {
                iterator.remove();
            } else {
                updated.add(uuid);
            }
        }
    }

    private static Packet extractProperty(MessageCacheEntry e) {
        return e == null ? null : e.getProperty();
    }

    private static String extractUuid(MessageCacheEntry e) {
        if (e == null) {
            return null;
        }
        final Packet p = e.getProperty();
        if (p == null) {
            return null;
        }
        return p.getString(PROPERTY_MESSAGE_UUID);
    }

    /**
     * Removes the first matching in-memory entry for each uuid and skips uuids it cannot find. The
     * database delete still receives every uuid. An emptied channel leaves channelLastTime, so it
     * no longer counts toward MAX_CHANNEL.
     */
    private void deleteMessages(long serverId, long channelId, List<String> uuids) {
        if (CollectionUtil.isEmpty(uuids)) {
            return;
        }

        final String sessionKey = sessionKey(serverId, channelId);
        final List<MessageCacheEntry> caches = new ArrayList<>(getCachedMessages(serverId, channelId));

        for (String uuid : uuids) {
            final int i = CollectionUtil.indexOf(
                    caches,
                    e -> matchesUuid2(uuid, e)
            );
            if (i < 0) {
                continue;
            }
            caches.remove(i);
        }

        if (CollectionUtil.isEmpty(caches)) {
            channelLastTime.remove(sessionKey);
        }

        // Writes back the same list object that was changed above.
        channelMessages.put(sessionKey, caches);
        QChatMessageDBHelper.deleteMessages(uuids);
    }

    /**
     * Null entries and entries without a packet are logged and never match.
     */
    private static Boolean matchesUuid2(String uuid, MessageCacheEntry e) {
        if (e == null) {
            LogUtil.e(TAG, "null cache in caches");
            return false;
        }
        final Packet property = e.getProperty();
        if (property == null) {
            LogUtil.e(TAG, "null property in caches");
            return false;
        }
        return Objects.equals(
                uuid,
                property.getString(PROPERTY_MESSAGE_UUID)
        );
    }

    /**
     * Keys that do not parse are logged and skipped; the remaining keys are deleted one at a time.
     */
    private void deleteChannels(Collection<String> sessionKeys) {
        if (CollectionUtil.isEmpty(sessionKeys)) {
            return;
        }

        for (String sessionKey : sessionKeys) {
            final Pair<Long, Long> ids = QChatMessageCacheManager.parseSessionKey(sessionKey);
            if (ids == null) {
                LogUtil.e(TAG, String.format(
                        "invalid sessionKey %s in deleting channel",
                        sessionKey
                ));
                continue;
            }
            deleteChannel(ids.first, ids.second);
        }
    }

    /**
     * An already loaded channel gets an empty list, so getCachedMessages returns it without a
     * query. A channel not loaded is read from the database on its next use, after deleteChannel
     * has removed its rows.
     */
    private void deleteChannel(long serverId, long channelId) {
        final String sessionKey = sessionKey(serverId, channelId);

        channelLastTime.remove(sessionKey);
        if (channelMessages.containsKey(sessionKey)) {
            channelMessages.put(sessionKey, new ArrayList<>(0));
        }

        QChatMessageDBHelper.deleteChannel(serverId, channelId);
    }

    /**
     * Empties both maps and the stored messages; the maps stay empty until channels are loaded or
     * stored again.
     */
    private void clearAllCaches() {
        channelLastTime.clear();
        channelMessages.clear();
        QChatMessageDBHelper.clearMessages();
    }

    /**
     * Treats the message as the latest version of a referenced packet. Each cached entry of its
     * own channel is offered the message through updateReplyRef and updateThreadRef, and each
     * entry that reports a change is stored again through updateMessageRefs. Returns false for a
     * null message, an empty uuid, ids that are not positive, or an empty channel cache.
     */
    private boolean updateReferences(Packet message) {
        if (message == null) {
            return false;
        }

        final String uuid = message.getString(PROPERTY_MESSAGE_UUID);
        final long serverId = message.getLong(PROPERTY_SERVER_ID);
        final long channelId = message.getLong(PROPERTY_CHANNEL_ID);
        final List<MessageCacheEntry> messages = getCachedMessages(serverId, channelId);

        if (!StringUtil.isEmpty(uuid)
                && serverId > 0
                && channelId > 0
                && !CollectionUtil.isEmpty(messages)) {
            for (MessageCacheEntry message1 : messages) {
                if (message1 == null) {
                    continue;
                }

                final boolean isReply = message1.updateReplyRef(message);
                final boolean isThread = message1.updateThreadRef(message);
                if (!isReply && !isThread) {
                    continue;
                }
                // Passes the entry's refs that were just updated and a null packet, so only the
                // references change and the entry's own message stays as it is.
                updateMessageRefs(
                        serverId,
                        channelId,
                        message1.getUuid(),
                        null,
                        isThread ? message1.getThreadRef() : null,
                        isReply ? message1.getReplyRef() : null
                );
            }
            return true;
        }
        return false;
    }

    /**
     * Finds the entry by uuid, applies each replacement that is not null, puts the list back and
     * persists the entry. An entry that is not found is logged and nothing changes, including the
     * database.
     */
    private void updateMessageRefs(
            long serverId,
            long channelId,
            String uuid,
            Packet packet,
            Packet threadRef,
            Packet replyRef
    ) {
        final String sessionKey = sessionKey(serverId, channelId);
        final List<MessageCacheEntry> messages = getCachedMessages(serverId, channelId);
        if (StringUtil.isEmpty(uuid)) {
            return;
        }

        final int index = CollectionUtil.indexOf(
                messages,
                m -> matchesUuid(uuid, m)
        );
        if (index < 0 || index >= CollectionUtil.size(messages)) {
            LogUtil.e(TAG, String.format(
                    "can not find element when updating message and refer. index is %s with %s cache in %s_%s)",
                    index,
                    CollectionUtil.size(messages),
                    serverId,
                    channelId
            ));
            return;
        }

        final MessageCacheEntry oldMsg = messages.get(index);
        if (packet != null) {
            oldMsg.setProperty(packet);
        }
        if (threadRef != null) {
            oldMsg.updateThreadRef(threadRef);
        }
        if (replyRef != null) {
            oldMsg.updateReplyRef(replyRef);
        }
        // The entry was changed in place; set and put keep the same objects in the same slots.
        messages.set(index, oldMsg);
        channelMessages.put(sessionKey, messages);

        QChatMessageDBHelper.updateMessage(oldMsg);
    }

    private static Boolean matchesUuid(String uuid, MessageCacheEntry e) {
        if (e == null) {
            LogUtil.e(TAG, "null property in cache");
            return false;
        }
        final Packet property = e.getProperty();
        if (property == null) {
            LogUtil.e(TAG, "null property in cache");
            return false;
        }
        return Objects.equals(
                uuid,
                property.getString(PROPERTY_MESSAGE_UUID)
        );
    }

    /**
     * Quick comments point at the numeric PROPERTY_MESSAGE_ID, not the uuid. A non-positive id is
     * ignored, and a found entry has its earlier comment replaced and is persisted.
     */
    private void updateComment(long serverId, long channelId, long messageId, Packet comment) {
        final String sessionKey = sessionKey(serverId, channelId);
        final List<MessageCacheEntry> messages = getCachedMessages(serverId, channelId);
        if (messageId <= 0) {
            return;
        }

        final int index = CollectionUtil.indexOf(
                messages,
                m -> matchesCommentId(messageId, m)
        );
        if (index < 0 || index >= CollectionUtil.size(messages)) {
            LogUtil.d(TAG, String.format(
                    "can not find element when updating comment. index is %s with %s cache in %s_%s)",
                    index,
                    CollectionUtil.size(messages),
                    serverId,
                    channelId
            ));
            return;
        }

        final MessageCacheEntry oldMsg = messages.get(index);
        oldMsg.setComment(comment);
        messages.set(index, oldMsg);
        channelMessages.put(sessionKey, messages);
        QChatMessageDBHelper.updateMessage(oldMsg);
    }

    /**
     * Null entries and entries without a packet are logged and never match.
     */
    private static Boolean matchesCommentId(long messageId, MessageCacheEntry e) {
        if (e == null) {
            LogUtil.e(TAG, "null property in cache");
            return false;
        }
        final Packet property = e.getProperty();
        if (property == null) {
            LogUtil.e(TAG, "null property in cache");
            return false;
        }
        return messageId == property.getLong(PROPERTY_MESSAGE_ID);
    }

    /**
     * The first access to a channel loads it from the database and caches the list. Later calls
     * return that same list object, so callers that change it change the cache directly.
     */
    private List<MessageCacheEntry> getCachedMessages(long serverId, long channelId) {
        final String sessionKey = sessionKey(serverId, channelId);
        List<MessageCacheEntry> messages = channelMessages.get(sessionKey);
        if (messages == null) {
            messages = QChatMessageDBHelper.queryMessages(serverId, channelId);
            channelMessages.put(
                    sessionKey,
                    messages
            );
        }
        return messages;
    }

    private boolean isReferenceType(int messageType) {
        return messageType == MESSAGE_TYPE_REPLY || messageType == MESSAGE_TYPE_THREAD_REPLY;
    }

    /**
     * A MessageCacheEntry is returned as a QChatMessageCache without conversion, so getMessages
     * hands out the cached objects themselves.
     */
    private static QChatMessageCache toMessageCache(MessageCacheEntry entry) {
        return entry;
    }
}
