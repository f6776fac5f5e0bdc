/*
 * Carries a set of counters and flags plus two nested objects, ChatPeopleDTO and MatchDetailsBean.
 * All are stored exactly as given, with no checking or derived values. Numeric fields read 0 and
 * nested objects null until set, so callers must test chatPeople and matchDetails before reading
 * through them.
 */
package com.gartevia.banxia.model.message;

public class GoddessPrivilegeBean {

    //距离夺金时间（秒）
    private int onlineTime;
    //女神特权联系人（人数、每日增加人数、一键使用金币）
    private ChatPeopleDTO chatPeople;

    /**
     * personAuth, fateCount, isStopMatch and isShow are plain ints whose meaning is not fixed in
     * this class; absent values read 0.
     */
    private int personAuth;
    private int fateCount;
    private int isStopMatch;
    private int isShow;
    /**
     * The only floating-point field, so a fractional integral count is kept as is.
     */
    private double integralCount;
    /**
     * Only the reference is held here; nothing in this class reads into it.
     */
    private MatchDetailsBean matchDetails;

    public int getIsStopMatch() {
        return isStopMatch;
    }

    public void setIsStopMatch(int isStopMatch) {
        this.isStopMatch = isStopMatch;
    }

    public double getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(double integralCount) {
        this.integralCount = integralCount;
    }

    public int getFateCount() {
        return fateCount;
    }

    public void setFateCount(int fateCount) {
        this.fateCount = fateCount;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public MatchDetailsBean getMatchDetails() {
        return matchDetails;
    }

    public void setMatchDetails(MatchDetailsBean matchDetails) {
        this.matchDetails = matchDetails;
    }

    public ChatPeopleDTO getChatPeople() {
        return chatPeople;
    }

    public void setChatPeople(ChatPeopleDTO chatPeople) {
        this.chatPeople = chatPeople;
    }

    public int getPersonAuth() {
        return personAuth;
    }

    public void setPersonAuth(int personAuth) {
        this.personAuth = personAuth;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Nested holder for the contact-quota figures. Nothing ties the fields together in code, so
     * todayAddPeople is not capped at maxPeople here, and status is not consulted before the other
     * values are read.
     */
    public static class ChatPeopleDTO {
        //是否开启
        private int status;
        //今日新增人数
        private int todayAddPeople;
        //最大人数
        private int maxPeople;
        //一键使用1次消耗的金币数量
        private int oneUseGold;
        //一键使用1次增加的人数
        private int oneAddPeople;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTodayAddPeople() {
            return todayAddPeople;
        }

        public void setTodayAddPeople(int todayAddPeople) {
            this.todayAddPeople = todayAddPeople;
        }

        public int getMaxPeople() {
            return maxPeople;
        }

        public void setMaxPeople(int maxPeople) {
            this.maxPeople = maxPeople;
        }

        public int getOneUseGold() {
            return oneUseGold;
        }

        public void setOneUseGold(int oneUseGold) {
            this.oneUseGold = oneUseGold;
        }

        public int getOneAddPeople() {
            return oneAddPeople;
        }

        public void setOneAddPeople(int oneAddPeople) {
            this.oneAddPeople = oneAddPeople;
        }
    }
}
