/*
 * Teen mode password screen. Extra "type" 0 turns teen mode on: the user types a 4-digit password
 * twice and it is sent with isOpen 1. Type 1 is shown while teen mode is on: the password typed
 * here is sent with isOpen 0 and the server checks it; until then back does not leave the screen.
 */
package com.gartevia.banxia.view.my.set.teenager;

import android.os.Bundle;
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
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;

public class TeenagerModeActivity extends BaseActivity {

    private int mType;
    private EditText mEd_password, mEd_password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_mode);
        mType = getIntent().getIntExtra("type", 0);
        setTitleName("青少年模式");
        mEd_password = findViewById(R.id.ed_password);
        mEd_password_again = findViewById(R.id.ed_password_again);
        TextView tvTip = findViewById(R.id.tv_tip);
        TextView tvSure = findViewById(R.id.tv_sure);
        if (mType == 1) {
            hideLeftBack();
            tvTip.setText("青少年模式已开启，输入密码关闭青少年模式");
            mEd_password_again.setVisibility(View.GONE);
            tvSure.setText("关闭青少年模式");
        } else {
            tvTip.setText("开启青少年模式需设置4位数字密码，关闭时需输入该密码");
            tvSure.setText("开启青少年模式");
        }
        tvSure.setOnClickListener(v -> submit());
    }

    private void submit() {
        String password = mEd_password.getText().toString();
        if (password.length() != 4) {
            ToastUtil.showCenter("请输入4位数字密码");
            return;
        }
        if (mType == 0 && !password.equals(mEd_password_again.getText().toString())) {
            ToastUtil.showCenter("两次输入的密码不一致");
            return;
        }
        int isOpen = mType == 1 ? 0 : 1;
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .setAdolescent(password, isOpen)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter(isOpen == 1 ? "青少年模式已开启" : "青少年模式已关闭");
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With teen mode on, the screen stays until the right password closes it.
        if (mType != 1) {
            super.onBackPressed();
        }
    }
}
