/*
 * Decides the one-line digest shown for a recent contact's last message.
 */
package com.gartevia.banxia.nim.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentCustomization {

    String getDefaultDigest(RecentContact recent);
}
