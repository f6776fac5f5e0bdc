/*
 * Default callback behaviour: a rationale request simply proceeds, and a never-ask-again result is
 * recorded in a private SharedPreferences file.
 */
package com.gartevia.banxia.permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartevia.banxia.BaseApplication;

public abstract class BasePermissionResultCallBack implements PermissionResultCallBack{

	// sharedPreferences 文件名
	public final static String NEVER_ASK_PERMISSIONS = "never_ask_permissions";

	@Override
	public void onRationalShow(PermissionRequest request) {
		// still need permissions, so just go ahead
		request.proceed();

	}

	@Override
	public void onNeverAskAgain(String... permission) {
		SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(NEVER_ASK_PERMISSIONS, Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			for (String p : permission) {
				// Keys are the permission explanation strings, not the permission names, so
				// permissions with the same explanation share one flag.
				editor.putBoolean(PermissionHelper.getPermissionExplain(p), true);
			}
			editor.apply();
		}
	}

}
