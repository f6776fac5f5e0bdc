/*
 * EventBus event: the recent-contact list should be reloaded.
 */
package com.gartevia.banxia.event;

public class EventRefreshRecent {
}
