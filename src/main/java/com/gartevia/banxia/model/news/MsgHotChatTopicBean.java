/*
 * Server data for the greeting dialog: the greeting topics.
 */
package com.gartevia.banxia.model.news;

import java.util.List;

public class MsgHotChatTopicBean {
    /**
     * The getter returns this same list, not a copy, so a change a caller makes to it shows in the
     * bean too.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /** One greeting topic. */
    public static class ListDTO {
        /**
         * With no setters, each field keeps what the server data put in, or 0 if it held none.
         */
        private int id;
        private String content;
        private int audit;
        private int isSystem;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getAudit() {
            return audit;
        }

        public int getIsSystem() {
            return isSystem;
        }
    }
}
