/*
 * Server data for the report screen: the report reasons.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

public class ReportReasonListBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /** One report reason. */
    public static class ListDTO {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
