/*
 * Server data for the intimacy screen: current intimacy, relation name, the grade list, the
 * current grade index and the rule text.
 */
package com.gartevia.banxia.model.news;

import java.util.List;

public class IntimateGradeBean {
    private int intimate;
    private String relationName;
    private List<IntimateGradeListBean> intimateGrade;
    private int index;
    private MsgIntegralRuleBean rule;

    public int getIntimate() {
        return intimate;
    }

    public String getRelationName() {
        return relationName;
    }

    public List<IntimateGradeListBean> getIntimateGrade() {
        return intimateGrade;
    }

    public int getIndex() {
        return index;
    }

    public MsgIntegralRuleBean getRule() {
        return rule;
    }
}
