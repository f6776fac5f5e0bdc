/*
 * EventBus event: the user asked for hot chat topics in the open chat.
 */
package com.gartevia.banxia.event;

public class EventHotTopic {
}
