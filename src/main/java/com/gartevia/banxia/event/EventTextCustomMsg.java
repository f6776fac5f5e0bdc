/*
 * EventBus event: a link in a custom text message was tapped; carries where to go.
 */
package com.gartevia.banxia.event;

import com.gartevia.banxia.model.home.NavToBean;

public class EventTextCustomMsg {
    private NavToBean navToBean;

    public EventTextCustomMsg(NavToBean navToBean) {
        this.navToBean = navToBean;
    }

    public NavToBean getNavToBean() {
        return navToBean;
    }
}
