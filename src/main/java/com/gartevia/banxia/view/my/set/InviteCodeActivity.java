/*
 * Binds the user to a referrer by invite code in two server steps. The user types up to 6 letters
 * or digits, and the confirm button is enabled only while the field is non-empty. Pressing it
 * calls inviterCheck, which looks up the referrer's nickname and shows a dialog asking the user to
 * confirm it. Only the dialog's positive button calls updateInviteCode, which performs the binding
 * and closes the screen on success.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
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
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.InviterCheckBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

import java.util.regex.Pattern;

public class InviteCodeActivity extends BaseActivity {
    private EditText mEd_invite_code;
    private TextView mTv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("邀请码");
        initView();
    }

    private void initView() {
        mEd_invite_code=findViewById(R.id.ed_invite_code);
        mTv_sure=findViewById(R.id.tv_sure);

        // Returning "" rejects the whole inserted chunk and returning null accepts it, so a paste
        // such as "ab-12" is dropped entirely because one character fails.
        InputFilter inputFilter2 = new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.toString().contains(" "))
                {
                    ToastUtil.showCenter("不能输入空格");

                    return "";
                }

                if(source.toString().contains("\n")|| source.toString().contains("\r"))
                {
                    return "";
                }

                // Pattern.matches tests the entire inserted text. A deletion gives an empty source
                // that fails here and returns "", which matches the deletion anyway; the isEmpty
                // check keeps that case from showing a toast.
                if (!Pattern.matches("^[A-Za-z0-9]+", source.toString())){
                    if(!TextUtils.isEmpty(source.toString())) {
                        ToastUtil.showCenter("只能输入字母或数字");
                    }
                    return "";
                }
                return null;

            }

        };

        // Runs before inputFilter2, so a long paste is first cut to the space left under 6
        // characters and then checked; pasting "abc123xyz" into an empty field keeps "abc123".
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(6);
        //添加filter同时还会在EditText中添加InputFilter
        mEd_invite_code.setFilters(new InputFilter[]{lengthFilter, inputFilter2});
        // Lets the user select and copy the typed code.
        mEd_invite_code.setTextIsSelectable(true);
        mEd_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Enabled state, text colour and background are switched together, so the button
                // looks disabled exactly when it cannot be clicked.
                if (!TextUtils.isEmpty(mEd_invite_code.getText().toString())){
                    mTv_sure.setEnabled(true);
                    mTv_sure.setTextColor(getResources().getColor(R.color.white));
                    mTv_sure.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                }else {
                    mTv_sure.setEnabled(false);
                    mTv_sure.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                    mTv_sure.setBackground(getResources().getDrawable(R.drawable.shape_button_disable));
                }
            }
        });
        mTv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEd_invite_code.getText().toString())){
                    ToastUtil.showCenter("请输入邀请码");
                }else {
                    inviterCheck(mEd_invite_code.getText().toString());
                }
            }
        });
    }

    /**
     * 修改邀请码
     * @param inviteCode
     */
    public void updateInviteCode(String inviteCode){
        // Second step, called only from the confirmation dialog with the code that passed
        // inviterCheck. On success it shows a toast and finishes; on failure it shows the server
        // message and leaves the screen open.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .updateInviteCode(inviteCode)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> dataBaseResult) {
                        ToastUtil.showCenter("邀请人绑定成功");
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
     * 邀请码校验
     */
    public void inviterCheck(String inviteCode) {
        // First step: only validates the code and fetches the referrer's nickname. Nothing is
        // bound until the dialog's positive button is pressed.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .inviterCheck(inviteCode)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<InviterCheckBean>>() {
                    @Override
                    public void onSuccess(BaseResult<InviterCheckBean> dataBaseResult) {
                        String text = "是否绑定"+dataBaseResult.getData().getNickname()+"为你的推荐人";
                        SpannableString contentSp = new SpannableString(text);
                        // Start 4 is the length of "是否绑定", and the end adds the nickname length,
                        // so only the nickname is coloured. For the nickname "abc" the span covers
                        // indices 4 to 7 of the 13-character text.
                        contentSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 4,("是否绑定"+dataBaseResult.getData().getNickname()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        BaseMessageDialog dialog = new BaseMessageDialog.Builder(InviteCodeActivity.this).setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE).setMessageSpannable(contentSp).setMessageSize(16)
                                .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //这里消失
                                        dialog.dismiss();
                                    }
                                }).setPositive("确定").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // inviteCode is the method parameter captured by the
                                        // listener, so the code bound is the one that was checked,
                                        // even if the field changed in the meantime.
                                        updateInviteCode(inviteCode);
                                    }
                                }).build();
                        // Touches outside do not dismiss the dialog, so the user has to pick one
                        // of the two buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
