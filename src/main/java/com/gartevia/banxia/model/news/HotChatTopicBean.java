/*
 * Server data for the hot chat topic call; the callers read none of it.
 */
package com.gartevia.banxia.model.news;

public class HotChatTopicBean {
}
