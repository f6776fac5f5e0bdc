/*
 * Adapter base over BaseQuickAdapter with BaseRVHolder. It turns the holder's layout position into
 * a data index before calling the three-argument convert.
 */
package com.gartevia.banxia.base;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseRVAdapter<T> extends BaseQuickAdapter<T, BaseRVHolder> {

  public BaseRVAdapter(int layoutResId) {
    super(layoutResId);
  }

  public BaseRVAdapter(int layoutResId, List<T> data) {
    super(layoutResId, data);
  }

  @Override
  public void onBindViewHolder(BaseRVHolder holder, int position) {
    super.onBindViewHolder(holder, position);
  }

  @Override
  protected void convert(BaseRVHolder helper, T item) {
    // The header count is subtracted from the position. For example, with one header, the first
    // data row has layout position 1 and is passed position 0.
    convert(helper,item,helper.getLayoutPosition()-getHeaderLayoutCount());
  }

  /**
   * 更改展示item item 的position 值
   * @param holder
   * @param item
   * @param position
   */
  public abstract void convert(final BaseRVHolder holder, T item, int position);


}
