/*
 * Shows a static page from activity_guard_illustrate under a white title bar titled "守护"; it keeps
 * no state, reads no extras and makes no requests.
 */
package com.gartevia.banxia.view.my.activity;

import android.os.Bundle;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;

public class GuardIllustrateActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_illustrate);

        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("守护");


    }
}
