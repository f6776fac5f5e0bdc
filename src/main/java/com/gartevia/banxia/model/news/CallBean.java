/*
 * Holds one call's data as plain mutable state: profile fields for a "from" user and a "to" user,
 * plus call-level values such as room, socket URL, tip, price and several int flags. Nothing is
 * computed or validated, and each getter returns exactly what its setter last stored. Unset int
 * fields read 0 and unset String or object fields read null, so a real 0 cannot be told apart from
 * "never set". Only the "to" side has a gender field; the "from" side has none.
 */
package com.gartevia.banxia.model.news;

public class CallBean {
    private int roomId;
    private int fromUserCode;
    private String fromSuid;
    private String fromNickname;
    private String fromAvatar;
    private int fromAge;
    private String fromSign;
    private int toUserCode;
    private String toSuid;
    private String toNickname;
    private String toAvatar;
    private int toAge;
    private int toGender;
    private String toSign;
    private String socketUrl;
    private String tip;
    /**
     * price is kept as a String, so any arithmetic on it means the caller must parse it and handle
     * null or non-numeric text.
     */
    private String price;
    private int benefitUserCode;
    private int type;
    /**
     * isFree is an int rather than a boolean, so it holds whatever value the setter receives; this
     * class gives no value a special meaning.
     */
    private int isFree;
    /**
     * The pornCheck reference is stored and returned as is, so changes made through another holder
     * of the same object show up here.
     */
    private PornCheckBeanV2 pornCheck;
    /**
     * logId and roomId are separate ints, and nothing here ties one to the other.
     */
    private int logId;

    private int freeDuration;//免费通话时长

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getFromUserCode() {
        return fromUserCode;
    }

    public void setFromUserCode(int fromUserCode) {
        this.fromUserCode = fromUserCode;
    }

    public String getFromSuid() {
        return fromSuid;
    }

    public void setFromSuid(String fromSuid) {
        this.fromSuid = fromSuid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public int getFromAge() {
        return fromAge;
    }

    public void setFromAge(int fromAge) {
        this.fromAge = fromAge;
    }

    public String getFromSign() {
        return fromSign;
    }

    public void setFromSign(String fromSign) {
        this.fromSign = fromSign;
    }

    public int getToUserCode() {
        return toUserCode;
    }

    public void setToUserCode(int toUserCode) {
        this.toUserCode = toUserCode;
    }

    public String getToSuid() {
        return toSuid;
    }

    public void setToSuid(String toSuid) {
        this.toSuid = toSuid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getToAge() {
        return toAge;
    }

    public void setToAge(int toAge) {
        this.toAge = toAge;
    }

    public int getToGender() {
        return toGender;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public String getToSign() {
        return toSign;
    }

    public void setToSign(String toSign) {
        this.toSign = toSign;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getBenefitUserCode() {
        return benefitUserCode;
    }

    public void setBenefitUserCode(int benefitUserCode) {
        this.benefitUserCode = benefitUserCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public PornCheckBeanV2 getPornCheck() {
        return pornCheck;
    }

    public void setPornCheck(PornCheckBeanV2 pornCheck) {
        this.pornCheck = pornCheck;
    }

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getFreeDuration() {
        return freeDuration;
    }

    public void setFreeDuration(int freeDuration) {
        this.freeDuration = freeDuration;
    }

    /**
     * connectSocket is declared after the other accessors but behaves like the other int fields
     * and reads 0 until set.
     */
    private int connectSocket;

    public int getConnectSocket() {
        return connectSocket;
    }

    public void setConnectSocket(int connectSocket) {
        this.connectSocket = connectSocket;
    }
}
