/*
 * Server data for the call screen's content check; the callers read none of it.
 */
package com.gartevia.banxia.model.news;

public class PornCheckBeanV2 {
}
