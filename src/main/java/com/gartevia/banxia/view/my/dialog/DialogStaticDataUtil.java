/*
 * Supplies the fixed option lists used by pickers and converts between an option's text and its
 * numeric id. Ids are 1-based positions in the lists, with 0 meaning no match. The
 * getEducationContent and getIncomeContent switches must stay in the same order as the arrays for
 * the round trip to hold. Every getter builds a fresh list on each call, so callers may modify
 * what they get.
 */
package com.gartevia.banxia.view.my.dialog;

import com.gartevia.banxia.model.mine.set.IncomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态数据表
 */


public class DialogStaticDataUtil {
    /**
     * Global slot written by saveByte; it holds the caller's array reference itself, so later
     * changes to that array show through.
     */
    public static byte[] mByte;

    public static List<String> getHeight() {
        List<String> heightList = new ArrayList<>();
        // Inclusive on both ends, giving 51 entries from 150cm to 200cm.
        for (int i = 150; i <= 200; i++) {
            heightList.add(i + "cm");
        }
        return heightList;
    }

    public static List<String> getReason() {
        String[] reason = {"骗取礼物", "内容低俗", "违规引流", "扰乱平台秩序", "其他违规"};
        List<String> reasonList = new ArrayList<>();
        for (int i = 0; i < reason.length; i++) {
            reasonList.add(reason[i]);
        }
        return reasonList;
    }

    public static int getReasonID(String reason){
        int reasonID = 0;
        // Rebuilds the list twice per pass. The result is the index plus one, so the second reason
        // gives 2, and unknown or null text gives 0.
        for (int i = 0; i < getReason().size(); i++) {
            if (getReason().get(i).equals(reason)){
                reasonID = i+1;
            }
        }
        return reasonID;
    }


    public static List<String> getEducation() {
        String[] reason = {"小学", "初中", "高中", "大专", "本科", "硕士", "博士"};
        List<String> reasonList = new ArrayList<>();
        for (int i = 0; i < reason.length; i++) {
            reasonList.add(reason[i]);
        }
        return reasonList;
    }
    public static int getEducationId(String Education){
        int educationId = 0;
        for (int i = 0; i < getEducation().size(); i++) {
            if (getEducation().get(i).equals(Education)){
                educationId = i+1;
            }
        }
        return educationId;
    }


    /**
     * Unlike the other lists, ids are stored on each item as position plus one, so the first range
     * has id 1 and the last has id 6.
     */
    public static List<IncomeBean> getIncome() {
        String[] reason = {"10万以下", "10万-20万", "20万-30万", "30万-50万", "50万-100万", "100万以上"};
        List<IncomeBean> reasonList = new ArrayList<>();
        for (int i = 0; i < reason.length; i++) {
            IncomeBean incomeBean = new IncomeBean();
            incomeBean.setContent(reason[i]);
            incomeBean.setId(i + 1);
            reasonList.add(incomeBean);
        }
        return reasonList;
    }

    public static int getIncomeId(String income){
        int incomeId = 0;
        for (int i = 0; i < getIncome().size(); i++) {
            if (getIncome().get(i).getContent().equals(income)){
                // Returns the stored id of the matching item, or 0 when no content matches.
                incomeId = getIncome().get(i).getId();
            }
        }
        return incomeId;
    }

    public static List<String> getAge() {
        List<String> ageList = new ArrayList<>();
        // Position 0 holds a no-limit entry in place of 17, so position k stands for age 17 plus k
        // for k from 1 to 48, giving 49 entries.
        for (int i = 17; i <= 65; i++) {
            if (i == 17) {
                ageList.add("不限");
            } else {
                ageList.add(i + "岁");
            }
        }
        return ageList;
    }


    public static void saveByte(byte[] bytes){
        mByte = bytes;
    }


    /**
     * Ids outside 1 to 7, including the 0 from a failed lookup, give an empty string.
     */
    public static String getEducationContent(int id) {
        String educationName = "";
        switch (id) {
            case 1:
                educationName = "小学";
                break;
            case 2:
                educationName = "初中";
                break;
            case 3:
                educationName = "高中";
                break;
            case 4:
                educationName = "大专";
                break;
            case 5:
                educationName = "本科";
                break;
            case 6:
                educationName = "硕士";
                break;
            case 7:
                educationName = "博士";
                break;
        }
        return educationName;
    }

    /**
     * Inverse of getIncomeId for ids 1 to 6; any other id returns an empty string.
     */
    public static String getIncomeContent(int id){
        String incomeName = "";
        switch (id) {
            case 1:
                incomeName = "10万以下";
                break;
            case 2:
                incomeName = "10万-20万";
                break;
            case 3:
                incomeName = "20万-30万";
                break;
            case 4:
                incomeName = "30万-50万";
                break;
            case 5:
                incomeName = "50万-100万";
                break;
            case 6:
                incomeName = "100万以上";
                break;

        }
        return incomeName;
    }
}
