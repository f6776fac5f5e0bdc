/*
 * Server data for the bill screen: one page of bill rows.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

/**
 * Two levels of nesting: the outer list holds ListDTO entries, and each entry carries a date
 * string with its own list of ListTwoDTO rows, so a screen walks list and then each entry's list.
 */
public class MineBillListBean {
    /**
     * Stays 0 when no value is supplied, since it is a primitive int with no initializer.
     */
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes show in this bean; it is
     * null if never set.
     */
    public List<ListDTO> getList() {
        return list;
    }

    /** One bill row. */
    public static class ListDTO {
        private String date;
        private List<ListTwoDTO> list;

        public String getDate() {
            return date;
        }

        public List<ListTwoDTO> getList() {
            return list;
        }

        /** One bill row of the day. */
        public static class ListTwoDTO {
            private String title;
            private String ctime;
            /**
             * goldFree and value are kept as strings, so any arithmetic on them needs parsing by
             * the caller.
             */
            private String goldFree;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getCtime() {
                return ctime;
            }

            public String getGoldFree() {
                return goldFree;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
