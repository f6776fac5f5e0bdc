/*
 * Shows whether two requirements are met, one for time and one for account, from the int extras
 * timeStatus and accountStatus plus the text extra timeTips. A status of 0 marks its row as not
 * met in one colour, any other value marks it as met in another colour, and the tip text is shown
 * as passed.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;

public class GoddessVideoErrorActivity extends BaseActivity {

    private TextView mTv_states;
    private TextView mTv_time;
    private TextView mTv_states_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_video_error);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("");
        // Missing extras default to 0, so an intent without them shows both rows as not met, and a
        // missing timeTips leaves the time label empty.
        int timeStatus = getIntent().getIntExtra("timeStatus", 0);
        int accountStatus = getIntent().getIntExtra("accountStatus", 0);
        String timeTips = getIntent().getStringExtra("timeTips");
        mTv_states = findViewById(R.id.tv_states);
        mTv_time = findViewById(R.id.tv_time);
        mTv_states_account = findViewById(R.id.tv_states_account);
        if (timeStatus == 0) {
            mTv_states.setTextColor(Color.parseColor("#FE2042"));
            mTv_states.setText("未满足");
        } else {//已完成
            mTv_states.setTextColor(Color.parseColor("#9EA7B6"));
            mTv_states.setText("已满足");
        }
        mTv_time.setText(timeTips);
        if (accountStatus == 0) {
            mTv_states_account.setTextColor(Color.parseColor("#FE2042"));
            mTv_states_account.setText("未满足");
        } else {//已完成
            mTv_states_account.setTextColor(Color.parseColor("#9EA7B6"));
            mTv_states_account.setText("已满足");
        }
    }
}
