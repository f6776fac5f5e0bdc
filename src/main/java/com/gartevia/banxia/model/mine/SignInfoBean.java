/*
 * Holds a sign-in summary for the current user together with a per-day list of sign-in entries,
 * each entry kept in the nested SignInfoDTO. Both classes are plain mutable holders: every getter
 * returns its field as stored and every setter overwrites it, with no checks, conversions or links
 * between fields. Fields that are never set keep Java defaults, so the int fields read 0 and desc
 * and signInfo read null, and callers must handle a null list apart from an empty one.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

public class SignInfoBean {
    private int todaySignStatus;
    private int today;
    private int days;
    private int todayGold;
    private int vipSignGold;
    private String desc;
    private int type;
    private int vipDate;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes to it are
     * seen through this bean too.
     */
    private List<SignInfoDTO> signInfo;

    public int getTodaySignStatus() {
        return todaySignStatus;
    }

    public void setTodaySignStatus(int todaySignStatus) {
        this.todaySignStatus = todaySignStatus;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getVipSignGold() {
        return vipSignGold;
    }

    public void setVipSignGold(int vipSignGold) {
        this.vipSignGold = vipSignGold;
    }

    public List<SignInfoDTO> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<SignInfoDTO> signInfo) {
        this.signInfo = signInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVipDate() {
        return vipDate;
    }

    public void setVipDate(int vipDate) {
        this.vipDate = vipDate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * One entry of signInfo; its type and vipDate fields are separate from the outer bean's fields
     * of the same names, and nothing here copies one to the other.
     */
    public static class SignInfoDTO {
        private int signStatus;
        private int gold;
        /**
         * Unlike the outer today field, day is kept as a String.
         */
        private String day;
        private int type;
        private int vipDate;

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVipDate() {
            return vipDate;
        }

        public void setVipDate(int vipDate) {
            this.vipDate = vipDate;
        }
    }
}
