/*
 * Confirms the deletion and ends the local session, then opens LoginMain2Activity either when the
 * user taps the button or after a ten-second countdown. Session cleanup runs in onCreate before
 * any UI setup, so it happens even if the screen is left at once.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.api.Unicorn;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.nim.DemoCache;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;

public class DestorySuccessActivity extends BaseActivity {
    /**
     * 10000 ms in total with 1000 ms ticks; ticks do nothing, and only onFinish acts.
     */
    private CountDownTimer mTimer = new CountDownTimer(10 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finish();
            startActivity(new Intent(DestorySuccessActivity.this, LoginMain2Activity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destory_success);
        SPClearUtils.clear(this);//清空本地SharedPreferences本地缓存
        Unicorn.logout();//退出七鱼
        DeviceManager.getInstance().setToken("");//清空token
        DemoCache.clear();//清空缓存
        NimUIKit.logout();//退出IM
        NIMClient.getService(AuthService.class).logout();//退出IM
        ActivityManager.getInstance().finishBefore(this);
        hideLeftBack();
        setTitleName("注销账号");
        findViewById(R.id.tv_come_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from later starting a second login screen.
                mTimer.cancel();
                finish();
                startActivity(new Intent(DestorySuccessActivity.this, LoginMain2Activity.class));
            }
        });
        mTimer.start();
    }

    /**
     * Empty body, so the back key does nothing; the button and the timer are the only ways off
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }
}
