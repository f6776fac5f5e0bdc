/*
 * Holds a notice info reference, a link info reference and an int level. It repeats the two
 * references of GiftTipsInfoBean and adds level, but neither class extends the other, so values
 * move between them only field by field.
 */
package com.gartevia.banxia.model.news;

public class GiftTipsBean {

        private GiftTipsNoticeInfoBean noticeInfo;

        private GiftTipsLinkInfoBean linkInfo;

        private int level;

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

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
