/*
 * Server data for a goddess match: running and matched flags, start time in seconds and the
 * matched users.
 */
package com.gartevia.banxia.model.message;

import java.util.List;

public class MatchDetailsBean {
    private int isOver;
    private int isMatch;
    private long startTime;
    private List<ListDTO> list;

    public int getIsOver() {
        return isOver;
    }

    public int getIsMatch() {
        return isMatch;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /** One matched user. */
    public static class ListDTO {
        private int type;
        private int status;
        private int time;
        private float integral;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public float getIntegral() {
            return integral;
        }
    }
}
