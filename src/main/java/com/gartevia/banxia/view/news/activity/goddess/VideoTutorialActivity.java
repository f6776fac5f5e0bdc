/*
 * Shows a static tutorial screen on video aspect ratios: it inflates a fixed layout, makes the
 * title bar white and sets the title, with no data or input handling.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.os.Bundle;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;

public class VideoTutorialActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("视频比例教程");
    }
}
