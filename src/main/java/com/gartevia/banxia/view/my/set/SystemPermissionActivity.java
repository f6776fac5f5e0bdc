/*
 * Lists the permissions the app uses with what each is for and whether it is granted now. A row
 * opens the system page where the user changes it: the overlay page for the floating window, the
 * app's details page for the rest. The states are read again each time the screen shows.
 */
package com.gartevia.banxia.view.my.set;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;

public class SystemPermissionActivity extends BaseActivity {

    // name, purpose, permission ("" for the two that are not runtime permissions)
    private static final String[][] PERMISSIONS = {
            {"相机权限", "用于视频通话、拍摄照片和真人认证", Manifest.permission.CAMERA},
            {"麦克风权限", "用于语音通话、视频通话和录制语音", Manifest.permission.RECORD_AUDIO},
            {"存储权限", "用于选择、保存图片和视频", Manifest.permission.READ_EXTERNAL_STORAGE},
            {"位置权限", "用于推荐附近的人和发布动态时显示位置", Manifest.permission.ACCESS_FINE_LOCATION},
            {"通知权限", "用于及时收到消息和来电提醒", ""},
            {"悬浮窗权限", "用于通话最小化后显示小窗口", ""},
    };

    private LinearLayout mLl_permission_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission);
        setTitleName("系统权限管理");
        mLl_permission_list = findViewById(R.id.ll_permission_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLl_permission_list.removeAllViews();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_system_permission, mLl_permission_list, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(PERMISSIONS[i][0]);
            ((TextView) row.findViewById(R.id.tv_desc)).setText(PERMISSIONS[i][1]);
            ((TextView) row.findViewById(R.id.tv_state)).setText(isGranted(i) ? "已开启" : "去设置");
            final boolean overlay = i == 5;
            row.setOnClickListener(v -> openSettings(overlay));
            mLl_permission_list.addView(row);
        }
    }

    private boolean isGranted(int index) {
        if (index == 4) {
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
        if (index == 5) {
            return Settings.canDrawOverlays(this);
        }
        return ContextCompat.checkSelfPermission(this, PERMISSIONS[index][2]) == PackageManager.PERMISSION_GRANTED;
    }

    private void openSettings(boolean overlay) {
        String action = overlay ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        startActivity(new Intent(action, Uri.parse("package:" + getPackageName())));
    }
}
