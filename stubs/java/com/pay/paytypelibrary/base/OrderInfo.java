/*
 * Stand-in for OrderInfo of the Sand pay cashier library (a private module, not served): what the
 * cashier returns for a payment to be finished in a WeChat mini program. The stand-in cashier never
 * completes a payment, so it makes none.
 */
package com.pay.paytypelibrary.base;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String productCode;
    private String tokenId;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getProductCode() {
        return productCode;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }
}
