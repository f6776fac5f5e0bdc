/*
 * Base for a list header whose loading view is shown or hidden by a stored flag. Subclasses supply
 * the layout and view ids, and convert applies the flag to the bound holder.
 */
package com.gartevia.banxia.nim.common.ui.recyclerview.loadmore;

import com.gartevia.banxia.nim.common.ui.recyclerview.holder.BaseViewHolder;

public abstract class LoadHeadView {
    /**
     * 是否显示头部
     */
    private boolean mHeadStatus;

    public LoadHeadView() {

    }

    /**
     * 设置头部显示状态
     *
     * @param headStatus
     */
    public void setHeadStatus(boolean headStatus) {
        mHeadStatus = headStatus;
    }


    /**
     * 获取显示头部的ID
     *
     * @return
     */
    protected abstract int getLoadingViewId();

    /**
     * 获取显示加载失败的ID
     *
     * @return
     */
    protected abstract int getLoadFailViewId();

    /**
     * 获取到底的ID
     *
     * @return
     */
    protected abstract int getLoadEndViewId();

    /**
     * 获取资源文件
     *
     * @return
     */
    public abstract int getLayoutId();


    /**
     * The flag is read at bind time, so setHeadStatus must be called before the holder is bound
     * for the change to show.
     */
    public void convert(BaseViewHolder holder) {
        visibleHeadView(holder, mHeadStatus);
    }

    public void visibleHeadView(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }
}
