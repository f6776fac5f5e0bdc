/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A protocol packet's properties: values under integer tags, read as text, int or long (a missing
 * or non-numeric value reads as 0).
 */
package com.netease.nimlib.push.packet.property;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Packet {

    private final Map<Integer, String> properties = new HashMap<>();

    public void put(int tag, String value) {
        properties.put(tag, value);
    }

    /** The tags that hold a value (QChatMessageDBHelper stores a packet tag by tag). */
    public Set<Integer> tags() {
        return Collections.unmodifiableSet(properties.keySet());
    }

    public String getString(int tag) {
        return properties.get(tag);
    }

    public int getInteger(int tag) {
        return (int) getLong(tag);
    }

    public long getLong(int tag) {
        try {
            return Long.parseLong(properties.get(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
