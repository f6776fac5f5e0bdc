/*
 * Server data for the gold shop: gold packages and the pay channels.
 */
package com.gartevia.banxia.model.mine;

import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import java.util.List;

/**
 * Has no setters; the pay channels are PayModeDTO objects, null until set, like those of
 * ChatGoldListBean.
 */
public class MallGoldListBean {
    private List<ListDTO> list;
    private PayModeDTO aliPay;
    private PayModeDTO wechatPay;

    public List<ListDTO> getList() {
        return list;
    }

    public PayModeDTO getAliPay() {
        return aliPay;
    }

    public PayModeDTO getWechatPay() {
        return wechatPay;
    }

    /** One gold package. */
    public static class ListDTO {
        /**
         * A String id, while ChatGoldListBean uses an int id, so ids from the two cannot be
         * compared without conversion.
         */
        private String id;
        private String name;
        /**
         * The price is text; parse it before any arithmetic.
         */
        private String price;
        /**
         * firstChargeRemark and rewardRemark are separate texts; either may be null.
         */
        private String firstChargeRemark;
        private String rewardRemark;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getFirstChargeRemark() {
            return firstChargeRemark;
        }

        public String getRewardRemark() {
            return rewardRemark;
        }
    }
}
