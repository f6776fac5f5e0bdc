/*
 * Screen activity that only runs the base setup and sets no layout of its own.
 */
package com.gartevia.banxia.view.my.activity;

import android.os.Bundle;

import com.gartevia.banxia.base.BaseActivity;

public class BeautySetting2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
