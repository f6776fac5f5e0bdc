/*
 * Server data for the block check; the callers read none of it.
 */
package com.gartevia.banxia.model.home;

public class UserCheckBlockBean {
}
