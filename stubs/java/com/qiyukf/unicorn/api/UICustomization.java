/*
 * Stand-in for the Qiyu customer-service SDK's UICustomization (not served; the service runs in
 * the vendor's cloud): look of the service chat. rightAvatar is the user's own avatar URL, shown
 * by the stand-in chat.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
