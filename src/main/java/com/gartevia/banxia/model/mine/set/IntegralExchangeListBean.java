/*
 * Gathers what one response holds: a WalletDTO, a MyAuthListBean, two lists of WithDrawalBean
 * options and an int serviceCharge. It only stores and returns the references it is given, with no
 * checks, so unset fields stay null or 0.
 */
package com.gartevia.banxia.model.mine.set;

import com.gartevia.banxia.model.mine.MyAuthListBean;
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.mine.WithDrawalBean;

import java.util.List;

public class IntegralExchangeListBean {

    private WalletDTO wallet;

    private MyAuthListBean myAuth;
    /**
     * integralList and goldList share the WithDrawalBean element type; only the field an entry
     * sits in tells the two apart.
     */
    private List<WithDrawalBean> integralList;
    private List<WithDrawalBean> goldList;

    private int serviceCharge;

    public WalletDTO getWallet() {
        return wallet;
    }

    public void setWallet(WalletDTO wallet) {
        this.wallet = wallet;
    }

    public MyAuthListBean getMyAuth() {
        return myAuth;
    }

    public void setMyAuth(MyAuthListBean myAuth) {
        this.myAuth = myAuth;
    }

    public List<WithDrawalBean> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<WithDrawalBean> integralList) {
        this.integralList = integralList;
    }

    public List<WithDrawalBean> getGoldList() {
        return goldList;
    }

    public void setGoldList(List<WithDrawalBean> goldList) {
        this.goldList = goldList;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
