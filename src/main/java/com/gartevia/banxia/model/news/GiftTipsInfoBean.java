/*
 * Holds a GiftTipsNoticeInfoBean and a GiftTipsLinkInfoBean reference, both null until set. It has
 * the same shape as GiftTipsBean without level, and the two share no type.
 */
package com.gartevia.banxia.model.news;

public class GiftTipsInfoBean {

        private GiftTipsNoticeInfoBean noticeInfo;

        private GiftTipsLinkInfoBean linkInfo;

        public GiftTipsNoticeInfoBean getNoticeInfo() {
            return noticeInfo;
        }

        public void setNoticeInfo(GiftTipsNoticeInfoBean noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        public GiftTipsLinkInfoBean getLinkInfo() {
            return linkInfo;
        }

        public void setLinkInfo(GiftTipsLinkInfoBean linkInfo) {
            this.linkInfo = linkInfo;
        }
}
