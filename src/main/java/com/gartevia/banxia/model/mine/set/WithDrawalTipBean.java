/*
 * Server data for withdrawal tips: tip text with its color render, and the service charge text.
 */
package com.gartevia.banxia.model.mine.set;

import com.gartevia.banxia.util.text.RenderColorBean;
import java.util.List;

public class WithDrawalTipBean {
    private String tip;
    private List<RenderColorBean> render;
    private String serviceCharge;

    public String getTip() {
        return tip;
    }

    public List<RenderColorBean> getRender() {
        return render;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }
}
