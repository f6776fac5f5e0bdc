/*
 * Text for a peer's online state under the chat title. The app subscribes to no online-state
 * events (NimUIKitImpl.enableOnlineState is off), so no peer's state is known and the text is
 * empty.
 */
package com.gartevia.banxia.nim.event;

import com.gartevia.banxia.nim.api.model.main.OnlineStateContentProvider;

public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getDetailDisplay(String account) {
        return "";
    }
}
