/*
 * Shows the intimacy level for the account passed in the "suid" extra. onCreate binds the views
 * and requests the data once. The success callback fills the level and relation labels, builds a
 * fresh adapter seeded with the current intimacy, fills it from mList and scrolls to the index the
 * server sent. The rule object from the same response is kept in mRule so the strategy button can
 * open IntimateStrategyDialog, and until that response arrives the button does nothing.
 */
package com.gartevia.banxia.view.news.activity;

import android.os.Bundle;
import android.view.View;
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
import com.gartevia.banxia.model.news.IntimateGradeBean;
import com.gartevia.banxia.model.news.IntimateGradeListBean;
import com.gartevia.banxia.model.news.MsgIntegralRuleBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.news.adapter.IntimateGrade2Adapter;
import com.gartevia.banxia.view.news.dialog.IntimateStrategyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲密度列表
 */
public class IntimateListActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_intimate_grade;
    private TextView mTv_label;
    private View mTv_intimate_strategy;
    private RecyclerView mRv_intimate;

    //规则
    private MsgIntegralRuleBean mRule;
    private IntimateGrade2Adapter mAdapter;
    /**
     * Backing list handed to the adapter; each successful load clears and refills it instead of
     * replacing the reference.
     */
    private List<IntimateGradeListBean> mList = new ArrayList<>();
    /**
     * Taken from the intent; if the "suid" extra is missing it stays null and is passed to the
     * request as is.
     */
    private String mSuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimate_list);
        hideTitleBar();
        mSuid = getIntent().getStringExtra("suid");

        initView();
        getData(mSuid);
    }

    private void initView() {
        mTv_intimate_grade = findViewById(R.id.tv_intimate_grade);
        mTv_label = findViewById(R.id.tv_label);
        mTv_intimate_strategy = findViewById(R.id.tv_intimate_strategy);
        mRv_intimate = findViewById(R.id.rv_intimate);

        mTv_intimate_strategy.setOnClickListener(this);
    }

    private void getData(String suid) {
        // API errors from this request are shown as a centered toast after RxCallback's own
        // handling, and the screen stays open with empty labels.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getIntimateList(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, true))
                .subscribe(new RxCallback<BaseResult<IntimateGradeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<IntimateGradeBean> data) {
                        // Each level is checked for null, so a missing body or data object leaves
                        // the views untouched and mRule null.
                        if (data != null) {
                            IntimateGradeBean dataBean = data.getData();
                            if (dataBean != null) {
                                //规则
                                mRule = dataBean.getRule();
                                //当前亲密度
                                mTv_intimate_grade.setText("当前亲密度为 " + dataBean.getIntimate());
                                // The leading space separates the relation name from the text next
                                // to it in the layout.
                                mTv_label.setText(" " + dataBean.getRelationName());
                                List<IntimateGradeListBean> intimateGradeList = dataBean.getIntimateGrade();
                                // With a null or empty grade list the labels are still set, but
                                // the RecyclerView gets no adapter and shows nothing.
                                if (intimateGradeList != null && intimateGradeList.size() > 0) {
                                    mRv_intimate.setLayoutManager(new LinearLayoutManager(IntimateListActivity.this));
                                    // A new adapter is built on every successful load, taking the
                                    // item layout and the current intimacy value from the
                                    // response.
                                    mAdapter = new IntimateGrade2Adapter(R.layout.item_intimate_grade2, dataBean.getIntimate());
                                    mRv_intimate.setAdapter(mAdapter);
                                    mList.clear();
                                    mList.addAll(intimateGradeList);
                                    mAdapter.setList(mList);
                                    // Scrolls so the row at the server-supplied index is visible,
                                    // for example index 3 brings the fourth grade into view.
                                    mRv_intimate.scrollToPosition(dataBean.getIndex());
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

    @Override
    public void onClick(View v) {
        if (v == mTv_intimate_strategy) {
            // Taps before the data has loaded leave mRule null and are ignored.
            if (mRule != null) {
                IntimateStrategyDialog dialog = new IntimateStrategyDialog(this, mRule.getDesc(), mRule.getTitle(), R.style.SelectiveDialog);
                dialog.setOnClickKnowListener(new IntimateStrategyDialog.OnClickKnowListener() {
                    @Override
                    public void onClickKnowListener() {
                        // Choosing the dialog's acknowledge action also closes this activity,
                        // returning to the previous screen.
                        finish();
                    }
                });
                dialog.show();
            }
        }
    }
}
