/*
 * EventBus event: a gift message was tapped, so the chat opens its gift panel.
 */
package com.gartevia.banxia.event;

public class EventSendGift {
}
