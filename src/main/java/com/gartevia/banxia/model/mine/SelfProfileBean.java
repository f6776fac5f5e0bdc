/*
 * Holds profile page data: a nested UserDTO, VIP and sign-in values, social counts, a visitor
 * avatar, a banner list, invite and remark texts, task gold and a row of 1/-1 display flags. Every
 * value is stored exactly as set and nothing is derived; objects and strings read null and ints 0
 * until set. Callers must null-check user and adBannerList before reading through them.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

//个人信息
public class SelfProfileBean {

    /**
     * isVip : 0
     * vipSignStatus : 3
     * visitorCount : 18
     * friendCount : 1
     * followCount : 0
     * fansCount : 21
     * guardCount : 0
     * inviteTips : 邀请一人需要吧
     * vipSignRemark : VIP已签约　副标题
     * avatarAudit : -1 //用户无头像
     *                0  //用户头像未审核
     *                1  //用户头像通过
     *                3  //用户头像不通过
     */

    private UserDTO user;
    /**
     * The sample shows 0; there are no named constants here, so callers compare raw ints.
     */
    private int isVip;
    //会员签到状态
    private int vipSignStatus;
    /**
     * vipSignGold is an int kept beside vipSignStatus; neither is derived from the other.
     */
    private int vipSignGold;
    /**
     * visitorCount is an int, while friendCount, followCount, fansCount and guardCount are
     * strings, though the sample gives plain numbers for all of them. So those counts need parsing
     * before arithmetic, and a missing one is null, not 0.
     */
    private int visitorCount;
    private String friendCount;
    private String followCount;
    private String fansCount;
    private String guardCount;
    /**
     * A separate string from visitorCount, so it can be present while the count is 0.
     */
    private String visitorAvatar;
    /**
     * Kept by reference from the setter and null rather than empty when absent; it uses the same
     * AdBannerListDTO type as AdBannerList.
     */
    private List<AdBannerListDTO> adBannerList;
    /**
     * inviteTips, vipRemark and vipSignRemark are free text and are null until set.
     */
    private String inviteTips;
    private String vipRemark;
    private String vipSignRemark;
    //未领取的任务金币数
    private int goldReceive;
    //是否完成过新手任务
    private int isFinishNewTask;
    //(vip特权功能)一年以内未完善资料设置 1:是 -1:否
    private int replenishInviteCode;
    // （vip特权功能） 是否24小时完成头像提醒 1:是（均到12h、24h、2天、3天未审核提醒） -1:否
    private int isHintUpdateAvatar;
    //邀人有礼显示：1是，-1否
    private int isHideInviter;
    //收益显示：1是，-1否
    private int isHideIncome;
    //任务中心显示：1是，-1否
    private int isHideTask;
    //充值显示：1是，-1否
    private int isHideRecharge;
    //补填邀请码显示：1是，-1否
    private int isHideInviteCode;
    //金币领取显示：1是，-1否
    private int isHideGoldGet;
    //头像审核：-1用户无头像 0用户头像未审核 1用户头像通过 3用户头像不通过
    private int avatarAudit;

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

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

    public String getGuardCount() {
        return guardCount;
    }

    public void setGuardCount(String guardCount) {
        this.guardCount = guardCount;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipRemark() {
        return vipRemark;
    }

    public void setVipRemark(String vipRemark) {
        this.vipRemark = vipRemark;
    }

    public int getVipSignGold() {
        return vipSignGold;
    }

    public void setVipSignGold(int vipSignGold) {
        this.vipSignGold = vipSignGold;
    }

    public int getVipSignStatus() {
        return vipSignStatus;
    }

    public void setVipSignStatus(int vipSignStatus) {
        this.vipSignStatus = vipSignStatus;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public int getIsHintUpdateAvatar() {
        return isHintUpdateAvatar;
    }

    public void setIsHintUpdateAvatar(int isHintUpdateAvatar) {
        this.isHintUpdateAvatar = isHintUpdateAvatar;
    }

    /**
     * replenishInviteCode and isHintUpdateAvatar follow the same 1/-1 convention, so the same
     * unset-0 case applies.
     */
    public int getReplenishInviteCode() {
        return replenishInviteCode;
    }

    public void setReplenishInviteCode(int replenishInviteCode) {
        this.replenishInviteCode = replenishInviteCode;
    }

    public String getVisitorAvatar() {
        return visitorAvatar;
    }

    public void setVisitorAvatar(String visitorAvatar) {
        this.visitorAvatar = visitorAvatar;
    }

    public List<AdBannerListDTO> getAdBannerList() {
        return adBannerList;
    }

    public void setAdBannerList(List<AdBannerListDTO> adBannerList) {
        this.adBannerList = adBannerList;
    }

    /**
     * An int held as given; nothing here checks it against other values.
     */
    public int getGoldReceive() {
        return goldReceive;
    }

    public void setGoldReceive(int goldReceive) {
        this.goldReceive = goldReceive;
    }

    public int getIsFinishNewTask() {
        return isFinishNewTask;
    }

    public void setIsFinishNewTask(int isFinishNewTask) {
        this.isFinishNewTask = isFinishNewTask;
    }

    public String getInviteTips() {
        return inviteTips;
    }

    public void setInviteTips(String inviteTips) {
        this.inviteTips = inviteTips;
    }

    /**
     * The 1/-1 flags all default to 0 when unset, which is neither documented value. For example,
     * a missing isHideTask makes both isHideTask == 1 and isHideTask == -1 false.
     */
    public int getIsHideInviter() {
        return isHideInviter;
    }

    public void setIsHideInviter(int isHideInviter) {
        this.isHideInviter = isHideInviter;
    }

    public int getIsHideIncome() {
        return isHideIncome;
    }

    public void setIsHideIncome(int isHideIncome) {
        this.isHideIncome = isHideIncome;
    }

    public int getIsHideTask() {
        return isHideTask;
    }

    public void setIsHideTask(int isHideTask) {
        this.isHideTask = isHideTask;
    }

    public int getIsHideRecharge() {
        return isHideRecharge;
    }

    public void setIsHideRecharge(int isHideRecharge) {
        this.isHideRecharge = isHideRecharge;
    }

    public int getIsHideInviteCode() {
        return isHideInviteCode;
    }

    public void setIsHideInviteCode(int isHideInviteCode) {
        this.isHideInviteCode = isHideInviteCode;
    }

    public int getIsHideGoldGet() {
        return isHideGoldGet;
    }

    public void setIsHideGoldGet(int isHideGoldGet) {
        this.isHideGoldGet = isHideGoldGet;
    }

    public String getVipSignRemark() {
        return vipSignRemark;
    }

    public void setVipSignRemark(String vipSignRemark) {
        this.vipSignRemark = vipSignRemark;
    }

    /**
     * Unlike the 1/-1 flags, an unset avatarAudit reads 0, which is the not-yet-reviewed code. So
     * a reply without it cannot be told apart from a pending avatar.
     */
    public int getAvatarAudit() {
        return avatarAudit;
    }

    public void setAvatarAudit(int avatarAudit) {
        this.avatarAudit = avatarAudit;
    }

    /**
     * Nested identity block of the profile: suid, userCode, nickname and avatarUrl as strings, and
     * gender and type as ints. The sample sets both ints to 2, and no meaning for those numbers is
     * fixed here.
     */
    public static class UserDTO {
        /**
         * gender : 2
         * type : 2
         */

        private String suid;
        private String userCode;
        private String nickname;
        private String avatarUrl;
        /**
         * gender and type read 0 until set, a value the sample does not use.
         */
        private int gender;
        private int type;

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
