/*
 * Shows a system AlertDialog that lists the denied permissions and offers to open the app's
 * settings. The intent carries the permissions array under "permissions" and an optional message
 * under DENIED_MESSAGE_EXTRA. The dialog text is the message, a prompt, the permission
 * explanations in red, and a closing phrase. Both buttons finish the activity.
 */
package com.gartevia.banxia.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;

public class PermissionDeniedActivity extends Activity {
	private static final String TAG = "PermDeniedActivity";

	/**
	 * Same key string as PermissionDeniedDialogActivity.DENIED_MESSAGE_EXTRA, so either constant
	 * reads the extra.
	 */
	public static final String DENIED_MESSAGE_EXTRA = "denied_message_extra";

	public static final int REQUEST_CODE_START_APP_SETTING = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG,"PermDeniedActivityonCreate");
		// The intent is handled only on first creation, not when restoring from saved state;
		// intents delivered to an already running instance arrive through onNewIntent.
		if (savedInstanceState == null) {
			handleOnPermissionDeniedIntent(getIntent());
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleOnPermissionDeniedIntent(intent);
	}

	private void handleOnPermissionDeniedIntent(Intent intent) {
		String[] permissions = intent.getStringArrayExtra("permissions");
		String message = intent.getStringExtra(com.gartevia.banxia.permission.PermissionDeniedActivity.DENIED_MESSAGE_EXTRA);


		if(message == null){
			message = "由于一些必要的权限被拒绝了，相应的功能无法使用！";
		}

		// check parameter
		if (permissions == null || permissions.length < 1) {
			// With no permissions to list, nothing is shown and the activity closes.
			finish();
			return;
		}

		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		StringBuilder sb = new StringBuilder();
		for (String permission : permissions) {
			sb.append(PermissionHelper.getPermissionExplain(permission)).append("、");
		}
		// Removes the trailing "、" separator, so explanations A and B go from "A、B、" to "A、B". The
		// check above guarantees at least one entry, so the buffer is never empty here.
		sb.deleteCharAt(sb.length() - 1);

		SpannableStringBuilder ssb = new SpannableStringBuilder(message+"请前往设置中打开");
		// start marks where the explanations begin, so the red span covers only them and not the
		// phrase appended after.
		int start = ssb.length();
		ssb.append(sb);
		ssb.setSpan(new ForegroundColorSpan(Color.RED), start, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append("权限后使用。");

		builder.setMessage(ssb);
		builder.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// Tries the app's own details page, then the app list, then the main
						// Settings page, each only if the previous start threw. A failure of the
						// last attempt is swallowed, and the finally block closes this activity in
						// every case.
						try {
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivityForResult(intent, REQUEST_CODE_START_APP_SETTING);
						} catch (Exception e) {
							try {
								// Open the generic Apps page:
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
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		// Not cancelable, so back presses and outside taps do not dismiss it; only the two buttons
		// end the activity.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
}
