/*
 * EventBus event: a greeting or accost was sent; shows who got it, a line of text and the gift.
 */
package com.gartevia.banxia.event;

import com.gartevia.banxia.model.home.GreetAccostGiftBean;

public class GreetAccostGiftEvent {
    private String avatar;
    private String content;
    private String suid;
    private GreetAccostGiftBean greetAccostGiftBean;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public GreetAccostGiftBean getGreetAccostGiftBean() {
        return greetAccostGiftBean;
    }

    public void setGreetAccostGiftBean(GreetAccostGiftBean greetAccostGiftBean) {
        this.greetAccostGiftBean = greetAccostGiftBean;
    }
}
