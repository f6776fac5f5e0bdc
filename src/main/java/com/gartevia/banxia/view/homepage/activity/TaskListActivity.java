/*
 * Shows the user's task list together with a gold or points balance. onCreate reads the cached
 * avatar, builds the views and clears the task red-point flag. initView starts the wallet request
 * and picks coin or points wording from the stored gender. onStart reloads the tasks each time the
 * screen becomes visible. The two requests run independently: the wallet callback fills only the
 * balance text, while the task callback toggles the new-task, daily-task and empty-state sections.
 */
package com.gartevia.banxia.view.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.TaskBean;
import com.gartevia.banxia.model.home.TaskListBean;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.adapter.TaskListAdapter;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.math.BigDecimal;
import java.util.List;

public class TaskListActivity extends BaseActivity {

    private NestedScrollView mNest_scroll;
    private LinearLayout mLl_title_layout;
    private TextView mTv_me_title;
    private RelativeLayout mRl_top_layout;
    private ImageView mIv_task_img;
    private RoundedImageView mRv_avatar;
    private RoundedImageView ri_avatar_border;
    private LinearLayout mLl_no_data;
    private TextView mTv_num;
    private LinearLayout mLl_new_task_layout;
    private RecyclerView mRv_new_task;
    private LinearLayout mLl_day_task_layout;
    private RecyclerView mRv_day_task;

    /**
     * Value 1 selects the gold-coin wording, background and balance; every other value selects the
     * points wording and the integral balance.
     */
    private int mGender;
    /**
     * Avatar URL read from shared preferences; when it is empty, neither the avatar nor its border
     * is set here.
     */
    private String mAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        this.setTitleBgColor(getResources().getColor(R.color.color_edeff2));

        // Read before initView, because initView decides from this value whether to show the
        // avatar border.
        mAvatar = SPClearUtils.getString(this, "user_avater");

        initView();

        // Opening this screen stores false for the task red-point flag, which clears the indicator
        // kept under that key.
        SPClearUtils.saveBoolean(getContext(), "task_red_point", false);
    }

    private void initView() {
        mNest_scroll = findViewById(R.id.nest_scroll);
        mLl_title_layout = findViewById(R.id.ll_title_layout);
        mTv_me_title = findViewById(R.id.tv_me_title);
        mRl_top_layout = findViewById(R.id.rl_top_layout);
        mIv_task_img = findViewById(R.id.iv_task_img);
        mRv_avatar = findViewById(R.id.rv_avatar);
        ri_avatar_border = findViewById(R.id.ri_avatar_border);
        mLl_no_data = findViewById(R.id.ll_no_data);
        mTv_num = findViewById(R.id.tv_num);
        mLl_new_task_layout = findViewById(R.id.ll_new_task_layout);
        mRv_new_task = findViewById(R.id.rv_new_task);
        // Each list gets its own vertical LinearLayoutManager, since a RecyclerView lays out no
        // items without one.
        mRv_new_task.setLayoutManager(new LinearLayoutManager(this));
        mLl_day_task_layout = findViewById(R.id.ll_day_task_layout);
        mRv_day_task = findViewById(R.id.rv_day_task);
        mRv_day_task.setLayoutManager(new LinearLayoutManager(this));


        // Only starts the request; the balance is written later in the callback, which reads
        // mGender at that moment to choose between gold and integral.
        selfWallet();

        mGender = SPClearUtils.getInt(this, "user_gender");
        if (mGender == 1) {
            this.setTitleName("赚金币");
            mTv_me_title.setText("金币余额:");
            mRl_top_layout.setBackground(getResources().getDrawable(R.mipmap.ic_task_coin_bg));
            mIv_task_img.setImageResource(R.mipmap.ic_task_gold);
        } else {
            this.setTitleName("赚积分");
            mTv_me_title.setText("积分余额:");
            mRl_top_layout.setBackground(getResources().getDrawable(R.mipmap.icon_me_income_bg));
            mIv_task_img.setImageResource(R.mipmap.ic_task_income);
        }

        // The border is made visible only together with a loaded avatar; otherwise both keep their
        // layout defaults.
        if (!TextUtils.isEmpty(mAvatar)){
            ri_avatar_border.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(mAvatar,mRv_avatar);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Placed in onStart rather than onCreate so the list is fetched again whenever the
        // activity comes back to the foreground, for example after returning from a screen opened
        // through NavToUtils.
        taskList();
    }

    /**
     * Requests both task groups and rebuilds each non-empty section with a fresh adapter. A failed
     * request only shows a toast and leaves the lists as they were.
     */
    public void taskList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .taskList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<TaskListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<TaskListBean> data) {
                        if (data != null) {
                            TaskListBean data1 = data.getData();
                            if (data1 != null) {
                                List<TaskBean> newTask = data1.getNewTask();
                                // A null or empty group hides its section instead of showing an
                                // empty list.
                                if (newTask != null && newTask.size() > 0) {
                                    mLl_no_data.setVisibility(View.GONE);
                                    mLl_new_task_layout.setVisibility(View.VISIBLE);
                                    // A new adapter is created on every load, replacing the
                                    // previous adapter and its click listener.
                                    TaskListAdapter listAdapter = new TaskListAdapter(R.layout.item_task_list, TaskListActivity.this);
                                    mRv_new_task.setAdapter(listAdapter);

                                    listAdapter.setList(newTask);

                                    //有审核提示时只提示，否则跳转
                                    listAdapter.setOnItemClick((auditTip, navto)->{
                                        if (!TextUtils.isEmpty(auditTip)){
                                            ToastUtil.showCenter(auditTip);
                                        }else {
                                            NavToUtils.navTo(TaskListActivity.this,navto);
                                        }
                                    });
                                } else {
                                    mLl_new_task_layout.setVisibility(View.GONE);
                                }

                                List<TaskBean> dailyTask = data1.getDailyTask();
                                if (dailyTask != null && dailyTask.size() > 0) {
                                    mLl_no_data.setVisibility(View.GONE);
                                    mLl_day_task_layout.setVisibility(View.VISIBLE);
                                    TaskListAdapter listAdapter1 = new TaskListAdapter(R.layout.item_task_list, TaskListActivity.this);
                                    mRv_day_task.setAdapter(listAdapter1);

                                    listAdapter1.setList(dailyTask);
                                    //有审核提示时只提示，否则跳转
                                    listAdapter1.setOnItemClick((auditTip, navto)->{
                                        if (!TextUtils.isEmpty(auditTip)){
                                            ToastUtil.showCenter(auditTip);
                                        }else {
                                            NavToUtils.navTo(TaskListActivity.this,navto);
                                        }
                                    });

                                } else {
                                    mLl_day_task_layout.setVisibility(View.GONE);
                                }

                            }
                            // The empty state follows the final visibility of both sections. If
                            // getData() was null, the sections keep whatever visibility an earlier
                            // load or the layout gave them, so this check can still hide the empty
                            // view.
                            if (mLl_day_task_layout.getVisibility()==View.GONE &&mLl_new_task_layout.getVisibility()==View.GONE){
                                mLl_no_data.setVisibility(View.VISIBLE);
                            }else {
                                mLl_no_data.setVisibility(View.GONE);
                            }
                        } else {
                            // A null result shows the empty view but leaves both sections in their
                            // current state.
                            mLl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Shows the server message in the centre of the screen; the views keep
                        // their previous content.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Fills mTv_num with the formatted balance. A null result, data or wallet at any level leaves
     * the text unchanged.
     */
    public void selfWallet() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfWallet()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        if (data != null) {
                            WalletBean data1 = data.getData();
                            if (data1 != null) {
                                WalletDTO wallet = data1.getWallet();
                                if (wallet!= null) {
                                    // Chooses gold for gender 1 and integral otherwise, matching
                                    // the title set in initView.
                                    if (mGender==1) {
                                        mTv_num.setText(setTextNum(wallet.getGold()));
                                    }else {
                                        mTv_num.setText(setTextNum(wallet.getIntegral()));
                                    }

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

    /**
     * Turns a balance into display text. Values of 10000 or more become tens of thousands with two
     * truncated decimals and a "w" suffix. Smaller values, including negatives, use
     * Double.toString.
     */
    private String setTextNum(double totalMoney) {
        if (totalMoney >= 10000) {
            // BigDecimal.valueOf goes through the double's decimal string, so truncation acts on
            // those digits: 123456 / 10000 gives 12.3456.
            BigDecimal result = BigDecimal.valueOf(totalMoney / 10000);
            //保留两位小数，多余位数直接舍去
            return result.setScale(2, BigDecimal.ROUND_DOWN) + "w";
        } else {
            // Concatenating a double always adds a decimal part, so 500 displays as "500.0" and
            // 9999.5 as "9999.5".
            return totalMoney + "";
        }
    }
}
