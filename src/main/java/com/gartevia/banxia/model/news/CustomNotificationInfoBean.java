/*
 * Payload of a server push: call invitation, gift or vip broadcast, red bag, ban notice or toast,
 * depending on the push type.
 */
package com.gartevia.banxia.model.news;

import com.gartevia.banxia.model.home.HomeVideoWallBean;
import com.gartevia.banxia.util.text.RenderColorBean;
import java.util.List;

/**
 * One flat holder for every push payload kind; fields a push does not fill stay null or 0, so
 * readers pick fields by the push type held in CustomNotificationBean.
 */
public class CustomNotificationInfoBean {
    /**
     * callTime is a long, unlike the int fields, so it holds values beyond the int range.
     */
    private long callTime;
    /**
     * homeWallListBean reuses the home video wall row type instead of a type of its own.
     */
    private HomeVideoWallBean.ListDTO homeWallListBean;
    private int status;
    /**
     * type here is a second int besides CustomNotificationBean's own type; the two are read
     * separately.
     */
    private int type;
    private String suid;
    /**
     * suid and fromSuid are both kept as strings and read separately.
     */
    private String fromSuid;
    private String nickname;
    private String avatarUrl;
    private int age;
    private String videoUrl;
    private int cameraSwitch;
    private String tips;
    /**
     * coin and qty are strings, so any arithmetic on them needs parsing first.
     */
    private String coin;
    private int isPayer;
    /**
     * logId and roomId are ints and read 0 when not supplied.
     */
    private int logId;
    private int roomId;
    private String content;
    private String qty;
    private String toast;
    private String animationUrl;
    /**
     * giftScreen and vipScreen are nested banner objects that stay null unless the push carries
     * them.
     */
    private GiftFlutterBean giftScreen;
    private VipFlutterBean vipScreen;
    /**
     * blockInfo is null unless the push carries ban details, so callers check it before reading
     * content or render.
     */
    private BlockInfo blockInfo;

    public long getCallTime() {
        return callTime;
    }

    public HomeVideoWallBean.ListDTO getHomeWallListBean() {
        return homeWallListBean;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getSuid() {
        return suid;
    }

    public String getFromSuid() {
        return fromSuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAge() {
        return age;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getCameraSwitch() {
        return cameraSwitch;
    }

    public String getTips() {
        return tips;
    }

    public String getCoin() {
        return coin;
    }

    public int getIsPayer() {
        return isPayer;
    }

    public int getLogId() {
        return logId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public String getQty() {
        return qty;
    }

    public String getToast() {
        return toast;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public GiftFlutterBean getGiftScreen() {
        return giftScreen;
    }

    public VipFlutterBean getVipScreen() {
        return vipScreen;
    }

    public BlockInfo getBlockInfo() {
        return blockInfo;
    }

    /** Why and how long the account is banned. */
    public static class BlockInfo {
        private String content;
        /**
         * render is a list of RenderColorBean entries that go with content; it is returned as
         * stored, not copied.
         */
        private List<RenderColorBean> render;

        public String getContent() {
            return content;
        }

        public List<RenderColorBean> getRender() {
            return render;
        }
    }
}
