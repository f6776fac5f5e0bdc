/*
 * Shows the account and security screen: the stored phone number with its middle digits masked, a
 * button to the account cancellation screen, and, when no phone is stored, a row that opens phone
 * binding. The number is reread in onStart, so one bound on the next screen appears on return.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;

public class AccountPhoneActivity extends BaseActivity {

    private TextView mTv_ds;
    private RelativeLayout mRl_ds_layout;
    private TextView mTv_log_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_phone);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("账号与安全");
        mRl_ds_layout = findViewById(R.id.rl_ds_layout);
        mTv_log_out = findViewById(R.id.tv_log_out);
        mTv_ds = findViewById(R.id.tv_ds);
        mTv_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation is blocked while the application reports an active video call; a
                // toast is shown instead.
                if (!BaseApplication.getInstance().isVideo()){
                    startActivity(new Intent(AccountPhoneActivity.this, MemberDestoryActivity.class));
                }else{
                    ToastUtil.showCenter("你正在通话中，无法注销账号");
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        String user_phone = SPClearUtils.getString(this, "user_phone");
        if (!TextUtils.isEmpty(user_phone)){
            // Masks the middle four digits of any run of eleven, so 13812345678 becomes
            // 138****5678. A string without such a run is shown unchanged.
            String phone = user_phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            mTv_ds.setText(phone);
            mRl_ds_layout.setOnClickListener(null);
        }else{
            // The bind click is attached only when no phone is stored. It passes the stored user
            // id as "suid" and an empty regToken.
            mRl_ds_layout.setOnClickListener(v -> {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                startActivity(intent.putExtra("suid", SPClearUtils.getString(this, "user_id"))
                        .putExtra("regToken", ""));
            });
        }
    }
}
