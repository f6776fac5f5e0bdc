/*
 * Shows the same denied-permission prompt as PermissionDeniedActivity, but in a custom layout
 * inside a BaseDialogActivity instead of an AlertDialog. onCreate inflates the layout and wires
 * the close and confirm views before reading the intent, because handleOnPermissionDeniedIntent
 * writes into tv_content. Permissions that share an explanation are listed only once. The confirm
 * view opens settings through a three-step fallback, and both views finish the activity.
 */
package com.gartevia.banxia.permission;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseDialogActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionDeniedDialogActivity extends BaseDialogActivity implements View.OnClickListener {
    private static final String TAG = "PermDeniedActivity";

    /**
     * Key under which AbsPermissionResultCallBack puts its optional message; the permissions array
     * travels under "permissions".
     */
    public static final String DENIED_MESSAGE_EXTRA = "denied_message_extra";

    public static final int REQUEST_CODE_START_APP_SETTING = 3;

    private TextView mTv_clear_cache_close;
    private TextView mTv_clear_cache_sure;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "PermDeniedActivityonCreate");
        setContentView(R.layout.permisson_dialog);
        hideTitleBar();
        // Must run before handleOnPermissionDeniedIntent, which sets text on tv_content.
        initView();
        // Skipped when restoring from saved state; later intents to a running instance come
        // through onNewIntent.
        if (savedInstanceState == null) {
            handleOnPermissionDeniedIntent(getIntent());
        }
    }

    private void initView() {
        mTv_clear_cache_close = findViewById(R.id.tv_clear_cache_close);
        mTv_clear_cache_sure = findViewById(R.id.tv_clear_cache_sure);
        tv_content = findViewById(R.id.tv_content);
        mTv_clear_cache_close.setOnClickListener(this);
        mTv_clear_cache_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference against the views bound in initView.
        if (v == mTv_clear_cache_close) {
            finish();
        } else if (v == mTv_clear_cache_sure) {
            Intent intent = new Intent();
            // Tries the app details page, then the app list, then main Settings, each only if the
            // previous start threw. The finally block finishes the activity whatever happened.
            try {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_START_APP_SETTING);
            } catch (Exception e) {
                try {
                    // Open the generic Apps page:
                    intent.setData(null);
                    intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_START_APP_SETTING);
                } catch (Exception ex) {
                    try {
                        // Let's go to the Settings main page...
                        intent.setAction(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_START_APP_SETTING);
                    } catch (Exception exx) {
                    }
                }
            } finally {
                finish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleOnPermissionDeniedIntent(intent);
    }

    private void handleOnPermissionDeniedIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        String message = intent.getStringExtra(PermissionDeniedDialogActivity.DENIED_MESSAGE_EXTRA);


        if (message == null) {
            message = "由于一些必要的权限被拒绝了，相应的功能无法使用！";
        }

        // check parameter
        if (permissions == null || permissions.length < 1) {
            // With no permissions there is nothing to list, so the activity closes without
            // touching the text.
            finish();
            return;
        }

        // 去掉说明相同的权限
        List mList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (!mList.contains(PermissionHelper.getPermissionExplain(permission))) {
                mList.add(PermissionHelper.getPermissionExplain(permission));
                sb.append(PermissionHelper.getPermissionExplain(permission)).append("、");
            }
        }
        // Drops the final "、": explanations E and F give "E、F、" and then "E、F".
        sb.deleteCharAt(sb.length() - 1);

        SpannableStringBuilder ssb = new SpannableStringBuilder(message + "请前往设置中打开");
        // The red span runs from here to the end of the explanations, before the closing phrase is
        // appended.
        int start = ssb.length();
        ssb.append(sb);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), start, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("权限后使用。");

        tv_content.setText(ssb);
    }
}
