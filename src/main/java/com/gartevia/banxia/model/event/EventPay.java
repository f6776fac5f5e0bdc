/*
 * EventBus event with the result of a payment; type PaySuccess means it went through.
 */
package com.gartevia.banxia.model.event;

public class EventPay {
    private int type;

    public static final int PaySuccess = 1;

    public EventPay(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
