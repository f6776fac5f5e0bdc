/*
 * Server data for the report list: one page of reports.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

/**
 * Paging shape: totalPage plus a list of ListDTO reports, where status is the one value that can
 * be changed afterwards.
 */
public class ReportListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        // Returns the stored list reference, so edits through it change this bean.
        return list;
    }

    /** One report. */
    public static class ListDTO {
        private int id;
        /**
         * type is a string, not an int code.
         */
        private String type;
        private String content;
        private String ctime;
        /**
         * status is the only field with a setter, letting a screen update a report in place
         * without fetching the page again.
         */
        private int status;
        /**
         * images is a list of strings, null when not supplied.
         */
        private List<String> images;
        /**
         * video groups url and cover and is null when no video is attached, so callers check it
         * before reading either.
         */
        private VideoDTO video;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<String> getImages() {
            return images;
        }

        public VideoDTO getVideo() {
            return video;
        }

        /** The attached video. */
        public static class VideoDTO {
            private String url;
            private String cover;

            public String getUrl() {
                return url;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
