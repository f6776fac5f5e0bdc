/*
 * One pay channel: channel code and whether auto renew is on (1).
 */
package com.gartevia.banxia.model.mine.vip;

public class PayModeDTO {
    private int channel;
    private int autoRenew;

    public int getChannel() {
        return channel;
    }

    public int getAutoRenew() {
        return autoRenew;
    }
}
