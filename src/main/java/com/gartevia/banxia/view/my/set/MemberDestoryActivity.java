/*
 * Account-cancellation notice screen: it loads the cancellation rules from the server into a list
 * and runs a 20-second countdown on the agree label. When the countdown ends, the countdown row is
 * hidden and the continue row is shown; clicking that row opens DestotyNextActivity, so the user
 * cannot continue before the timer finishes. The request and the timer start together in initView
 * and do not wait for each other.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.gartevia.banxia.view.my.adapter.set.DestoryTipContentAdapter;

import java.util.List;

public class MemberDestoryActivity extends BaseActivity {
    private RecyclerView mRv_content;
    private DestoryTipContentAdapter mDestoryTipContentAdapter;
    private LinearLayout mLl_time_layout,mLl_continue_layout;
    private TextView mTv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_destory);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("注销账号");
        initView();
    }

    @Override
    protected void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        mRv_content=findViewById(R.id.rv_content);
        mLl_time_layout=findViewById(R.id.ll_time_layout);
        mTv_time=findViewById(R.id.tv_time);
        mLl_continue_layout=findViewById(R.id.ll_continue_layout);
        mRv_content.setLayoutManager(new LinearLayoutManager(this));
        mDestoryTipContentAdapter=new DestoryTipContentAdapter(R.layout.item_destory_content);
        mRv_content.setAdapter(mDestoryTipContentAdapter);
        // The timer starts right after the request is sent, so the 20 seconds count from screen
        // creation, not from when the rules appear.
        destroyAccountRule();
        mTimer.start();

        mLl_continue_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the next step on top of this screen, which stays in the back stack.
                startActivity(new Intent(MemberDestoryActivity.this, DestotyNextActivity.class));
            }
        });
    }

    /**
     * The field initializer runs when the activity object is constructed, before onCreate. The
     * callbacks touch views only after start(), by which time initView has bound them. The timer
     * runs for 20000 ms and ticks every 1000 ms.
     */
    private CountDownTimer mTimer = new CountDownTimer(1000 * 20, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 15400 ms remaining shows "我同意(15s)".
            mTv_time.setText("我同意("+millisUntilFinished/1000+"s)");
        }
        @Override
        public void onFinish() {
            // Swaps the rows so that the continue row is the only way forward, and disables the
            // countdown label.
            mTv_time.setEnabled(false);
            mLl_continue_layout.setVisibility(View.VISIBLE);
            mLl_time_layout.setVisibility(View.GONE);
        }
    };

    /**
     * 获取注销账号列表
     */
    public void destroyAccountRule(){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .destroyAccountRule()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<DestoryAccountRuleBean>>() {
                    @Override
                    public void onSuccess(BaseResult<DestoryAccountRuleBean> dataBaseResult) {
                        if (dataBaseResult!=null){
                            DestoryAccountRuleBean data = dataBaseResult.getData();
                            if (data!=null){
                                List<String> rules = data.getRules();
                                // A null or empty rule list leaves the adapter as it was rather
                                // than clearing it.
                                if (rules!=null&&rules.size()>0){
                                    mDestoryTipContentAdapter.setList(rules);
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
