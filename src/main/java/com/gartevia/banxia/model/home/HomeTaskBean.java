/*
 * Server data for the new user task dialog: the task list and the current task.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

public class HomeTaskBean {
    private List<ListDTO> list;
    private CurrentItemDTO currentItem;

    public List<ListDTO> getList() {
        return list;
    }

    public CurrentItemDTO getCurrentItem() {
        return currentItem;
    }

    /** One task row. */
    public static class ListDTO {
        private String name;
        private String desc;
        private String reward;
        private int isFinish;
        private String navTo;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getReward() {
            return reward;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getNavTo() {
            return navTo;
        }
    }

    /** The task the user is on. */
    public static class CurrentItemDTO {
        private String name;
        private String navTo;

        public String getName() {
            return name;
        }

        public String getNavTo() {
            return navTo;
        }
    }
}
