/*
 * Holds one user's details: identity and profile text, media (video, voice sign, albums, latest
 * moment), relations (block, follow, guard), tags and info lists, grade, gifts and voice and video
 * lock info, each group in its own nested holder class or in VoiceVideoInfoDTO. Every class here
 * is a plain mutable holder with no logic: getters return fields as stored, setters overwrite
 * them, and unset fields keep Java defaults of 0 or null. Several accessor names differ from the
 * field they touch, so code that maps by field name and code that maps by property name see
 * different keys.
 */
package com.gartevia.banxia.model.mine;

import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.home.ImageUrlBean;

import java.util.List;

public class UserDetailBean {

    /**
     * isBlock and isShowGreet are ints, not booleans; what each value means is decided by callers,
     * and an unset value reads 0.
     */
    private int isBlock;
    private int isShowGreet;

    /**
     * userCode is an int, so it cannot hold values above Integer.MAX_VALUE and reads 0 when unset,
     * whereas GuardDTO keeps its ids suid and guardSuid as Strings.
     */
    private int userCode;
    private String nickname;
    /**
     * remark and nickname are separate fields; nothing here falls back from one to the other when
     * one is null.
     */
    private String remark;
    /**
     * gender is an int whose values are not interpreted here, and GuardDTO keeps its own separate
     * gender.
     */
    private int gender;
    private String location;
    private String avatarUrl;
    /**
     * Nested objects such as videoInfo, voiceSign, guard, authInfo, latestMoments, gradeInfo,
     * giftListInfo and voiceVideoInfo stay null until set, so every read of their members needs a
     * null check.
     */
    private VideoDTO videoInfo;
    private VoiceSignDTO voiceSign;
    private GuardDTO guard;
    /**
     * sign and birthday are Strings kept as given, with no date parsing or format check on
     * birthday.
     */
    private String sign;
    private String birthday;
    /**
     * basicInfo and datingDemand share the BasicInfoDTO element type but are separate lists.
     */
    private List<BasicInfoDTO> basicInfo;
    private AuthInfoDTO authInfo;
    /**
     * Read and written through getVip and setVip rather than getIsVip, so a property-name mapping
     * sees vip while the field is isVip.
     */
    private int isVip;
    /**
     * isOnline, isPrivateLetter and followStatus are ints that read 0 when unset; no meaning for
     * their values is fixed in this class.
     */
    private int isOnline;
    /**
     * List fields are stored and returned by reference with no copy, so edits through a returned
     * list change this bean.
     */
    private List<ImageUrlBean> albums;
    private LatestMomentsDTO latestMoments;
    /**
     * Exposed as getMyTag and setMyTag; the field name interestTag is what a field-based mapping
     * uses.
     */
    private List<String> interestTag;
    private List<BasicInfoDTO> datingDemand;
    private int isPrivateLetter;
    private int followStatus;
    /**
     * gradeInfo and giftListInfo each carry their own isShow flag, independent of each other and
     * of this bean's fields.
     */
    private GradeInfoDTO gradeInfo;
    private GiftListInfoDTO giftListInfo;
    /**
     * Typed as the top-level VoiceVideoInfoDTO in this package, not a nested class.
     */
    private VoiceVideoInfoDTO voiceVideoInfo;

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public int getIsShowGreet() {
        return isShowGreet;
    }

    public void setIsShowGreet(int isShowGreet) {
        this.isShowGreet = isShowGreet;
    }

    public int getUserCode() {
        return userCode;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public VideoDTO getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoDTO videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VoiceSignDTO getVoiceSign() {
        return voiceSign;
    }

    public void setVoiceSign(VoiceSignDTO voiceSign) {
        this.voiceSign = voiceSign;
    }

    public GuardDTO getGuard() {
        return guard;
    }

    public void setGuard(GuardDTO guard) {
        this.guard = guard;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<BasicInfoDTO> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<BasicInfoDTO> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public AuthInfoDTO getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfoDTO authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Returns isVip unchanged; the setter can assign without this because its parameter name vip
     * does not shadow the field.
     */
    public int getVip() {
        return isVip;
    }

    public void setVip(int vip) {
        isVip = vip;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public List<ImageUrlBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<ImageUrlBean> albums) {
        this.albums = albums;
    }

    public LatestMomentsDTO getLatestMoments() {
        return latestMoments;
    }

    public void setLatestMoments(LatestMomentsDTO latestMoments) {
        this.latestMoments = latestMoments;
    }

    /**
     * Returns the interestTag list itself, or null when it was never set.
     */
    public List<String> getMyTag() {
        return interestTag;
    }

    /**
     * Stores the given list as interestTag, replacing any earlier list.
     */
    public void setMyTag(List<String> myTag) {
        this.interestTag = myTag;
    }

    public List<BasicInfoDTO> getDatingDemand() {
        return datingDemand;
    }

    public void setDatingDemand(List<BasicInfoDTO> datingDemand) {
        this.datingDemand = datingDemand;
    }

    public int getIsPrivateLetter() {
        return isPrivateLetter;
    }

    public void setIsPrivateLetter(int isPrivateLetter) {
        this.isPrivateLetter = isPrivateLetter;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public GradeInfoDTO getGradeInfo() {
        return gradeInfo;
    }

    public void setGradeInfo(GradeInfoDTO gradeInfo) {
        this.gradeInfo = gradeInfo;
    }

    public GiftListInfoDTO getGiftListInfo() {
        return giftListInfo;
    }

    public void setGiftListInfo(GiftListInfoDTO giftListInfo) {
        this.giftListInfo = giftListInfo;
    }

    public VoiceVideoInfoDTO getVoiceVideoInfo() {
        return voiceVideoInfo;
    }

    public void setVoiceVideoInfo(VoiceVideoInfoDTO voiceVideoInfo) {
        this.voiceVideoInfo = voiceVideoInfo;
    }

    /**
     * Nothing validates width, height or angle; each reads 0 when unset.
     */
    public static class VideoDTO {
        private String url;
        private int width;
        private int height;
        private int angle;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getAngle() {
            return angle;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }
    }

    /**
     * likes is a String while isLike is an int, and nothing here ties the two together.
     */
    public static class VoiceSignDTO {
        private int voiceSignId;
        private String url;
        /**
         * duration is an int in whatever unit the source supplies; nothing converts it.
         */
        private int duration;
        private String likes;
        private int isLike;
        /**
         * status is an int with no fixed set of values in this class and reads 0 when unset.
         */
        private int status;

        public int getVoiceSignId() {
            return voiceSignId;
        }

        public void setVoiceSignId(int voiceSignId) {
            this.voiceSignId = voiceSignId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * guardSuid and suid are independent fields; nothing here checks whether they differ or match.
     */
    public static class GuardDTO {
        private String guardSuid;
        private String guardAvatarUrl;
        private String suid;
        private int guardGoldNum;
        /**
         * This gender is separate from the outer UserDetailBean gender.
         */
        private int gender;

        public String getGuardSuid() {
            return guardSuid;
        }

        public void setGuardSuid(String guardSuid) {
            this.guardSuid = guardSuid;
        }

        public String getGuardAvatarUrl() {
            return guardAvatarUrl;
        }

        public void setGuardAvatarUrl(String guardAvatarUrl) {
            this.guardAvatarUrl = guardAvatarUrl;
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public int getGuardGoldNum() {
            return guardGoldNum;
        }

        public void setGuardGoldNum(int guardGoldNum) {
            this.guardGoldNum = guardGoldNum;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }

    /**
     * A title and content pair; the accessors are named getName and setName but read and write
     * title, so a field-based mapping uses title and a property-based one uses name.
     */
    public static class BasicInfoDTO {
        private String title;
        private String content;

        public String getName() {
            return title;
        }

        public void setName(String name) {
            this.title = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Three auth flags as ints that read 0 when unset; nothing here combines them into one status.
     */
    public static class AuthInfoDTO {
        private int personAuth;
        private int nameAuth;
        private int phoneAuth;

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

        public int getPhoneAuth() {
            return phoneAuth;
        }

        public void setPhoneAuth(int phoneAuth) {
            this.phoneAuth = phoneAuth;
        }
    }

    /**
     * Summary of one moment; its video uses MomentListBean.VideoBean from the dynamic package, so
     * changes to that class change this holder's shape.
     */
    public static class LatestMomentsDTO {
        private int momentsId;
        private String content;
        /**
         * Exposed as getImgUrlList and setImgUrlList over the field imgList; the list is kept by
         * reference.
         */
        private List<ImageUrlBean> imgList;
        /**
         * type is an int whose values are not interpreted here, and nothing checks it against
         * which of imgList or video is filled.
         */
        private int type;
        private MomentListBean.VideoBean video;

        public int getMomentsId() {
            return momentsId;
        }

        public void setMomentsId(int momentsId) {
            this.momentsId = momentsId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ImageUrlBean> getImgUrlList() {
            return imgList;
        }

        public void setImgUrlList(List<ImageUrlBean> imgUrlList) {
            // Replaces imgList with the caller's list reference.
            this.imgList = imgUrlList;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public MomentListBean.VideoBean getVideo() {
            return video;
        }

        public void setVideo(MomentListBean.VideoBean video) {
            this.video = video;
        }
    }

    /**
     * The list and the totals are set independently, so giftTotal and receivedTotal are not
     * derived from giftList and may disagree with its size or counts.
     */
    public static class GiftListInfoDTO {
        private List<GiftListDTO> giftList;
        private int giftTotal;
        private int receivedTotal;
        /**
         * This isShow is separate from GradeInfoDTO.isShow.
         */
        private int isShow;

        public List<GiftListDTO> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GiftListDTO> giftList) {
            this.giftList = giftList;
        }

        public int getGiftTotal() {
            return giftTotal;
        }

        public void setGiftTotal(int giftTotal) {
            this.giftTotal = giftTotal;
        }

        public int getReceivedTotal() {
            return receivedTotal;
        }

        public void setReceivedTotal(int receivedTotal) {
            this.receivedTotal = receivedTotal;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * Two parallel sets of fields, rich and charm, each with a grade, title, small and big
     * background url and color; all are stored as given, with colors kept as Strings and never
     * parsed.
     */
    public static class GradeInfoDTO {
        /**
         * Nothing here clears or hides the other fields when isShow is 0; callers must check it
         * themselves.
         */
        private int isShow;
        private int richGrade;
        private String richTitle;
        private String richBgSmallUrl;
        private String richBgBigUrl;
        private String richColor;
        private int charmGrade;
        private String charmTitle;
        private String charmBgSmallUrl;
        private String charmBgBigUrl;
        private String charmColor;

        public int getRichGrade() {
            return richGrade;
        }

        public void setRichGrade(int richGrade) {
            this.richGrade = richGrade;
        }

        public String getRichBgSmallUrl() {
            return richBgSmallUrl;
        }

        public void setRichBgSmallUrl(String richBgSmallUrl) {
            this.richBgSmallUrl = richBgSmallUrl;
        }

        public String getRichBgBigUrl() {
            return richBgBigUrl;
        }

        public void setRichBgBigUrl(String richBgBigUrl) {
            this.richBgBigUrl = richBgBigUrl;
        }

        public String getCharmBgSmallUrl() {
            return charmBgSmallUrl;
        }

        public void setCharmBgSmallUrl(String charmBgSmallUrl) {
            this.charmBgSmallUrl = charmBgSmallUrl;
        }

        public String getCharmBgBigUrl() {
            return charmBgBigUrl;
        }

        public void setCharmBgBigUrl(String charmBgBigUrl) {
            this.charmBgBigUrl = charmBgBigUrl;
        }

        public int getCharmGrade() {
            return charmGrade;
        }

        public void setCharmGrade(int charmGrade) {
            this.charmGrade = charmGrade;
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

        public String getRichTitle() {
            return richTitle;
        }

        public void setRichTitle(String richTitle) {
            this.richTitle = richTitle;
        }

        public String getCharmTitle() {
            return charmTitle;
        }

        public void setCharmTitle(String charmTitle) {
            this.charmTitle = charmTitle;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * One gift entry; iconUrl is exposed as getGiftIcon and setGiftIcon, so a field-based mapping
     * uses iconUrl and a property-based one uses giftIcon.
     */
    public static class GiftListDTO {
        private int giftId;
        /**
         * count is an int with no lower bound checked and reads 0 when unset.
         */
        private int count;
        private String giftName;
        private String iconUrl;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftIcon() {
            return iconUrl;
        }

        public void setGiftIcon(String giftIcon) {
            this.iconUrl = giftIcon;
        }
    }

}
