/*
 * Launch screen that waits for privacy consent, then starts third-party SDKs and routes to the
 * next screen. initView either shows the consent dialog or, if consent was already given, goes
 * straight to SDK setup; both paths end by starting a 500 ms timer. The timer's onFinish
 * initializes Umeng, reads an invite code from the clipboard, opens MainActivity,
 * DestoryTipActivity or the login screen based on saved flags, and finishes this activity.
 * OpenInstall is set up only after an OAID arrives, and it also handles wake-up intents delivered
 * later through onNewIntent.
 */
package com.gartevia.banxia.view;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.fm.openinstall.Configuration;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.huawei.hms.analytics.HiAnalytics;
import com.ishumei.smantifraud.SmAntiFraud;
import com.umeng.commonsdk.UMConfigure;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.title.StatusBarUtil;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.util.um.UmProxy;
import com.gartevia.banxia.view.homepage.activity.DestoryTipActivity;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.gartevia.banxia.view.login.dialog.LoginProtocolDialog;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Interval and total are both 500 ms, so onTick does nothing and onFinish is the real
     * callback; the timer is started only from the two consent paths in initView.
     */
    private CountDownTimer mTimer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // preInit runs before the full init in UmProxy.initCreate, and that init is skipped if
            // Umeng is already initialized.
            UMConfigure.preInit(WelcomeActivity.this, ConsKey.UM_KEY, "ONLINE");
            new UmProxy().initCreate(WelcomeActivity.this);
            // The clipboard read is posted to the decor view, so it runs on the UI thread after
            // the messages already queued.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    getInviteSourceId();
                }
            });
            // Routing order: is_login wins; otherwise is_destory_ing opens DestoryTipActivity;
            // otherwise the login screen opens. Both flags default to false.
            boolean login = SPClearUtils.getBoolean(WelcomeActivity.this, "is_login", false);
            if (login) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                boolean is_destory_ing = SPClearUtils.getBoolean(WelcomeActivity.this, "is_destory_ing", false);
                if (is_destory_ing) {
                    Intent intent = new Intent(WelcomeActivity.this, DestoryTipActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, LoginMain2Activity.class);
                    startActivity(intent);

                }
            }
            finish();
        }
    };
    private Configuration mConfiguration;
    String mOaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setMyStatus(this);
        //如果不是根任务则关闭当前任务
        if (!isTaskRoot()) {
            finish();
            // Returning here skips initView, so no SDK starts and no timer runs for this instance.
            return;
        }
        //判断当前activity是不是是由icon启动的，如果不是则关闭当前页面
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initView();
    }

    /**
     * 获取邀请码
     */
    public void getInviteSourceId() {
        String cic = getClipboardInviteCode();
        if (!TextUtils.isEmpty(cic))
            SPNoClearUtils.saveString(this, "invite_code", cic);
    }

    /**
     * Only the first clipboard item is read as text. Example: #yh#AB12 yields AB12, and replace
     * removes every #yh#, not just the prefix. Text without the prefix, or an empty clipboard,
     * yields null.
     */
    public String getClipboardInviteCode() {

        String code = null;
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (cmb != null) {
            ClipData clipData = cmb.getPrimaryClip();

            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence sequence = item.getText();

                    if (sequence != null) {
                        String clipStr = sequence.toString();

                        if (clipStr.startsWith("#yh#"))
                            code = clipStr.replace("#yh#", "");
                    }
                }
            }
        }
        return code;
    }

    private void initView() {
        // The consent count is kept in SPNoClearUtils; a value of 1 or more means the dialog was
        // accepted before.
        int first_show_privacy_dialog = SPNoClearUtils.getInt(this, "first_show_privacy_dialog", 0);
        if (first_show_privacy_dialog < 1) {
            //未弹框
            LoginProtocolDialog loginProtocolDialog = new LoginProtocolDialog(this, R.style.SelectiveDialog);
            // The dialog is not cancelable, so the user must choose: agree continues, while
            // disagree finishes the activity without starting the timer.
            loginProtocolDialog.setCancelable(false);
            loginProtocolDialog.show();
            loginProtocolDialog.setOnClickConListener(new LoginProtocolDialog.OnClickConListener() {
                @Override
                public void onClickConListener() {
                    Intent intent = new Intent();
                    intent.setAction("com.init.sdkBroadCast");
                    sendBroadcast(intent);
                    /**
                     * 同意隐私协议后初始化设备指纹
                     */
                    initSmAntiFraud();//数美
                    /**
                     * 同意隐私协议后获取设备oaid
                     */
                    getOaid();
                    initHuawei();//华为
                    // The count is saved only after the SDKs start, so a crash before this line
                    // shows the dialog again on the next launch.
                    SPNoClearUtils.saveInt(WelcomeActivity.this, "first_show_privacy_dialog", first_show_privacy_dialog + 1);

                    mTimer.start();
                }

                @Override
                public void onClickNoAgreeListener() {
                    finish();
                }
            });
        } else {
            initSmAntiFraud();//数美
            /**
             * 获取设备oaid
             */
            getOaid();
            initHuawei();//华为
            mTimer.start();
        }
    }

    private void getOaid() {
        // The OAID arrives asynchronously. OpenInstall is initialized only when the supplier
        // supports OAID and returns a non-empty id, so without one it never starts.
        DeviceManager.getInstance().getOAID(this, (is, idSupplier) -> {
            if (idSupplier != null && idSupplier.isSupported()) {
                mOaid = idSupplier.getOAID();
                if (!TextUtils.isEmpty(mOaid)) {
                    SPNoClearUtils.saveString(this, "oaid", mOaid);
                    openInstallInit();
                }

            }
        });

    }

    private void initHuawei() {
        //华为接入
        HiAnalytics.getInstance(WelcomeActivity.this);
    }

    /**
     * openInstall 无点击安装
     */
    public void openInstallInit() {
        // Reads back the OAID that getOaid just saved and enables ad tracking; getWakeUp then
        // processes the launch intent.
        mConfiguration = new Configuration.Builder()
                .oaid(SPNoClearUtils.getString(this, "oaid"))
                .adEnabled(true)
                .build();
        //初始化SDK
        OpenInstall.init(getApplicationContext(), mConfiguration);
        //唤醒处理
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
    }

    /**
     * 数美设备指纹
     */
    private void initSmAntiFraud() {
        // The SDK is created only in the main process, whose name equals the package name.
        if (getPackageName().equals(getCurProcessName(this))) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("****");
            option.setAppId("****");
            option.setPublicKey("****");
            SmAntiFraud.create(this, option);
        }
    }

    /**
     * Finds this process by pid in the running-process list and returns null when it is absent,
     * which makes the check above false.
     */
    String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * openInstall 接收被拉起参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Wake-ups delivered to an existing instance go through the same adapter as the launch
        // intent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appdata) {
            String channel = appdata.getChannel();//渠道编号
            String data = appdata.getData();//自定义的参数
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        wakeUpAdapter = null;
        // Cancelling keeps onFinish from opening another screen after this activity is gone, for
        // example when the user leaves during the 500 ms delay.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
