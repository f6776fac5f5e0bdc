/*
 * Shows what deleting the account will lose before the user moves on to the checklist. It fills in
 * the nickname from preferences, then fetches the rule summary and renders friend, follow and fan
 * counts plus optional rich and charm levels. Tapping the relation row or either level row opens
 * the matching detail screen. The start button opens DestoryStatesActivity without waiting for the
 * fetch.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.DestoryAccountRuleBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.my.activity.LevelInfoActivity;
import com.gartevia.banxia.view.my.activity.MineRelationActivity;

public class DestotyNextActivity extends BaseActivity {
    /**
     * Bound to the tv_nike view and shows the stored nickname.
     */
    private TextView mTv_title;
    private TextView mTv_hy;
    private RelativeLayout mRl_hy_layout;
    private TextView mTv_rich_level;
    private RelativeLayout mRl_rich_layout;
    private TextView mTv_charm_level;
    private RelativeLayout mRl_charm_layout;
    private TextView mTv_start_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destoty_phone);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("注销账号");
        initView();
    }

    private void initView() {
        mTv_title = findViewById(R.id.tv_nike);
        mTv_hy = findViewById(R.id.tv_hy);
        mRl_hy_layout = findViewById(R.id.rl_hy_layout);
        mTv_rich_level = findViewById(R.id.tv_rich_level);
        mRl_rich_layout = findViewById(R.id.rl_rich_layout);
        mTv_charm_level = findViewById(R.id.tv_charm_level);
        mRl_charm_layout = findViewById(R.id.rl_charm_layout);
        mTv_start_btn = findViewById(R.id.tv_start_btn);
        // The nickname comes from the "user_nike" preference key, not from the rule response.
        mTv_title.setText(SPClearUtils.getString(DestotyNextActivity.this, "user_nike"));
        mTv_start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation does not depend on the rule response; the checklist screen fetches
                // its own data.
                startActivity(new Intent(DestotyNextActivity.this, DestoryStatesActivity.class));
            }
        });
        // The request is asynchronous, so the row listeners below are attached before any response
        // arrives.
        destroyAccountRule();
        mRl_hy_layout.setOnClickListener(v -> {
            Intent intent = new Intent(this, MineRelationActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        });
        mRl_rich_layout.setOnClickListener(v -> {
            Intent intent = new Intent(this, LevelInfoActivity.class);
            // Both level rows open LevelInfoActivity with the same user id and gender read from
            // preferences; only page differs, 0 for the rich row and 1 for the charm row.
            intent.putExtra("page", 0);
            intent.putExtra("suid", SPClearUtils.getString(this, "user_id"));
            intent.putExtra("gender", SPClearUtils.getInt(this, "user_gender"));
            startActivity(intent);
        });
        mRl_charm_layout.setOnClickListener(v -> {
            Intent intent = new Intent(this, LevelInfoActivity.class);
            intent.putExtra("page", 1);
            intent.putExtra("suid", SPClearUtils.getString(this, "user_id"));
            intent.putExtra("gender", SPClearUtils.getInt(this, "user_gender"));
            startActivity(intent);
        });
    }

    /**
     * Fetches the rule summary. Nothing is drawn unless both the result wrapper and its payload
     * are non-null. API errors show the server message in a centred toast and leave the views as
     * the layout defined them.
     */
    public void destroyAccountRule() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .destroyAccountRule().compose(RxNetUtils.
                kkNetTransformerLoading(DestotyNextActivity.this, false))
                .subscribe(new RxCallback<BaseResult<DestoryAccountRuleBean>>() {
                    @Override
                    public void onSuccess(BaseResult<DestoryAccountRuleBean> data) {
                        if (data != null) {
                            DestoryAccountRuleBean data1 = data.getData();
                            if (data1 != null) {
                                // Example: counts of 3, 5 and 0 produce "好友3人,  关注5人,  粉丝0人". Each
                                // comma is followed by two spaces because each segment both ends
                                // and starts with one.
                                mTv_hy.setText("好友" + data1.getFriendCount() + "人, " +
                                        " 关注" + data1.getFollowCount() + "人, " +
                                        " 粉丝" + data1.getFansCount() + "人");
                                DestoryAccountRuleBean.RichGradeInfoDTO richGradeInfo = data1.getRichGradeInfo();
                                // A missing grade object hides the whole row, so its click
                                // listener cannot fire. When present, the text is title, then
                                // "Lv.", then grade with no separator, so a grade of 4 ends in
                                // "Lv.4".
                                if (richGradeInfo != null) {
                                    mRl_rich_layout.setVisibility(View.VISIBLE);
                                    mTv_rich_level.setText(richGradeInfo.getRichTitle()+"Lv."+richGradeInfo.getRichGrade());
                                } else {
                                    mRl_rich_layout.setVisibility(View.GONE);
                                }
                                DestoryAccountRuleBean.CharmGradeInfoDTO charmGradeInfo = data1.getCharmGradeInfo();
                                // The charm row follows the same rule: null hides it, otherwise
                                // title plus "Lv." plus grade.
                                if (charmGradeInfo != null) {
                                    mRl_charm_layout.setVisibility(View.VISIBLE);
                                    mTv_charm_level.setText(charmGradeInfo.getCharmTitle()+"Lv."+charmGradeInfo.getCharmGrade());
                                } else {
                                    mRl_charm_layout.setVisibility(View.GONE);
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
}
