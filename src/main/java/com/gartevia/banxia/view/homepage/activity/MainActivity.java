/*
 * The app's main tabbed screen after login, and the receiver for app-wide EventBus events. In
 * onCreate it puts the saved token back, watches the NIM online status so a kick-out forces
 * logout, reports device startup info, sets up the customer-service SDK, builds the bottom tab
 * with five fragments and starts several independent startup requests. Call notifications go to a
 * background thread that fetches a network date, then to mHandler on the main thread. The handler
 * drops stale calls and otherwise loads room info to open the call screen or post a full-screen
 * notification. All logout paths publish a LoginOutTypeBean, and the UserManager observer
 * registered in initView does the teardown.
 */
package com.gartevia.banxia.view.homepage.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.base.title.BottomTab;
import com.gartevia.banxia.event.EventBindPhone;
import com.gartevia.banxia.event.EventRefreshRecent;
import com.gartevia.banxia.event.EventToMain;
import com.gartevia.banxia.event.EventVideoVoiceMatch;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.event.MainMsgAvatarEvent;
import com.gartevia.banxia.event.MainMsgListEvent;
import com.gartevia.banxia.event.NotificationEvent;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.home.AppCheckUpdateBean;
import com.gartevia.banxia.model.home.UserPopupsBean;
import com.gartevia.banxia.model.login.LoginOutTypeBean;
import com.gartevia.banxia.model.mine.UserConfigBean;
import com.gartevia.banxia.model.mine.set.AdoleScentStatusBean;
import com.gartevia.banxia.model.mine.set.PrivacySetBean;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.model.news.CallDataBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;
import com.gartevia.banxia.nim.DemoCache;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.GlobalDialogManager;
import com.gartevia.banxia.util.LocationUtils;
import com.gartevia.banxia.util.NotificationsUpUtils;
import com.gartevia.banxia.util.NotificationsUtils;
import com.gartevia.banxia.util.PermissionUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.TimeZoneUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.dynamic.fragment.MainDynamicFragment;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.homepage.dialog.FloatingWindowDialog;
import com.gartevia.banxia.view.homepage.dialog.NoticePermissionDialog;
import com.gartevia.banxia.view.homepage.dialog.UpdateDialog;
import com.gartevia.banxia.view.homepage.fragment.MainHomeFragment;
import com.gartevia.banxia.view.homepage.fragment.MainVideoListFragment;
import com.gartevia.banxia.view.login.UserManager;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.gartevia.banxia.view.my.dialog.TeenagerModeDialog;
import com.gartevia.banxia.view.my.fragment.MainMyFragment;
import com.gartevia.banxia.view.my.set.teenager.TeenagerModeActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.news.fragment.MainMessageFragment;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the five tab fragments and forwards events, tab clicks and server results to them. Every
 * fragment call is null-guarded because network callbacks and events can arrive before
 * addFragments has run.
 */
public class MainActivity extends BaseActivity {

    private BottomTab mBottomTab;
    /**
     * Equal to the id literal 1 that both call-notification paths pass to notify, so a newer call
     * notification replaces an older one.
     */
    public static final int mCallID = 1;

    private MainHomeFragment mMainHomeFragment;
    private MainDynamicFragment mMainDynamicFragment;
    private MainMessageFragment mMainMessageFragment;
    private MainMyFragment mMainMyFragment;
    private MainVideoListFragment mMainVideoListFragment;
    private boolean isFirst = true;
    private BaseMessageDialog mBindPhoneDialog;
    /**
     * Guards the logout observer so clearing storage, logging out the SDKs and opening the login
     * screen happen at most once per activity instance, even if several logout events arrive.
     */
    private boolean isLoginViewShowed;
    /**
     * Subscription handed over by the UserManager observer in onSubscribe; onDestroy disposes it
     * so a finished activity no longer reacts to logout events.
     */
    private Disposable mDisposableLogin;
    /**
     * The "register" intent extra, 0 when absent. A value of 1 skips the teen-mode check in
     * initView and makes taps on the message tab check whether notifications are enabled.
     */
    private int mRegister;
    /**
     * Kept so that a dialog that is still showing is dismissed before showTeenagerDialog creates a
     * new one.
     */
    private TeenagerModeDialog mTeenagerModeDialog;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper. The worker threads in getTime and getMatchTime post to it, and
     * their results reach getCall and getMatchCall on the UI thread. what 0 carries a plain call
     * and what 1 a match call. obj is a CallDataBean whose current time is in seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 在这里处理消息队列中的消息
            if (msg.what == 0) {
                CallDataBean callDataBean = (CallDataBean) msg.obj;
                if (callDataBean != null) {
                    // Only a non-null payload is passed on. The time and room id go into the
                    // freshness check in getCall.
                    getCall(callDataBean.getCallTime(), callDataBean.getCurrentTimeMillis(), callDataBean.getRoomId());
                }
            } else if (msg.what == 1) {
                CallDataBean callDataBean = (CallDataBean) msg.obj;
                if (callDataBean != null) {
                    // Same as the what 0 branch, but also forwards the match type, which later
                    // decides caller or callee layout.
                    getMatchCall(callDataBean.getCallTime(), callDataBean.getCurrentTimeMillis(), callDataBean.getRoomId(), callDataBean.getType());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Read before initView, because initView and the message-tab click handler branch on this
        // value.
        mRegister = getIntent().getIntExtra("register", 0);
        hideTitleBar();
        //注册
        EventBus.getDefault().register(this);
        // Only a session marked is_login gets its token restored and the kick-out watcher. Without
        // it the startup requests below still run.
        if (SPClearUtils.getBoolean(this, "is_login", false)) {
            // Puts the saved api_token back into DeviceManager before any of the requests started
            // later in onCreate are issued.
            DeviceManager.getInstance().setToken(SPClearUtils.getString(this, "api_token"));
            //监听踢出
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(status -> {
                if (StatusCode.KICK_BY_OTHER_CLIENT == status || StatusCode.KICKOUT == status) {
                    //如果踢出 ，退出登录
                    UserManager.getInstance().notifyUserInfoChanged(new LoginOutTypeBean());
                }
            }, true);
        }
        // Reports startup info with zero coordinates and empty region names. The success and error
        // callbacks call setUi on the home fragment, which exists by the time the async response
        // arrives.
        toUploadStartInfo(0, 0, "", "", "");
        // Must run before initView, because uploadYS inside initView calls Unicorn.updateOptions
        // and Unicorn.setUserInfo.
        Unicorn.initSdk();
        initView();
        ActivityManager.getInstance().finishBefore(this);
        try {
            // Runs after initView because it adds tabs to mBottomTab, which initView assigns. Any
            // exception thrown while building the fragments is caught and ignored, so onCreate
            // still completes.
            addFragments(savedInstanceState);
        } catch (Exception e) {

        }
        SPClearUtils.saveBoolean(this, "first_special", false);
    }

    /**
     * 通知未开启时弹出提示框
     */
    private void notificationRun() {
        //Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above use the channel-aware check from NotificationsUpUtils. Older
            // versions use NotificationsUtils. Both branches show the prompt only when
            // notifications are off.
            boolean enable = NotificationsUpUtils.isEnableV26(this);
            if (!enable) {
                notificationDialog();
            }
        } else {
            //Android 4.4-7.1
            boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(this);
            if (!notificationEnabled) {
                notificationDialog();
            }
        }
    }

    /**
     * 跳出消息确定框
     */
    private void notificationDialog() {
        // Confirming opens the notification settings for this app. If no activity handles that
        // action, the app details page opens instead.
        NoticePermissionDialog dialog = new NoticePermissionDialog(this, R.style.SelectiveDialog);
        dialog.setOnClickConfirmListener(new NoticePermissionDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    // The legacy app_package and app_uid extras and EXTRA_APP_PACKAGE are all set,
                    // so the settings screen gets the package whichever set of keys the system
                    // version reads.
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * 跳出小窗口确定框
     */
    private void showSmallWindowPermissionDialog() {
        // Confirming hands over to PermissionUtils.requestOverPermission to ask for the
        // draw-over-other-apps permission.
        FloatingWindowDialog dialog = new FloatingWindowDialog(this, R.style.SelectiveDialog);
        dialog.setOnClickConfirmListener(new FloatingWindowDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener() {
                PermissionUtils.requestOverPermission(MainActivity.this);
            }
        });
        dialog.show();
    }

    private void checkSuccessPermission() {
        // Asks for coarse and fine location together. A grant starts initLocation, and a denial
        // reports startup info with zero coordinates.
        PermissionHelper.request(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                new AbsPermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        initLocation();
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        toUploadStartInfo(0, 0, "", "", "");
                    }
                });
    }

    private void initLocation() {
        LocationUtils locationUtils = LocationUtils.getInstance(this);
        // Every path here passes an empty adCode. With an address, the admin area is sent as the
        // province and the locality as the city. A null address keeps the coordinates but leaves
        // both names empty, and a failure sends zeros.
        locationUtils.setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetAddress(Address address, double latitude, double longitude) {
                if (address != null) {
                    String administrativeArea = address.getAdminArea();
                    String cityName = address.getLocality();
                    toUploadStartInfo(longitude, latitude, "", administrativeArea, cityName);
                } else {
                    toUploadStartInfo(longitude, latitude, "", "", "");
                }
            }

            @Override
            public void onFail() {
                toUploadStartInfo(0, 0, "", "", "");
            }

        });
    }

    /**
     * 调用启动上传传递信息
     */
    public void toUploadStartInfo(double longitude, double latitude, String adCode,
                                  String provinceName, String cityName) {
        // Fills the device fields from DeviceManager: the channel comes from the YH_APP_CHAN
        // manifest meta-data and the system model goes in as mobileBrand, followed by the location
        // values given by the caller.
        uploadStartupInfo(
                "android",
                DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN"),
                DeviceManager.getInstance().getUmID(),
                DeviceManager.getInstance().getPhoneSysVersion(),
                DeviceManager.getInstance().getSystemModel(),
                longitude,
                latitude,
                adCode,
                provinceName,
                cityName);
    }

    /**
     * 上传信息
     *
     * @param systemType      字符串系统类型（必填） 安卓：android，iOS：ios
     * @param downloadChannel 下载渠道（必填） 如：小米，华为，普通安卓，oppo，VIVO，iOS，等
     * @param umengId         友盟唯一ID（必填） 如：ID号
     * @param systemVersion   手机系统型号版本（必填） iphone6：IOS9.2  小米507：5.0.1android
     * @param mobileBrand     手机品牌（必填） iPhone 、OPPO 、小米、
     * @param longitude       经度
     * @param latitude        纬度
     * @param adCode          城市编码
     * @param provinceName    省份
     * @param cityName        城市
     */
    private void uploadStartupInfo(String systemType,
                                   String downloadChannel,
                                   String umengId,
                                   String systemVersion,
                                   String mobileBrand,
                                   double longitude,
                                   double latitude,
                                   String adCode,
                                   String provinceName,
                                   String cityName) {
        // The boolean passed to the loading transformer is false. Success and API error both
        // rebuild the home UI through setUi, so the home tab is built whether or not the upload
        // succeeds.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .uploadStartupInfo(systemType, downloadChannel, umengId, systemVersion,
                        mobileBrand, longitude, latitude, adCode, provinceName, cityName)
                .compose(RxNetUtils.NetTransLoadingChange(this, false))
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (mMainHomeFragment != null) {
                            mMainHomeFragment.setUi();
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        if (mMainHomeFragment != null) {
                            mMainHomeFragment.setUi();
                        }
                    }
                });
    }

    private void initView() {
        mBottomTab = findViewById(R.id.main_bottom_tab);
        // The listener gets the tapped position and the position selected before the tap. The tabs
        // are added in addFragments in the order home, dynamic, message, my, video list.
        mBottomTab.setOnTabClickListener(new BottomTab.TabClickListener() {
            @Override
            public void onClick(int position, int currentPosition) {
                if (position == 0) {
                    if (mMainHomeFragment != null) {
                        // The home tab refreshes the new-user task on every tap. For the one
                        // channel value compared here it reloads homeIndex, and for any other
                        // channel it reloads userConfig.
                        mMainHomeFragment.newUserTask();
                        String chanId = DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN");
                        if (!TextUtils.isEmpty(chanId) && chanId.equals("kuaishou")) {
                            mMainHomeFragment.homeIndex();
                        } else {
                            mMainHomeFragment.userConfig();
                        }
                    }
                } else if (position == 2) {
                    // Switching into the message tab calls userMyAuth only when user_gender is 2.
                    // Tapping the message tab while it is already selected scrolls to the next
                    // unread item instead.
                    if (position != currentPosition) {
                        if (SPClearUtils.getInt(MainActivity.this, "user_gender") == 2) {
                            if (mMainMessageFragment != null) {
                                mMainMessageFragment.userMyAuth();
                            }
                        }
                    } else {
                        if (mMainMessageFragment != null) {
                            mMainMessageFragment.scrollUnreadItem();
                        }
                    }
                    // For freshly registered users (mRegister 1), every tap on the message tab
                    // checks again whether notifications are enabled.
                    if (mRegister == 1) {
                        notificationRun();
                    }
                } else if (position == 3) {
                    if (mMainMyFragment != null) {
                        // The "my" tab refreshes sign-in info and the profile on every tap.
                        mMainMyFragment.signSignInfo();
                        mMainMyFragment.selfProfile();
                    }
                }
            }
        });
        // Seeds the message badge with the NIM total unread count at startup.
        getTotalUnRead();
        UserManager.getInstance().registerUserInfoObserver(new Observer<LoginOutTypeBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposableLogin = d;
            }

            @Override
            public void onNext(@NonNull LoginOutTypeBean loginOutTypeBean) {
                // Reached from a kick-out, the logout button of the bind-phone dialog, or any
                // other publisher of LoginOutTypeBean. The flag is set first, so events arriving
                // while the teardown runs are ignored.
                if (loginOutTypeBean != null) {
                    if (!isLoginViewShowed) {
                        isLoginViewShowed = true;
                        //清空登录信息
                        SPClearUtils.clear(BaseApplication.getInstance());
                        DeviceManager.getInstance().setToken("");
                        //网易云
                        DemoCache.clear();
                        // Logs out the NIM UI cache, the NIM client and the customer-service SDK
                        // in turn, so no account stays signed in after the local data is gone.
                        NimUIKit.logout();
                        NIMClient.getService(AuthService.class).logout();
                        //七鱼
                        Unicorn.logout();
                        try {
                            // A failure while finishing activities is only printed, so the login
                            // screen is still opened.
                            ActivityManager.getInstance().finishAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //返回登录页面
                        Intent intent = new Intent(MainActivity.this, LoginMain2Activity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //检查更新
        appCheckUpdate();
        // New registrations skip the teen-mode check. Everyone else gets the teen-mode status
        // request.
        if (mRegister != 1) {
            //检测青少年模式
            userAdoleScentStatus();
        }
        // These startup requests are independent and run asynchronously, so their dialogs may
        // appear in any order.
        userPopups();
        userConfig();
        uploadYS();
        //华为、vivo渠道 查询月老牵线设置
        String channelID = DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN");
        // The matchmaking setting is queried only for two channel values: the first is an exact
        // match and the second a substring match, so any channel name containing that text
        // qualifies.
        if (channelID.equals("huawei") || channelID.contains("vivo")) {
            selfSettingDetail();
        }
    }

    /**
     * 上传七鱼的数据
     */
    public void uploadYS() {
        // Sets the customer-service chat's right-hand avatar from the stored user avatar, then
        // sends the user info.
        YSFOptions options = new YSFOptions();
        options.uiCustomization = new UICustomization();
        options.uiCustomization.rightAvatar = SPClearUtils.getString(this, "user_avater");
        Unicorn.updateOptions(options);
        YSFUserInfo userInfo = new YSFUserInfo();
        String platform_code = String.valueOf(SPClearUtils.getInt(this, "user_code"));
        String userName = SPClearUtils.getString(this, "user_nike");
        userName = userName + "(伴夏)";
        String userPhone = SPClearUtils.getString(this, "user_phone");

        userInfo.userId = platform_code;
        // Builds the user info JSON array by string concatenation. It holds the nickname with a
        // fixed suffix as real_name, the phone as mobile_phone, and the user code as account at
        // index 0. With an empty phone, "hidden" is written as true and the value is an empty
        // string.
        userInfo.data = "[{\"key\":\"real_name\", \"value\":\"" + userName + "\"},"
                + "{\"key\":\"mobile_phone\", \"hidden\":" + TextUtils.isEmpty(userPhone) + ", \"value\":\"" + userPhone + "\"},"
                + "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\"" + platform_code + "\"}]";
        Unicorn.setUserInfo(userInfo);
    }

    /**
     * Modal bind-phone prompt. The negative button publishes a logout event and finishes this
     * activity. The positive button opens BindPhoneActivity but leaves the dialog up; eventMain
     * dismisses it once an EventBindPhone arrives.
     */
    public void setDialog(String message) {
        mBindPhoneDialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                .setTitle("温馨提示")
                .setMessageColor("#8C93A0")
                .setMessageSize(14)
                .setMessageBold(false)
                .setMessage(message)
                .setNegative("退出登录")
                .setNegativeIsBold(true)
                .setNegativeColor("#9EA7B6")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserManager.getInstance().notifyUserInfoChanged(new LoginOutTypeBean());
                        MainActivity.this.finish();
                    }
                }).setPositive("去绑定")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, BindPhoneActivity.class);
                        intent.putExtra("regToken", "dialog");
                        MainActivity.this.startActivity(intent);
                    }
                }).build();
        // Neither outside touches nor the back key can close it, so the user has to choose bind or
        // logout.
        mBindPhoneDialog.setCanceledOnTouchOutside(false);
        mBindPhoneDialog.setCancelable(false);
        mBindPhoneDialog.show();
    }

    private void addFragments(Bundle savedInstanceState) {
        mMainHomeFragment = new MainHomeFragment();
        mMainDynamicFragment = new MainDynamicFragment();
        mMainMessageFragment = new MainMessageFragment();
        mMainMyFragment = new MainMyFragment();
        mMainVideoListFragment = new MainVideoListFragment();

        if (null != mMainHomeFragment) {
            // Cross-wiring between the fragments: a start-person callback from home runs
            // startPerson on both dynamic and home, and one from dynamic runs it on home only.
            mMainHomeFragment.setOnStartPersonListener(new MainHomeFragment.OnStartPersonListener() {
                @Override
                public void onStartPersonListener() {
                    if (mMainDynamicFragment != null) {
                        mMainDynamicFragment.startPerson();
                        mMainHomeFragment.startPerson();
                    }
                }
            });
        }
        if (null != mMainDynamicFragment) {
            mMainDynamicFragment.setOnStartPersonListener(new MainDynamicFragment.OnStartPersonListener() {
                @Override
                public void onStartPersonListener() {
                    if (mMainHomeFragment != null) {
                        mMainHomeFragment.startPerson();
                    }
                }
            });
        }
        // Match type 1 opens voice matching and any other type opens video matching. The states
        // argument does not affect the target.
        mMainVideoListFragment.setOnItemClick((type, states) -> startActivity(new Intent(this,
                type == 1 ? VoiceMatchingActivity.class : VideoMatchingActivity.class)));
        // The order of addition fixes the tab positions used by the click handler and by change():
        // home 0, dynamic 1, message 2, my 3, video list 4. change(0) opens on home.
        mBottomTab.addTab(mMainHomeFragment);
        mBottomTab.addTab(mMainDynamicFragment);
        mBottomTab.addTab(mMainMessageFragment);
        mBottomTab.addTab(mMainMyFragment);
        mBottomTab.addTab(mMainVideoListFragment);
        mBottomTab.change(0);
    }

    public void getTotalUnRead() {
        // Reads the NIM total unread count synchronously and hands it to the bottom tab as the
        // message badge.
        int totalUnreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        mBottomTab.setNewCount(totalUnreadCount);
    }

    /**
     * 青少年模式
     */
    private void userAdoleScentStatus() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userAdoleScentStatus()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AdoleScentStatusBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AdoleScentStatusBean> data) {
                        // When isOpen is 1 and teen mode is not set up, the throttled dialog is
                        // shown. When it is set up, TeenagerModeActivity opens with type 0 if no
                        // password exists, otherwise 1. When isOpen is 0, the throttled dialog is
                        // shown. Other isOpen values do nothing.
                        AdoleScentStatusBean adoleScentStatusBean = data.getData();
                        if (adoleScentStatusBean != null) {
                            if (adoleScentStatusBean.getIsOpen() == 1) {
                                if (adoleScentStatusBean.getIsSetAdolescent() == 0) {
                                    showTeenagerDialog();
                                } else {
                                    Intent intent = new Intent(MainActivity.this, TeenagerModeActivity.class);
                                    if (adoleScentStatusBean.getIsSetPassword() == 0) {
                                        intent.putExtra("type", 0);
                                    } else {
                                        intent.putExtra("type", 1);
                                    }
                                    startActivity(intent);
                                }
                            } else if (adoleScentStatusBean.getIsOpen() == 0) {
                                showTeenagerDialog();
                            }
                        }
                    }
                });
    }

    public void showTeenagerDialog() {
        // The KidModel timestamp is read from the SPNoClearUtils store, so it is not part of the
        // SPClearUtils data wiped by the logout observer.
        Long headPopupsTime = SPNoClearUtils.getLong(this, "KidModel");
        Long time = System.currentTimeMillis();
        // Shows at most once every 7 days: 1000*60*60*24*7 = 604,800,000 ms, which still fits in
        // int. Example: shown 3 days ago gives about 259,200,000 ms, which is not greater, so
        // nothing happens. Shown 8 days ago gives 691,200,000, so the dialog appears again.
        if (headPopupsTime == null || time - headPopupsTime > 1000 * 60 * 60 * 24 * 7) {
            if (mTeenagerModeDialog != null) {
                mTeenagerModeDialog.dismiss();
                mTeenagerModeDialog = null;
            }
            mTeenagerModeDialog = new TeenagerModeDialog(this, R.style.SelectiveDialog);
            mTeenagerModeDialog.setCanceledOnTouchOutside(false);
            mTeenagerModeDialog.show();
            // The time is saved only when the dialog is actually shown, so each throttle window
            // starts from the last display.
            SPNoClearUtils.saveLong(this, "KidModel", time);
        }
    }

    /**
     * APP更新
     */
    private void appCheckUpdate() {
        // UpdateHintDate holds the time of the last optional-update prompt. A force update stores
        // 0, so every launch checks again.
        Long updateTime = SPNoClearUtils.getLong(this, "UpdateHintDate");
        Long time = System.currentTimeMillis();
        //每天提示一次
        if (0 == updateTime || time - updateTime > 1000 * 60 * 60 * 24) {
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .appCheckUpdate()
                    .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<AppCheckUpdateBean>>() {
                        @Override
                        public void onSuccess(BaseResult<AppCheckUpdateBean> data) {
                            AppCheckUpdateBean appCheckUpdateBean = data.getData();
                            if (appCheckUpdateBean != null) {
                                AppCheckUpdateBean.VersionDTO versionDTO = appCheckUpdateBean.getVersion();
                                if (versionDTO != null) {
                                    //如果当前版本低，则提示弹窗，跳到下载
                                    if (versionDTO.getVersionCode() > DeviceManager.getInstance().getVersionCode()) {
                                        initVersion(versionDTO, time);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取弹框信息
     */
    private void userPopups() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userPopups()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserPopupsBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserPopupsBean> data) {
                        if (data != null) {
                            UserPopupsBean user_popupsBean = data.getData();
                            if (user_popupsBean != null) {
                                // Only isForceBindMobile equal to 1 opens the non-cancelable
                                // bind-phone dialog. Other values or a null payload do nothing.
                                if (user_popupsBean.getIsForceBindMobile() == 1) {
                                    String message = "应网络安全部门要求开启身份验证，请绑定手机号，否则将限制账号使用"
                                            + "若有不便，敬请谅解";
                                    setDialog(message);
                                }
                            }
                        }
                    }
                });
    }

    public void userConfig() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userConfig()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserConfigBean> data) {
                        if (data != null) {
                            UserConfigBean userConfigBean = data.getData();
                            if (userConfigBean != null) {
                                // The VIP validity is saved before the video-tab decision. A null
                                // config returns early and leaves the tab as it is.
                                SPClearUtils.saveLong(MainActivity.this, "vip", userConfigBean.getVipValidity());
                            } else {
                                return;
                            }
                            // The video tab is shown only when showVideoMod is 1 and user_gender
                            // is 1. Every other combination hides it.
                            if (userConfigBean.getShowVideoMod() == 1) {
                                if (SPClearUtils.getInt(MainActivity.this, "user_gender") == 1) {
                                    mBottomTab.setVideoSHow(true);
                                } else {
                                    mBottomTab.setVideoSHow(false);
                                }
                            } else {
                                mBottomTab.setVideoSHow(false);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Skipped once the application has the 10001 flag set. Otherwise, error
                        // code 10000 with exactly the ban message text opens the global ban
                        // dialog, and other messages with that code do nothing here.
                        if (!BaseApplication.getInstance().isReceive10001()) {
                            if (e == null) {
                                return;
                            }
                            if (e.getCode() == 10000) {
                                if (e.getMsg().equals("您的账户已被封禁")) {
                                    GlobalDialogManager.getInstance().showBanAccountBag();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) launches the home screen instead of finishing, so
        // this activity stays alive in the background. Repeat events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the logout observer and the EventBus registration made in onCreate, so a destroyed
        // instance receives neither.
        if (mDisposableLogin != null) {
            mDisposableLogin.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reused across update checks. Its confirm listener reads mDownloadUrl at click time, so it
     * always downloads the url most recently set by initVersion.
     */
    private UpdateDialog mUpdateDialog;
    private String mDownloadUrl;

    public void initVersion(AppCheckUpdateBean.VersionDTO bean, long time) {
        // The dialog and its listener are created only once. Later calls just replace the url, the
        // content and the version name.
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateDialog(this, R.style.SelectiveDialog);
            mUpdateDialog.setConfirmListener(new UpdateDialog.DownloadConfirmListener() {

                @Override
                public void onConfirm() {
                    downloadApk(mDownloadUrl);
                }

                @Override
                public void cancel() {

                }
            });
        }

        mUpdateDialog.setCancelable(false);
        mDownloadUrl = bean.getUrl();
        mUpdateDialog.setInfo(bean.getContent(), bean.getVersionName());
        mUpdateDialog.show();

        // A force update keeps the dialog uncancelable and stores 0 so the next launch prompts
        // again. An optional update calls setFinishShow and saves the prompt time, which starts
        // the one-day wait in appCheckUpdate.
        if (bean.getForceUpdate() == 1) {
            mUpdateDialog.setCanceledOnTouchOutside(false);
            mUpdateDialog.setCancelable(false);
            SPNoClearUtils.saveLong(this, "UpdateHintDate", 0);
        } else {
            mUpdateDialog.setCanceledOnTouchOutside(false);
            mUpdateDialog.setFinishShow();
            SPNoClearUtils.saveLong(this, "UpdateHintDate", time);
        }
    }

    private void downloadApk(String url) {
        new DownloadUtil().downloadFile(url, new DownloadListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentLength) {
                // Download callbacks are moved to the UI thread with runOnUiThread before touching
                // the dialog.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUpdateDialog.setProgress(currentLength + 1);
                    }
                });
            }

            @Override
            public void onFinish(String path) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the storage permission request, and the
                        // installer starts only if the permission is granted. On denial the
                        // downloaded file is left alone.
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            mUpdateDialog.dismiss();
                        }
                        PermissionHelper.request(new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                new AbsPermissionResultCallBack() {
                                    @Override
                                    public void onPermissionGranted() {
                                        install(path);
                                    }

                                    @Override
                                    public void onPermissionDenied(String... permissions) {

                                    }
                                });
                    }
                });
            }

            @Override
            public void onFailure() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showCenter("更新应用失败,请检查网络后重试");
                        // After a failure the download button is restored only while the dialog is
                        // still showing. Errors from that reset are just printed.
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            try {
                                mUpdateDialog.initDownButton();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 安装应用
     */
    private void install(String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this,
                    "com.gartevia.banxia.provider",
                    apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // This activity finishes before the installer is launched.
        finish();
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPerson(EventMainFresh event) {
        // Type 1 and type 2 switch to the dynamic and message tabs. Types 3 to 5 refresh the
        // profile or a dynamic like list. Type 6 repeats the gender-gated auth check of the
        // message tab. Type 7 refreshes both dynamic and home. Other values are ignored.
        int type = event.getType();
        if (type == 1) {
            mBottomTab.change(1);
        } else if (type == 2) {
            mBottomTab.change(2);
        } //重新刷新 个人信息 3
        else if (type == 3) {
            if (mMainMyFragment != null) {
                mMainMyFragment.refreshData();
            }
        }//动态的点赞推荐 4
        else if (type == 4) {
            if (mMainDynamicFragment != null) {
                mMainDynamicFragment.momentsLikeDynamic();
            }
        }//动态的点赞关注 5
        else if (type == 5) {
            if (mMainDynamicFragment != null) {
                mMainDynamicFragment.momentsLikeFocus();
            }
        } else if (type == 6) {
            if (SPClearUtils.getInt(this, "user_gender") == 2) {
                if (mMainMessageFragment != null) {
                    mMainMessageFragment.userMyAuth();
                }
            }
        } else if (type == 7) {
            if (mMainDynamicFragment != null) {
                mMainDynamicFragment.reFresh();
            }
            if (mMainHomeFragment != null) {
                mMainHomeFragment.reFresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(NotificationEvent baseEvent) {
        // Dispatches on the custom notification type. Red-dot types only toggle indicators. 10005
        // starts the plain call flow through getTime. 10013 and 10015 both start the match call
        // flow through getMatchTime. Unknown types and a null bean are ignored.
        CustomNotificationBean customNotificationBean = baseEvent.getCustomNotificationBean();
        if (customNotificationBean != null) {
            //小红点
            if (customNotificationBean.getType() == 10002) {
                if (mMainDynamicFragment != null) {
                    mMainDynamicFragment.showNoticeRedTip(true);
                }
            } else if (customNotificationBean.getType() == 1005) {
                //已读 小圆点消失
                if (mMainDynamicFragment != null) {
                    mMainDynamicFragment.showNoticeRedTip(false);
                }
            } else if (customNotificationBean.getType() == 1006) {
                //已读 小圆点消失
                if (mMainDynamicFragment != null) {
                    mMainDynamicFragment.showFocusNoticeRedTip(false);
                    // Reading the focus list clears the focus dot and zeroes the bottom-tab focus
                    // count. 10003 sets both again, with a count of 1.
                    mBottomTab.setDynamicFocusCount(0);
                }
            } else if (customNotificationBean.getType() == 10003) {
                //关注的小红点
                if (mMainDynamicFragment != null && mBottomTab != null) {
                    mMainDynamicFragment.showFocusNoticeRedTip(true);
                    mBottomTab.setDynamicFocusCount(1);
                }
            } else if (customNotificationBean.getType() == 10005) {
                //视频通话
                getTime(customNotificationBean.getData().getCallTime(), customNotificationBean.getData().getRoomId());
            } else if (customNotificationBean.getType() == 10006) {
                //去掉首页的  新人大礼
                if (mMainHomeFragment != null) {
                    mMainHomeFragment.GoneNewRed();
                }
            } else if (customNotificationBean.getType() == 10007) {
                //去掉首页的 底部弹框 == 直接影藏
                if (mMainHomeFragment != null) {
                    mMainHomeFragment.GoneBottomLayout();
                }
            } else if (customNotificationBean.getType() == 10013) {
                //视频和语音匹配的打开来电话
                getMatchTime(customNotificationBean.getData().getCallTime(),
                        customNotificationBean.getData().getRoomId(),
                        customNotificationBean.getData().getType());
            } else if (customNotificationBean.getType() == 10015) {
                //新版视频语音
                getMatchTime(customNotificationBean.getData().getCallTime(),
                        customNotificationBean.getData().getRoomId(),
                        customNotificationBean.getData().getType());
            } else if (customNotificationBean.getType() == 10016) {
                //新版 出现视频墙
                if (mMainHomeFragment != null) {
                    mMainHomeFragment.addVideoWall(customNotificationBean.getData().getHomeWallListBean());
                }
            }
        }
    }


    /**
     * 获取网络时间戳（失败时用本机时间戳） 视频1
     *
     * @param callTime 呼叫时间
     */
    private void getTime(long callTime, int roomId) {
        // The network request runs on its own thread because Android throws
        // NetworkOnMainThreadException for network use on the main thread. The result is always
        // passed back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.baidu.com"); //取得资源对象
                    URLConnection uc = url.openConnection(); //生成连接对象
                    uc.connect(); //发出连接
                    // getDate returns the response's Date header in milliseconds, or 0 when it is
                    // missing. Dividing by 1000 gives seconds, matching the units getCall
                    // compares.
                    long ld = uc.getDate(); //取得网站日期时间
                    long nowTime = ld / 1000;
                    Message message = new Message();
                    message.what = 0;
                    message.obj = new CallDataBean(callTime, nowTime, roomId);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    long time = TimeZoneUtils.getTime() / 1000;
                    Message message = new Message();
                    message.what = 0;
                    message.obj = new CallDataBean(callTime, time, roomId);
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 获取网络时间戳（失败时用本机时间戳） 语音 视频 2
     *
     * @param callTime 呼叫时间
     */
    private void getMatchTime(long callTime, int roomId, int type) {
        // Same flow as getTime, but it posts what 1 and carries the match type along to
        // getMatchCall.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.baidu.com"); //取得资源对象
                    URLConnection uc = url.openConnection(); //生成连接对象
                    uc.connect(); //发出连接
                    long ld = uc.getDate(); //取得网站日期时间
                    long nowTime = ld / 1000;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new CallDataBean(callTime, nowTime, roomId, type);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    long time = TimeZoneUtils.getTime() / 1000;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new CallDataBean(callTime, time, roomId, type);
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 判断是否要拨打电话
     */
    private void getCall(long callTime, long currentTimeMillis, int roomId) {
        // Both times are in seconds, and a call older than 120 s is dropped. Example: callTime
        // 5000 with now 5150 gives 150 > 120, ignored; now 5090 gives 90, which continues. The
        // call is also dropped when a video session is already running or roomId is 0.
        if (currentTimeMillis - callTime > 2 * 60) {

        } else if (BaseApplication.getInstance().isVideo()) {

        } else if (roomId == 0) {

        } else {
            getCallInfoFromRoom(roomId);
        }
    }

    /**
     * 判断是否要拨打电话
     */
    private void getMatchCall(long callTime, long currentTimeMillis, int roomId, int type) {
        // Same freshness, busy and room checks as getCall. Calls that pass continue to the match
        // room lookup with their type.
        if (currentTimeMillis - callTime > 2 * 60) {

        } else if (BaseApplication.getInstance().isVideo()) {

        } else if (roomId == 0) {

        } else {
            getMatchCallInfoFromRoom(roomId, type);
        }
    }

    /**
     * 语音/视频 打开通话页面
     *
     * @param roomId 房间号
     * @param type   1为主叫 非1为被叫
     */
    private void getMatchCallInfoFromRoom(int roomId, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getCallInfoFromRoom(roomId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<CallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<CallBean> data) {
                        if (data != null) {
                            CallBean callBean = data.getData();
                            if (callBean != null) {
                                // In the foreground, the call screen opens directly. In the
                                // background with overlay permission, on KitKat and above, the app
                                // task is brought to the front when PermissionUtils.isAllowed is
                                // false, and the call screen opens afterwards.
                                if (isAppOnForeground(MainActivity.this)) {
                                    jumpMatchToVideo(callBean, type);
                                } else if (PermissionUtils.canDrawOverlays(MainActivity.this)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        boolean allowed = PermissionUtils.isAllowed(MainActivity.this);
                                        if (!allowed) {
                                            startApp(MainActivity.this);
                                        }
                                        jumpMatchToVideo(callBean, type);
                                    }
                                } else {
                                    // On Android 10 and above, background apps without overlay
                                    // permission generally may not start activities, so the call
                                    // screen goes into a full-screen notification instead. Below Q
                                    // it opens directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Intent intent = new Intent(MainActivity.this, AgoraWithFUVideoActivity.class);
                                        intent.putExtra("socket_url", callBean.getSocketUrl());
                                        // Type 1 means this user is the caller: the From fields
                                        // describe the user and the To fields the peer, plus
                                        // toUserCode. Any other type mirrors this for the callee.
                                        if (type == 1) {
                                            intent.putExtra("isCaller", true);
                                            intent.putExtra("roomId", callBean.getRoomId());
                                            intent.putExtra("myAvatar", callBean.getFromAvatar());
                                            intent.putExtra("avatar", callBean.getToAvatar());
                                            intent.putExtra("myNickname", callBean.getFromNickname());
                                            intent.putExtra("nickName", callBean.getToNickname());
                                            intent.putExtra("age", callBean.getToAge());
                                            intent.putExtra("sign", callBean.getToSign());
                                            intent.putExtra("tip", callBean.getTip());
                                            intent.putExtra("price", callBean.getPrice());
                                            intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
                                            intent.putExtra("toUserCode", callBean.getToUserCode());
                                            intent.putExtra("type", callBean.getType());
                                            intent.putExtra("other_suid", callBean.getToSuid());
                                            intent.putExtra("isFree", callBean.getIsFree());
                                            intent.putExtra("isMatch", true);
                                            intent.putExtra("freeDuration", callBean.getFreeDuration());
                                        } else {
                                            intent.putExtra("isCaller", false);
                                            intent.putExtra("roomId", callBean.getRoomId());
                                            intent.putExtra("myAvatar", callBean.getToAvatar());
                                            intent.putExtra("avatar", callBean.getFromAvatar());
                                            intent.putExtra("myNickname", callBean.getToNickname());
                                            intent.putExtra("nickName", callBean.getFromNickname());
                                            intent.putExtra("age", callBean.getFromAge());
                                            intent.putExtra("sign", callBean.getFromSign());
                                            intent.putExtra("tip", callBean.getTip());
                                            intent.putExtra("price", callBean.getPrice());
                                            intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
                                            intent.putExtra("type", callBean.getType());
                                            intent.putExtra("other_suid", callBean.getFromSuid());
                                            intent.putExtra("isFree", callBean.getIsFree());
                                            intent.putExtra("isMatch", true);
                                            intent.putExtra("freeDuration", callBean.getFreeDuration());
                                        }
                                        // Request code 0 with FLAG_UPDATE_CURRENT means each new
                                        // call replaces the extras of the single pending intent.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        String channelId = "CHANNEL_ID12";
                                        String notificationText;
                                        // The call type stored in callBean picks the text: 1 is a
                                        // voice invitation, anything else a video invitation.
                                        if (callBean.getType() == 1) {
                                            notificationText = callBean.getFromNickname() + "邀请你语音通话";
                                        } else {
                                            notificationText = callBean.getFromNickname() + "邀请你视频通话";
                                        }
                                        // High priority, the CALL category and a full-screen
                                        // intent let the system show the call screen directly or
                                        // as a heads-up. Auto-cancel removes the notification when
                                        // it is tapped.
                                        Notification notification = new NotificationCompat.Builder(MainActivity.this, channelId)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setContentTitle(callBean.getFromNickname())
                                                .setContentText(notificationText)
                                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                .setCategory(NotificationCompat.CATEGORY_CALL)
                                                .setFullScreenIntent(pendingIntent, true)
                                                .setAutoCancel(true)
                                                .build();

                                        // Channels exist only from API 26. Re-creating a channel
                                        // id that already exists updates at most its name and
                                        // description, so the sound, lights and vibration set here
                                        // take effect only the first time.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            int importance = NotificationManager.IMPORTANCE_HIGH;

                                            NotificationChannel channel = new NotificationChannel(channelId, "来电提醒", importance);
                                            channel.setDescription("1111111111");
                                            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755009"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                                            channel.enableLights(true);
                                            channel.setLightColor(Color.RED);
                                            channel.enableVibration(true);
                                            // The pattern starts with a 100 ms delay, then
                                            // alternates vibrate and pause durations in
                                            // milliseconds.
                                            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                            notificationManager.createNotificationChannel(channel);
                                        }
                                        // The fixed id 1 replaces any earlier call notification
                                        // still on screen.
                                        notificationManager.notify(1, notification);
                                    } else {
                                        jumpMatchToVideo(callBean, type);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Server errors from the room lookup are shown as a toast with the server
                        // message.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    private void getCallInfoFromRoom(int roomId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getCallInfoFromRoom(roomId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<CallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<CallBean> data) {
                        if (data != null) {
                            CallBean callBean = data.getData();
                            if (callBean != null) {
                                // Same foreground, overlay and API 29+ notification decision as
                                // the match flow, but always with the callee layout and without
                                // isMatch or toUserCode.
                                if (isAppOnForeground(MainActivity.this)) {
                                    jumpToVideo(callBean);
                                    //手机桌面 判断 悬浮框的权限
                                } else if (PermissionUtils.canDrawOverlays(MainActivity.this)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        boolean allowed = PermissionUtils.isAllowed(MainActivity.this);
                                        if (!allowed) {
                                            startApp(MainActivity.this);
                                        }
                                        jumpToVideo(callBean);
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Intent intent = new Intent(MainActivity.this, AgoraWithFUVideoActivity.class);
                                        intent.putExtra("socket_url", callBean.getSocketUrl());
                                        intent.putExtra("isCaller", false);
                                        intent.putExtra("roomId", callBean.getRoomId());
                                        intent.putExtra("myAvatar", callBean.getToAvatar());
                                        intent.putExtra("avatar", callBean.getFromAvatar());
                                        intent.putExtra("myNickname", callBean.getToNickname());
                                        intent.putExtra("nickName", callBean.getFromNickname());
                                        intent.putExtra("age", callBean.getFromAge());
                                        intent.putExtra("sign", callBean.getFromSign());
                                        intent.putExtra("tip", callBean.getTip());
                                        intent.putExtra("price", callBean.getPrice());
                                        intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
                                        intent.putExtra("type", callBean.getType());
                                        intent.putExtra("other_suid", callBean.getFromSuid());
                                        intent.putExtra("isFree", callBean.getIsFree());
                                        intent.putExtra("freeDuration", callBean.getFreeDuration());
                                        PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        String channelId = "CHANNEL_ID12";
                                        String notificationText;
                                        if (callBean.getType() == 1) {
                                            notificationText = callBean.getFromNickname() + "邀请你语音通话";
                                        } else {
                                            notificationText = callBean.getFromNickname() + "邀请你视频通话";
                                        }
                                        Notification notification = new NotificationCompat.Builder(MainActivity.this, channelId)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setContentTitle(callBean.getFromNickname())
                                                .setContentText(notificationText)
                                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                .setCategory(NotificationCompat.CATEGORY_CALL)
                                                .setFullScreenIntent(pendingIntent, true)
                                                .setAutoCancel(true)
                                                .build();

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            int importance = NotificationManager.IMPORTANCE_HIGH;

                                            NotificationChannel channel = new NotificationChannel(channelId, "来电提醒", importance);
                                            channel.setDescription("1111111111");
                                            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755009"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                                            channel.enableLights(true);
                                            channel.setLightColor(Color.RED);
                                            channel.enableVibration(true);
                                            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                            notificationManager.createNotificationChannel(channel);
                                        }
                                        // Posted under the same id and channel as the match flow,
                                        // so plain and match call notifications replace each
                                        // other.
                                        notificationManager.notify(1, notification);
                                    } else {
                                        jumpToVideo(callBean);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Callee view: the To fields describe this user and the From fields the caller. Unlike
     * jumpMatchToVideo, no isMatch extra is set.
     */
    public void jumpToVideo(CallBean callBean) {
        Intent intent = new Intent(this, AgoraWithFUVideoActivity.class);
        intent.putExtra("socket_url", callBean.getSocketUrl());
        intent.putExtra("isCaller", false);
        intent.putExtra("roomId", callBean.getRoomId());
        intent.putExtra("myAvatar", callBean.getToAvatar());
        intent.putExtra("avatar", callBean.getFromAvatar());
        intent.putExtra("myNickname", callBean.getToNickname());
        intent.putExtra("nickName", callBean.getFromNickname());
        intent.putExtra("age", callBean.getFromAge());
        intent.putExtra("sign", callBean.getFromSign());
        intent.putExtra("tip", callBean.getTip());
        intent.putExtra("price", callBean.getPrice());
        intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
        intent.putExtra("type", callBean.getType());
        intent.putExtra("other_suid", callBean.getFromSuid());
        intent.putExtra("isFree", callBean.getIsFree());
        intent.putExtra("freeDuration", callBean.getFreeDuration());
        startActivity(intent);
    }

    /**
     * 语音通话/视频 打开通话页面
     *
     * @param callBean 通话信息
     * @param type     1为主叫 非1为被叫
     */
    public void jumpMatchToVideo(CallBean callBean, int type) {

        // Both branches set isMatch to true. The callee branch has the same fields as jumpToVideo,
        // and the caller branch swaps From and To and adds toUserCode.
        if (type == 1) {
            Intent intent = new Intent(this, AgoraWithFUVideoActivity.class);
            intent.putExtra("socket_url", callBean.getSocketUrl());
            intent.putExtra("isCaller", true);
            intent.putExtra("roomId", callBean.getRoomId());
            intent.putExtra("myAvatar", callBean.getFromAvatar());
            intent.putExtra("avatar", callBean.getToAvatar());
            intent.putExtra("myNickname", callBean.getFromNickname());
            intent.putExtra("nickName", callBean.getToNickname());
            intent.putExtra("age", callBean.getToAge());
            intent.putExtra("sign", callBean.getToSign());
            intent.putExtra("tip", callBean.getTip());
            intent.putExtra("price", callBean.getPrice());
            intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
            intent.putExtra("toUserCode", callBean.getToUserCode());
            //1语音 非1视频
            intent.putExtra("type", callBean.getType());
            intent.putExtra("other_suid", callBean.getToSuid());
            intent.putExtra("isFree", callBean.getIsFree());
            intent.putExtra("isMatch", true);
            intent.putExtra("freeDuration", callBean.getFreeDuration());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AgoraWithFUVideoActivity.class);
            intent.putExtra("socket_url", callBean.getSocketUrl());
            intent.putExtra("isCaller", false);
            intent.putExtra("roomId", callBean.getRoomId());
            intent.putExtra("myAvatar", callBean.getToAvatar());
            intent.putExtra("avatar", callBean.getFromAvatar());
            intent.putExtra("myNickname", callBean.getToNickname());
            intent.putExtra("nickName", callBean.getFromNickname());
            intent.putExtra("age", callBean.getFromAge());
            intent.putExtra("sign", callBean.getFromSign());
            intent.putExtra("tip", callBean.getTip());
            intent.putExtra("price", callBean.getPrice());
            intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
            //1语音 非1视频
            intent.putExtra("type", callBean.getType());
            intent.putExtra("other_suid", callBean.getFromSuid());
            intent.putExtra("isFree", callBean.getIsFree());
            intent.putExtra("isMatch", true);
            intent.putExtra("freeDuration", callBean.getFreeDuration());
            startActivity(intent);
        }

    }

    /**
     * 判断App是否在前台
     *
     * @param context 上下文
     * @return 是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the device

        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        // A null process list counts as background.
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        // Only a process whose name equals the package name exactly and whose importance is
        // FOREGROUND counts. Processes with other names or lower importance do not.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 直接打开应用
     *
     * @param context 上下文
     */
    public static void startApp(Context context) {

        // Any exception inside is ignored, so the caller goes on to open the call screen either
        // way.
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            // On API 21 and above, getAppTasks lists only this app's own tasks. The first whose
            // base intent component belongs to this package is moved to the front, and then the
            // method returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上版本
                List<android.app.ActivityManager.AppTask> tasks = am.getAppTasks();
                if (tasks == null) {
                    return;
                }
                if (!tasks.isEmpty()) {
                    for (int i = 0; i < tasks.size(); i++) {
                        android.app.ActivityManager.AppTask task = tasks.get(i);
                        ComponentName topActivity = task.getTaskInfo().baseIntent.getComponent();
                        if (topActivity != null) {
                            if (TextUtils.equals(topActivity.getPackageName(), context.getPackageName())) {
                                task.moveToFront();
                                return;
                            }
                        }
                    }
                }
                return;
            }
            //5.0以下版本
            List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
            if (tasks == null) {
                return;
            }
            if (!tasks.isEmpty()) {
                for (int i = 0; i < tasks.size(); i++) {
                    android.app.ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(i);
                    ComponentName baseActivity = runningTaskInfo.baseActivity;
                    ComponentName topActivity = runningTaskInfo.topActivity;
                    if (baseActivity.getPackageName().equals(context.getPackageName())) {
                        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (!topActivity.getPackageName().equals(context.getPackageName())) {
                            intent.setComponent(baseActivity);
                        } else {
                            intent.setComponent(topActivity);
                        }
                        //PendingIntent 打开界面
                        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pi.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(EventBindPhone eventBindPhone) {
        // Closes the bind-phone prompt once binding reports success. Nothing happens if the dialog
        // was never created.
        if (mBindPhoneDialog != null) {
            mBindPhoneDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMatch(EventVideoVoiceMatch eventVideoVoiceMatch) {
        // A non-empty toast in the payload is shown first. The match type then comes from the
        // payload when present, otherwise from the event itself, and the states value is passed
        // through unchanged.
        CustomNotificationInfoBean data = eventVideoVoiceMatch.getData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getToast())) {
                ToastUtil.showCenter(data.getToast());
            }
            if (mMainVideoListFragment != null) {
                mMainVideoListFragment.openVideoMatch(data.getType(), eventVideoVoiceMatch.getStates());
            }
        } else {
            if (mMainVideoListFragment != null) {
                mMainVideoListFragment.openVideoMatch(eventVideoVoiceMatch.getType(), eventVideoVoiceMatch.getStates());
            }
        }
    }

    /**
     * EventBus picks subscribers by parameter type, so the three methods named eventGift each
     * handle a different event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGift(GreetAccostGiftEvent greetAccostGiftEvent) {
        if (mMainHomeFragment != null) {
            mMainHomeFragment.setGreets(greetAccostGiftEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGift(MainMsgAvatarEvent mainMsgAvatarEvent) {
        String avatarUrl = mainMsgAvatarEvent.getAvatarUrl();
        if (mBottomTab != null) {
            // Shows the avatar from the event on the message tab of the bottom bar.
            mBottomTab.setMsgAvatar(avatarUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecent(EventRefreshRecent event) {
        if (mMainMessageFragment != null) {
            mMainMessageFragment.refreshRecentList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventToMain event) {
        // Returns to the home tab only after the home fragment and the tab bar exist.
        if (mMainHomeFragment != null && mBottomTab != null) {
            mBottomTab.change(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGift(MainMsgListEvent baseEvent) {
        if (mMainHomeFragment != null) {
            // Asks the home fragment to reload its message data.
            mMainHomeFragment.getUnderMsg();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, after the fragments exist.
        if (mMainHomeFragment != null) {
            mMainHomeFragment.newUserTask();
        }
    }

    private void selfSettingDetail() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfSettingDetail()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PrivacySetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PrivacySetBean> data) {
                        if (data != null) {
                            PrivacySetBean privacySetBean = data.getData();
                            if (privacySetBean != null) {
                                // Only a recommendation value of 0 prompts. Accepting dismisses
                                // the dialog and sends 1. Refusing only dismisses and sends
                                // nothing, so the prompt appears again on the next launch.
                                if (privacySetBean.getYuelaoRecommend() == 0) {
                                    BaseMessageDialog dialog = new BaseMessageDialog.Builder(MainActivity.this)
                                            .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                            .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                                            .setTitle("月老牵线")
                                            .setMessage("开启月老牵线,月老将为你匹配适合你的有缘人")
                                            .setNegative("狠心拒绝")
                                            .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setPositive("接受牵线")
                                            .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    selfYueLaoSetting(1);
                                                }
                                            }).build();
                                    // Outside touches do not close it. setCancelable is not
                                    // called, so the back key still can.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    private void selfYueLaoSetting(int yuelaoRecommend) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfYueLaoSetting(yuelaoRecommend)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    // A successful result needs no action. Errors are shown as a toast with the
                    // server message.
                    @Override
                    public void onSuccess(BaseResult<Object> data) {

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
