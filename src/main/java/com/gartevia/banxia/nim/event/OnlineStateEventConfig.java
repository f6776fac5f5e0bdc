/*
 * Encodes the config string of an online-state event: the network kind and the online state of
 * the publishing client, as JSON, e.g. {"net_state":1,"online_state":0}.
 */
package com.gartevia.banxia.nim.event;

import com.alibaba.fastjson.JSONObject;

public class OnlineStateEventConfig {

    public static String buildConfig(int netState, int onlineState) {
        JSONObject json = new JSONObject();
        json.put("net_state", netState);
        json.put("online_state", onlineState);
        return json.toJSONString();
    }
}
