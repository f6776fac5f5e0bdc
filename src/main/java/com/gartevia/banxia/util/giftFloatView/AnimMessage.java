/*
 * Carries one gift event: gift id, sender and receiver ids, names and avatars, cover image, gift
 * count, priority and animation link. FloatGiftGroupView reads it to fill its views and keeps it
 * as the view's tag. It also resets combo_count to gift_count and stamps updateTime.
 * FloatGiftViewModel merges matching events by adding to combo_count. Its timer removes a shown
 * view once updateTime is 3000 ms old. Ordering by compareTo puts higher priority first.
 */
package com.gartevia.banxia.util.giftFloatView;

public class AnimMessage implements Comparable<AnimMessage> {

     private int gift_id;
     private String from_id;
     private String  to_id;
     /**
      * Running total the counter animates toward; it starts at 1, but FloatGiftGroupView.setData
      * overwrites it with gift_count.
      */
     private int  combo_count = 1;
    /**
     * Epoch milliseconds of the last activity on the shown view; the view model's timer fades the
     * view out once now minus this reaches 3000.
     */
    private long updateTime;

    /**
     * 头像
     */
     private String avatar_from;
     private String avatar_to;
    /**
     * 名字
     */
     private String name_from;
     private String name_to;

    /**
     * 礼物封面
     */
    private String gift_cover;

    /**
     * 礼物数量
     */
     private int gift_count;


    private int priority;// 礼物优先级
     private String animationUrl;// 动画链接

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public int getCombo_count() {
        return combo_count;
    }

    public void setCombo_count(int combo_count) {
        this.combo_count = combo_count;
    }

    /**
     * Adds to the running total, e.g. a total of 1 plus a merged gift of count 1 gives 2, which
     * lets the combo loop count one step further.
     */
    public void setCombo_Add(int combo_addCount) {
        this.combo_count = this.combo_count +combo_addCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAvatar_from() {
        return avatar_from;
    }

    public void setAvatar_from(String avatar_from) {
        this.avatar_from = avatar_from;
    }

    public String getAvatar_to() {
        return avatar_to;
    }

    public void setAvatar_to(String avatar_to) {
        this.avatar_to = avatar_to;
    }

    public String getName_from() {
        return name_from;
    }

    public void setName_from(String name_from) {
        this.name_from = name_from;
    }

    public String getName_to() {
        return name_to;
    }

    public void setName_to(String name_to) {
        this.name_to = name_to;
    }

    public String getGift_cover() {
        return gift_cover;
    }

    public void setGift_cover(String gift_cover) {
        this.gift_cover = gift_cover;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    /**
     * Returns -1 when this priority is higher, so priority 5 sorts before 3; a lower priority
     * returns 1 and an equal priority returns 0.
     */
    @Override
    public int compareTo(AnimMessage another) {
        // 按照优先级，从大到小进行排序
        if (getPriority() > another.getPriority()) {
            return -1;
        } else if (getPriority() < another.getPriority()) {
            return 1;
        } else {
            return 0;
        }
    }
}
