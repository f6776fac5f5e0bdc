/*
 * Settings page listing four rows about personal information and privacy. Each row opens a web
 * page through RecycleWebViewActivity.toWebView with a different URL constant from HttpConfig:
 * user agreement, privacy agreement, platform page and third-party SDK page.
 */
package com.gartevia.banxia.view.my.set;

import android.os.Bundle;
import android.view.View;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

public class SetUserPrivacyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_privacy);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("个人信息与隐私保护");
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_user_use_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens its page through the static toWebView helper, so no Intent is
                // built here. Every row passes only its own HttpConfig constant.
                RecycleWebViewActivity.toWebView(HttpConfig.USER_AGREEMENT);
            }
        });

        findViewById(R.id.rl_privacy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleWebViewActivity.toWebView(HttpConfig.PRIVACY_AGREEMENT);
            }
        });

        findViewById(R.id.rl_xw_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_USER_PLATFORM);
            }
        });

        findViewById(R.id.rl_sdk_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_OTHER_SDK);
            }
        });

    }
}
