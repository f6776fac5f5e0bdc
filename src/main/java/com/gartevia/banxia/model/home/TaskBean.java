/*
 * Server data for one task row: icon, texts, reward, audit tip and the navTo JSON of its button.
 */
package com.gartevia.banxia.model.home;

public class TaskBean {
    private String icon;
    private String name;
    private String desc;
    private String reward;
    private String auditTip;
    private String navTo;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getReward() {
        return reward;
    }

    public String getAuditTip() {
        return auditTip;
    }

    public String getNavTo() {
        return navTo;
    }
}
