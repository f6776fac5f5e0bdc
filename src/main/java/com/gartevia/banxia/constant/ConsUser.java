/*
 * Values kept for the running session. staticURL is the path of the last logged request, written by
 * LoggingInterceptor.
 */
package com.gartevia.banxia.constant;

public class ConsUser {
    public static String staticURL = "";
}
