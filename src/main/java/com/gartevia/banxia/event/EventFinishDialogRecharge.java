/*
 * EventBus event: the call ended, so any open recharge dialog closes.
 */
package com.gartevia.banxia.event;

public class EventFinishDialogRecharge {
}
