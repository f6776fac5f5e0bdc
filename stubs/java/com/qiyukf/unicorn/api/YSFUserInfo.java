/*
 * Stand-in for the Qiyu customer-service SDK's YSFUserInfo (not served; the service runs in the
 * vendor's cloud): who the visitor is (userId) and the JSON array of key/value details shown to
 * the agent (data).
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
