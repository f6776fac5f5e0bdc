/*
 * EventBus event: the app came back to the foreground while a call was running, so the call
 * screen can bring itself to the front again.
 */
package com.gartevia.banxia.event;

public class EventBackgroundToFront {
}
