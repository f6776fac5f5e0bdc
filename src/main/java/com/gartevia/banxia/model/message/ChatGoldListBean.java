/*
 * Server data for the chat recharge dialogs: gold packages, the preselected position, pay channels
 * and the wallet.
 */
package com.gartevia.banxia.model.message;

import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import java.util.List;

/**
 * setSelected on ListDTO is the only setter in this file, so a package's selected flag is the one
 * value a caller can change.
 */
public class ChatGoldListBean {
    private List<ListDTO> list;
    /**
     * Separate from each package's own selected flag; nothing in this class keeps the two in step.
     */
    private int selected;
    /**
     * Both pay channels share the PayModeDTO type from the vip package; either may be null until
     * set.
     */
    private PayModeDTO aliPay;
    private PayModeDTO wechatPay;
    private WalletDTO wallet;

    public List<ListDTO> getList() {
        return list;
    }

    public int getSelected() {
        return selected;
    }

    public PayModeDTO getAliPay() {
        return aliPay;
    }

    public PayModeDTO getWechatPay() {
        return wechatPay;
    }

    public WalletDTO getWallet() {
        return wallet;
    }

    /** One gold package. */
    public static class ListDTO {
        /**
         * An int here, while MallGoldListBean stores its package id as a String.
         */
        private int id;
        private String name;
        /**
         * The price is text, so it must be parsed before any sum.
         */
        private String price;
        private String rewardRemark;
        private int selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getRewardRemark() {
            return rewardRemark;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
