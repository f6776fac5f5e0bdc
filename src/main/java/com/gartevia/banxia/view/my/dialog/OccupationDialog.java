/*
 * Bottom-anchored picker dialog that uses the same three WheelView columns for three kinds of
 * choice: a two-level occupation pick, a minimum/maximum age range, and a province/city pick. The
 * caller must show the dialog first, because onCreate inflates the layout and initView looks up
 * and styles the wheels, and only then call one of setData, setAgeData or setHomeData. Each setter
 * fills its own backing lists, attaches adapters that read from those lists, preselects earlier
 * values, and installs wheel listeners that keep the current pick in fields. The sure button
 * dismisses the dialog and passes those fields to the listener registered with setOnItemOnclick.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.AppOccupationListBean;
import com.gartevia.banxia.model.home.TagBean;
import com.gartevia.banxia.model.mine.CityBean;
import com.gartevia.banxia.model.mine.CityListBean;
import com.gartevia.banxia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe对话框选择职业
 */
public class OccupationDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private WheelView occupation_one;
    private WheelView occupation_two;
    private WheelView occupation_three;
    private TextView tv_title;
    private TextView tv_sure;
    private TextView tv_close;

    public OccupationDialog(Context context) {
        super(context);
        mContext = context;
    }

    public OccupationDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected OccupationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    /**
     * Inflates the layout and binds the views before touching the window, so the setters can find
     * the wheels once the dialog has been shown. The window is then pinned to the bottom edge,
     * stretched to full width and sized to its content, with share_animation for entry and exit.
     * The attributes are written back with setAttributes so the width and height changes reach the
     * window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.occupation_dialog);
        initView();
        Window window = getWindow();
        //底部
        window.setGravity(Gravity.BOTTOM);
        //获取属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    /**
     * Binds the widgets from occupation_dialog and gives all three wheels the same look: not
     * cyclic, bold 16 text, triple line spacing, one colour for the centred item, another for
     * items above and below, and dividers of type ALL. Only the close button gets its listener
     * here; the sure button's listener is set by whichever setter runs, so what sure reports
     * depends on that setter.
     */
    private void initView() {
        occupation_one = findViewById(R.id.occupation_one);
        occupation_two = findViewById(R.id.occupation_two);
        occupation_three = findViewById(R.id.occupation_three);
        tv_title = findViewById(R.id.tv_title);
        tv_sure = findViewById(R.id.tv_sure);
        tv_close = findViewById(R.id.tv_close);

        //设置属性
        occupation_one.setCyclic(false);
        occupation_one.setLineSpacingMultiplier(3);
        occupation_one.setTextSize(16);
        occupation_one.setTypeface(Typeface.DEFAULT_BOLD);
        occupation_one.setTextColorCenter(getContext().getResources().getColor(R.color.one_color));
        occupation_one.setDividerColor(getContext().getResources().getColor(R.color.color_f5f6fa));
        occupation_one.setDividerType(WheelView.DividerType.ALL);
        occupation_one.setTextColorOut(getContext().getResources().getColor(R.color.color_8C93A0));

        occupation_two.setCyclic(false);
        occupation_two.setLineSpacingMultiplier(3);
        occupation_two.setTextSize(16);
        occupation_two.setTypeface(Typeface.DEFAULT_BOLD);
        occupation_two.setTextColorCenter(getContext().getResources().getColor(R.color.one_color));
        occupation_two.setDividerColor(getContext().getResources().getColor(R.color.color_f5f6fa));
        occupation_two.setDividerType(WheelView.DividerType.ALL);
        occupation_two.setTextColorOut(getContext().getResources().getColor(R.color.color_8C93A0));

        occupation_three.setCyclic(false);
        occupation_three.setLineSpacingMultiplier(3);
        occupation_three.setTextSize(16);
        occupation_three.setTypeface(Typeface.DEFAULT_BOLD);
        occupation_three.setTextColorCenter(getContext().getResources().getColor(R.color.one_color));
        occupation_three.setDividerColor(getContext().getResources().getColor(R.color.color_f5f6fa));
        occupation_three.setDividerType(WheelView.DividerType.ALL);
        occupation_three.setTextColorOut(getContext().getResources().getColor(R.color.color_8C93A0));

        //关闭
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 设置数据  职业选择
     *
     * @param data         数据
     * @param occupationId
     */
    List<AppOccupationListBean.ListDTO> oneList = new ArrayList<>();
    /**
     * Backing lists for the occupation wheels: oneList holds the top-level groups in the order
     * given, and twoList holds the tags of the currently selected group. setData appends to both.
     */
    List<TagBean> twoList = new ArrayList<>();

    /**
     * Sets up the two-level occupation pick and hides wheel three. occupationId is a TagBean id to
     * preselect, or 0 for none. The group is found by scanning every group's tag list, and wheel
     * two is then filled with that group's tags whose parentId equals the group's id. For example,
     * with groups A (id 1, tags 11 and 12) and B (id 2, tags 21 and 22) and occupationId 22, wheel
     * one goes to B, twoList becomes [21, 22] and wheel two goes to position 1.
     */
    public void setData(List<AppOccupationListBean.ListDTO> data, int occupationId) {
        tv_title.setText("请选择职业");
        occupation_three.setVisibility(View.GONE);
        // Copies the groups so the wheel-one adapter reads from oneList; the listeners below still
        // read the caller's data list.
        for (int i = 0; i < data.size(); i++) {
            oneList.add(data.get(i));
        }
        occupation_one.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return oneList.size();
            }

            @Override
            public Object getItem(int position) {
                return oneList.get(position).getTitle();
            }

            // Answers 0 for any object; positions are set with setCurrentItem instead.
            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        // There is no break, so if the id appears in several groups, the last such group wins.
        if (occupationId != 0) {
            for (int i = 0; i < data.size(); i++) {
                List<TagBean> list = data.get(i).getList();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId() == occupationId) {
                        occupation_one.setCurrentItem(i);
                    }
                }
            }
        } else {
            // With no prior choice, both wheels start at their first entry.
            occupation_one.setCurrentItem(0);
            occupation_two.setCurrentItem(0);
        }

        // Reads back wheel one's position, whichever branch set it, so twoList is built for the
        // group actually shown.
        List<TagBean> list = data.get(occupation_one.getCurrentItem()).getList();
        //二级列表
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                // Only tags whose parentId matches the group's id enter twoList. The index passed
                // to wheel two is the tag's position in twoList.
                if (list.get(j).getParentId() == data.get(occupation_one.getCurrentItem()).getId()) {
                    twoList.add(list.get(j));
                    if (list.get(j).getId() == occupationId) {
                        occupation_two.setCurrentItem(twoList.size() - 1);
                    }
                }
            }
        }

        // The shared twoAdapter reads twoList directly, so refilling twoList and reattaching the
        // adapter is enough to change what wheel two shows.
        occupation_two.setAdapter(twoAdapter);
        // twoStr and id start as the preselected tag, so pressing sure without scrolling returns
        // that tag.
        twoStr = twoList.get(occupation_two.getCurrentItem()).getTitle();
        id = twoList.get(occupation_two.getCurrentItem()).getId();

        // Switching group rebuilds twoList from that group's matching tags, reattaches the
        // adapter, and resets wheel two and the pending pick to the first tag. occupationId is not
        // applied again.
        occupation_one.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                twoList.clear();
                List<TagBean> list = data.get(index).getList();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getParentId() == data.get(index).getId()) {
                            twoList.add(list.get(j));
                        }
                    }
                }
                occupation_two.setAdapter(twoAdapter);
                occupation_two.setCurrentItem(0);
                if (twoList.size() > 0) {
                    twoStr = twoList.get(0).getTitle();
                    id = twoList.get(0).getId();
                } else {
                    twoStr = "";
                    id = 0;
                }
            }
        });
        // Scrolling wheel two only updates the pending title and id.
        occupation_two.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                twoStr = twoList.get(index).getTitle();
                id = twoList.get(index).getId();
            }
        });

        // Dismisses before notifying, then reports the tag title and id. The third argument is
        // empty here, because only setAgeData fills it with the age range.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(twoStr, id, "");
                }
            }
        });
    }

    /**
     * Shared adapter for wheel two in occupation mode. It is created with the dialog and always
     * reads the current contents of twoList.
     */
    WheelAdapter twoAdapter = new WheelAdapter() {
        @Override
        public int getItemsCount() {
            return twoList.size();
        }

        @Override
        public Object getItem(int index) {
            return twoList.get(index).getTitle();

        }

        @Override
        public int indexOf(Object o) {
            return 0;
        }
    };
    /**
     * Pending picks read by the sure button. In occupation mode, twoStr is the tag title and id is
     * its id; in age mode, twoStr is the maximum age label.
     */
    private String twoStr;
    private int id;

    /**
     * 设置数据  年龄选择
     *
     * @param oldDatingMinAge 原来设置的最小值
     * @param oldDatingMaxAge 原来设置的最大值
     */
    List<String> ageOneList = new ArrayList<>();
    /**
     * Each age wheel gets its own copy of the labels from DialogStaticDataUtil.getAge();
     * setAgeData appends them, and oneStr holds the pending minimum label.
     */
    List<String> ageTwoList = new ArrayList<>();
    private String oneStr;

    /**
     * Sets up a minimum/maximum age pick on wheels one and two and hides wheel three. A stored age
     * of 0 means there is no prior value. Otherwise the age becomes a label by appending 岁 and is
     * matched against the getAge() labels. For example, 25 and 30 become 25岁 and 30岁, and each
     * wheel goes to the index of its label; a value with no matching label leaves that wheel
     * unmoved.
     */
    public void setAgeData(int oldDatingMinAge, int oldDatingMaxAge) {
        tv_title.setText("请选择年龄");
        occupation_three.setVisibility(View.GONE);
        ageOneList.addAll(DialogStaticDataUtil.getAge());
        ageTwoList.addAll(DialogStaticDataUtil.getAge());

        // The four branches differ only in which wheels are matched; any wheel without a stored
        // value is set to index 0.
        if (oldDatingMinAge != 0) {
            String minAge = oldDatingMinAge + "岁";

            if (oldDatingMaxAge != 0) {
                String maxAge = oldDatingMaxAge + "岁";

                List<String> age = DialogStaticDataUtil.getAge();
                for (int i = 0; i < age.size(); i++) {
                    if (minAge.equals(age.get(i))) {
                        occupation_one.setCurrentItem(i);
                    }
                    if (maxAge.equals(age.get(i))) {
                        occupation_two.setCurrentItem(i);
                    }
                }
            } else {
                List<String> age = DialogStaticDataUtil.getAge();
                for (int i = 0; i < age.size(); i++) {
                    if (minAge.equals(age.get(i))) {
                        occupation_one.setCurrentItem(i);
                    }
                }
                occupation_two.setCurrentItem(0);
            }
        } else {
            occupation_one.setCurrentItem(0);
            if (oldDatingMaxAge != 0) {
                String maxAge = oldDatingMaxAge + "岁";
                List<String> age = DialogStaticDataUtil.getAge();

                for (int i = 0; i < age.size(); i++) {
                    if (maxAge.equals(age.get(i))) {
                        occupation_two.setCurrentItem(i);
                    }
                }
            } else {
                occupation_two.setCurrentItem(0);
            }

        }
        // The initial labels are taken from the lists at the wheels' positions, before the
        // adapters are attached, so pressing sure without scrolling returns the preselected range.
        oneStr = ageOneList.get(occupation_one.getCurrentItem());
        twoStr = ageTwoList.get(occupation_two.getCurrentItem());


        occupation_one.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return ageOneList.size();
            }

            @Override
            public Object getItem(int index) {
                return ageOneList.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        occupation_two.setAdapter(twoAgeAdapter);
        // The listeners only record the labels; the range is checked when sure is pressed.
        occupation_one.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                oneStr = ageOneList.get(index);
            }
        });
        occupation_two.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                twoStr = ageTwoList.get(index);
            }
        });
        // Validates the range before closing, and 不限 counts as 0岁, meaning no limit. When the
        // maximum is not 0, the minimum may not exceed it: 30岁 to 25岁 shows a toast and keeps the
        // dialog open. When both are above 0 they may not be equal, so 25岁 to 25岁 is rejected,
        // while 0岁 to 25岁 passes. On success the labels are reported with id 0, the minimum first
        // and the maximum as the ageRange argument.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneStr.equals("不限")) {
                    oneStr = "0岁";
                }
                if (twoStr.equals("不限")) {
                    twoStr = "0岁";
                }
                if (!twoStr.equals("0岁")) {
                    // Labels become numbers by removing 岁 and parsing, so every label reaching
                    // here must be digits followed by 岁, or 不限, which was mapped to 0岁 above.
                    int oneInt = Integer.parseInt(oneStr.replace("岁", ""));
                    int twoInt = Integer.parseInt(twoStr.replace("岁", ""));
                    if (oneInt > twoInt) {
                        ToastUtil.showCenter("后面年龄不能小于前面年龄");
                        return;
                    }
                }
                if (Integer.parseInt(oneStr.replace("岁", "")) > 0 && Integer.parseInt(twoStr.replace("岁", "")) > 0) {
                    int oneInt = Integer.parseInt(oneStr.replace("岁", ""));
                    int twoInt = Integer.parseInt(twoStr.replace("岁", ""));
                    if (oneInt == twoInt) {
                        ToastUtil.showCenter("两个年龄不能相等");
                        return;
                    }
                }
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(oneStr, 0, twoStr);
                }
            }
        });

    }

    /**
     * Adapter for the maximum-age wheel; it reads ageTwoList.
     */
    WheelAdapter twoAgeAdapter = new WheelAdapter() {
        @Override
        public int getItemsCount() {
            return ageTwoList.size();
        }

        @Override
        public Object getItem(int index) {
            return ageTwoList.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return 0;
        }
    };

    /**
     * Backing lists for the region pick: provinces for wheel one and the cities of the selected
     * province for wheel two.
     */
    List<CityListBean.PCityDTO> cityOneList = new ArrayList<>();
    List<CityListBean.PCityDTO.CityListDTO> cityTwoList = new ArrayList<>();
    List<CityBean> cityThreeList = new ArrayList<>();
    /**
     * Pending city and province reported by the sure button; setCityData refreshes both.
     */
    private CityListBean.PCityDTO.CityListDTO mCityBean;
    private CityListBean.PCityDTO mPCityDTO;

    /**
     * 首页地区选择用
     * @param cityListBean
     * @param pCode
     * @param cCode
     * @param aCode
     * @param title
     */
    public void setHomeData(CityListBean cityListBean, String pCode, String cCode, String aCode, String title) {
        // Sets up the province/city pick on wheels one and two and titles the dialog with title.
        // Wheel one lists provinces by name and goes to the first province whose code equals
        // pCode, or to index 0 when pCode is empty.
        tv_title.setText(title);
        // With no data, the dialog shows a toast and closes at once. With an empty or absent
        // province list, it stays open with only the title set.
        if (cityListBean != null) {
            occupation_three.setVisibility(View.GONE);

            List<CityListBean.PCityDTO> pCity = cityListBean.getPCity();
            if (pCity != null && pCity.size() > 0) {
                cityOneList.addAll(pCity);
                occupation_one.setAdapter(new WheelAdapter() {
                    @Override
                    public int getItemsCount() {
                        return cityOneList.size();
                    }

                    @Override
                    public Object getItem(int index) {
                        return cityOneList.get(index).getName();
                    }

                    @Override
                    public int indexOf(Object o) {
                        return 0;
                    }
                });

                if (!TextUtils.isEmpty(pCode)) {
                    for (int i = 0; i < cityOneList.size(); i++) {
                        if (cityOneList.get(i).getCode().equals(pCode)) {
                            occupation_one.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    occupation_one.setCurrentItem(0);
                }
                // Fills wheel two for the chosen province and records the initial pick.
                setCityData(cCode);

                // Each province change refills wheel two using the original cCode, so that city is
                // selected again whenever the new province contains it.
                occupation_one.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        setCityData(cCode);
                    }
                });
                occupation_two.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Only the city is recorded here; the province stays as setCityData last
                        // set it.
                        if (cityTwoList.size() > 0) {
                            mCityBean = cityTwoList.get(index);
                        }
                    }
                });
                // Dismisses, then reports the province and city objects rather than their names or
                // codes.
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (mOnItemOnclick != null) {
                            mOnItemOnclick.onSureCity(mPCityDTO, mCityBean);
                        }
                    }
                });
            }
        } else {
            ToastUtil.showCenter("没有获取到数据");
            dismiss();
        }


    }

    /**
     * Rebuilds wheel two from the province at wheel one's current position. A province with no
     * cities gets a single blank CityListDTO, so wheel two always has an entry to show and to
     * report. The city wheel then goes to the first entry whose code equals cCode, skipping
     * entries without a code such as that blank one, or to index 0 when cCode is empty.
     */
    private void setCityData(String cCode) {
        cityTwoList.clear();
        List<CityListBean.PCityDTO.CityListDTO> cityList = cityOneList.get(occupation_one.getCurrentItem()).getCityList();
        if (cityList != null && cityList.size() > 0) {
            cityTwoList.addAll(cityList);
        } else {
            cityTwoList.add(new CityListBean.PCityDTO.CityListDTO());
        }

        // A new adapter is attached on each call; it reads cityTwoList, which was cleared and
        // refilled above.
        occupation_two.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return cityTwoList.size();
            }

            @Override
            public Object getItem(int index) {
                return cityTwoList.get(index).getName();
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });

        if (!TextUtils.isEmpty(cCode)) {
            if (cityTwoList != null && cityTwoList.size() > 0) {
                for (int i = 0; i < cityTwoList.size(); i++) {
                    if (!TextUtils.isEmpty(cityTwoList.get(i).getCode())) {
                        if (cityTwoList.get(i).getCode().equals(cCode)) {
                            occupation_two.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }
        } else {
            occupation_two.setCurrentItem(0);
        }
        // Both picks are read from the wheels' positions, so they match what is shown after
        // preselection.
        mCityBean = cityTwoList.get(occupation_two.getCurrentItem());
        mPCityDTO = cityOneList.get(occupation_one.getCurrentItem());
    }

    /**
     * 区选择，暂未调用
     * @param aCode
     */
    private void setAreaData(String aCode) {
        cityThreeList.clear();
        List<CityBean> areaList = cityTwoList.get(occupation_two.getCurrentItem()).getAreaList();
        if (areaList != null && areaList.size() > 0) {
            cityThreeList.addAll(areaList);
            occupation_three.setAdapter(new WheelAdapter() {
                @Override
                public int getItemsCount() {
                    return cityThreeList.size();
                }

                @Override
                public Object getItem(int index) {
                    return cityThreeList.get(index).getName();
                }

                @Override
                public int indexOf(Object o) {
                    return 0;
                }
            });

            if (!TextUtils.isEmpty(aCode)) {
                for (int i = 0; i < cityThreeList.size(); i++) {
                    if (cityThreeList.get(i).getCode().equals(aCode)) {
                        occupation_three.setCurrentItem(i);
                        break;
                    }
                }
            } else {
                occupation_three.setCurrentItem(0);
            }
        }

    }

    /**
     * Result callbacks. onSure carries either the occupation title and id with an empty third
     * argument, or the minimum and maximum age labels with id 0. onSureCity carries the region
     * pick. Each is called only after the dialog has been dismissed.
     */
    public interface OnItemOnclick {
        void onSure(String s, int id, String ageRange);

        void onSureCity(CityListBean.PCityDTO pCityDTO, CityListBean.PCityDTO.CityListDTO cityBean);
    }

    private OnItemOnclick mOnItemOnclick;

    /**
     * Optional. Without a listener, sure still closes the dialog but reports nothing. The field is
     * read at click time, so the listener only has to be set before the user presses sure.
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }
}
