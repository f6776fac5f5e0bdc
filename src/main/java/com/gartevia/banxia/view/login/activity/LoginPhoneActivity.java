/*
 * Phone-number login screen: the user types a number, requests an SMS code through sendSms, then
 * submits the number and code through login, which calls the passport login endpoint. Two text
 * watchers enable the confirm button only while both fields are non-empty, and the phone watcher
 * also shows or hides the clear button. A 60-second CountDownTimer and the isCodeSend flag
 * together block repeat SMS requests until the countdown ends, and isLogin blocks overlapping
 * login calls. The login response leads to the account-deletion tip screen, to the shared handling
 * in LoginUtils, or to LoginSexChoseActivity for registration.
 */
package com.gartevia.banxia.view.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.PassportLoginBean;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.activity.DestoryTipActivity;
import com.gartevia.banxia.view.login.LoginUtils;
import com.gartevia.banxia.view.widget.CustomEditText;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private CustomEditText mEd_phone;
    private EditText mEd_code;
    private TextView mTv_code;
    /**
     * Country calling code passed to sendSms; nothing in this class changes it.
     */
    private String mPhoneCode = "86";
    private RelativeLayout mRl_delete_phone;
    private Button mTv_sure_btn;
    /**
     * Taken from the isShow extra with a default of 1; it is only forwarded to
     * LoginSexChoseActivity.
     */
    private int mIsShow;
    private View mRl_return;
    private ProgressDialog mProgressDialog;
    /**
     * Counts down 60000 ms in 1000 ms steps. It is started only after a successful sendSms and is
     * cancelled in onDestroy.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long Millis) {
            mTv_code.setTextColor(Color.parseColor("#9EA7B6"));
            // Millis is the time left in milliseconds, and integer division drops the remainder,
            // so 42800 ms is shown as "42s".
            mTv_code.setText(Millis / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Clearing the flag is what lets onClick send another code; until this runs, taps that
            // pass the phone-length check do nothing.
            isCodeSend = false;
            mTv_code.setEnabled(true);
            mTv_code.setTextColor(Color.parseColor("#2C2E35"));
            mTv_code.setText("获取验证码");
        }
    };
    /**
     * True from a successful SMS send until the countdown finishes, and read by onClick before it
     * calls sendSms.
     */
    private boolean isCodeSend;
    /**
     * Set while a login request is in flight and cleared in both of its callbacks.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        hideTitleBar();
        // Read before initView so the value is ready whenever login forwards it.
        mIsShow = getIntent().getIntExtra("isShow", 1);
        initView();

    }

    private void initView() {
        mEd_phone = findViewById(R.id.ed_phone);
        mEd_code = findViewById(R.id.ed_code);
        mTv_code = findViewById(R.id.tv_code);
        mTv_sure_btn = findViewById(R.id.tv_sure_btn);
        mRl_delete_phone = findViewById(R.id.rl_delete_phone);
        mRl_return = findViewById(R.id.rl_return);
        // The watcher is attached to the EditText held inside CustomEditText, so it sees every
        // edit to the number.
        mEd_phone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {  //不为空  显示删除按钮
                    mRl_delete_phone.setVisibility(View.VISIBLE);
                } else {  //为空关闭删除按钮
                    mRl_delete_phone.setVisibility(View.GONE);
                }
                // Both watchers run the same check, so the button follows whichever field changed
                // last. Typing a number while the code is still empty keeps the button disabled.
                if (!TextUtils.isEmpty(mEd_phone.getText().toString()) && !TextUtils.isEmpty(mEd_code.getText().toString())) {
                    mTv_sure_btn.setEnabled(true);
                    mTv_sure_btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTv_sure_btn.setEnabled(false);
                    mTv_sure_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                }
            }
        });
        mEd_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold text while the code field has content, normal text once it is emptied.
                if (s.length() > 0) {
                    mEd_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mEd_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Moves the cursor to the end after each edit. A selection change does not fire
                // text watchers, so this does not loop.
                mEd_code.setSelection(mEd_code.getText().length());
                if (!TextUtils.isEmpty(mEd_phone.getText().toString()) && !TextUtils.isEmpty(mEd_code.getText().toString())) {
                    mTv_sure_btn.setEnabled(true);
                    mTv_sure_btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTv_sure_btn.setEnabled(false);
                    mTv_sure_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                }
            }
        });
        mTv_code.setOnClickListener(this);
        mRl_delete_phone.setOnClickListener(this);
        mTv_sure_btn.setOnClickListener(this);
        mRl_return.setOnClickListener(this);
        // Created once here, shown by onClick just before login, and dismissed in both login
        // callbacks.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在登录...");
    }

    /**
     * Calls passportTestLogin with a fixed country code of 86 plus the phone, code and third-party
     * fields, then routes the user by the response. It returns at once while isLogin is set, so
     * repeated taps during a pending request send only one call. thr is forwarded to
     * LoginSexChoseActivity as loginType; onClick passes 4, with an empty third-party id and
     * token.
     */
    public void login(String phone, String code, int thr, String thrOpenid, String thrAccessToken, String deviceImei) {
        if (isLogin) {
            return;
        }

        isLogin = true;
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .passportTestLogin(86, phone, code, thr, thrOpenid, thrAccessToken, deviceImei)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PassportLoginBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PassportLoginBean> rs) {
                        // When data is null, no screen opens, but the dialog is still dismissed
                        // and the flag is reset below.
                        PassportLoginBean loginBean = rs.getData();
                        if (loginBean != null) {
                            // Any value other than 1 is treated as a new account and leads to
                            // registration with the returned regToken.
                            if (loginBean.getIsCanLogin() == 1) { //可以登录
                                // A positive destroy duration leads to the deletion tip screen,
                                // which receives that duration. Before that screen starts, the
                                // token is stored both through DeviceManager and under the
                                // api_token preference key.
                                if (loginBean.getLoginData().getUser().getDestroyDuration() > 0) {
                                    DeviceManager.getInstance().setToken(loginBean.getLoginData().getUser().getApiToken());
                                    //进入注册账号注销的状态
                                    SPClearUtils.saveString(LoginPhoneActivity.this, "api_token", loginBean.getLoginData().getUser().getApiToken());
                                    Intent intent = new Intent(LoginPhoneActivity.this, DestoryTipActivity.class);
                                    intent.putExtra("time", loginBean.getLoginData().getUser().getDestroyDuration());
                                    startActivity(intent);
                                } else {
                                    // A duration of zero or less hands the login data to
                                    // LoginUtils.checkLoginStatus with an empty string argument.
                                    LoginUtils.checkLoginStatus(LoginPhoneActivity.this, loginBean.getLoginData(), "");
                                }
                            } else {
                                Intent intent = new Intent(LoginPhoneActivity.this, LoginSexChoseActivity.class);
                                intent.putExtra("regToken", loginBean.getRegToken());
                                intent.putExtra("isShow", mIsShow);
                                intent.putExtra("loginType", thr);
                                startActivity(intent);
                            }
                        }
                        // Reached on every success path, including a null body, after any
                        // navigation has started.
                        mProgressDialog.dismiss();
                        isLogin = false;
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // On failure the flag is cleared so the user can tap again, the dialog
                        // closes, and the server message is shown.
                        super.onApiException(e);
                        isLogin = false;
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }


    /**
     * 隐藏输入法键盘
     */
    private void hideKeyboard(IBinder token) {
        // The InputMethodManager call is skipped when the focused view has no window token.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 按下时若点击在输入框外则隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, before any view receives the event. The super call below
        // still delivers the tap, so hiding the keyboard never swallows a click.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus may return null; isShouldHideKeyboard then returns false, so
            // getWindowToken is never called on null.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; null or any other view falls through to
        // false.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The bounds are the view's window position plus its size. A 300x80 field at (40, 200)
            // spans x 40 to 340 and y 200 to 280.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击编辑框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the four views registered in initView, and each branch matches its
        // view by reference.
        if (v == mTv_code) {
            //点击获取验证码
            if (TextUtils.isEmpty(mEd_phone.getText()) || mEd_phone.getText().length() < 11) {
                ToastUtil.showCenter("请输入正确的手机号");
            } else {
                // While the countdown runs, taps are ignored with no message.
                if (!isCodeSend) {
                    // The number is stored under send_msg_phone before the request, whether or not
                    // the send succeeds.
                    SPClearUtils.saveString(LoginPhoneActivity.this, "send_msg_phone", mEd_phone.getText());
                    sendSms(mEd_phone.getText(), mPhoneCode, HttpConfig.SMSREGISTCODE);
                }
            }
        } else if (v == mRl_delete_phone) { //清空数据
            // Clearing the text fires the phone watcher, which hides this button and disables
            // confirm.
            mEd_phone.getEditText().setText("");
        } else if (v == mTv_sure_btn) {
            // These checks repeat the watchers' rule and show a message for whichever field is
            // empty.
            if (TextUtils.isEmpty(mEd_phone.getText().toString())) {
                ToastUtil.showCenter("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(mEd_code.getText().toString())) {
                ToastUtil.showCenter("验证码不能为空");
                return;
            }
            //登录中
            mProgressDialog.show();
            // The dialog is shown first. If login returns early because isLogin is set, the dialog
            // from the earlier call stays up until that call ends.
            login(mEd_phone.getText().toString(), mEd_code.getText().toString(), 4, "", "", DeviceManager.getInstance().getDeviceImei());
        } else if (v == mRl_return) {
            finish();
        }
    }

    /**
     * 发送验证码
     *
     * @param mobile
     * @param phoneCode
     * @param status
     */
    private void sendSms(String mobile, String phoneCode, int status) {
        // The countdown and isCodeSend are set only on success, so a failed send leaves the button
        // ready for an immediate retry.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendSms(mobile, phoneCode, status)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> rs) {
                        mTimer.start();
                        isCodeSend = true;
                        ToastUtil.showCenter("验证码发送成功");
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after destruction; nulling the
        // field makes a second call do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
