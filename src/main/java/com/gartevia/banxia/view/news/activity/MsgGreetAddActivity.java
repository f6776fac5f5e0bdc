/*
 * Lets the user enter several hot-chat topics and save them in one request. The list starts with
 * one blank MsgHotChatTopicBean.ListDTO row, and each tap on the add icon appends another. The
 * title bar's "保存" action reads the entered strings from the adapter's getAddData, joins them with
 * commas and posts them through msgHotChatTopicAdd, finishing on success. Both the back key and
 * the title's left button go through onBackPressed, which asks for confirmation while entered text
 * exists. Touch dispatch hides the soft keyboard when a tap lands outside the focused EditText.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.news.adapter.AddMsgGreetAdapter;

import java.util.ArrayList;
import java.util.List;

public class MsgGreetAddActivity extends BaseActivity {
    private RecyclerView mRv_list_view;
    private ImageView mIv_add_msg_greet;

    private AddMsgGreetAdapter mAddMsgGreetAdapter;


    /**
     * Row list passed to the adapter after every change; its size sets how many input rows are
     * shown.
     */
    List<MsgHotChatTopicBean.ListDTO> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_greet_add);
        setTitleBgColor(getResources().getColor(R.color.white));
        setRightCustomTextTitle("热聊话题", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join example: ["a","b","c"] becomes "a,b,c", because only the last element is
                // appended without a trailing comma. A null or empty result shows the "内容不能为空"
                // toast and sends nothing.
                List<String> addData = mAddMsgGreetAdapter.getAddData();
                StringBuilder stringBuilder = new StringBuilder();
                if (addData != null && addData.size() > 0) {
                    for (int i = 0; i < addData.size(); i++) {
                        if (i == addData.size() - 1) {
                            stringBuilder.append(addData.get(i));
                        } else {
                            stringBuilder.append(addData.get(i)).append(",");
                        }
                    }
                    msgHotChatTopicAdd(stringBuilder.toString());
                } else {
                    ToastUtil.showCenter("内容不能为空");
                }
            }
        });
        initView();
    }

    @Override
    public void leftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // The adapter is created in initView during onCreate, so it is non-null by the time back
        // can be pressed.
        List<String> addData = mAddMsgGreetAdapter.getAddData();


        if (addData != null && addData.size() > 0) {
            // The negative "退出" button dismisses and finishes, discarding the input. The positive
            // "继续编辑" button only dismisses, keeping the screen and its rows.
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTitle("内容尚未保存,确认退出?")
                    .setNegative("退出").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositive("继续编辑").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
            // Taps outside the dialog do not cancel it, so the user has to choose one of the two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean isOverrideLeftClick() {
        // Returns true alongside the leftClick override above, which sends the title bar's left
        // button through onBackPressed so the unsaved-input check covers it too.
        return true;
    }

    private void initView() {
        mRv_list_view = findViewById(R.id.rv_list_view);
        mIv_add_msg_greet = findViewById(R.id.iv_add_msg_greet);
        mRv_list_view.setLayoutManager(new LinearLayoutManager(this));
        mAddMsgGreetAdapter = new AddMsgGreetAdapter(R.layout.layout_msg_greet_add);
        mRv_list_view.setAdapter(mAddMsgGreetAdapter);

        mIv_add_msg_greet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserting at index mList.size() appends to the end, and setList is called again
                // so the adapter shows the new row.
                mList.add(mList.size(), new MsgHotChatTopicBean.ListDTO());
                mAddMsgGreetAdapter.setList(mList);
            }
        });


        // Seeds one blank row so the screen opens with a single input already present.
        mList.add(new MsgHotChatTopicBean.ListDTO());
        mAddMsgGreetAdapter.setList(mList);
    }

    private void msgHotChatTopicAdd(String topicData) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHotChatTopicAdd(topicData)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Runs only on success. API errors show their message and keep the screen
                        // open, so the entered topics are not lost.
                        ToastUtil.showCenter("保存成功");
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }



    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard check runs once per gesture, and the event
        // is always passed on to super so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            // Fills l with the view's top-left corner in window coordinates, the same frame as the
            // activity-level event's x and y.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Example: an EditText at left 40, top 300, width 600, height 100 gives x 40..640 and
            // y 300..400. A tap at (100, 450) is outside, so the method returns true and the
            // keyboard is hidden. The comparisons are strict, so taps exactly on an edge count as
            // outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is never
        // hidden here.
        return false;
    }

}
