/*
 * Wraps a single WalletDTO, which stays null until setWallet is called.
 */
package com.gartevia.banxia.model.mine;

public class WalletBean {
    private WalletDTO wallet;

    public WalletDTO getWallet() {
        return wallet;
    }

    public void setWallet(WalletDTO wallet) {
        this.wallet = wallet;
    }

}
