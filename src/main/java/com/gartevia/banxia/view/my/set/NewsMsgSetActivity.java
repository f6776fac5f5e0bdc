/*
 * Lets the user toggle vibration, sound and message notifications, storing each flag through
 * SPNoClearUtils under shake_notice, ring_notice and msg_notification. A missing flag reads as
 * true. A vibration or sound change also sends NIM a new status-bar config that pairs the changed
 * flag with the other stored one. The notification switch only saves its flag.
 */
package com.gartevia.banxia.view.my.set;

import android.os.Bundle;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.nim.NimSDKOptionConfig;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.widget.SwitchButton;

/**
 * 新消息通知
 */
public class NewsMsgSetActivity extends BaseActivity {

    private SwitchButton mSwitch_shock, mSwitch_ring, mSwitch_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_msg_set);

        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("新消息通知");
        initView();
    }

    private void initView() {
        mSwitch_shock = findViewById(R.id.switch_shock);
        mSwitch_ring = findViewById(R.id.switch_ring);
        mSwitch_notification = findViewById(R.id.switch_notification);
        // Because every read defaults to true, a first launch shows all three switches on.
        mSwitch_shock.setCheck(SPNoClearUtils.getBoolean(this, "shake_notice", true));                // 是否震动
        mSwitch_ring.setCheck(SPNoClearUtils.getBoolean(this, "ring_notice", true));                // 是否提示声音
        mSwitch_notification.setCheck(SPNoClearUtils.getBoolean(this, "msg_notification", true));     // 是否显示消息通知
        mSwitch_shock.setOnChangedListener(new SwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                setVibrate(checkState);
            }
        });


        mSwitch_ring.setOnChangedListener(new SwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                setRing(checkState);

            }
        });

        mSwitch_notification.setOnChangedListener(new SwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                // Sets the switch to the reported state and then saves that state.
                mSwitch_notification.setCheck(checkState);
                SPNoClearUtils.saveBoolean(NewsMsgSetActivity.this, "msg_notification", checkState);

            }
        });
    }

    private void setVibrate(boolean vibrate) {
        SPNoClearUtils.saveBoolean(this, "shake_notice", vibrate);
        // Reads the stored ring flag so NIM gets both values. For example, turning vibration off
        // while ring_notice is true calls getStatusConfig(true, false).
        NIMClient.updateStatusBarNotificationConfig(NimSDKOptionConfig.getStatusConfig(SPNoClearUtils.getBoolean(this, "ring_notice", true), vibrate));

    }

    private void setRing(boolean ring) {
        SPNoClearUtils.saveBoolean(this, "ring_notice", ring);
        // Saves the ring flag and pairs it with the stored vibration flag; the arguments go ring
        // first, then vibrate, matching setVibrate.
        NIMClient.updateStatusBarNotificationConfig(NimSDKOptionConfig.getStatusConfig(ring, SPNoClearUtils.getBoolean(this, "shake_notice", true)));

    }
}
