/*
 * Data of the call socket's "hangup" push; the screen reads only the message around it.
 */
package com.gartevia.banxia.model.news.websocket;

public class HangUpBean {
}
