/*
 * Shows the user's tags in two multi-select flow layouts and saves the chosen ones to the server.
 * selfTagList loads every tag and the maximum count, sends type-1 tags to the first layout and
 * type-2 tags to the second, and marks the ones the server flags as selected. Tapping a label
 * toggles it and marks the screen unsaved, and both select-change listeners add to or remove from
 * one shared list. submitUpdate turns that list into a comma-separated id string for
 * selfUpdateTag. Leaving with unsaved taps asks whether to save first.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.TagBean;
import com.gartevia.banxia.model.home.TagListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MineTagActivity extends BaseActivity {
  private FlowLayout mMine_tag;
  private FlowLayout mMine_ah_tag;
  private TextView mTv_select_num,mTv_total_num;
  /**
   * Maximum number of tags that may be chosen, set from the server response in selfTagList; it
   * stays 0 until then.
   */
  private int mOptionAll;
  /**
   * Tags picked in either layout during this screen's life; only their ids are sent by
   * submitUpdate.
   */
  private List<TagBean> tagListId = new ArrayList<>();
  /**
   * Starts true and becomes false on any label tap; onBackPressed uses it to decide whether to ask
   * before leaving.
   */
  private boolean isSave=true;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_tag);
    setTitleBgColor(getResources().getColor(R.color.white));
    // The title-bar save button submits right away, whether or not anything was tapped.
    setRightCustomTextTitle("我的标签","保存", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitUpdate();
      }
    });
    mMine_tag = findViewById(R.id.mine_tag);
    mMine_ah_tag = findViewById(R.id.mine_ah_tag);
    mTv_select_num = findViewById(R.id.tv_select_num);
    mTv_total_num = findViewById(R.id.tv_total_num);
    mMine_tag.setWordMargin(UIUtil.dip2px(getContext(), 10));
    mMine_tag.setLineMargin(UIUtil.dip2px(getContext(), 10));
    mMine_tag.setSelectType(FlowLayout.SelectType.MULTI);
    mMine_ah_tag.setWordMargin(UIUtil.dip2px(getContext(), 10));
    mMine_ah_tag.setLineMargin(UIUtil.dip2px(getContext(), 10));
    mMine_ah_tag.setSelectType(FlowLayout.SelectType.MULTI);
    selfTagList();
    mMine_tag.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
        @Override public void onLabelClick(TextView label, Object data, int position) {
            // Flips the label's current selection and records that there are unsaved changes.
            mMine_tag.setLabelSelect(label,!label.isSelected());
            isSave=false;
        }
    });
    mMine_ah_tag.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
        @Override public void onLabelClick(TextView label, Object data, int position) {
            mMine_ah_tag.setLabelSelect(label,!label.isSelected());
            isSave=false;
        }
    });
    mMine_ah_tag.setOnLabelSelectChangeListener(new FlowLayout.OnLabelSelectChangeListener() {
        @Override
        public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
            // Both layouts share tagListId, so the limit counts their picks together: with
            // mOptionAll 5, three picks in one layout and two in the other make the next pick in
            // either one show the toast.
            TagBean bean = (TagBean) data;
            if (isSelect) {
                // The check runs before adding, so at most mOptionAll beans are ever added; the
                // toast branch returns before the color, background and list change below.
                if (tagListId.size()>=mOptionAll){
                    ToastUtil.showCenter("已超过最大选择数量");
                    mMine_ah_tag.setLabelSelect(label,false);
                    return;
                }
                label.setTextColor(Color.parseColor("#8763FF"));
                label.setBackgroundResource(R.drawable.label_shape_feed_back_bt_selected);
                tagListId.add(bean);
            }else {
                label.setTextColor(Color.parseColor("#ff9ea7b6"));
                label.setBackgroundResource(R.drawable.label_shape_feed_back_bt_no_selected);
                // Removes the bean passed as data, matched by TagBean's equals.
                tagListId.remove(bean);
            }
            // The counter now shows the size of tagListId, replacing the selected count that
            // selfTagList set from the server.
            mTv_select_num.setText(tagListId.size()+"");
        }
    });
    mMine_tag.setOnLabelSelectChangeListener(new FlowLayout.OnLabelSelectChangeListener() {
      @Override
      public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
        TagBean bean = (TagBean) data;
        if (isSelect) {
          if (tagListId.size()>=mOptionAll){
            ToastUtil.showCenter("已超过最大选择数量");
            mMine_tag.setLabelSelect(label,false);
            return;
          }
          label.setTextColor(Color.parseColor("#8763FF"));
          label.setBackgroundResource(R.drawable.label_shape_feed_back_bt_selected);
          tagListId.add(bean);
        }else {
          label.setTextColor(Color.parseColor("#ff9ea7b6"));
          label.setBackgroundResource(R.drawable.label_shape_feed_back_bt_no_selected);
          tagListId.remove(bean);
        }
        mTv_select_num.setText(tagListId.size()+"");
      }
    });
  }

  @Override public boolean isOverrideLeftClick() {
    return true;
  }

  @Override public void leftClick() {
    onBackPressed();
  }

  @Override public void onBackPressed() {
    // With no taps since opening or since a successful save, the screen closes at once with result
    // code 1204.
    if (!isSave){
      BaseMessageDialog dialog = new BaseMessageDialog.Builder(this).setHighLightButton(-1).setHighLightButton(-2)
              .setTitle("是否保留当前修改?").setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // Discard path: closes with result code 1204 and sends nothing.
                  setResult(1204,new Intent());
                  finish();
                }
              }).setPositive("保存").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // Save path: the screen closes only if selfUpdateTag succeeds, and on an API
                  // error it stays open.
                  submitUpdate();
                }
              }).build();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }else {
      setResult(1204,new Intent());
      finish();
    }
  }
  /**
   * 所有标签
   */
  public void selfTagList() {
    // Fetches all tags with the request header, shows a loading transformer and reports API errors
    // as a centered toast.
    RetrofitClient.getHttpServiceHeader(WorkService.class)
            .selfTagList()
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<TagListBean>>() {
              @Override
              public void onSuccess(BaseResult<TagListBean> data) {
                if (data != null) {
                  TagListBean tagListBean = data.getData();
                  if (tagListBean != null) {
                    mOptionAll=tagListBean.getOptionAll();
                    // Fills the "/total" and the selected count before the list check, so they
                    // show even when no tags come back.
                    mTv_total_num.setText("/"+mOptionAll);
                    mTv_select_num.setText(tagListBean.getSelectedQty()+"");
                    List<TagBean> tagBeans = tagListBean.getList();
                    // A null or empty list leaves both layouts unfilled.
                    if (tagBeans != null && tagBeans.size() > 0) {
                      List<TagBean> typeOneTags=new ArrayList<>();
                      List<TagBean> typeTwoTags=new ArrayList<>();
                      for (int i = 0; i < tagBeans.size(); i++) {
                        // Tags whose type is neither 1 nor 2 are shown in neither layout.
                        if (tagBeans.get(i).getType()==1){
                          typeOneTags.add(tagBeans.get(i));
                        }else if (tagBeans.get(i).getType()==2){
                          typeTwoTags.add(tagBeans.get(i));
                        }
                      }
                      mMine_tag.setLabels(typeOneTags, new FlowLayout.LabelTextProvider<TagBean>() {
                          @Override public CharSequence getLabelText(TextView label, int position, TagBean data) {
                            label.setText(data.getTitle());
                            // Preselects a label when the server's selected flag equals 1.
                            mMine_tag.setLabelSelect(label,data.getSelected()==1);
                            return data.getTitle();
                          }
                      });
                      mMine_ah_tag.setLabels(typeTwoTags, new FlowLayout.LabelTextProvider<TagBean>() {
                          @Override public CharSequence getLabelText(TextView label, int position, TagBean data) {
                            label.setText(data.getTitle());
                            mMine_ah_tag.setLabelSelect(label,data.getSelected()==1);
                            return data.getTitle();
                          }
                      });
                    }
                  }
                }
              }

              @Override
              public void onApiException(ApiException e) {
                super.onApiException(e);
                ToastUtil.showCenter(e.getMsg());
              }
            });
  }

  /**
   * Sends the comma-separated id string; on success it clears tagListId and finishes without
   * setting a result code, unlike the back paths.
   */
  public void selfUpdateTag(String tagIdList) {
    RetrofitClient.getHttpServiceHeader(WorkService.class)
            .selfUpdateTag(tagIdList)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<Object>>() {
              @Override
              public void onSuccess(BaseResult<Object> data) {
                isSave=true;
                tagListId.clear();
                ToastUtil.showCenter("保存成功");
                finish();
              }

              @Override
              public void onApiException(ApiException e) {
                super.onApiException(e);
                ToastUtil.showCenter(e.getMsg());
              }
            });
  }

  public void submitUpdate(){
    // Joins ids with commas and no trailing one, e.g. ids 3, 7, 9 give "3,7,9"; an empty list
    // sends an empty string.
    StringBuffer buffer=new StringBuffer();
    List<TagBean> beanList =  tagListId;
    if (beanList != null && beanList.size() > 0) {
      for (int i = 0; i < beanList.size(); i++) {
        if (i == beanList.size() - 1) {
          buffer.append(beanList.get(i).getId());
        } else {
          buffer.append(beanList.get(i).getId());
          buffer.append(",");
        }
      }
    }
    selfUpdateTag(buffer.toString());
  }
}
