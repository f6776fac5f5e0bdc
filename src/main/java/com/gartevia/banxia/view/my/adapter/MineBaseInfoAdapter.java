/*
 * Binds basic-info rows of a label and its content. For the zodiac row, a dash-separated date is
 * turned into a sign name by getAstro.
 */
package com.gartevia.banxia.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.UserDetailBean;

public class MineBaseInfoAdapter extends BaseQuickAdapter<UserDetailBean.BasicInfoDTO, BaseViewHolder> {
    public MineBaseInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserDetailBean.BasicInfoDTO basicInfoDTO) {

        baseViewHolder.setText(R.id.tv_tip, basicInfoDTO.getName());

        // Only the row named "星座" is converted; content without "-" is shown as it is.
        if (basicInfoDTO.getName().equals("星座")){

            if (!basicInfoDTO.getContent().contains("-")){
                baseViewHolder.setText(R.id.tv_content, basicInfoDTO.getContent());
            }else{
                // Expects at least three numeric parts with the month second and the day third:
                // "1995-03-10" gives month 3 and day 10.
                String [] s =basicInfoDTO.getContent().split("-");
                baseViewHolder.setText(R.id.tv_content, getAstro(Integer.parseInt(s[1]),Integer.parseInt(s[2])));
            }
        }else{

            baseViewHolder.setText(R.id.tv_content, basicInfoDTO.getContent());
        }


    }

    /**
     * 获取星座
     * @param month 月
     * @param day 日
     * @return 星座
     */

    private String getAstro(int month, int day) {
        //计算日期,来判断属于哪个星座
        String[] starArr = {"魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        // DayArr[month - 1] is the day within that month from which the sign at index month
        // applies. Months must be 1 to 12 to stay inside these arrays.
        int[] DayArr = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};// 两个星座分割日
        int index = month;
        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < DayArr[month - 1]) {
            // For 3-10, DayArr[2] is 21, so index drops from 3 to 2, which is 双鱼座. For 1-5, it
            // drops from 1 to 0, which is 魔羯座.
            index = index - 1;
        } else if (month == 12) {
            // December on or after 22 would give index 12, past the array, so it wraps to 0, 魔羯座.
            // 12-10 takes the branch above instead and gives 11, 射手座.
            index = 0;
        }

        // 返回索引指向的星座string
        return starArr[index];
    }

}
