/*
 * Pairs a SendGiftInfoBean gift with a WalletDTO wallet from the mine model package. Both
 * references are held as given, with no copying or checks, and are null until set.
 */
package com.gartevia.banxia.model.news;

import com.gartevia.banxia.model.mine.WalletDTO;

public class SendGiftBean {

        /**
         * gift : {"eventId":"string","icon":"string","typeName":"string"}
         * wallet : {"currency":0,"diamond":0}
         */

        private SendGiftInfoBean gift;
        private WalletDTO wallet;

        public SendGiftInfoBean getGift() {
            return gift;
        }

        public void setGift(SendGiftInfoBean gift) {
            this.gift = gift;
        }

        public WalletDTO getWallet() {
            return wallet;
        }

        public void setWallet(WalletDTO wallet) {
            this.wallet = wallet;
        }
}
