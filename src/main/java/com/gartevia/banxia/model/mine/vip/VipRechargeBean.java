/*
 * Server data for a recharge order: WeChat prepay data, Alipay order string or sand pay data.
 */
package com.gartevia.banxia.model.mine.vip;

/**
 * Three payloads for one order: a structured WeChat block and two plain strings; fields not
 * supplied stay null, so callers test which one is set.
 */
public class VipRechargeBean {
    private WechatInfoDTO wechatInfo;
    private String aliPayInfo;
    private String sandPayInfo;

    public WechatInfoDTO getWechatInfo() {
        return wechatInfo;
    }

    /**
     * aliPayInfo and sandPayInfo are single strings handed on as received.
     */
    public String getAliPayInfo() {
        return aliPayInfo;
    }

    public String getSandPayInfo() {
        return sandPayInfo;
    }

    /** WeChat prepay fields. */
    public static class WechatInfoDTO {
        /**
         * The five WeChat fields are all strings, timestamp included, and are returned unchanged.
         */
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
