/*
 * Server data for the invite screen: code, QR page, counts, rules, tips, reward table and texts.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

/**
 * A mix of scalars, string lists and nested objects; there are no setters, so everything stays as
 * it was when the object was built.
 */
public class InviteIndexBean {
    private String inviteCode;
    private int total;
    /**
     * canJump and isShowUnion are ints, not booleans, and read 0 when not supplied.
     */
    private int canJump;
    private String qrcodeUrl;
    /**
     * ruleList, attentionList and tipsList are lists of strings, each returned as stored and null
     * if never set.
     */
    private List<String> ruleList;
    private List<String> attentionList;
    /**
     * Each entry is an IntegralMapBean holding a name and a value, both strings.
     */
    private List<IntegralMapBean> integralMap;
    private String deductDesc;
    private int isShowUnion;
    /**
     * textList groups two InviteTextListBean blocks, superUnion and recharge, each holding one
     * content string; either block can be null.
     */
    private TextListBean textList;
    private List<String> tipsList;

    public String getInviteCode() {
        return inviteCode;
    }

    public int getTotal() {
        return total;
    }

    public int getCanJump() {
        return canJump;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public List<String> getRuleList() {
        return ruleList;
    }

    public List<String> getAttentionList() {
        return attentionList;
    }

    public List<IntegralMapBean> getIntegralMap() {
        return integralMap;
    }

    public String getDeductDesc() {
        return deductDesc;
    }

    public int getIsShowUnion() {
        return isShowUnion;
    }

    public TextListBean getTextList() {
        return textList;
    }

    public List<String> getTipsList() {
        return tipsList;
    }

    /** Texts of the invite screen. */
    public static class TextListBean {
        private InviteTextListBean superUnion;
        private InviteTextListBean recharge;

        public InviteTextListBean getSuperUnion() {
            return superUnion;
        }

        public InviteTextListBean getRecharge() {
            return recharge;
        }
    }
}
