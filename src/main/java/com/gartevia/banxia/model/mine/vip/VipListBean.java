/*
 * Models a list of VIP offers with two pay mode entries, a list of priced ListDTO items and a list
 * of privilege entries. Each ListDTO carries its prices and labels as Strings, plus a DescDTO
 * whose content string travels with a list of RenderColorBean entries. Two booleans on ListDTO,
 * isSelect and isLxOpoen, are not set from any other field here. They start from their own
 * initializers and hold local state that callers change through the setters.
 */
package com.gartevia.banxia.model.mine.vip;

import com.gartevia.banxia.util.text.RenderColorBean;

import java.util.List;

public class VipListBean {
    /**
     * wechatPay and aliPay share the PayModeDTO type; only the field chosen tells a caller which
     * one it has.
     */
    private PayModeDTO wechatPay;

    private PayModeDTO aliPay;

    private List<ListDTO> list;
    private List<PrivilegeDTO> privilege;

    public List<PrivilegeDTO> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<PrivilegeDTO> privilege) {
        this.privilege = privilege;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public PayModeDTO getWechatPay() {
        return wechatPay;
    }

    public void setWechatPay(PayModeDTO wechatPay) {
        this.wechatPay = wechatPay;
    }

    public PayModeDTO getAliPay() {
        return aliPay;
    }

    public void setAliPay(PayModeDTO aliPay) {
        this.aliPay = aliPay;
    }

    /**
     * Static nested, so a DescDTO can exist without a VipListBean. content and render are stored
     * as given and are null until set.
     */
    public static class DescDTO {
        private String content;
        private List<RenderColorBean> render;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<RenderColorBean> getRender() {
            return render;
        }

        public void setRender(List<RenderColorBean> render) {
            this.render = render;
        }
    }

    /**
     * Every price here is a String, so comparing or summing prices needs parsing and a null check.
     */
    public static class ListDTO {
        private int id;
        private String name;
        private String mark;
        private String validity;
        private String gold;
        private String price;
        // 原价
        private String priceOriginal;
        //    开通自动续费之后的价格
        private String priceAutoRenew;
        private String priceEconomy;
        private String text;
        // 内容
        private DescDTO desc;

        /**
         * The initializers run on construction, so a new ListDTO starts unselected and with
         * isLxOpoen true until a setter changes either one.
         */
        private boolean isSelect = false;
        private boolean isLxOpoen = true;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceAutoRenew() {
            return priceAutoRenew;
        }

        public void setPriceAutoRenew(String priceAutoRenew) {
            this.priceAutoRenew = priceAutoRenew;
        }

        public String getPriceEconomy() {
            return priceEconomy;
        }

        public void setPriceEconomy(String priceEconomy) {
            this.priceEconomy = priceEconomy;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * The accessors drop the field's is prefix: isSelect() reads the field and setSelect
         * writes it.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Follows the same pattern: isLxOpoen() reads the field and setLxOpoen writes it.
         */
        public boolean isLxOpoen() {
            return isLxOpoen;
        }

        public void setLxOpoen(boolean lxOpoen) {
            isLxOpoen = lxOpoen;
        }


        public DescDTO getDesc() {
            return desc;
        }

        public void setDesc(DescDTO desc) {
            this.desc = desc;
        }

        public String getPriceOriginal() {
            return priceOriginal;
        }

        public void setPriceOriginal(String priceOriginal) {
            this.priceOriginal = priceOriginal;
        }
    }
}
