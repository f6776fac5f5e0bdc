/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.gartevia.banxia.model.news;

public class HotChatTopicListBean {
}
