/*
 * Holds three current prices, two int accept flags and a nested PriceListDTO of selectable price
 * options for message, voice and video. The outer prices are single ints. PriceListDTO groups
 * three lists whose entries all use MsgPriceListDTO, and each entry carries a price, a desc text
 * and an isSelect flag. Nothing in this code links the outer price fields to the list entries. Any
 * matching of a current price to an option, or setting of isSelect, happens in callers.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

public class GetChargeSetInfoBean {

    private int msgPrice;
    private int voicePrice;
    private int videoPrice;
    private int isAcceptVoice;
    private int isAcceptVideo;
    /**
     * Null until set, so callers that reach into the option lists must check it first.
     */
    private PriceListDTO priceList;

    public int getMsgPrice() {
        return msgPrice;
    }

    public void setMsgPrice(int msgPrice) {
        this.msgPrice = msgPrice;
    }

    public int getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(int voicePrice) {
        this.voicePrice = voicePrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getIsAcceptVoice() {
        return isAcceptVoice;
    }

    public void setIsAcceptVoice(int isAcceptVoice) {
        this.isAcceptVoice = isAcceptVoice;
    }

    public int getIsAcceptVideo() {
        return isAcceptVideo;
    }

    public void setIsAcceptVideo(int isAcceptVideo) {
        this.isAcceptVideo = isAcceptVideo;
    }

    public PriceListDTO getPriceList() {
        return priceList;
    }

    public void setPriceList(PriceListDTO priceList) {
        this.priceList = priceList;
    }

    /**
     * Static nested, so it and its entries can be created without an outer GetChargeSetInfoBean
     * instance.
     */
    public static class PriceListDTO {
        private List<MsgPriceListDTO> msgPriceList;
        /**
         * The voice and video lists reuse the MsgPriceListDTO element type, so a change to that
         * class affects all three lists.
         */
        private List<MsgPriceListDTO> voicePriceList;
        private List<MsgPriceListDTO> videoPriceList;

        public List<MsgPriceListDTO> getMsgPriceList() {
            return msgPriceList;
        }

        public void setMsgPriceList(List<MsgPriceListDTO> msgPriceList) {
            this.msgPriceList = msgPriceList;
        }

        public List<MsgPriceListDTO> getVoicePriceList() {
            return voicePriceList;
        }

        public void setVoicePriceList(List<MsgPriceListDTO> voicePriceList) {
            this.voicePriceList = voicePriceList;
        }

        public List<MsgPriceListDTO> getVideoPriceList() {
            return videoPriceList;
        }

        public void setVideoPriceList(List<MsgPriceListDTO> videoPriceList) {
            this.videoPriceList = videoPriceList;
        }

        public static class MsgPriceListDTO {
            private int price;
            private String desc;
            /**
             * An int, not a boolean, and 0 until set. No code here limits each list to a single
             * selected entry.
             */
            private int isSelect;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
