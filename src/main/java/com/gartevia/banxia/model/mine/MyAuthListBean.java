/*
 * Gathers the user's verification and binding status as int flags, together with the bound mobile
 * number, Alipay account and WeChat hint text. Values are stored exactly as received and none is
 * derived from another, so a bindMobile flag and the mobile string can disagree if set that way.
 */
package com.gartevia.banxia.model.mine;

public class MyAuthListBean {

    //真人认证
    private int personAuth;
    //实名认证
    private int nameAuth;
    //语音签名
    private int voiceSign;
    //绑定手机
    private int bindMobile;
    //绑定支付宝
    private int bindAlipay;
    //绑定微信
    private int bindWeChat;
    //手机号
    private String mobile;
    //支付宝账号
    private String alipayAccount;
    /**
     * weChatTips and weChatChannel have no fixed meaning in this class; the tip reads null and the
     * channel 0 until set.
     */
    private String weChatTips;
    private int weChatChannel;

    /**
     * The int flags have no named constants here, so callers compare raw numbers, and an unset
     * flag reads 0.
     */
    public int getPersonAuth() {
        return personAuth;
    }

    public void setPersonAuth(int personAuth) {
        this.personAuth = personAuth;
    }

    public int getNameAuth() {
        return nameAuth;
    }

    public void setNameAuth(int nameAuth) {
        this.nameAuth = nameAuth;
    }

    public int getVoiceSign() {
        return voiceSign;
    }

    public void setVoiceSign(int voiceSign) {
        this.voiceSign = voiceSign;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(int bindMobile) {
        this.bindMobile = bindMobile;
    }

    public int getBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(int bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public int getBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(int bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Held as plain text; no format is enforced.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getWeChatTips() {
        return weChatTips;
    }

    public void setWeChatTips(String weChatTips) {
        this.weChatTips = weChatTips;
    }

    public int getWeChatChannel() {
        return weChatChannel;
    }

    public void setWeChatChannel(int weChatChannel) {
        this.weChatChannel = weChatChannel;
    }
}
