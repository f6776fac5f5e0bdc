/*
 * Turns an account's online state into the text shown under a chat's title.
 */
package com.gartevia.banxia.nim.api.model.main;

public interface OnlineStateContentProvider {

    String getDetailDisplay(String account);
}
