/*
 * Server data for the exchange records: one page of records.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

/**
 * Records are grouped twice: a page holds day groups, and each group holds its records.
 */
public class GetUserExchangeListBean {
    private int totalPage;
    /**
     * Each ListOneDTO here holds a date string and that date's records, not one record.
     */
    private List<ListOneDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListOneDTO> getList() {
        return list;
    }

    /** One exchange record. */
    public static class ListOneDTO {
        private String date;
        /**
         * Shares the name list with the outer field but holds the inner ListDTO type.
         */
        private List<ListDTO> list;

        public String getDate() {
            return date;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /** One record of the day. */
        public static class ListDTO {
            /**
             * Every field of a record is a String, including value and status, so sums or
             * comparisons need parsing first.
             */
            private String title;
            private String ctime;
            private String value;
            private String content;
            private String status;
            private String channel;

            public String getTitle() {
                return title;
            }

            public String getCtime() {
                return ctime;
            }

            public String getValue() {
                return value;
            }

            public String getContent() {
                return content;
            }

            public String getStatus() {
                return status;
            }

            public String getChannel() {
                return channel;
            }
        }
    }
}
