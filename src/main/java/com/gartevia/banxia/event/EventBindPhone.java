/*
 * EventBus event: a phone number was bound, so a pending bind-phone dialog can close.
 */
package com.gartevia.banxia.event;

public class EventBindPhone {
}
