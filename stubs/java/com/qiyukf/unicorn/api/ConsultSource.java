/*
 * Stand-in for the Qiyu customer-service SDK's ConsultSource (not served; the service runs in the
 * vendor's cloud): the page a consultation starts from (uri, title) and custom information.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
