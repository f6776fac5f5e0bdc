/*
 * Runs a full-screen dialog fragment where the user picks a speed-match setup: a message of at
 * most 20 characters, one head count and up to two condition tags. onActivityCreated builds the
 * views, then reads a serialized CityMatchConfigBean from the "data" argument and passes it to
 * setData, which fills both FlowLayouts and wires all listeners. The label listeners update the
 * shared fields peoplenum and tagListId. The match button reads those fields, checks the message
 * and head count, joins the chosen tag ids with commas and hands the three values to OnItemClick.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.CityMatchConfigBean;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class IncitySpeedDatingDialog extends AbsDialogFragment {
    private EditText mEd_content;
    private FlowLayout mRv_people_list;
    private FlowLayout mRv_condition_list;
    private TextView mTv_match;
    private OnItemClick mOnItemClick;
    /**
     * Holds the chosen condition entries in the order they were picked. The select-change listener
     * keeps its size at two or fewer, and it drops entries with List.remove, which matches by
     * equals.
     */
    List<CityMatchConfigBean.TypeListDTO> tagListId = new ArrayList<>();
    /**
     * Zero means no head count is chosen yet. The match button rejects any value of zero or less.
     */
    private int peoplenum = 0;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.quickSelectiveDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.in_city_speed_dialog;
    }

    /**
     * The window fills the screen in both directions, so the rl_close area can take taps around
     * the content.
     */
    @Override
    protected void setWindowAttributes(@NonNull Window window) {
        window.setWindowAnimations(R.style.share_animation); // 添加动画
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        Bundle arguments = this.getArguments();
        // With no arguments, setData never runs. The lists stay empty and the match button gets no
        // listener, so tapping it does nothing.
        if (arguments == null) {
            return;
        }
        CityMatchConfigBean data = (CityMatchConfigBean) arguments.getSerializable("data");
        setData(data);

    }

    private void initView() {
        RelativeLayout rl_close = findViewById(R.id.rl_close);
        mEd_content = findViewById(R.id.ed_content);
        mTv_match = findViewById(R.id.tv_match);
        mRv_condition_list = findViewById(R.id.rv_condition_list);
        // The selection modes are set here, before setData adds labels: many conditions may be
        // chosen, but only one head count.
        mRv_condition_list.setSelectType(FlowLayout.SelectType.MULTI);
        mRv_people_list = findViewById(R.id.rv_people_list);
        mRv_people_list.setSelectType(FlowLayout.SelectType.SINGLE_IRREVOCABLY);
        //点击空白区域，弹窗消失
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Caps the message at 20 characters as the user types.
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(20);
        mEd_content.setFilters(new InputFilter[]{filter});

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    private void setData(CityMatchConfigBean data) {
        List<Integer> numList = data.getNumList();
        if (numList != null && numList.size() > 0) {
            // Each number is shown with the "人" suffix. A value of exactly 5 becomes the default
            // selection and also sets peoplenum, so matching can go ahead without a tap. For
            // example, [3, 5, 8] shows three labels with position 1 preselected and peoplenum 5.
            // With no 5 in the list, peoplenum stays 0 until a label is tapped.
            mRv_people_list.setLabels(numList, new FlowLayout.LabelTextProvider<Integer>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, Integer data) {
                    label.setText(data + "人");
                    if (data == 5) {
                        peoplenum = data;
                        mRv_people_list.setDefault(position);
                    }
                    return data + "人";
                }
            });
        }
        mRv_people_list.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                mRv_people_list.setSelects(new int[]{position});
                peoplenum = (int) data;
            }
        });
        List<CityMatchConfigBean.TypeListDTO> typeList = data.getTypeList();
        if (typeList != null && typeList.size() > 0) {
            mRv_condition_list.setLabels(typeList, new FlowLayout.LabelTextProvider<CityMatchConfigBean.TypeListDTO>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, CityMatchConfigBean.TypeListDTO data) {
                    label.setText(data.getName());
                    mRv_condition_list.setLabelSelect(label, false);
                    return data.getName();
                }
            });
        }
        mRv_condition_list.setOnLabelClickListener(new FlowLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                mRv_condition_list.setLabelSelect(label, !label.isSelected());
            }
        });
        mRv_condition_list.setOnLabelSelectChangeListener(new FlowLayout.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // When a select arrives and two entries are already held, the code shows a toast
                // and returns, so the third label is neither recoloured nor recorded. For example,
                // picking A then B gives [A, B]; picking C then shows the toast; deselecting A
                // leaves [B], after which C can be added.
                CityMatchConfigBean.TypeListDTO data1 = (CityMatchConfigBean.TypeListDTO) data;
                if (isSelect) {
                    if (tagListId.size() >= 2) {
                        ToastUtil.showCenter("最多可选择2个速配条件");
                        return;
                    }
                    label.setTextColor(Color.parseColor("#8763FF"));
                    label.setBackgroundResource(R.drawable.shape_f3f2ff_r45_bg);
                    tagListId.add(data1);

                } else {
                    label.setTextColor(Color.parseColor("#2C2E35"));
                    label.setBackgroundResource(R.drawable.label_shape_feed_back_bt_no_selected);
                    tagListId.remove(data1);
                }
            }
        });
        // Pre-fills the message with the config's letter, which the user can edit.
        mEd_content.setText(data.getLetter());
        mTv_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only for zero length, so a message made of spaces
                // passes this check.
                if (TextUtils.isEmpty(mEd_content.getText().toString())) {
                    ToastUtil.showCenter("输入你想说的话");
                    return;
                }
                if (peoplenum <= 0) {
                    ToastUtil.showCenter("请选择速配人数");
                    return;
                }
                // Joins the chosen ids in the order they were picked, with commas only between
                // them. For example, ids 3 and 7 give "3,7", one id 4 gives "4", and no conditions
                // give an empty string.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < tagListId.size(); i++) {
                    if (i == tagListId.size() - 1) {
                        sb.append(tagListId.get(i).getId());

                    } else {
                        sb.append(tagListId.get(i).getId());
                        sb.append(",");
                    }
                }
                // With no listener set, a valid form does nothing. Nothing here dismisses the
                // dialog either way.
                if (mOnItemClick != null) {
                    mOnItemClick.itemClick(mEd_content.getText().toString(), sb.toString(), peoplenum);
                }
            }
        });
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemClick(String qinContent, String mPersondata, int peoplenum);
    }


    /**
     * 强制隐藏虚拟键盘(软键盘)
     *
     * @param token 弹窗所在的页面
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据点击坐标是否在EditText内部
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Only an EditText is tested; a null view or any other view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch that lands exactly on an edge counts as outside
            // the view and yields true.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

}
