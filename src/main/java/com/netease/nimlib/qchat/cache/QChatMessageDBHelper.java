/*
 * The database behind QChatMessageCacheManager: one SQLite table of cached QChat messages, a row
 * per message uuid with its server, channel and time, the packet, its reply and thread reference
 * copies and its quick comment (each packet stored as a JSON object of tag -> value). The database
 * lives in the context given to NIMClient.init and is opened on first use.
 */
package com.netease.nimlib.qchat.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nimlib.push.packet.property.Packet;
import com.netease.nimlib.sdk.NIMClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every entry point is static and goes through db(), which uses one shared helper instance.
 */
public class QChatMessageDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "qchat_message_cache.db";
    private static final String TABLE = "qchat_message";
    /**
     * The order matters: queryMessages reads message, reply_ref, thread_ref and comment at cursor
     * columns 1 to 4.
     */
    private static final String COLUMNS = "uuid, message, reply_ref, thread_ref, comment";

    private static QChatMessageDBHelper instance;

    private QChatMessageDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // reply_uuid and thread_uuid are stored as their own columns so the missing-reference
        // queries can filter in SQL without parsing the JSON.
        db.execSQL("CREATE TABLE " + TABLE + " (uuid TEXT PRIMARY KEY, server_id INTEGER, channel_id INTEGER,"
                + " time INTEGER, reply_uuid TEXT, thread_uuid TEXT, message TEXT, reply_ref TEXT,"
                + " thread_ref TEXT, comment TEXT)");
        // Serves the per-channel queries and deletes, which filter on server_id and channel_id.
        db.execSQL("CREATE INDEX qchat_message_channel ON " + TABLE + " (server_id, channel_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    /**
     * Being synchronized keeps two threads from each creating a helper. The first call opens or
     * creates the file, so NIMClient.getContext() must already be set.
     */
    private static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new QChatMessageDBHelper(NIMClient.getContext());
        }
        return instance.getWritableDatabase();
    }

    /** Session key ("server_channel") => time of the channel's newest stored message. */
    static Map<String, Long> queryChannelsLastTime() {
        Map<String, Long> result = new HashMap<>();
        // One row per server and channel pair, carrying that channel's largest time value.
        try (Cursor c = db().rawQuery("SELECT server_id, channel_id, MAX(time) FROM " + TABLE
                + " GROUP BY server_id, channel_id", null)) {
            while (c.moveToNext()) {
                result.put(QChatMessageCacheManager.sessionKey(c.getLong(0), c.getLong(1)), c.getLong(2));
            }
        }
        return result;
    }

    /** Uuids of reply targets that stored messages name but hold no copy of. */
    static Set<String> queryMissedReplyUuid() {
        // A row counts as missing a reference when it names a reply uuid, which is not empty, but
        // holds no reply_ref copy.
        return queryStrings("SELECT DISTINCT reply_uuid FROM " + TABLE
                + " WHERE reply_uuid IS NOT NULL AND reply_uuid != '' AND reply_ref IS NULL");
    }

    /** Uuids of thread roots that stored messages name but hold no copy of. */
    static Set<String> queryMissedThreadUuid() {
        return queryStrings("SELECT DISTINCT thread_uuid FROM " + TABLE
                + " WHERE thread_uuid IS NOT NULL AND thread_uuid != '' AND thread_ref IS NULL");
    }

    private static Set<String> queryStrings(String sql) {
        Set<String> result = new HashSet<>();
        try (Cursor c = db().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        }
        return result;
    }

    /**
     * Because uuid is the primary key, the count is only ever 0 or 1.
     */
    static int queryUuidAmount(String uuid) {
        if (uuid == null) {
            return 0;
        }
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE uuid = ?", new String[]{uuid})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The channel's stored messages, newest first. */
    static List<MessageCacheEntry> queryMessages(long serverId, long channelId) {
        List<MessageCacheEntry> result = new ArrayList<>();
        // Rows come back newest first. Rows with equal times come in no set order.
        try (Cursor c = db().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE
                        + " WHERE server_id = ? AND channel_id = ? ORDER BY time DESC",
                new String[]{String.valueOf(serverId), String.valueOf(channelId)})) {
            while (c.moveToNext()) {
                result.add(new MessageCacheEntry(toPacket(c.getString(1)), toPacket(c.getString(2)),
                        toPacket(c.getString(3)), toPacket(c.getString(4))));
            }
        }
        return result;
    }

    static void saveMessages(List<MessageCacheEntry> entries) {
        SQLiteDatabase db = db();
        // All entries are written or none are. CONFLICT_REPLACE swaps out a whole existing row
        // that has the same uuid.
        db.beginTransaction();
        try {
            for (MessageCacheEntry entry : entries) {
                db.insertWithOnConflict(TABLE, null, toValues(entry), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void updateMessage(MessageCacheEntry entry) {
        // Changes an existing row only; if no row has this uuid, nothing is written.
        db().update(TABLE, toValues(entry), "uuid = ?", new String[]{entry.getUuid()});
    }

    static void deleteMessages(List<String> uuids) {
        SQLiteDatabase db = db();
        // Deletes every uuid in one transaction; uuids with no row are passed over.
        db.beginTransaction();
        try {
            for (String uuid : uuids) {
                db.delete(TABLE, "uuid = ?", new String[]{uuid});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void deleteChannel(long serverId, long channelId) {
        db().delete(TABLE, "server_id = ? AND channel_id = ?",
                new String[]{String.valueOf(serverId), String.valueOf(channelId)});
    }

    static void clearMessages() {
        db().delete(TABLE, null, null);
    }

    private static ContentValues toValues(MessageCacheEntry entry) {
        // The entry's message packet must not be null, because its fields are read directly below.
        Packet message = entry.getProperty();
        ContentValues values = new ContentValues();
        values.put("uuid", entry.getUuid());
        values.put("server_id", message.getLong(MessageCacheEntry.PROPERTY_SERVER_ID));
        values.put("channel_id", message.getLong(MessageCacheEntry.PROPERTY_CHANNEL_ID));
        values.put("time", message.getLong(MessageCacheEntry.PROPERTY_TIME));
        values.put("reply_uuid", entry.getReplyUuid());
        values.put("thread_uuid", entry.getThreadUuid());
        values.put("message", toJson(message));
        values.put("reply_ref", toJson(entry.getReplyRef()));
        values.put("thread_ref", toJson(entry.getThreadRef()));
        values.put("comment", toJson(entry.getComment()));
        return values;
    }

    private static String toJson(Packet packet) {
        if (packet == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            // Each tag becomes a decimal string key and each value is stored as a string, so tag
            // 13 is saved under the key "13".
            for (Integer tag : packet.tags()) {
                object.put(String.valueOf(tag), packet.getString(tag));
            }
        } catch (JSONException e) {
            // A JSON failure is turned into an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    private static Packet toPacket(String json) {
        if (json == null) {
            return null;
        }
        Packet packet = new Packet();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys are parsed back to int tags and values are put back as strings, so the
                // packet read back holds string values under the original tags.
                packet.put(Integer.parseInt(key), object.getString(key));
            }
        } catch (JSONException e) {
            // A row whose JSON cannot be parsed throws instead of yielding a partly filled packet.
            throw new IllegalStateException("bad packet in " + TABLE, e);
        }
        return packet;
    }
}
