/*
 * Holds a user's nickname and avatar plus two parallel level tracks, wealth and charm. Each track
 * has a grade, a title, a next grade, a differ value, the next grade's total score, a small
 * background string and a colour string. Nothing is computed here: every number arrives as set, so
 * the next grade and totals are not checked against the current grade.
 */
package com.gartevia.banxia.model.mine;

public class SelfGetRichCharmBean {

    /**
     * richGrade : 14
     * richTitle : 富可敌国
     * nextRichGrade : 15
     * richDiffer : 100
     * nextRichGradeTotalScore : 807500
     * charmGrade : 2
     * charmTitle : 拈花惹草
     * nextCharmGrade : 3
     * charmDiffer : 0
     * nextCharmGradeTotalScore : 0
     */

    private String nickname;
    private String avatarUrl;
    //财富等级
    private int richGrade;
    //财富等级名称
    private String richTitle;
    //下一级财富等级
    private int nextRichGrade;
    /**
     * Kept as a plain int beside the grades; the sample pairs 100 with a next-grade total of
     * 807500, and no arithmetic here links the two.
     */
    private int richDiffer;
    //下一级财富等级对应的总分
    private int nextRichGradeTotalScore;
    //魅力等级
    private int charmGrade;
    //魅力等级名称
    private String charmTitle;
    //下一级魅力等级
    private int nextCharmGrade;
    /**
     * The sample shows 0 here together with a next-grade total of 0, so code that derives a ratio
     * from these values has to handle a zero total.
     */
    private int charmDiffer;
    //下一级魅力等级对应的总分
    private int nextCharmGradeTotalScore;
    /**
     * The two background strings and two colour strings are stored unparsed; no colour format is
     * checked here.
     */
    private String richBgSmall;
    private String charmBgSmall;
    private String richColor;
    private String charmColor;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * richGrade and charmGrade read 0 until set, as do their next grades and totals.
     */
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

    /**
     * In the sample the next grade is one above the current one (14 to 15, 2 to 3), but both
     * values come from setters and neither is derived from the other.
     */
    public int getNextRichGrade() {
        return nextRichGrade;
    }

    public void setNextRichGrade(int nextRichGrade) {
        this.nextRichGrade = nextRichGrade;
    }

    public int getRichDiffer() {
        return richDiffer;
    }

    public void setRichDiffer(int richDiffer) {
        this.richDiffer = richDiffer;
    }

    public int getNextRichGradeTotalScore() {
        return nextRichGradeTotalScore;
    }

    public void setNextRichGradeTotalScore(int nextRichGradeTotalScore) {
        this.nextRichGradeTotalScore = nextRichGradeTotalScore;
    }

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

    public int getNextCharmGrade() {
        return nextCharmGrade;
    }

    public void setNextCharmGrade(int nextCharmGrade) {
        this.nextCharmGrade = nextCharmGrade;
    }

    public int getCharmDiffer() {
        return charmDiffer;
    }

    public void setCharmDiffer(int charmDiffer) {
        this.charmDiffer = charmDiffer;
    }

    public int getNextCharmGradeTotalScore() {
        return nextCharmGradeTotalScore;
    }

    public void setNextCharmGradeTotalScore(int nextCharmGradeTotalScore) {
        this.nextCharmGradeTotalScore = nextCharmGradeTotalScore;
    }

    public String getRichBgSmall() {
        return richBgSmall;
    }

    public void setRichBgSmall(String richBgSmall) {
        this.richBgSmall = richBgSmall;
    }

    public String getCharmBgSmall() {
        return charmBgSmall;
    }

    public void setCharmBgSmall(String charmBgSmall) {
        this.charmBgSmall = charmBgSmall;
    }

    public String getRichColor() {
        return richColor;
    }

    public void setRichColor(String richColor) {
        this.richColor = richColor;
    }

    public String getCharmColor() {
        return charmColor;
    }

    public void setCharmColor(String charmColor) {
        this.charmColor = charmColor;
    }
}
