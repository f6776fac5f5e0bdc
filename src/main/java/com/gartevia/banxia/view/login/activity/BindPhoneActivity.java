/*
 * Binds a mobile number to the signed-in account by requesting an SMS code and then submitting the
 * number and the code. The regToken extra read in onCreate picks one of three modes, which decide
 * the exit controls shown and what happens after a successful bind; the back key is ignored in
 * every mode. Text watchers keep the confirm button enabled only while both fields are filled. A
 * one-minute CountDownTimer blocks repeat code requests, and touches outside a focused EditText
 * hide the keyboard.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.EventBindPhone;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.PassportLoginBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.widget.CustomEditText;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_title;
    private CustomEditText mEd_phone;
    private EditText mEd_code;
    private RelativeLayout mRl_delete_phone, mRl_return;
    private TextView mTv_code, mTv_sure_btn, mTv_tg, mTv_jump;
    /**
     * Prefix sent with the SMS request; the bind request passes the same value as a literal.
     */
    private String mPhoneCode = "86";
    private int mType;
    private String mRegToken;
    /**
     * True from a successful send until the countdown finishes; while it is true, taps on the code
     * button send nothing.
     */
    private boolean isCodeSend;
    /**
     * Runs for 60 seconds with 1-second ticks, and starts only when sendSms succeeds.
     */
    private CountDownTimer mTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTv_code.setTextColor(Color.parseColor("#9EA7B6"));
            // Shows whole seconds left by integer division, so 42,300 ms left displays "42s".
            mTv_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Clearing the flag and restoring the label lets the user request a new code.
            isCodeSend = false;
            mTv_code.setEnabled(true);
            mTv_code.setTextColor(Color.parseColor("#2C2E35"));
            mTv_code.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        // Read before initView, which branches on it; a missing extra gives null and falls into
        // the last branch.
        mRegToken = getIntent().getStringExtra("regToken");

        hideTitleBar();

        initView();
    }

    private void initView() {
        mTv_title = findViewById(R.id.tv_title);
        mEd_phone = findViewById(R.id.ed_phone);
        mEd_code = findViewById(R.id.ed_code);
        mTv_code = findViewById(R.id.tv_code);
        mTv_sure_btn = findViewById(R.id.tv_sure_btn);
        mRl_delete_phone = findViewById(R.id.rl_delete_phone);
        mTv_tg = findViewById(R.id.tv_tg);
        mRl_return = findViewById(R.id.rl_return);

        mTv_title.setText("绑定手机号");

        mTv_sure_btn.setOnClickListener(this);
        mTv_code.setOnClickListener(this);
        mRl_delete_phone.setOnClickListener(this);

        // In register mode the skip link and the return button both open MainActivity with
        // register=1, so the user can go on without binding.
        if ("register".equals(mRegToken)) {
            mTv_tg.setVisibility(View.VISIBLE);
            mTv_tg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                    intent.putExtra("register", 1);
                    startActivity(intent);
                }
            });
            mRl_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                    intent.putExtra("register", 1);
                    startActivity(intent);
                }
            });
        } else if ("dialog".equals(mRegToken)) {
            // Dialog mode hides both exits; since the back key is ignored, only a successful bind
            // closes the screen.
            mTv_tg.setVisibility(View.GONE);
            mRl_return.setVisibility(View.GONE);
        } else {
            // Any other value, including null, shows a return button that just finishes the
            // screen.
            mTv_tg.setVisibility(View.GONE);
            mRl_return.setVisibility(View.VISIBLE);
            mRl_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        mEd_phone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the phone field has text.
                if (!TextUtils.isEmpty(editable)) {
                    mRl_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    mRl_delete_phone.setVisibility(View.GONE);
                }
                // Both fields must be non-empty to enable the confirm button; the code watcher
                // repeats this check, so editing either field updates the button.
                if (!TextUtils.isEmpty(mEd_phone.getText().toString()) &&
                        !TextUtils.isEmpty(mEd_code.getText().toString())) {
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

                // The code text is bold while typed and normal when empty.
                if (s.length() > 0) {
                    mEd_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mEd_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Keeps the cursor at the end after each change.
                mEd_code.setSelection(mEd_code.getText().length());

                if (!TextUtils.isEmpty(mEd_phone.getText().toString()) &&
                        !TextUtils.isEmpty(mEd_code.getText().toString())) {
                    mTv_sure_btn.setEnabled(true);
                    mTv_sure_btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTv_sure_btn.setEnabled(false);
                    mTv_sure_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_sure_btn) {
            // The enabled state only means non-empty, so length is checked here: a 10-character
            // number is rejected, while 11 or more passes.
            if (TextUtils.isEmpty(mEd_phone.getText().toString()) || mEd_phone.getText().length() < 11) {
                ToastUtil.showCenter("请输入正确的手机号");
                return;
            }
            // Codes shorter than 6 characters are rejected before any request is made.
            if (TextUtils.isEmpty(mEd_code.getText().toString()) || mEd_code.getText().length() < 6) {
                ToastUtil.showCenter("验证码错误");
                return;
            }

            selfBindMobile(mEd_phone.getText().toString(), "86", mEd_code.getText().toString());
        } else if (v == mTv_code) {
            if (TextUtils.isEmpty(mEd_phone.getText()) || mEd_phone.getText().length() < 11) {
                ToastUtil.showCenter("请输入正确的手机号");
                return;
            }

            // Skips the request while the countdown from an earlier code is running.
            if (!isCodeSend) {
                sendSms(mEd_phone.getText(), mPhoneCode, HttpConfig.SMSBINDCODE);
            }
        } else if (v == mRl_delete_phone) {
            // Clearing through the inner EditText fires the phone watcher, which hides this button
            // and disables confirm.
            mEd_phone.getEditText().setText("");
        }
    }

    /**
     * Sends number, prefix and code to the bind endpoint through a loading transformer; results
     * come back through RxCallback.
     */
    public void selfBindMobile(String mobile, String mobilePrefix, String code) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfBindMobile(mobile, mobilePrefix, code)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PassportLoginBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PassportLoginBean> data) {
                        // Stores the number as it is in the field when the response arrives, under
                        // user_phone.
                        SPClearUtils.saveString(BindPhoneActivity.this, "user_phone", mEd_phone.getText().toString());

                        ToastUtil.showCenter("绑定成功");

                        // Register mode opens MainActivity and dialog mode posts EventBindPhone;
                        // any other mode opens nothing. Every mode then finishes this screen.
                        if (!TextUtils.isEmpty(mRegToken)) {
                            if ("register".equals(mRegToken)) {
                                Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                                intent.putExtra("register", 1);
                                startActivity(intent);
                            } else if ("dialog".equals(mRegToken)) {
                                EventBus.getDefault().post(new EventBindPhone());
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // Keeps the base handling, then shows the server's message.
                        super.onApiException(e);

                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Requests an SMS code of the given type. Only success starts the countdown and sets
     * isCodeSend, so after a failed send the code button works again at once.
     */
    private void sendSms(String mobile, String mobilePrefix, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).sendSms(mobile, mobilePrefix, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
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

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On each touch-down the focused view is checked before normal dispatch; the event is always
     * passed on, so the tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Edges count as outside because the comparisons are strict: with left 40 and width
     * 200, a touch at x 240 hides the keyboard. A null or non-EditText focus gives false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Left empty so the back key never leaves this screen; the exits are the return button, the
     * skip link or a successful bind.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops ticks that would otherwise update mTv_code after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
