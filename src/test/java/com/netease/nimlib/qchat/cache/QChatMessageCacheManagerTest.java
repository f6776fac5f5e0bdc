/*
 * QChatMessageCacheManager as a library piece: messages received for two channels are read back
 * per channel, newest first, with a reply holding its target's copy; they are stored in the
 * database; clearMessages empties both.
 */
package com.netease.nimlib.qchat.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.push.packet.property.Packet;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.qchat.model.QChatMessageCache;
import com.netease.nimlib.thread.handler.HandlerManager;
import com.netease.nimlib.util.CollectionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs QChatMessageCacheManager under Robolectric with its message cache switched on through
 * SDKOptions. It feeds in packets for two channels, then checks the memory reads and the database
 * reads, and checks that clearMessages empties both. Every batch of writes is followed by drain(),
 * because the reads assume the work posted to the cache's handler has already run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class QChatMessageCacheManagerTest {

    @Test
    public void receivedMessagesAreReadBackPerChannelThenCleared() throws Exception {
        SDKOptions options = new SDKOptions();
        options.enabledQChatMessageCache = true;
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);
        QChatMessageCacheManager cache = QChatMessageCacheManager.getInstance();

        // One message comes through onMessageReceived and three through onMessagesUpdate. On
        // channel 10 the times 300, 200 and 100 give the expected order a3, a2, a1, and b1 (time
        // 150) appears only under channel 20.
        cache.onMessageReceived(message(10, "a1", 100, null));
        cache.onMessagesUpdate(CollectionUtil.asList(
                message(10, "a2", 200, null), message(10, "a3", 300, "a2"), message(20, "b1", 150, null)));
        drain();

        List<QChatMessageCache> channel10 = cache.getMessages(1, 10);
        assertEquals("[a3, a2, a1]", uuids(channel10).toString());
        // a3 was built with a2 as its reply target, so its reply reference holds a packet whose
        // uuid key 13 reads a2.
        assertEquals("a2", ((MessageCacheEntry) channel10.get(0)).getReplyRef().getString(13));
        assertEquals("[b1]", uuids(cache.getMessages(1, 20)).toString());
        assertEquals("[a3, a2, a1]", uuids(QChatMessageDBHelper.queryMessages(1, 10)).toString());

        cache.clearMessages();
        drain();
        assertTrue(cache.getMessages(1, 10).isEmpty());
        assertTrue(QChatMessageDBHelper.queryMessages(1, 20).isEmpty());
    }

    /**
     * Puts every value into the packet as a string: the channel id under key 2, the time under 7,
     * the uuid under 13 and, only for a reply, the target's uuid under 30. Key 1 is always "1",
     * the same value the reads pass as their first argument.
     */
    private static Packet message(long channelId, String uuid, long time, String replyUuid) {
        Packet packet = new Packet();
        packet.put(1, "1");
        packet.put(2, String.valueOf(channelId));
        packet.put(7, String.valueOf(time));
        packet.put(13, uuid);
        if (replyUuid != null) {
            packet.put(30, replyUuid);
        }
        return packet;
    }

    private static List<String> uuids(List<? extends QChatMessageCache> entries) {
        List<String> uuids = new ArrayList<>();
        for (QChatMessageCache entry : entries) {
            uuids.add(((MessageCacheEntry) entry).getUuid());
        }
        return uuids;
    }

    /** Waits until the cache's handler has run everything posted so far. */
    private static void drain() throws InterruptedException {
        // The handler runs its posts in order, so when this latch task runs, all the work posted
        // before it has finished. If that takes more than 5 s, the assertion fails.
        CountDownLatch done = new CountDownLatch(1);
        HandlerManager.getInstance().getHandler("QChatMessageCache").post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
