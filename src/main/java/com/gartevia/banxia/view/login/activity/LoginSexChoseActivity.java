/*
 * Gender step between phone login and LoginInformationActivity. Tapping either image records 1 or
 * 2 in mGender and swaps both images to show the choice, and Next refuses to continue until one is
 * picked. onCreate reads the regToken, isShow and loginType extras and an optional serialized
 * string map. Next forwards them unchanged with the chosen sex, then finishes this screen.
 */
package com.gartevia.banxia.view.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.util.ToastUtil;

import java.io.Serializable;
import java.util.Map;

public class LoginSexChoseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 0 means nothing is picked yet, and Next is blocked in that state.
     */
    private int mGender = 0;     // 1 男 2女
    private TextView mTvNext;
    private ImageView mSexNan, mSexNv;
    //标识符
    private String mRegToken = "";
    private int mIsShow = 1;
    private Map<String, String> mMap;
    private int mLoginType = 1;//登陆方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sex);
        hideTitleBar();
        //判断是否不为空
        Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
        if (map != null && !map.isEmpty()) {
            //不为空且不为空集合时，放入全局变量
            mMap = map;
        }
        // getStringExtra returns null when regToken is absent, which replaces the empty-string
        // default.
        mRegToken = getIntent().getStringExtra("regToken");
        mIsShow = getIntent().getIntExtra("isShow", 1);
        mLoginType = getIntent().getIntExtra("loginType", 1);
        mTvNext = findViewById(R.id.tvNext);
        mSexNan = findViewById(R.id.ivNan);
        mSexNv = findViewById(R.id.ivNv);
        mTvNext.setOnClickListener(this);
        mSexNan.setOnClickListener(this);
        mSexNv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mTvNext == view) { //下一步
            if (mGender == 0) {
                ToastUtil.showCenter("请选择性别");
                return;
            }
            Intent intent = new Intent(LoginSexChoseActivity.this, LoginInformationActivity.class);
            // 1 男 2女
            intent.putExtra("sex", mGender);
            intent.putExtra("regToken", mRegToken);
            intent.putExtra("isShow", mIsShow);
            intent.putExtra("loginType", mLoginType);
            //判断全局变量是否为空
            if (mMap != null && mMap.isEmpty() == false) {
                intent.putExtra("map", (Serializable) mMap);
            }
            startActivity(intent);
            // Finishing removes this step from the back stack, so going back from the next screen
            // skips it.
            finish();
        } else if (mSexNan == view) { //选择男性
            mSexNan.setImageResource(R.drawable.ic_sex_chose_nan_on);
            mSexNv.setImageResource(R.drawable.ic_sex_chose_nv_off);
            mGender = 1;
        } else if (mSexNv == view) { //选择女性
            mSexNan.setImageResource(R.drawable.ic_sex_chose_nan_off);
            mSexNv.setImageResource(R.drawable.ic_sex_chose_nv_on);
            mGender = 2;
        }

    }

}
