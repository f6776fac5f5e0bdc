/*
 * Runs a login screen that offers WeChat login through Umeng, carrier one-tap login through
 * PhoneNumberAuthHelper, and a jump to phone-number login, with WeChat and one-tap gated by the
 * agreement checkbox held in isChecked. On creation it starts the one-tap helper and wires the
 * views, then polls OpenInstall for install data and reports device details to beforeRegister,
 * which sets mIsShow. It also fetches the public IP on a worker thread. One-tap runs in stages:
 * the environment check, then setTokenSuccess, accelerateLoginPage, oneKeyLogin and finally login.
 * WeChat authorization also ends in login, which routes the user to the destroy tip, the normal
 * logged-in flow or sex selection for new accounts.
 */
package com.gartevia.banxia.view.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.ishumei.smantifraud.SmAntiFraud;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.event.EventWechatPrivacy;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.IsShowInviteBean;
import com.gartevia.banxia.model.login.PassportLoginBean;
import com.gartevia.banxia.model.login.PrivacyBean;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.EmptyUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastImmediately;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.util.um.UmManager;
import com.gartevia.banxia.view.homepage.activity.DestoryTipActivity;
import com.gartevia.banxia.view.login.LoginUtils;
import com.gartevia.banxia.view.login.dialog.LoginInfoDialog;
import com.gartevia.banxia.view.login.dialog.LoginPrivacyDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMain2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * 一键登录
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * mCheckListener receives the result of the environment check, and mTokenResultListener
     * receives the login-token result. Each is handed to PhoneNumberAuthHelper.getInstance, and
     * the most recent call decides which listener gets the next SDK event.
     */
    private TokenResultListener mTokenResultListener,mCheckListener;
    /**
     * 判断当前环境是否满足一键登录条件
     */
    public static boolean sdkAvailable;
    /**
     * 用户协议勾选框选中标识
     */
    private boolean mChecked, mCheckedOneKey;
    private ImageView mIv_img,mIv_select_agreement;
    private View mTv_agreement_user,mTv_agreement_privacy,mTv_one_key_phone_login,mRl_select_agreement,mRl_wechat;
    private Button mTv_phone_login;
    private LinearLayout mLl_agreement;
    private RelativeLayout mRl_last_login,mRl_one_key_tip;
    /**
     * isChecked mirrors this screen's own agreement box. mChecked and mCheckedOneKey mirror the
     * boxes on the SDK auth page. isCheckedOneKey becomes true only after the user asks for
     * one-tap, and it decides whether one-tap failures navigate elsewhere or only show a toast.
     */
    private boolean isChecked,isCheckedOneKey;
    //是否显示邀请码
    private int mIsShow = 1;
    /**
     * Guards login() so that a second call while a request is in flight is dropped. It is cleared
     * on both success and API error.
     */
    private boolean isLogin;
    private LoginInfoDialog mLoginInfoDialog;

    /**
     * 抖动动画是否完成（防止重复抖动）
     */
    boolean shakeAnimationFinish = true;
    //点击间隔时间
    private final int MIN_DELAY_TIME = 500;
    /**
     * Timestamp of the last tap seen by isFastClick. It is updated on every check, including taps
     * that are rejected.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main2);
        // Needed so that onEventMain receives privacy-dialog events. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        hideTitleBar();
        // Keeps failures of the automatic startup check down to a toast, so that they do not open
        // phone login or the privacy dialog.
        isCheckedOneKey = false;
        //初始化一键登录
        initOneKeyLogin(ConsKey.ALIYUN_ONELOGIN_KEY);
        initView();
        // Fills the "net_ip" preference in the background and does not block the UI.
        getNetIp();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds the views and click handlers, then starts the delayed OpenInstall query. The query
     * must come after binding because its callback leads to network work tied to this activity.
     */
    private void initView() {
        mRl_wechat = findViewById(R.id.rl_wechat);
        mTv_one_key_phone_login = findViewById(R.id.tv_one_key_phone_login);
        mTv_phone_login = findViewById(R.id.tv_phone_login);
        mLl_agreement = findViewById(R.id.ll_agreement);
        mRl_select_agreement = findViewById(R.id.rl_select_agreement);
        mIv_select_agreement = findViewById(R.id.iv_select_agreement);
        mTv_agreement_user = findViewById(R.id.tv_agreement_user);
        mTv_agreement_privacy = findViewById(R.id.tv_agreement_privacy);
        mRl_last_login = findViewById(R.id.rl_last_login);
        mRl_one_key_tip = findViewById(R.id.rl_one_key_tip);
        //绑定监听
        mRl_wechat.setOnClickListener(this);
        mTv_one_key_phone_login.setOnClickListener(this);
        mRl_select_agreement.setOnClickListener(this);
        mTv_agreement_user.setOnClickListener(this);
        mTv_agreement_privacy.setOnClickListener(this);
        mTv_phone_login.setOnClickListener(this);
        getOpenInstall();
    }

    private  String mOaid;
    /**
     * JSON of the latest OpenInstall AppData, sent to beforeRegister. It stays null if OpenInstall
     * never returns data.
     */
    String mJsonAppdata;
    /**
     * Waits 3000 ms, then asks OpenInstall for install data. beforeRegister is always called once
     * from this first callback. If the channel is empty, setOpen keeps polling and calls
     * beforeRegister again once a channel arrives. For example, an empty first channel followed by
     * a filled one on the second retry gives two beforeRegister calls.
     */
    private void getOpenInstall() {
        mHandler.postDelayed(() -> {
            // The Handler is created on the main thread in onCreate, so this runnable already runs
            // on the UI thread, and runOnUiThread executes it immediately.
            LoginMain2Activity.this.runOnUiThread(() -> {
                    //获取OpenInstall安装参数
                    OpenInstall.getInstall(new AppInstallAdapter() {
                        @Override
                        public void onInstall(AppData appData) {
                            // A null AppData skips the JSON and the retry, but beforeRegister
                            // still runs with whatever mJsonAppdata already holds.
                            if(appData!=null){
                                mJsonAppdata = GsonUtil.toJson(appData);
                                if(TextUtils.isEmpty(appData.channel)){
                                    setOpen();
                                }
                            }
                            beforeRegister();
                        }
                    });
            });
        }, 3000);//延迟毫秒数
    }

    /**
     * 用于延迟重复获取OpenInstall参数
     */
    private Handler mHandler = new Handler();
    /**
     * Retries the OpenInstall query every 3000 ms until the channel is non-empty, then calls
     * beforeRegister. A null AppData ends the polling without calling it. Clearing mHandler in
     * onDestroy stops further scheduling.
     */
    final void setOpen(){
        /*
          延迟后重新获取OpenInstall参数，直到拿到渠道后再调用beforeRegister
         */
        if (mHandler != null) {
            // The null check matters because onDestroy sets mHandler to null after removing its
            // pending callbacks.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginMain2Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OpenInstall.getInstall(new AppInstallAdapter() {
                                @Override
                                public void onInstall(AppData appData) {
                                    if(appData!=null){
                                        mJsonAppdata = GsonUtil.toJson(appData);
                                        if(TextUtils.isEmpty(appData.channel)){
                                            setOpen();
                                        }else {
                                            beforeRegister();
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Reports platform, the YH_APP_CHAN channel meta-data, OS version, model, Umeng ID, MAC,
     * stored oaid and the install JSON. The only result used here is isShow, which replaces the
     * default mIsShow of 1. That value is later passed as "isShow" to LoginPhoneActivity and
     * LoginSexChoseActivity.
     */
    final void beforeRegister(){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .beforeRegister("android", DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN"),DeviceManager.getInstance().getPhoneSysVersion(),DeviceManager.getInstance().getSystemModel(),
                        UMConfigure.getUMIDString(this),DeviceManager.getInstance().getMac(this),
                        SPNoClearUtils.getString(this,"oaid"),mJsonAppdata)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<IsShowInviteBean>>() {
                    @Override
                    public void onSuccess(BaseResult<IsShowInviteBean> data) {
                        IsShowInviteBean data1 = data.getData();
                        // If this request fails, mIsShow keeps its initial value of 1.
                        mIsShow = data1.getIsShow();
                    }

                });
    }

    /**
     * Used both at startup and when the user asks for one-tap after agreeing. Each call builds a
     * fresh check listener, sets the SDK key, starts checkEnvAvailable(2), whose answer arrives in
     * mCheckListener, and rebuilds the auth-page UI. Exceptions are swallowed, so a setup failure
     * leaves one-tap doing nothing.
     */
    public void initOneKeyLogin(String secretInfo) {
        //获取到实例
        try{
            mCheckListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    setTokenSuccess(s);
                }

                @Override
                public void onTokenFailed(String s) {
                    // A failed environment check shows the SDK message. It then goes through the
                    // fallback, which only shows a second toast while isCheckedOneKey is still
                    // false.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    ToastUtil.showCenter(tokenRet.getMsg());
                    //拉起授权页失败
                    setOneKeyTipShakeAnimation(s);
                }
            };
            // Binding mCheckListener here means the environment check reports to it. oneKeyLogin
            // later rebinds the helper to mTokenResultListener.
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mCheckListener);
            mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
            mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
            // 检查终端是否支持一键登录（2：登录服务）
            mPhoneNumberAuthHelper.checkEnvAvailable(2);
            //设置一键登录UI样式
            setOneKeyUI();
        }catch (Exception e){

        }

    }

    /**
     * 判断一键登录授权页
     * @param s
     */
    private void setTokenSuccess(String s) {
        try {
            TokenRet tokenRet =TokenRet.fromJson(s);
            if ("600024".equals(tokenRet.getCode())) {
                //当前环境可进行一键登录，调用加速授权页接口
                accelerateLoginPage(3000);
            } else {
                if (!"600000".equals(tokenRet.getCode()) && !"600001".equals(tokenRet.getCode())) {
                    ToastUtil.showCenter(tokenRet.getMsg());
                }
                //拉起授权页失败
                setOneKeyTipShakeAnimation(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //拉起授权页失败
            setOneKeyTipShakeAnimation(s);

        }


    }

    /**
     * 加速拉起授权页，成功后发起一键登录
     */
    public void accelerateLoginPage(final int timeOut) {
        // On success the pre-loaded page leads straight into oneKeyLogin. On failure the vendor
        // string is passed on, but setOneKeyTipShakeAnimation never reads its argument, so the
        // choice of value does not change behavior.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                oneKeyLogin();
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                //拉起授权页失败
                setOneKeyTipShakeAnimation(vendor);
            }
        });
    }

    /**
     * 配置一键登录授权页面
     */
    private void  setOneKeyUI() {
        // Clears earlier XML and view registrations first, because initOneKeyLogin can run several
        // times and each run would otherwise add the custom layouts again. It then adds two XML
        // layers, installs the checkbox listener and applies the page style.
        try{
            //  重要! 调用下方接口前先清理之前设置的所有属性
            mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
            mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
            // On API 26 exactly, the auth page follows the orientation of the activity behind it.
            // Every other version locks it to sensor portrait.
            final int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.custom_bg, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            //背景图
                            ImageView imageView = view.findViewById(R.id.iv_img2);
                            Animation animation = AnimationUtils.loadAnimation(LoginMain2Activity.this, R.anim.login_bg_anim);
                            animation.setRepeatCount(Animation.INFINITE);
                            animation.setRepeatMode(Animation.REVERSE);
                            imageView.startAnimation(animation);
                        }
                    })
                    .build());
            //添加闪屏
            mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.custom_laucher, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                        }
                    })
                    .build());
            //隐私勾选框监听
            mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String s1) {
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(s1)) {
                        if (code.equals("700003")) {
                            Gson gson = new Gson();
                            PrivacyBean privacyBean = gson.fromJson(s1, PrivacyBean.class);
                            mChecked = privacyBean.isChecked();
                        } else if (code.equals("700002")) {
                            Gson gson = new Gson();
                            PrivacyBean privacyBean = gson.fromJson(s1, PrivacyBean.class);
                            mCheckedOneKey = privacyBean.isChecked();
                        }
                    }
                }
            });

            // Later builder calls override earlier ones. setCheckboxHidden(false) therefore wins
            // over the earlier true, and the second setWebViewStatusBarColor (transparent) wins
            // over white. Offsets are written as sums: 190 + 76 = 266 for the number field, 158 +
            // 40 = 198 for the button and 10 + 16 = 26 for the privacy row. The slogan color
            // 0x00000000 has zero alpha, so the slogan is invisible.
            mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    //隐藏默认导航栏
                    .setNavHidden(true)
                    //隐藏切换账号
                    .setSwitchAccHidden(true)
                    //隐私栏
                    //隐私信息默认不选中
                    .setPrivacyState(false)
                    //隐藏授权页默认checkBox
                    .setCheckboxHidden(true)
                    //自定义状态栏
                    .setStatusBarColor(Color.TRANSPARENT)
                    .setWebViewStatusBarColor(0xffFFFFFF)
                    // 自定义返回按钮
                    .setWebNavReturnImgPath("ic_one_key_return")
                    .setWebNavColor(Color.WHITE)
                    .setWebNavTextColor(Color.BLACK)
                    .setLightColor(true)
                    .setWebNavTextSizeDp(18)
                    .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    // 自定义号码栏
                    .setNumFieldOffsetY_B(190 + 76)
                    .setNumberSizeDp(24)
                    .setNumberColor(0xffffffff)
                    // 自定义slogan
                    .setSloganTextColor(0x00000000)
                    .setSloganTextSizeDp(12)
                    .setSloganOffsetY(71)
                    // 自定义一键登录，
                    .setLogBtnOffsetY_B(158 + 40)
                    .setLogBtnTextSizeDp(18)
                    .setLogBtnWidth(280)
                    .setLogBtnHeight(52)
                    .setLogBtnText("一键登录")
                    .setLogBtnBackgroundPath("shape_button_enable")
                    // 协议栏
                    .setPrivacyBefore("我已阅读并同意")
                    .setAppPrivacyOne("《用户使用协议》", HttpConfig.USER_AGREEMENT)
                    .setAppPrivacyTwo("《用户隐私政策》", HttpConfig.PRIVACY_AGREEMENT)
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#8763FF"))
                    .setPrivacyTextSize(12)
                    .setWebViewStatusBarColor(Color.TRANSPARENT)
                    //自定义隐私栏位置
                    .setPrivacyOffsetY_B(10 + 16)
                    //勾选框图片
                    .setCheckboxHidden(false)
                    .setUncheckedImgPath("ic_huawei_login_select_agreement")
                    .setCheckedImgPath("ic_huawei_login_selected_agreement")
                    // 隐藏默认Toast
                    .setLogBtnToastHidden(true)
                    // 隐私协议二次确认弹窗
                    .setPrivacyAlertAlignment(Gravity.CENTER)
                    .setPrivacyAlertIsNeedShow(true)
                    .setPrivacyAlertIsNeedAutoLogin(true)
                    .setPrivacyAlertBackgroundColor(Color.WHITE)
                    .setPrivacyAlertCornerRadiusArray(new int[]{10,10,10,10})
                    .setPrivacyAlertWidth(280)
                    .setPrivacyAlertHeight(190 + 58)
                    .setPrivacyAlertTitleOffsetY(20)
                    .setPrivacyAlertTitleTextSize(18)
                    .setPrivacyAlertTitleColor(Color.parseColor("#2C2E35"))
                    .setPrivacyAlertContentBaseColor(Color.parseColor("#9EA7B6"))
                    .setPrivacyAlertContentTextSize(14)
                    .setPrivacyAlertContentAlignment(Gravity.CENTER)
                    .setPrivacyAlertContentColor(Color.parseColor("#8763FF"))
                    .setPrivacyAlertContentHorizontalMargin(16)
                    .setPrivacyAlertContentVerticalMargin(32)
                    .setPrivacyAlertBtnBackgroundImgPath("shape_button_enable")
                    .setPrivacyAlertBtnTextColor(Color.WHITE)
                    .setPrivacyAlertBtnTextSize(18)
                    .setPrivacyAlertBtnWidth(168)
                    .setPrivacyAlertBtnHeigth(44)
                    .setPrivacyAlertCloseBtnShow(false)
                    .setPageBackgroundPath("dialog_page_background")
                    .setAuthPageActIn("one_key_in_activity", "one_key_out_activity")
                    .setAuthPageActOut("one_key_in_activity", "one_key_out_activity")
                    .setScreenOrientation(orientation)
                    .create());
        }catch (Exception e){

        }

    }

    /**
     *  开始一键登录：拉起授权页，并根据返回的token执行登录
     */
    private void oneKeyLogin() {
        try{
            mTokenResultListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    //获取信息成功，根据code判断具体逻辑
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(s);
                        // One-tap sends empty openid and access token. The carrier token travels
                        // as operatorToken.
                        if ("600000".equals(tokenRet.getCode())) {
                            login(5,"","",DeviceManager.getInstance().getDeviceImei(),tokenRet.getToken(),null);
                        } else if (!"600001".equals(tokenRet.getCode())) {
                            ToastUtil.showCenter(tokenRet.getMsg());
                            if (mCheckedOneKey){
                                //拉起授权页失败
                                setOneKeyTipShakeAnimation(s);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        //拉起授权页失败
                        if (mCheckedOneKey){
                            setOneKeyTipShakeAnimation(s);
                        }
                    }
                    // Runs after either branch and after the catch, so the SDK loading state is
                    // always hidden once a token result arrives.
                    mPhoneNumberAuthHelper.hideLoginLoading();
                }

                @Override
                public void onTokenFailed(String s) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    //获取信息失败
                    try {
                        // The failure payload is read as a BaseResult only for its code and
                        // message. Code 700000 closes this activity, and any other code shows a
                        // toast.
                        BaseResult result = GsonUtil.fromJson(s, BaseResult.class);
                        if(result.getCode() == 700000){
                            finish();
                        }else {
                            ToastUtil.showCenter(result.getMsg());
                            if (mCheckedOneKey){
                                setOneKeyTipShakeAnimation(s);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        //拉起授权页失败
                        if (mCheckedOneKey){
                            setOneKeyTipShakeAnimation(s);
                        }
                    }
                }
            };
            // Replaces the listener that receives SDK events, so from this point token results
            // reach mTokenResultListener and no longer reach mCheckListener.
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
            mPhoneNumberAuthHelper.getLoginToken(this, 3000);
        }catch (Exception e){

        }

    }

    /**
     * Dispatches on view identity. The WeChat and one-tap actions require isChecked, while phone
     * login does not.
     */
    @Override
    public void onClick(View v) {
        if(v == mRl_wechat){
            //微信登录
            if (!isChecked){
                // Without agreement, WeChat opens the privacy dialog with login_type 1. Agreement
                // there comes back as an EventWechatPrivacy to onEventMain, which resumes the
                // WeChat authorization.
                Intent intent = new Intent(this, LoginPrivacyDialog.class);
                intent.putExtra("login_type", 1);
                startActivity(intent);
            }else {
                // The debounce sits after the agreement check, so the privacy dialog itself is not
                // rate-limited. Only the authorization is.
                if (isFastClick())return;
                //授权微信登录
                UmManager.deleteAuth(this);
                // The result arrives in getAuthListener(1), and onActivityResult must forward
                // results to UMShareAPI for that to happen.
                UmManager.toThirdLogin(this, 1, getAuthListener(1));
            }
        }else if(v == mTv_one_key_phone_login){
            //一键登录
            if (isFastClick())return;
            if (!isChecked){
                setShakeAnimation();
            }else {
                // Setting this before restarting one-tap lets later failures open phone login.
                // Without it, failures only show the "mobile network" toast.
                isCheckedOneKey = true;
                initOneKeyLogin(ConsKey.ALIYUN_ONELOGIN_KEY);
            }
        }else if(v == mRl_select_agreement){
            // Toggles the local agreement flag and swaps the checkbox icon to match it.
            isChecked = !isChecked;
            mIv_select_agreement.setBackgroundResource(isChecked ? R.mipmap.ic_login_selected_agreement : R.mipmap.ic_login_select_agreement);
        }else if(v == mTv_agreement_user){
            //用户协议
            if (isFastClick())return;
            RecycleWebViewActivity.toWebView(HttpConfig.USER_AGREEMENT);
        }else if(v == mTv_agreement_privacy){
            if (isFastClick())return;
            //隐私协议
            RecycleWebViewActivity.toWebView(HttpConfig.PRIVACY_AGREEMENT);
        }else if(v == mTv_phone_login){
            // Phone login needs no agreement here and only forwards the mIsShow value reported by
            // the server.
            Intent intent = new Intent(LoginMain2Activity.this, LoginPhoneActivity.class);
            intent.putExtra("isShow",mIsShow);
            startActivity(intent);
        }
    }

    /**
     * Once the user confirms in the dialog, it marks the agreement as accepted. It then replays
     * the interrupted action: type 1 restarts WeChat authorization, and type 5 sets
     * isCheckedOneKey and restarts one-tap.
     */
    public void  setShakeDialog(int loginType){
        /**
         * 调出隐私政策弹窗
         */
        if (mLoginInfoDialog != null){
            mLoginInfoDialog.dismiss();
            mLoginInfoDialog = null;
        }
        mLoginInfoDialog = new LoginInfoDialog(this, R.style.SelectiveDialog);
        mLoginInfoDialog.show();
        mLoginInfoDialog.setOnItemOnclick(new LoginInfoDialog.OnItemOnclick() {
            @Override
            public void sureWith() {
                isChecked = true;
                mIv_select_agreement.setBackgroundResource(isChecked ? R.mipmap.ic_login_selected_agreement : R.mipmap.ic_login_select_agreement);
                //用户同意后，自行调用唤起第三方SDK的相关操作
                if (loginType == 1) {
                    //授权微信登录
                    UmManager.deleteAuth(LoginMain2Activity.this);
                    UmManager.toThirdLogin((LoginMain2Activity.this), 1, getAuthListener(1));
                }else if(loginType == 5){
                    isCheckedOneKey = true;
                    //初始化一键登录
                    initOneKeyLogin(ConsKey.ALIYUN_ONELOGIN_KEY);
                }
            }
        });
    }

    /**
     * 用户协议没有勾选，动画抖一下
     */
    private void setShakeAnimation() {
        // Always shows the toast. The shake runs only if no earlier shake is still in progress,
        // because shakeAnimation returns null in that case.
        ToastImmediately.showShort(this,"请仔细阅读并勾选",Gravity.BOTTOM);
        Animation animation = shakeAnimation(3);
        if (animation != null) {
            mLl_agreement.startAnimation(animation);
        }
    }

    /**
     * 拉起授权页失败处理
     * @param s
     */
    private void setOneKeyTipShakeAnimation(String s) {
        // Handles one-tap failure regardless of the argument. Before the user has asked for
        // one-tap, it shows only a toast. Afterwards it opens phone login if isChecked is set, and
        // otherwise opens the privacy dialog with login_type 4. Confirming that dialog reaches
        // onEventMain, which then opens phone login.
        try{
            if (isCheckedOneKey){
                if (isChecked){
                    //跳转手机号登录
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    intent.putExtra("isShow",mIsShow);
                    startActivity(intent);
                }else {
                    //跳转弹窗
                    Intent intent = new Intent(this, LoginPrivacyDialog.class);
                    intent.putExtra("login_type",4);
                    startActivity(intent);
                }

            }else {
                ToastUtil.showCenter("一键登录需开启移动网络");
            }
        }catch (Exception e){

        }

    }

    /**
     * Builds a horizontal shake. CycleInterpolator(counts) maps progress t to sin(2π·counts·t), so
     * the view swings between -30 and +30 px. With counts 3 and 800 ms that gives three swings of
     * about 267 ms each. The flag blocks a new shake until onAnimationEnd resets it.
     */
    public Animation shakeAnimation(int counts) {
        if (!shakeAnimationFinish) {
            return null;
        }
        shakeAnimationFinish = false;
        Animation translateAnimation = new TranslateAnimation(0, 30, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(800);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shakeAnimationFinish = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;
    }

    /**
     * 第三方登录回调
     */
    public UMAuthListener getAuthListener(int loginType) {
        // Only loginType 1 is handled. The user id falls back from openid to uid to unionid, and
        // the token falls back from access_token to refresh_token to refreshToken. For example, a
        // map holding only uid and refresh_token yields those two values. The full map is also
        // forwarded for new-user registration.
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (loginType == 1) {
                    String openid = data.get("openid");
                    if (EmptyUtil.isEmpty(openid)) {
                        openid = data.get("uid");
                    }
                    if (EmptyUtil.isEmpty(openid)) {
                        openid = data.get("unionid");
                    }
                    // Because the token starts out empty, the access_token lookup always runs.
                    String access_token = "";
                    if (EmptyUtil.isEmpty(access_token)) {
                        access_token = data.get("access_token");
                    }
                    if (EmptyUtil.isEmpty(access_token)) {
                        access_token = data.get("refresh_token");
                    }
                    if (EmptyUtil.isEmpty(access_token)) {
                        access_token = data.get("refreshToken");
                    }

                    // WeChat sends no operator token. The raw authorization map is passed along so
                    // that LoginSexChoseActivity can receive it.
                    login(1,openid,access_token,DeviceManager.getInstance().getDeviceImei(),"",data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showCenter("微信登录失败"+t.getMessage());
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.showCenter("取消微信登录");
            }
        };
    }
    /**
     * Rejects taps less than 500 ms after the previous one. The timestamp also moves on rejected
     * taps. For example, taps at 0, 400 and 800 ms leave the second and third blocked, since each
     * gap is 400 ms.
     */
    public boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        boolean isFast = (curTime - lastClickTime) < MIN_DELAY_TIME;
        lastClickTime = curTime;
        return isFast;
    }

    /**
     *
     * @param loginType 登录方式（1-微信登录；5-一键登录）
     * @param authOpenid oauth授权的openid
     * @param authAccessToken oauth授权返回的accesstoken
     */
    public void login(int loginType, String authOpenid, String authAccessToken,String androidImei,String operatorToken,Map<String, String> map) {
        if (!isLogin){
            isLogin = true;
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .passportLogin(loginType, authOpenid, authAccessToken, androidImei, operatorToken, SmAntiFraud.getDeviceId())
                    .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                    .subscribe(new RxCallback<BaseResult<PassportLoginBean>>() {

                        @Override
                        public void onSuccess(BaseResult<PassportLoginBean> data) {
                            // Saved before the response body is examined, so the type is recorded
                            // even when getData() is null.
                            SPNoClearUtils.saveInt(LoginMain2Activity.this,"user_last_login", loginType);

                            // Cleared before navigating, so that returning to this screen allows
                            // another attempt.
                            isLogin = false;
                            PassportLoginBean data1 = data.getData();
                            if(data1 != null){
                                if(data1.getIsCanLogin() == 1){
                                    if (data1.getLoginData().getUser().getDestroyDuration() > 0){
                                        // The token is set on DeviceManager and also saved under
                                        // "api_token" before the destroy tip opens, so that screen
                                        // already has a session to work with.
                                        DeviceManager.getInstance().setToken(data1.getLoginData().getUser().getApiToken());
                                        //api_token写缓存
                                        SPClearUtils.saveString(LoginMain2Activity.this,"api_token",data1.getLoginData().getUser().getApiToken());
                                        Intent intent = new Intent(LoginMain2Activity.this, DestoryTipActivity.class);
                                        // The destroy duration is passed on unchanged as "time".
                                        intent.putExtra("time",data1.getLoginData().getUser().getDestroyDuration());
                                        startActivity(intent);
                                    }else {
                                        LoginUtils.checkLoginStatus(LoginMain2Activity.this,data1.getLoginData(),"");
                                    }
                                }else {
                                     if(loginType == 5){
                                         Intent intent = new Intent(LoginMain2Activity.this, LoginSexChoseActivity.class);
                                         intent.putExtra("regToken",data1.getRegToken());
                                         intent.putExtra("isShow",mIsShow);
                                         intent.putExtra("loginType",loginType);
                                         startActivity(intent);
                                     }else if(loginType == 1){
                                         //首次授权微信登录 跳转性别选择
                                         Intent intent = new Intent(LoginMain2Activity.this, LoginSexChoseActivity.class);
                                         intent.putExtra("regToken",data1.getRegToken());
                                         intent.putExtra("isShow",mIsShow);
                                         intent.putExtra("loginType",loginType);
                                         // Only the WeChat path forwards the authorization map.
                                         // One-tap registration relies on regToken alone.
                                         intent.putExtra("map", (Serializable) map);
                                         startActivity(intent);
                                     }
                                }
                            }
                        }
                        @Override
                        public void onApiException(ApiException e) {
                            super.onApiException(e);
                            // Clearing the guard lets the user retry after a server-side error.
                            isLogin = false;
                            ToastUtil.showCenter(e.getMsg());
                            HashMap<String, String> reasonMap = new HashMap<>();
                            reasonMap.put("reason", e.getMsg());
                            if (loginType == 5){
                                // Needed only for one-tap, whose auth page may still be showing
                                // its loading state.
                                mPhoneNumberAuthHelper.hideLoginLoading();
                            }
                        }
                    });
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to Umeng. Without this, UMAuthListener callbacks for WeChat
        // authorization would not fire.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the user's agreement from LoginPrivacyDialog on the main thread. It marks the local
     * box as checked, then continues with type 1 (WeChat) or type 4 (phone login after a one-tap
     * failure).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventWechatPrivacy event){
        isChecked = true;
        mIv_select_agreement.setBackgroundResource(R.mipmap.ic_login_selected_agreement);
        int login_type = event.getLogin_type();
        if (login_type == 1){
            UmManager.deleteAuth((LoginMain2Activity.this));
            UmManager.toThirdLogin(LoginMain2Activity.this, 1, getAuthListener(1));
        }else if(login_type == 4){
            //跳转手机号登录
            Intent intent = new Intent(this, LoginPhoneActivity.class);
            intent.putExtra("isShow",mIsShow);
            startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
    /**
     * On a worker thread, it requests a public IP lookup. It takes the text from the first "{" to
     * the first "}", parses it as JSON and reads "cip". If no "{" is found, indexOf returns -1,
     * substring throws, and the outer catch leaves net_ip empty.
     */
    public void getNetIp() {
        try{
            //网络请求不能在主线程执行
            new Thread(() -> {
                String str=null;
                String net_ip="";
                URL infoUrl = null;
                InputStream inStream = null;
                HttpURLConnection httpConnection = null;
                try {
                    infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                    URLConnection connection = infoUrl.openConnection();
                    httpConnection = (HttpURLConnection)connection;
                    int responseCode = httpConnection.getResponseCode();
                    // A non-200 response skips parsing, so net_ip stays empty.
                    if(responseCode == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        while ((str = reader.readLine()) != null)
                            strber.append(str + "\n");
                        inStream.close();
                        // 从反馈的结果中提取出IP地址
                        int start = strber.indexOf("{");
                        int end = strber.indexOf("}");
                        // end+1 includes the closing brace, so that JSONObject receives a complete
                        // object.
                        String json = strber.substring(start, end+1);
                        if(json != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                net_ip = jsonObject.optString("cip");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try { if (inStream != null) inStream.close(); } catch (Exception ignored) { }
                    if (httpConnection != null) httpConnection.disconnect();
                }
                // Inside the lambda, this is still the activity. An empty or failed lookup is
                // stored as "none", so readers of "net_ip" never get an empty value.
                SPClearUtils.saveString(this,"net_ip",TextUtils.isEmpty(net_ip) ? "none" : net_ip);
            }).start();
        }catch (Exception e){

        }

    }
}
