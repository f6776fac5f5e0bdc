/*
 * Groups three counts held as Strings, two nested grade records and a list of rule strings into
 * one object. The outer bean only stores references. RichGradeInfoDTO and CharmGradeInfoDTO are
 * static nested holders, so they can be built on their own and then attached through
 * setRichGradeInfo and setCharmGradeInfo. No method checks or derives anything, so every reference
 * field is null and every int is 0 until assigned.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

public class DestoryAccountRuleBean {

    /**
     * The counts are Strings, not numbers, so a caller doing arithmetic must parse them and handle
     * null when a count was never set.
     */
    private String friendCount;
    private String followCount;
    private String fansCount;
    private RichGradeInfoDTO richGradeInfo;
    private CharmGradeInfoDTO charmGradeInfo;
    /**
     * setRules stores the given list reference and getRules returns that same reference, so
     * changes made through either show up in this bean.
     */
    private List<String> rules;

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public RichGradeInfoDTO getRichGradeInfo() {
        return richGradeInfo;
    }

    public void setRichGradeInfo(RichGradeInfoDTO richGradeInfo) {
        this.richGradeInfo = richGradeInfo;
    }

    public CharmGradeInfoDTO getCharmGradeInfo() {
        return charmGradeInfo;
    }

    public void setCharmGradeInfo(CharmGradeInfoDTO charmGradeInfo) {
        this.charmGradeInfo = charmGradeInfo;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    /**
     * Pairs an int grade, which reads as 0 when unset, with a String title, which is null when
     * unset; CharmGradeInfoDTO below has the same shape.
     */
    public static class RichGradeInfoDTO {
        private int richGrade;
        private String richTitle;

        public int getRichGrade() {
            return richGrade;
        }

        public void setRichGrade(int richGrade) {
            this.richGrade = richGrade;
        }

        public String getRichTitle() {
            return richTitle;
        }

        public void setRichTitle(String richTitle) {
            this.richTitle = richTitle;
        }
    }

    public static class CharmGradeInfoDTO {
        private int charmGrade;
        private String charmTitle;

        public int getCharmGrade() {
            return charmGrade;
        }

        public void setCharmGrade(int charmGrade) {
            this.charmGrade = charmGrade;
        }

        public String getCharmTitle() {
            return charmTitle;
        }

        public void setCharmTitle(String charmTitle) {
            this.charmTitle = charmTitle;
        }
    }
}
