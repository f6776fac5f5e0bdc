/*
 * Builds the settings screen. initView looks up the rows, makes this activity the single click
 * listener for them, fills in the cache size and shows the greeting row; onStart loads the
 * greeting for user_gender 1. onClick picks a branch by comparing the clicked view with the
 * stored fields. It debounces most navigation with DoubleUtils and shows confirmation dialogs for
 * logout and cache clearing. selfGetAccostTalk fetches the greeting text and its review status and
 * hands them to setStates, which updates the two greeting labels and attaches or removes the row's
 * click listener. initView must run before onClick or setStates, since both read the view fields
 * it fills.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.LoginOutTypeBean;
import com.gartevia.banxia.model.mine.set.GetAccostTalkBean;
import com.gartevia.banxia.util.AppUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.UserManager;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.set.teenager.TeenagerModeActivity;

/**
 * Description : 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mTv_ds shows the greeting content and mTv_sh_ds shows its status hint; setStates switches
     * which of the two is visible.
     */
    private TextView mTv_exit_login,mTv_ds,mTv_cache,mTv_sh_ds;
    /**
     * Row containers; onClick routes each tap by reference comparison against these fields, so
     * every row that registers this listener needs a matching branch there.
     */
    private RelativeLayout mRl_info_ys_layout,mRl_info_sj_use_layout,mRl_sdk_layout,mRl_ds_layout,mRl_account_layout,mRl_privacy_layout,mRl_universal_layout,mRl_new_msg_layout,mRl_black_layout,mRl_clear_cache_layout,mRl_teenager_layout,mRl_about_layout,mRl_sys_set_layout;
    /**
     * Kept as a field so the anonymous button listeners can dismiss the same logout dialog that
     * owns them; a new dialog replaces it each time the logout text is tapped.
     */
    private BaseMessageDialog mLoginOutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("设置");
        // Must follow setContentView, because initView looks up its views in that layout.
        initView();
    }

    private void initView(){
        mTv_exit_login = findViewById(R.id.tv_exit_login);
        mRl_ds_layout = findViewById(R.id.rl_ds_layout);
        mTv_ds = findViewById(R.id.tv_ds);
        mTv_cache = findViewById(R.id.tv_cache);
        mRl_account_layout = findViewById(R.id.rl_account_layout);
        mRl_privacy_layout = findViewById(R.id.rl_privacy_layout);
        mRl_universal_layout = findViewById(R.id.rl_universal_layout);
        mRl_new_msg_layout = findViewById(R.id.rl_new_msg_layout);
        mRl_black_layout = findViewById(R.id.rl_black_layout);
        mRl_clear_cache_layout = findViewById(R.id.rl_clear_cache_layout);
        mRl_teenager_layout = findViewById(R.id.rl_teenager_layout);
        mRl_info_sj_use_layout = findViewById(R.id.rl_info_sj_use_layout);
        mRl_sdk_layout = findViewById(R.id.rl_sdk_layout);
        mRl_info_ys_layout = findViewById(R.id.rl_info_ys_layout);
        mRl_about_layout = findViewById(R.id.rl_about_layout);
        mTv_sh_ds = findViewById(R.id.tv_sh_ds);
        mRl_sys_set_layout = findViewById(R.id.rl_sys_set_layout);

        mRl_account_layout.setOnClickListener(this);
        mRl_privacy_layout.setOnClickListener(this);
        mRl_universal_layout.setOnClickListener(this);
        mRl_new_msg_layout.setOnClickListener(this);
        mRl_black_layout.setOnClickListener(this);
        mTv_exit_login.setOnClickListener(this);
        mRl_clear_cache_layout.setOnClickListener(this);
        mRl_info_ys_layout.setOnClickListener(this);
        mRl_about_layout.setOnClickListener(this);
        mRl_teenager_layout.setOnClickListener(this);
        mRl_sys_set_layout.setOnClickListener(this);
        mRl_info_sj_use_layout.setOnClickListener(this);
        mRl_sdk_layout.setOnClickListener(this);

        // The cache size text is computed here and again only after a clear, so it does not change
        // when the user returns from another screen.
        mTv_cache.setText(AppUtil.getTotalCacheSize());

        // The greeting row shows the placeholder prompt and is clickable for every user; for
        // user_gender 1 onStart then shows the saved greeting and its review state.
        mRl_ds_layout.setVisibility(View.VISIBLE);
        mTv_sh_ds.setText("请填写");
        mRl_ds_layout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (SPClearUtils.getInt(this,"user_gender") == 1) {
            selfGetAccostTalk();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by reference with a field set in initView; a view
        // that matches no branch is ignored.
        if(v==mRl_account_layout){
            // isFastDoubleClick is checked on each tap so that a quick second tap does not start
            // the same screen twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,AccountPhoneActivity.class));
            }
        }else if(v==mRl_ds_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                // The gender is read again from preferences at click time. A value of 1 opens the
                // editor with the current mTv_ds text as the strike extra; any other value opens
                // the manager screen.
                if (SPClearUtils.getInt(this,"user_gender") == 1) {
                    Intent intent = new Intent(this,StrikeUpAConversationActivity.class);
                    intent.putExtra("strike",mTv_ds.getText().toString());
                    startActivity(intent);
                }else{
                    startActivity(new Intent(SettingActivity.this,AccostManagerActivity.class));
                }
            }
        }else if(v==mRl_privacy_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,PrivacySetActivity.class));
            }
        }else if(v==mRl_universal_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,UniversalSetActivity.class));
            }
        }else if(v==mRl_new_msg_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,NewsMsgSetActivity.class));
            }
        }else if(v==mRl_black_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,BlackSetActivity.class));
            }
        }else if(v==mTv_exit_login){
            // Logout is refused while the application reports the video state, and a toast is
            // shown instead of the dialog.
            if (!BaseApplication.getInstance().isVideo()){
                mLoginOutDialog = new BaseMessageDialog.Builder(this)
                        .setMessage("是否确认退出当前账号？")
                        .setCancelable(true)
                        .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This screen does no session clearing itself; it only posts a
                                // LoginOutTypeBean through UserManager and then closes.
                                UserManager.getInstance().notifyUserInfoChanged(new LoginOutTypeBean());
                                finish();
                                mLoginOutDialog.dismiss();
                            }
                        })
                        .setNegative("取消")
                        .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLoginOutDialog.dismiss();
                            }
                        })
                        .build();
                mLoginOutDialog.show();
            }else{
                ToastUtil.showCenter("你正在通话中，无法退出登录");
            }
        }else if(v==mRl_clear_cache_layout){
            // Both buttons are highlighted, and touches outside are disabled below, so the dialog
            // closes through Cancel or Confirm rather than a stray tap.
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("温馨提示")
                    .setMessage("清除缓存不会删除聊天记录,请放心使用")
                    .setNegative("取消")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositive("确定")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The clear runs inside the click callback, and the label is
                            // recomputed right after it so the total reflects what remains.
                            AppUtil.clearAllCache();
                            mTv_cache.setText(AppUtil.getTotalCacheSize());
                            ToastUtil.showCenter("清除缓存成功");
                        }
                    })
                    .build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else if(v==mRl_info_ys_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(this, SetUserPrivacyActivity.class));
            }
        }else if(v==mRl_about_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,AboutYHActivity.class));
            }
        }else if(v==mRl_teenager_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                Intent intent = new Intent(SettingActivity.this,TeenagerModeActivity.class);
                // The only extra passed to the teenager mode screen is type 0.
                intent.putExtra("type",0);
                startActivity(intent);
            }
        }else if(v==mRl_sys_set_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(SettingActivity.this,SystemPermissionActivity.class));
            }
        }else if(v==mRl_info_sj_use_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                // These two rows open web pages through RecycleWebViewActivity's static helper,
                // each with a URL constant from HttpConfig, instead of building an Intent here.
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_USER_BIND);
            }
        }else if(v==mRl_sdk_layout){
            if (!DoubleUtils.isFastDoubleClick()) {
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_OTHER_SDK);
            }
        }
    }

    /**
     * Requests the current greeting and its review status through the loading transformer.
     * setStates is reached only when both the result and its data are non-null, so a null payload
     * leaves the row as it was. An API error shows the server message.
     */
    public void selfGetAccostTalk(){
       RetrofitClient.getHttpServiceHeader(WorkService.class).selfGetAccostTalk()
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<GetAccostTalkBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GetAccostTalkBean> data) {
                        if (data != null){
                            GetAccostTalkBean talkBean = data.getData();
                            if (talkBean!=null){
                                setStates(talkBean);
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
     * Maps the audit code to the row's display: -1 means not filled, 0 under review, 1 approved,
     * and any other value rejected. Only the under-review state removes the click listener; every
     * other state attaches this activity again. For example, audit 0 with content X shows the
     * review hint and X, and taps on the row then do nothing.
     */
    private void setStates(GetAccostTalkBean dataData){
        if (dataData.getAudit() == -1){
            //未填写
            mTv_sh_ds.setVisibility(View.VISIBLE);
            mTv_sh_ds.setText("请填写");
            mTv_ds.setVisibility(View.GONE);
            mRl_ds_layout.setOnClickListener(this);
        }else if (dataData.getAudit() == 0){
            //审核中
            mTv_sh_ds.setVisibility(View.VISIBLE);
            mTv_sh_ds.setText("审核中...");
            mTv_ds.setVisibility(View.VISIBLE);
            mTv_ds.setText(dataData.getContent());
            mRl_ds_layout.setOnClickListener(null);
        }else if (dataData.getAudit() == 1){
            //审核通过
            mTv_sh_ds.setVisibility(View.GONE);
            mTv_ds.setVisibility(View.VISIBLE);
            mTv_ds.setText(dataData.getContent());
            mRl_ds_layout.setOnClickListener(this);
        }else{
            //审核未通过
            mTv_sh_ds.setVisibility(View.VISIBLE);
            mTv_sh_ds.setText("审核未通过,请重新填写");
            mTv_ds.setVisibility(View.GONE);
            mRl_ds_layout.setOnClickListener(this);
        }
    }
}
