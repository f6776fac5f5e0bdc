/*
 * Video input action of a chat. The panel's video button places a call through the chat screen
 * (InputPanel.OnClickInputPanel.onClickVideo), so this action adds no behaviour of its own; it
 * keeps its place among the chat's actions.
 */
package com.gartevia.banxia.nim.business.session.actions;

public class VideoAction extends BaseAction {
}
