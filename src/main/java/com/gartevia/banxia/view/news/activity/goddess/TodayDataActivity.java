/*
 * Loads two lists of daily data for one date and shows them in two RecyclerViews, each with its
 * own TodayIncomeDataAdapter. initView first requests data for the current date from TimeUtil,
 * then builds a date picker limited to the past year up to today. Picking a date rewrites the date
 * label and sends the same request for that day. The request goes through the Retrofit service
 * with a loading transformer, and onSuccess fills the first list from getOneList and the second
 * from getTwoList.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.GoddessTodayBean;
import com.gartevia.banxia.model.news.TodayDataBean;
import com.gartevia.banxia.nim.common.util.sys.TimeUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.view.news.adapter.TodayIncomeDataAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 今日数据
 */
public class TodayDataActivity extends BaseActivity {

    private RecyclerView mRv_income_list;
    private RecyclerView mRv_online_list;
    /**
     * The two adapters are paired with their lists in initView: this one feeds rv_income_list with
     * oneList, and mIncomeDataAdapter feeds rv_online_list with twoList, both using the same item
     * layout.
     */
    private TodayIncomeDataAdapter mTodayIncomeDataAdapter;
    private TodayIncomeDataAdapter mIncomeDataAdapter;
    private TextView mTv_now_time;
    private TextView mTv_select_time;
    /**
     * Built once in initAgePicker and reused on every tap of the select label.
     */
    private TimePickerView mAgePicker;//日期选择器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_data);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("今日数据");

        initView();
    }

    private void initView() {
        mTv_now_time = findViewById(R.id.tv_now_time);
        mTv_select_time = findViewById(R.id.tv_select_time);
        mRv_income_list = findViewById(R.id.rv_income_list);
        mTodayIncomeDataAdapter = new TodayIncomeDataAdapter(R.layout.item_today_income_data);
        mRv_income_list.setLayoutManager(new LinearLayoutManager(this));
        mRv_income_list.setAdapter(mTodayIncomeDataAdapter);

        mRv_online_list = findViewById(R.id.rv_online_list);
        mIncomeDataAdapter = new TodayIncomeDataAdapter(R.layout.item_today_income_data);
        mRv_online_list.setLayoutManager(new LinearLayoutManager(this));
        mRv_online_list.setAdapter(mIncomeDataAdapter);

        // The label is filled before the request so both use the same string; later requests read
        // their date back from this label.
        String nowDate = TimeUtil.getNowDate();
        mTv_now_time.setText(nowDate);
        goddessTodayData(nowDate);
        // The picker has to exist before the click listener below can call show() on it.
        initAgePicker();
        mTv_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgePicker.show();
            }
        });
    }

    private void goddessTodayData(String time) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).goddessTodayData(time)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GoddessTodayBean>>() {

                    @Override
                    public void onSuccess(BaseResult<GoddessTodayBean> data) {
                        // Every level is null-checked. A list that is null or empty clears that
                        // adapter's rows, so after switching days no previous rows stay on screen.
                        if (data != null) {
                            GoddessTodayBean todayBean = data.getData();
                            if (todayBean != null) {
                                List<TodayDataBean> oneList = todayBean.getOneList();
                                if (oneList != null && oneList.size() > 0) {
                                    mTodayIncomeDataAdapter.setList(oneList);
                                } else {
                                    mTodayIncomeDataAdapter.setList(new ArrayList<>());
                                }
                                List<TodayDataBean> twoList = todayBean.getTwoList();
                                if (twoList != null && twoList.size() > 0) {
                                    mIncomeDataAdapter.setList(twoList);
                                } else {
                                    mIncomeDataAdapter.setList(new ArrayList<>());
                                }
                            }

                        }

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // API errors go to RxCallback's default handling, with nothing added here.
                        super.onApiException(e);
                    }

                });
    }

    private void initAgePicker() {
        Calendar now = Calendar.getInstance();
        // Setting year, month and day to their current values leaves now at the present moment; it
        // serves as the upper bound and as the first selection.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        Calendar minDate = Calendar.getInstance();
        // The lower bound is the same day one year earlier, so the picker covers the past year up
        // to today.
        minDate.set(minDate.get(Calendar.YEAR) - 1, minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        mAgePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar instance1 = Calendar.getInstance();
                instance1.setTime(date);
                // Calendar months are zero-based, so 1 is added. A month or day below 10 gets a
                // leading zero: month index 2 and day 5 become "03" and "05", and the label ends
                // in -03-05.
                int month = instance1.get(Calendar.MONTH) + 1;
                int dayOfMonth1 = instance1.get(Calendar.DAY_OF_MONTH);
                int year1 = instance1.get(Calendar.YEAR);
                String months = "" + month;
                if (month < 10) {
                    months = "0" + month;
                }
                String days = "" + dayOfMonth1;
                if (dayOfMonth1 < 10) {
                    days = "0" + dayOfMonth1;
                }
                mTv_now_time.setText(year1 + "-" + months + "-" + days);
                // The request uses the label text just set, which keeps the label and the loaded
                // data in step.
                goddessTodayData(mTv_now_time.getText().toString());

            }
        }).
                setRangDate(minDate, now)
                .setTitleText("请选择日期")
                .setCancelColor(getResources().getColor(R.color.color_main_title_2c2e35))
                .setSubmitColor(getResources().getColor(R.color.color_main_title_2c2e35))
                .setDividerType(WheelView.DividerType.ALL)
                .setDividerColor(getResources().getColor(R.color.color_f5f6fa))
                .setLineSpacingMultiplier(3.0f).setTitleBgColor(getResources().getColor(R.color.white))
                .setOutSideColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.color_main_title_2c2e35))
                .setTextColorOut(getResources().getColor(R.color.color_subtitle_9ea7b6)).build();
        // Opens the picker on today rather than at the start of the range.
        mAgePicker.setDate(now);
    }

}
