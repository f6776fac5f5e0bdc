/*
 * Describes one row of the settings list: a MineSetEnum key with either text content or an int
 * state, depending on which constructor builds it.
 */
package com.gartevia.banxia.model.mine;

import com.gartevia.banxia.view.my.fragment.MineSetEnum;

/**
 * 我的--》设置  选择界面
 */

public class MineSetListBean {

    private MineSetEnum mMineSetEnum;
    private String content;
    private int isStates;

    /**
     * Text row; isStates stays 0.
     */
    public MineSetListBean(MineSetEnum mineSetEnum, String content) {
        this.mMineSetEnum = mineSetEnum;
        this.content = content;
    }

    /**
     * State row; content stays null, so code reading a row must not assume both values are
     * present.
     */
    public MineSetListBean(MineSetEnum mineSetEnum, int isStates) {
        this.mMineSetEnum = mineSetEnum;
        this.isStates = isStates;
    }

    public MineSetEnum getMineSetEnum() {
        return mMineSetEnum;
    }

    public void setMineSetEnum(MineSetEnum mineSetEnum) {
        mMineSetEnum = mineSetEnum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsStates() {
        return isStates;
    }

    public void setIsStates(int isStates) {
        this.isStates = isStates;
    }
}
