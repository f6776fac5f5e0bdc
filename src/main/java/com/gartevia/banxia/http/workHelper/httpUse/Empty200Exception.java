/*
 * A successful reply whose data is missing or empty (null, "", {} or []); carries the server's
 * message.
 */
package com.gartevia.banxia.http.workHelper.httpUse;

import java.io.IOException;

public class Empty200Exception extends IOException {
    public Empty200Exception(String message) {
        super(message);
    }
}
