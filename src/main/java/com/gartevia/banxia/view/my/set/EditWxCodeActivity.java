/*
 * Lets the user set or change their WeChat ID. onCreate reads any existing ID from the intent, and
 * selfGetWechat asks the server for the remaining monthly change count, a description and the
 * current ID. Two input filters limit the field to 20 characters drawn from letters, digits,
 * underscore and hyphen, and the save handler also requires at least 6 characters. When an
 * existing ID was passed in, saving first shows a confirmation dialog that quotes mNum; otherwise
 * setWechat is called directly. dispatchTouchEvent hides the soft keyboard when a touch lands
 * outside the focused EditText.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.AuthRealBean;
import com.gartevia.banxia.model.mine.set.SelfGetWechatBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

import java.util.regex.Pattern;

public class EditWxCodeActivity extends BaseActivity {
    private EditText mEd_wx_code;
    private TextView mTv_desc;

    /**
     * Remaining changes allowed this month, as reported by selfGetWechat. It stays 0 until that
     * call succeeds, so the confirmation dialog shows 0 if save is pressed earlier.
     */
    private int mNum;//改变次数
    /**
     * Non-empty only when the caller passed an existing ID under "wechatID"; it decides whether
     * saving needs confirmation.
     */
    private String mWechatID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_wx_code);
        mEd_wx_code=findViewById(R.id.ed_wx_code);
        mTv_desc=findViewById(R.id.tv_desc);
        mWechatID = getIntent().getStringExtra("wechatID");
        selfGetWechat();
        setTitleBgColor(getResources().getColor(R.color.white));
        setRightCustomTextTitle("微信号", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked at save time because the filters only block characters and cap
                // the length at 20; a 5-character entry reaches this point and is rejected.
                if (mEd_wx_code.getText().toString().length()<6){
                    ToastUtil.showCenter("至少输入6位");
                    return;
                }
                if (mEd_wx_code.getText().toString().length()>20){
                    ToastUtil.showCenter("最多输入20位");
                    return;
                }
                if (!TextUtils.isEmpty(mWechatID)){//已有微信号，表示是修改微信号
                    BaseMessageDialog dialog = new BaseMessageDialog.Builder(EditWxCodeActivity.this).setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                            .setHighLightButton(DialogInterface.BUTTON_NEGATIVE).setTitle("确认修改").setMessage("本月还可修改"+mNum+"次微信号,确定修改吗?")
                            .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                 //这里消失
                                    dialog.dismiss();
                                }
                            }).setPositive("确定").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Reads the field again when the button is pressed, so the
                                    // value sent is what the EditText holds at confirmation time.
                                    setWechat(mEd_wx_code.getText().toString());
                                }
                            }).build();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }else {
                    setWechat(mEd_wx_code.getText().toString());
                }
            }
        });
        mEd_wx_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning "" discards the inserted text and returning null keeps it unchanged. The
        // checks look at the whole inserted chunk, so pasting "ab#c" drops all four characters,
        // not only the bad one.
        InputFilter inputFilter2 = new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.toString().contains(" "))
                {
                    ToastUtil.showCenter("不能输入空格");

                    return "";
                }

                if(source.toString().contains("\n")|| source.toString().contains("\r"))
                {
                    return "";
                }

                // Pattern.matches requires the entire string to match. On deletion the source is
                // empty, fails the pattern and returns "", which equals the empty replacement
                // anyway; the isEmpty guard only keeps that case from showing a toast.
                if (!Pattern.matches("[a-zA-Z0-9_-]+", source.toString()))
                {
                    if(!TextUtils.isEmpty(source.toString())) {
                        ToastUtil.showCenter("请输入正确的微信号");
                    }
                    return "";
                }
                return null;

            }

        };

        // Filters run in array order. The length filter first trims an insert to the room left
        // under 20 characters, and the character filter then checks the trimmed text. setText in
        // selfGetWechat passes through the same chain.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
        //添加filter同时还会在EditText中添加InputFilter
        mEd_wx_code.setFilters(new InputFilter[]{lengthFilter, inputFilter2});

    }

    //修改微信号
    private void setWechat(String wechat) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .setWechat(wechat)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AuthRealBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AuthRealBean> dataBaseResult) {
                        // Closes the screen only on success; on an API error the user stays here
                        // with a toast and can edit and retry.
                        finish();
                    }
                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 自己获取微信号信息
     */
    private void selfGetWechat() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfGetWechat()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfGetWechatBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfGetWechatBean> dataBaseResult) {
                        // A null result or null data leaves mNum at 0, the description unset and
                        // the field unchanged.
                        if (dataBaseResult!=null){
                            SelfGetWechatBean data = dataBaseResult.getData();
                            if (data!=null){
                                mNum=data.getNum();
                                mTv_desc.setText(data.getDesc());
                                mEd_wx_code.setText(data.getWechatId());//微信号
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


    private void hideKeyboard(IBinder token) {

        if(token != null){

            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the start of a gesture is checked, and the event always continues to super, so the
        // touched view still receives it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){

            View v = getCurrentFocus();

            if(isShouldHideKeyboard(v,ev)){

                // v is non-null here because isShouldHideKeyboard returns false for a null view.
                hideKeyboard(v.getWindowToken());

            }

        }

        return super.dispatchTouchEvent(ev);

    }


    private boolean isShouldHideKeyboard(View v,MotionEvent event){

        if( v != null && (v instanceof EditText)){

            // Bounds are taken in window coordinates so they can be compared with event.getX and
            // getY. Example: an EditText at (40, 300) sized 600x120 gives right 640 and bottom
            // 420; a touch at (100, 350) is inside and returns false, while one at (100, 500)
            // returns true. The strict comparisons count a touch exactly on an edge as outside.
            int[] l ={0,0};

            v.getLocationInWindow(l);

            int left = l[0],top = l[1],bottom = top + v.getHeight(),right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);

        }

        return false;

    }
}
