/*
 * Lets the user bind an Alipay account and real name for withdrawals, and shows a withdrawal tip
 * fetched from the server. onCreate builds the views, wires input filters and the submit button,
 * then requests the tip text. The submit button checks that both fields are filled and sends them
 * in one request; on success the screen closes. Both requests show their errors as a centred toast
 * from the server message.
 */
package com.gartevia.banxia.view.my.set;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.WithDrawalTipBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.util.text.RenderColorBean;
import com.gartevia.banxia.util.text.RulerColorNavOnClick;
import com.gartevia.banxia.util.text.TextViewUtil;

/**
 * 绑定支付宝
 **/
public class BindAliPayActivity extends BaseActivity {
    private ColorRulerTextView mTv_tip;
    private EditText mEd_ali;
    private EditText mEd_real_name;
    private TextView mTv_sure_bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ali_pay);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("绑定提现支付宝");
        initView();
        // Runs after initView because its success callback writes into mTv_tip, which initView
        // assigns.
        withDrawalTip();
    }

    private void initView() {
        mTv_tip = findViewById(R.id.tv_tip);
        mEd_ali = findViewById(R.id.ed_ali);
        mEd_real_name = findViewById(R.id.ed_real_name);
        mTv_sure_bind = findViewById(R.id.tv_sure_bind);

        mTv_sure_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The account is checked first, so with both fields empty only the account message
                // appears. The text is not trimmed, but the filters below already block spaces.
                if (TextUtils.isEmpty(mEd_ali.getText().toString()))
                {
                    ToastUtil.showCenter("支付宝账号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(mEd_real_name.getText().toString()))
                {
                    ToastUtil.showCenter("真实姓名不能为空");
                    return;
                }

                // Real name goes first to match the bindAliPayAccount signature, even though the
                // account field is checked first above.
                bindAliPayAccount(mEd_real_name.getText().toString(),mEd_ali.getText().toString());
            }
        });


        //输入限制
        final InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Android passes only the inserted chunk as source, not the whole field; returning
                // "" drops that chunk and returning null keeps it as typed.
                if (source.toString().contains(" ")) {
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                }
                if (!TextUtils.isEmpty(source.toString())) {
                    if (source.toString().contains("·") || source.toString().contains("•")) {
                        // matches() must fit the whole chunk, so a lone typed "·" is accepted,
                        // while pasting "张·三" is rejected because the chunk holds the dot plus
                        // other characters.
                        if (!source.toString().matches("^[·•]")) {
                            ToastUtil.showCenter("请输入正确的姓名");
                            return "";
                        }
                    } else if (!source.toString().matches("^[\\u4e00-\\u9fa5]+$")) {
                        ToastUtil.showCenter("请输入正确的姓名");
                        return "";
                    }
                }
                return null;
            }
        };
        final InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
        // The length filter runs first, so a chunk that would push the name past 20 characters is
        // cut down before the character check sees it; setFilters also replaces any filters set in
        // the layout.
        mEd_real_name.setFilters(new InputFilter[]{lengthFilter,inputFilter});

        //输入限制
        final InputFilter inputFilterAli = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")) {
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                }
                return null;
            }
        };
        // The account field only blocks spaces, and it gets no length limit here.
        mEd_ali.setFilters(new InputFilter[]{inputFilterAli});
    }


    /**
     * 绑定支付宝账号
     */
    public void bindAliPayAccount(String realName,String alipayAccount) {
        // On success the screen finishes; on an API error it stays open with the server message,
        // so the user can correct the input and press the button again.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .bindAliPayAccount(realName,alipayAccount)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("支付宝绑定成功");
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * 获取提现提示
     */
    public void withDrawalTip() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .withDrawalTip()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WithDrawalTipBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WithDrawalTipBean> data) {
                        // Either a missing result or missing data leaves the tip view as laid out.
                        if (data == null)
                            return;
                        WithDrawalTipBean withDrawalTipBean = data.getData();
                        if (withDrawalTipBean == null)
                            return;

                        // Ruler clicks are switched on before setData, which takes the tip text
                        // and its render data; the click callback is empty, so tapping a coloured
                        // segment does nothing.
                        TextViewUtil.setOpenRulerClick(mTv_tip);
                        mTv_tip.setData(withDrawalTipBean.getTip(), withDrawalTipBean.getRender(), new RulerColorNavOnClick() {
                            @Override
                            public void onClick(RenderColorBean data) {
                            }
                        });
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
