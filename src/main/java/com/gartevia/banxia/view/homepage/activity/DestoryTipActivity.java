/*
 * Shows the screen for an account in its deletion grace period, counting down the time left and
 * letting the user either restore the account or log out. onCreate marks the pending state in
 * preferences, loads the saved token into DeviceManager, then calls welcomeDetail. Its response
 * sets mDestroyDuration and starts mRunnable, which ticks once a second on mHandler until
 * onDestroy removes it. welcome asks the server to restore the account and passes the returned
 * login data to LoginUtils.
 */
package com.gartevia.banxia.view.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.LoginDataBean;
import com.gartevia.banxia.model.login.PassportLoginBean;
import com.gartevia.banxia.model.login.WelcomeDetailBean;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.login.LoginUtils;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;

/**
 * 注销提示页
 */
public class DestoryTipActivity extends BaseActivity {
    /**
     * Remaining time in seconds, because timeToDay splits it by 86400, 3600 and 60. It is set from
     * the welcomeDetail response and lowered by mRunnable.
     */
    private long mDestroyDuration;//注销倒计时
    private TextView mTv_tip_content;
    private Handler mHandler = new Handler();
    /**
     * Each run takes one second off, redraws the tip and posts itself again while time remains,
     * so it keeps going until the countdown reaches zero or onDestroy removes it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDestroyDuration <= 0) {
                return;
            }
            mDestroyDuration -= 1;
            mTv_tip_content.setText("该账号处于注销流程中，注销犹豫期还剩余" + timeToDay(mDestroyDuration) + "，继续访问伴夏将撤销对该账号的注销。");
            if (mDestroyDuration > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destory_tip);
        hideTitleBar();

        // The "time" extra only fills the first render; the live countdown uses the server value
        // set in welcomeDetail.
        long destroyDuration = getIntent().getLongExtra("time", 0);

        mTv_tip_content = findViewById(R.id.tv_tip_content);
        mTv_tip_content.setText("该账号处于注销流程中，注销犹豫期还剩余" + timeToDay(destroyDuration) + "，继续访问伴夏将撤销对该账号的注销。");

        // The flag stays true until a welcome call returns a non-null result.
        SPClearUtils.saveBoolean(DestoryTipActivity.this, "is_destory_ing", true);
        //更新token
        String apiToken = SPClearUtils.getString(DestoryTipActivity.this, "api_token");
        // The stored api_token goes into DeviceManager before welcomeDetail is sent, and before
        // welcome can be sent.
        DeviceManager.getInstance().setToken(apiToken);

        findViewById(R.id.tv_welcome_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                welcome();
            }
        });
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out wipes every stored preference, including api_token and the pending
                // flag, and blanks the token. It then closes all tracked activities before opening
                // the login screen.
                SPClearUtils.clear(DestoryTipActivity.this);
                DeviceManager.getInstance().setToken("");
                ActivityManager.getInstance().finishAll();
                startActivity(new Intent(DestoryTipActivity.this, LoginMain2Activity.class));
            }
        });

        welcomeDetail();
    }

    //注销状态唤醒账户
    public void welcome() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .welcome()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PassportLoginBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PassportLoginBean> data) {
                        if (data != null) {
                            // The pending flag is cleared on any non-null result, even when no
                            // login data follows and checkLoginStatus is never reached.
                            SPClearUtils.saveBoolean(DestoryTipActivity.this, "is_destory_ing", false);
                            PassportLoginBean passportLoginBean = data.getData();
                            if (passportLoginBean != null) {
                                LoginDataBean loginDataBean = passportLoginBean.getLoginData();
                                if (loginDataBean != null) {
                                    LoginUtils.checkLoginStatus(DestoryTipActivity.this, loginDataBean, "");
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

    //获取离倒计时时间接口
    public void welcomeDetail() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .welcomeDetail()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WelcomeDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WelcomeDetailBean> data) {
                        if (data != null) {
                            WelcomeDetailBean welcomeDetailBean = data.getData();
                            if (welcomeDetailBean != null) {
                                // Only a successful response seeds the countdown and starts the
                                // ticking; if this request fails, the first render stays as it
                                // was.
                                mDestroyDuration = welcomeDetailBean.getDestroyDuration();
                                mTv_tip_content.setText("该账号处于注销流程中，注销犹豫期还剩余" + timeToDay(mDestroyDuration) + "，继续访问伴夏将撤销对该账号的注销。");
                                mHandler.postDelayed(mRunnable, 1000);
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
     * Builds day, hour, minute and second parts, leaving out any part that is zero. For example,
     * 90061 gives 1天 (90061/86400), then 3661/3600 gives 1小时, 61/60 gives 1分钟 and 1秒. 3600 gives
     * only "1小时", and 0 gives an empty string.
     */
    public String timeToDay(long time) {
        String stringBuffer = "";
        if (time / 24 / 60 / 60 > 0) {
            stringBuffer += time / 24 / 60 / 60 + "天";
        }
        if ((time % 86400 / 3600) > 0) {
            stringBuffer += (time % 86400 / 3600) + "小时";
        }
        if ((time % 3600 / 60) > 0) {
            stringBuffer += (time % 3600 / 60) + "分钟";
        }
        if ((time % 60) > 0) {
            stringBuffer += (time % 60) + "秒";
        }
        return stringBuffer;
    }

    /**
     * The empty body ignores the back key, so the screen only closes through the restore or logout
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the self-reposting runnable, which would otherwise keep
        // running and updating this activity's view after it is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }
}
