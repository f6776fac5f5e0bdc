/*
 * Shows a summary screen after a voice or video call ends. The peer's profile and the call flags
 * are read from the launching Intent and shown at once. The call's cost text and duration are then
 * requested by room id and filled in when the response arrives. The back button closes the screen.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.news.VideoFinishBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.text.DecimalFormat;

public class VideoFinishActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRl_video_finish;
    private RelativeLayout mRl_back;
    private RoundedImageView mVideo_start_photo;
    private TextView mVideo_start_name,mTv_age,mTv_sign,mTv_type,mTv_cost,mTv_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_finish);
        hideTitleBar();
        initView();
    }

    private void initView() {
        Intent intent=getIntent();
        // If the extra is absent, roomId defaults to 0, and that 0 is still sent to the server in
        // getData.
        int roomId=intent.getIntExtra("roomId",0);
        String avatar=intent.getStringExtra("avatar");
        String nickName=intent.getStringExtra("nickName");
        int age=intent.getIntExtra("age",0);
        String sign=intent.getStringExtra("sign");
        // A type of 1 selects the voice-call label; any other value, including the missing-extra
        // default 0, selects the video-call label.
        int type=intent.getIntExtra("type",0);
        int isFree=intent.getIntExtra("isFree",0);
        mRl_video_finish = findViewById(R.id.rl_video_finish);
        mRl_back=findViewById(R.id.rl_back);
        mVideo_start_photo = findViewById(R.id.video_start_photo);
        mVideo_start_name = findViewById(R.id.video_start_name);
        mTv_age=findViewById(R.id.tv_age);
        mTv_sign=findViewById(R.id.tv_sign);
        mTv_cost=findViewById(R.id.tv_cost);
        mTv_time=findViewById(R.id.tv_time);
        mTv_type=findViewById(R.id.tv_type);
        mRl_back.setOnClickListener(this);


        //设置背景及头像
        GlideUtil.getInstance().loadImageGaussBack(this, avatar, mRl_video_finish);
        GlideUtil.getInstance().loadImage(this, avatar, mVideo_start_photo);
        mVideo_start_name.setText(nickName);
        mTv_age.setText(age+"岁");
        mTv_sign.setText(sign);
        if (type==1){
            mTv_type.setText("语音通话时长");
        }else {
            mTv_type.setText("视频通话时长");
        }

        // An isFree of 1 only hides the cost line; getData still writes the cost text into it, so
        // it is kept but not shown.
        if (isFree==1){
            mTv_cost.setVisibility(View.GONE);
        }else {
            mTv_cost.setVisibility(View.VISIBLE);
        }
        // This call must come after the views are looked up, because its callback writes into
        // mTv_cost and mTv_time.
        getData(roomId);
    }

    private void getData(int roomId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).getVideoFinish(roomId)
                .compose(RxNetUtils.kkNetTransformerLoading(VideoFinishActivity.this,false))
                .subscribe(new RxCallback<BaseResult<VideoFinishBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VideoFinishBean> data) {
                        // Both the wrapper and its payload are null-checked; if either is null,
                        // the cost and time views keep their layout text.
                        if (data!=null){
                            VideoFinishBean video=data.getData();
                            if (video!=null){
                                mTv_cost.setText(video.getDesc());
                                mTv_time.setText(secondToTime(video.getCallTime()));
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // API errors show the server's message in a centered toast and leave the
                        // views unchanged.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits; for
     * example, 3725 gives 1 hour, 125/60 = 2 minutes and 5 seconds, which is "01:02:05". Hours are
     * not capped, so 360000 gives "100:00:00".
     */
    private String secondToTime(long second) {
        DecimalFormat df = new DecimalFormat("00");
        //转换成小时
        String hh=df.format(second/(3600));
        //转换成分钟
        String mm=df.format((second%(3600))/60);
        String ss=df.format(second%60);
        return hh+":"+mm+":"+ss;
    }

    @Override
    public void onClick(View v) {
        // Only the back container is registered with this listener, so this is the only click
        // handled.
        if (v==mRl_back){
            finish();
        }
    }
}
