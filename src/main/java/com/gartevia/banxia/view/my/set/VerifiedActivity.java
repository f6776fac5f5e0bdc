/*
 * Shows the real-name verification screen. On open it asks the server for the user's verification
 * status and shows either the finished notice or the name and ID-card form. Input filters limit
 * the name to Chinese characters or a lone middle dot, and the card number to digits and X, up to
 * 18 characters. Tapping the submit row checks the fields, shows a progress dialog and sends card
 * number, name and a biz code from the verify SDK to the server. The returned URL and certify id
 * go to the SDK, and its result code decides whether the screen toasts, updates its views or
 * finishes.
 */
package com.gartevia.banxia.view.my.set;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.AuthRealBean;
import com.gartevia.banxia.model.mine.set.AuthRealStatusBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;

import java.util.Map;

public class VerifiedActivity extends BaseActivity {

    private EditText mEd_name;
    private EditText mEd_card;
    private TextView mTv_verified_finish;
    private LinearLayout mLl_no_verified_layout;
    private RelativeLayout mRl_verified_layout;
    /**
     * Shown just before authReal is called and dismissed in both its success and API-error
     * callbacks. It is created after authRealStatus has started, so only the submit path uses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * First rule line of the notice, with its tail shown in a highlight colour.
     */
    private TextView mTv_01;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("实名认证");
        initView();
    }

    private void initView() {
        mEd_name = findViewById(R.id.ed_name);
        mEd_card = findViewById(R.id.ed_card);
        mTv_verified_finish = findViewById(R.id.tv_verified_finish);
        mLl_no_verified_layout = findViewById(R.id.ll_no_verified_layout);
        mRl_verified_layout = findViewById(R.id.rl_verified_layout);
        mTv_01 = findViewById(R.id.tv_01);

        String text0 = "1.根据税收相关法律法规要求，请在使用体现服务之前需填写真实身份信息实名认证，60周岁及以上用户无法使用伴夏提现功能；";
        SpannableString spannableString1 = new SpannableString(text0);
        // Colours from character 39 to the end of text0 with color_FE2042. EXCLUSIVE_INCLUSIVE
        // means text appended at the end would take the colour too. The start index is fixed, so
        // editing text0 moves which part is highlighted.
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FE2042)), 39,
                text0.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_01.setText(spannableString1);

        // The status request starts before the click listener and filters are set. Its callback
        // only toggles the three layouts.
        authRealStatus();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在跳转到支付宝...");

        mRl_verified_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The biz code is fetched on every tap, even when validation then fails. The same
                // value goes to the server and, through the authReal callback, to startVerified.
                String bizCode = ServiceFactory.build().getBizCode(VerifiedActivity.this);
                // Checks run in order and stop at the first failure: empty name, name shorter than
                // 2 characters, empty card number. Beyond emptiness, the card number's characters
                // and length are limited only by its input filters.
                if (TextUtils.isEmpty(mEd_name.getText().toString())) {
                    ToastUtil.showCenter("姓名不能为空");
                } else if (mEd_name.getText().toString().length() < 2) {
                    ToastUtil.showCenter("姓名最少2个字符");
                } else if (TextUtils.isEmpty(mEd_card.getText().toString())) {
                    ToastUtil.showCenter("身份证号码不能为空");
                } else {
                    mProgressDialog.show();
                    authReal(mEd_card.getText().toString(), mEd_name.getText().toString(), bizCode);
                }
            }
        });

        /**
         * 正则过滤特殊字符串
         */
        InputFilter idCardCode = new InputFilter() {
            // Runs on each insertion into the card field. Returning "" drops the whole inserted
            // chunk and returning null keeps it. A pasted "12 34" is dropped with the space toast,
            // and "123a" is dropped because it fails the digits-and-X pattern. "12x" is kept.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 要過濾的字符
                if (source.toString().contains(" ")) {
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                } else if (source.toString().contains("\n") || source.toString().contains("\r")) {
                    //过滤换行
                    return "";
                } else if (!TextUtils.isEmpty(source.toString())) {
                    //忽略字母大小写
                    if (!source.toString().toUpperCase().matches("^[Xx0-9]+")) {
                        //不符合条件
                        ToastUtil.showCenter("请输入正确的身份证号码");
                        return "";
                    }
                }
                // Null accepts the source unchanged. A deletion arrives with an empty source and
                // also ends up here.
                return null;
            }
        };
        //限制身份证位数
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(18);
        // Filters run in array order, so the 18-character LengthFilter trims an overlong paste
        // before idCardCode checks the remaining text.
        mEd_card.setFilters(new InputFilter[]{lengthFilter, idCardCode});



        //姓名限制
        InputFilter.LengthFilter lengthFilterName = new InputFilter.LengthFilter(20);

        InputFilter name = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 要過濾的字符
                if (source.toString().contains(" ")) {
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                } else if (!TextUtils.isEmpty(source.toString())) {
                    if (source.toString().contains("·") || source.toString().contains("•")) {
                        if (!source.toString().matches("^[·•]")) {
                            ToastUtil.showCenter("请输入正确的姓名");
                            return "";
                        }
                    } else if (!source.toString().matches("^[\\u4e00-\\u9fa5]+$")) {
                        //不符合条件
                        ToastUtil.showCenter("请输入正确的姓名");
                        return "";
                    }
                }
                return null;
            }
        };
        // As with the card field, the 20-character limit runs before the character check.
        mEd_name.setFilters(new InputFilter[]{lengthFilterName, name});
        mEd_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Sends card number first, then name and biz code, through the service built with headers. On
     * a non-null payload it launches the SDK only if something handles the payment app's URI
     * scheme; otherwise it toasts. The progress dialog is dismissed on success and on API error,
     * whatever the payload holds.
     */
    public void authReal(String identityId, String name, String bizCode) {
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.authReal(identityId, name, bizCode)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AuthRealBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AuthRealBean> data) {
                        mProgressDialog.dismiss();
                        if (null != data) {
                            AuthRealBean data1 = data.getData();
                            if (data1 != null) {
                                if (isAliPayInstalled(VerifiedActivity.this)) {
                                    startVerified(data1, bizCode);
                                } else {
                                    ToastUtil.showCenter("未安装支付宝");
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        mProgressDialog.dismiss();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * Status 1 hides the form and submit row and shows the finished text. Any other status, or a
     * null result, shows the form and submit row. On an API error only the form and finished text
     * are switched, and the submit row keeps its layout visibility.
     */
    public void authRealStatus() {
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.authRealStatus()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AuthRealStatusBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AuthRealStatusBean> data) {
                        if (null != data) {
                            if (data.getData().getStatus() == 1) {
                                mLl_no_verified_layout.setVisibility(View.GONE);
                                mRl_verified_layout.setVisibility(View.GONE);
                                mTv_verified_finish.setVisibility(View.VISIBLE);
                            } else {
                                mLl_no_verified_layout.setVisibility(View.VISIBLE);
                                mRl_verified_layout.setVisibility(View.VISIBLE);
                                mTv_verified_finish.setVisibility(View.GONE);
                            }
                        } else {
                            mLl_no_verified_layout.setVisibility(View.VISIBLE);
                            mRl_verified_layout.setVisibility(View.VISIBLE);
                            mTv_verified_finish.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        mLl_no_verified_layout.setVisibility(View.VISIBLE);
                        mTv_verified_finish.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the SDK request from the server's url and certifyId plus the bizCode already sent to
     * the server. The callback reads resultStatus. 9001 sets result code 9001 and closes the
     * screen, 9000 toasts success and closes, 6002 toasts a network error, and 6001 shows the form
     * again with a quit toast. Any other code does nothing. An empty map is reported as the
     * payment app not being installed.
     */
    private void startVerified(AuthRealBean data, String bizCode) {
        JSONObject params = new JSONObject();
        params.put("url", data.getUrl());
        params.put("certifyId", data.getCertifyId());
        params.put("bizCode", bizCode);
        ServiceFactory.build().startService(this, params, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {

                if (map.size() > 0) {
                    //获取认证的业务结果
                    String resultString = map.get("resultStatus");
                    if ("9001".equals(resultString)) {
                        setResult(9001);
                        finish();
                    } else if ("9000".equals(resultString)) {
                        ToastUtil.showCenter("实名认证成功");
                        mLl_no_verified_layout.setVisibility(View.GONE);
                        mTv_verified_finish.setVisibility(View.VISIBLE);
                        finish();
                    } else if ("6002".equals(resultString)) {
                        ToastUtil.showCenter("网络异常");
                    } else if ("6001".equals(resultString)) {
                        mLl_no_verified_layout.setVisibility(View.VISIBLE);
                        mTv_verified_finish.setVisibility(View.GONE);
                        ToastUtil.showCenter("中途退出,认证失败");
                    }
                } else {
                    ToastUtil.showCenter("未安装支付宝");
                }
            }
        });
    }

    /**
     * Returns true when some installed activity can handle ACTION_VIEW for the payment app's
     * custom URI scheme. It only resolves through the PackageManager and starts nothing.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit, X or x. For example, 18
     * characters ending in x pass and 16 digits fail. It checks format only, with no checksum or
     * date check, and a null num throws.
     */
    public static boolean isIdCardNum(String num) {
        if (num.matches("^\\d{15}$|^\\d{17}[0-9Xx]$")) {
        } else {
            System.out.println("Format Error!");
            return false;
        }
        return true;

    }
}
