/*
 * Working state of one rule rendering in TextViewUtil: the text as rewritten so far, the rules,
 * the tap callback and the avatar size in dp.
 */
package com.gartevia.banxia.util.text;

import java.util.List;

public class RulerViewParamsBean {
    public String txtAll;
    public List<RenderColorBean> list;
    public RulerColorNavOnClick rulerColorNavOnClick;
    public int imageWH;

    public RulerViewParamsBean(String txtAll, List<RenderColorBean> list, RulerColorNavOnClick rulerColorNavOnClick, int imageWH) {
        this.txtAll = txtAll;
        this.list = list;
        this.rulerColorNavOnClick = rulerColorNavOnClick;
        this.imageWH = imageWH;
    }
}
