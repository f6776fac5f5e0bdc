/*
 * Reports two relationship flags toward another user plus a nested ShowWechatInfoDTO, all stored
 * as given. The ints read 0 and the nested object null until set, so callers must check
 * showWechatInfo before reading its fields.
 */
package com.gartevia.banxia.model.mine;

public class BlackAndAttentionBean {

    /**
     * isBlock : 0
     * isAttention : 0
     * showWechatInfo : {"isShowWechat":2,"isHaveWechat":200,"isOpenWechat":-1}
     */

    //是否拉黑
    private int isBlock;
    //是否关注
    private int isAttention;
    private ShowWechatInfoDTO showWechatInfo;

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public ShowWechatInfoDTO getShowWechatInfo() {
        return showWechatInfo;
    }

    public void setShowWechatInfo(ShowWechatInfoDTO showWechatInfo) {
        this.showWechatInfo = showWechatInfo;
    }

    /**
     * Nested holder for the WeChat visibility codes described on its fields.
     */
    public static class ShowWechatInfoDTO {
        /**
         * isShowWechat : 2
         * isHaveWechat : 200
         * isOpenWechat : -1
         */

        //是否显示微信 0 - 否  -1 - 免费显示
        private int isShowWechat;
        //是否有微信 等于200 - 有 可用
        private int isHaveWechat;
        //是否开通微信 -1 - 免费 0 - 否 可用
        private int isOpenWechat;

        /**
         * Because these are ints, a missing value reads 0. For isShowWechat and isOpenWechat that
         * equals the "no" code, and for isHaveWechat it is not 200. So an empty object reads as
         * WeChat not shown, not opened and not available.
         */
        public int getIsShowWechat() {
            return isShowWechat;
        }

        public void setIsShowWechat(int isShowWechat) {
            this.isShowWechat = isShowWechat;
        }

        public int getIsHaveWechat() {
            return isHaveWechat;
        }

        public void setIsHaveWechat(int isHaveWechat) {
            this.isHaveWechat = isHaveWechat;
        }

        public int getIsOpenWechat() {
            return isOpenWechat;
        }

        public void setIsOpenWechat(int isOpenWechat) {
            this.isOpenWechat = isOpenWechat;
        }
    }
}
