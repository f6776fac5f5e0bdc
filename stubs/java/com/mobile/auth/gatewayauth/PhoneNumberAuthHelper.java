/*
 * Stand-in for PhoneNumberAuthHelper of Aliyun's one-tap number auth SDK (not served; the real auth
 * asks the carrier's network for the SIM's number through the vendor's cloud). The flow runs in
 * process and answers on the main thread. The environment check reflects the phone as the SDK
 * would see it: it needs the app's SDK key (else 600017) and the mobile data switch on (the
 * global setting "mobile_data", which this machine leaves off, else 600008); the start's
 * "mobile on" step turns it on, as a user would on a phone. Preloading succeeds, and getLoginToken
 * shows the auth page as a plain full-screen dialog: the app's custom layers, a login button and
 * the privacy checkbox. A tap on the login button reports 700002; with the box unticked and the
 * privacy alert asked for, an alert asks to agree first (agreeing ticks the box and, with
 * auto-login, goes on). With the box ticked the token (600000) follows, "onetap-<the SIM's
 * number>" (line 1 of the phone, or a sample number where the phone has none), which the backend
 * stand-in reads as that number. Back on the page reports 700000 (user cancelled). The page stays
 * until quitLoginPage, as in the SDK.
 */
package com.mobile.auth.gatewayauth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper sInstance;

    private final PnsReporter mReporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> mXmlConfigs = new ArrayList<>();
    private TokenResultListener mListener;
    private AuthUIControlClickListener mClickListener;
    private AuthUIConfig mUIConfig = new AuthUIConfig.Builder().create();
    private String mSdkInfo;
    private Dialog mAuthPage;
    private Context mContext;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.mListener = listener;
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    private static String ret(String code, String msg, String token) {
        try {
            JSONObject obj = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                obj.put("token", token);
            }
            return obj.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String sdkInfo) {
        mSdkInfo = sdkInfo;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfigs.clear();
    }

    /** Custom views added in code; the app adds none. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        mClickListener = listener;
    }

    public void checkEnvAvailable(int type) {
        final TokenResultListener listener = mListener;
        final boolean keySet = !TextUtils.isEmpty(mSdkInfo);
        final boolean mobileData = Settings.Global.getInt(mContext.getContentResolver(), "mobile_data", 0) == 1;
        main().post(() -> {
            if (!keySet) {
                listener.onTokenFailed(ret("600017", "AppID、Appkey解析失败", null));
            } else if (!mobileData) {
                listener.onTokenFailed(ret("600008", "蜂窝网络未开启", null));
            } else {
                listener.onTokenSuccess(ret("600024", "终端支持认证", null));
            }
        });
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        main().post(() -> listener.onTokenSuccess("onetap"));
    }

    public void getLoginToken(final Context context, int timeout) {
        main().post(() -> showAuthPage(context));
    }

    /** The page shows no loading state of its own. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (mAuthPage != null) {
            mAuthPage.dismiss();
            mAuthPage = null;
        }
    }

    private void showAuthPage(final Context context) {
        quitLoginPage();
        final Dialog page = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        for (AuthRegisterXmlConfig config : mXmlConfigs) {
            View layer = LayoutInflater.from(context).inflate(config.layoutId, root, false);
            root.addView(layer);
            if (config.delegate != null) {
                config.delegate.onViewCreated(layer);
            }
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        panel.setPadding(48, 48, 48, 96);
        TextView number = new TextView(context);
        number.setText("本机号码");
        panel.addView(number);
        Button login = new Button(context);
        login.setText((String) mUIConfig.get("LogBtnText", "一键登录"));
        panel.addView(login);
        String[] one = (String[]) mUIConfig.get("AppPrivacyOne", new String[]{"", ""});
        String[] two = (String[]) mUIConfig.get("AppPrivacyTwo", new String[]{"", ""});
        final CheckBox privacy = new CheckBox(context);
        privacy.setText(mUIConfig.get("PrivacyBefore", "") + one[0] + two[0]);
        privacy.setChecked((Boolean) mUIConfig.get("PrivacyState", false));
        privacy.setOnCheckedChangeListener((button, checked) -> click("700003", context, checked));
        panel.addView(privacy);
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        login.setOnClickListener(v -> {
            click("700002", context, privacy.isChecked());
            if (!privacy.isChecked() && (Boolean) mUIConfig.get("PrivacyAlertIsNeedShow", false)) {
                new AlertDialog.Builder(context).setTitle("请阅读并同意以下条款").setMessage(one[0] + two[0])
                        .setPositiveButton("同意并继续", (d, w) -> {
                            privacy.setChecked(true);
                            if ((Boolean) mUIConfig.get("PrivacyAlertIsNeedAutoLogin", false)) {
                                login.performClick();
                            }
                        }).show();
            } else if (privacy.isChecked() && mListener != null) {
                String line1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                mListener.onTokenSuccess(ret("600000", "获取token成功", "onetap-" + (TextUtils.isEmpty(line1) ? "13900000009" : line1)));
            }
        });
        page.setContentView(root);
        page.setOnCancelListener(d -> {
            mAuthPage = null;
            if (mListener != null) {
                mListener.onTokenFailed(ret("700000", "用户取消登录", null));
            }
        });
        mAuthPage = page;
        page.show();
        if (mListener != null) {
            mListener.onTokenSuccess(ret("600001", "唤起授权页成功", null));
        }
    }

    private void click(String code, Context context, boolean checked) {
        if (mClickListener != null) {
            mClickListener.onClick(code, context, "{\"isChecked\":" + checked + "}");
        }
    }
}
