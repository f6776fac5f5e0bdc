/*
 * Stand-in for AppData of the OpenInstall SDK (io.openinstall:openinstall-sdk is not served; the
 * install attribution runs in the vendor's cloud): the channel code and custom data an install or
 * wake-up link carried. The app reads channel as a field and serializes the object with Gson.
 */
package com.fm.openinstall.model;

public class AppData {
    public String channel;
    public String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
