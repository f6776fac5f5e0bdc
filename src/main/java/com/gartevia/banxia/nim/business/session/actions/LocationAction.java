/*
 * Location input action of a chat. The panel shows no location button, so this action adds no
 * behaviour of its own; it keeps its place among the chat's actions.
 */
package com.gartevia.banxia.nim.business.session.actions;

public class LocationAction extends BaseAction {
}
