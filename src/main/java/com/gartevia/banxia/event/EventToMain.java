/*
 * EventBus event: switch the main screen to its first tab.
 */
package com.gartevia.banxia.event;

public class EventToMain {
}
