/*
 * Server data for the occupation picker: the occupation groups.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

public class AppOccupationListBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /** One occupation entry. */
    public static class ListDTO {
        private int id;
        private String title;
        private List<TagBean> list;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<TagBean> getList() {
            return list;
        }
    }
}
