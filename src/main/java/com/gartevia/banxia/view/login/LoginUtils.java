/*
 * Signs the user in to the NimUIKit IM layer with the IM credentials from a login response. On
 * success it stores the API token and the user, then picks the next screen. The choice depends on
 * whether a register value was passed and whether the user already has a mobile number; users
 * without one go to BindPhoneActivity in its register mode.
 */
package com.gartevia.banxia.view.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.model.login.LoginDataBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;

/**
 * description: 登录验证及登录工具类
 */
public class LoginUtils {

    /**
     * 验证是否跳转IM登录
     * @param result
     * @param register
     */
    public static void checkLoginStatus(final Activity activity, final LoginDataBean result, final String register){
        // A null result does nothing at all: no IM login, no toast and no navigation.
        if (result != null){
            NimUIKit.login(new LoginInfo(result.getUser().getSuid(), result.getUser().getImToken()), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // Token and user are saved only after the IM login succeeds, so a failed IM
                    // login leaves neither stored and only shows a toast.
                    DeviceManager.getInstance().setToken(result.getUser().getApiToken());
                    BaseApplication.getInstance().setUserInfo(result.getUser());

                    // An empty or null register opens the main screen with no extra; only a
                    // non-empty register checks for a bound mobile.
                    if (TextUtils.isEmpty(register)){
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }else {
                        if (result.getUser().getMobile() != null && !TextUtils.isEmpty(result.getUser().getMobile().getMobile())){
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("register", 1);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, BindPhoneActivity.class);
                            intent.putExtra("bind", HttpConfig.BIND_REGISTER);
                            // BindPhoneActivity compares this value with "register" to show its
                            // skip link and to make its return button open the main screen.
                            intent.putExtra("regToken", "register");
                            activity.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailed(int i) {
                    ToastUtil.showCenter("登录失败");
                }

                @Override
                public void onException(Throwable throwable) {
                    ToastUtil.showCenter("登录失败");
                }
            });
        }
    }
}
