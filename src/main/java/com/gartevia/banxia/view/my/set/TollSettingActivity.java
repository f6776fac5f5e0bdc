/*
 * Shows and edits the user's charging settings: the price per message, voice and video, and
 * whether voice and video calls are accepted. onCreate binds the views and then calls
 * getChargeSetInfo, which fills the labels and switches from the server reply and only then hooks
 * up the price rows through setLinstener, so tapping a row does nothing until a load has
 * succeeded. Choosing a price in the dialog sends selfChargeSet, which reloads everything on
 * success. Flipping a switch sends appSetVoice with type 1 for voice or 2 for video, and
 * isOpenVoice/isOpenVideo mirror the switches from both the server and the user.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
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
import com.gartevia.banxia.model.mine.set.GetChargeSetInfoBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.activity.LevelInfoActivity;
import com.gartevia.banxia.view.my.dialog.ReportReasonDialog;
import com.gartevia.banxia.view.widget.SwitchButton;

public class TollSettingActivity extends BaseActivity {

    private TextView mTv_msg_price;         //消息收费价格
    private TextView mTv_voice_price;       //语音收费价格
    private TextView mTv_video_price;       //视频收费价格
    private TextView mTv_go_charm_level;    //如何提高魅力等级
    private RelativeLayout mRl_msg_price_layout;
    private RelativeLayout mRl_voice_price_layout;
    private RelativeLayout mRl_video_price_layout;

    private SwitchButton mSwitch_voice;
    private SwitchButton mSwitch_video;
    private ReportReasonDialog mReportReasonDialog;     //选择价格弹框

    /**
     * Filled from the server's getIsAcceptVoice value as received and from user toggles as 1 or 0;
     * the switch treats any nonzero value as on.
     */
    private int isOpenVoice;                //是否开启语音1-开启，0-关闭
    private int isOpenVideo;                //是否开启视频1-开启，0-关闭


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toll_setting);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("收费设置");
        initView();
        // Must run after initView, because its onSuccess writes into the views that initView looks
        // up.
        getChargeSetInfo();
    }


    private void initView() {
        mTv_msg_price = findViewById(R.id.tv_msg_price);
        mTv_voice_price = findViewById(R.id.tv_voice_price);
        mTv_video_price = findViewById(R.id.tv_video_price);
        mTv_go_charm_level = findViewById(R.id.tv_go_charm_level);
        mRl_msg_price_layout = findViewById(R.id.rl_msg_price_layout);
        mRl_voice_price_layout = findViewById(R.id.rl_voice_price_layout);
        mRl_video_price_layout = findViewById(R.id.rl_video_price_layout);
        mSwitch_voice = findViewById(R.id.switch_voice);
        mSwitch_video = findViewById(R.id.switch_video);

        SpannableStringBuilder ss = new SpannableStringBuilder("如何提高魅力等级");
        // The span 0..8 covers all eight characters of the text; SPAN_EXCLUSIVE_INCLUSIVE would
        // also underline any text added at the end.
        ss.setSpan(new UnderlineSpan(), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_go_charm_level.setText(ss);

        mSwitch_voice.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View view, boolean isOpen) {
                // The widget is set to the new state and the request is sent at once; appSetVoice
                // only reports its outcome by toast.
                mSwitch_voice.setCheck(isOpen);
                isOpenVoice = isOpen ? 1 : 0;
                // Type 1 tells appSetVoice this is the voice switch.
                appSetVoice(1,isOpenVoice);
            }
        });

        mSwitch_video.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View view, boolean isOpen) {
                mSwitch_video.setCheck(isOpen);
                isOpenVideo = isOpen ? 1 : 0;
                // Type 2 marks the video switch; the same appSetVoice request handles both.
                appSetVoice(2,isOpenVideo);
            }
        });

        mTv_go_charm_level.setOnClickListener(v -> {
            Intent mIntent = new Intent(this, LevelInfoActivity.class);
            // Opens LevelInfoActivity with page 1, plus the current user's id and gender read from
            // the SPClearUtils store.
            mIntent.putExtra("page", 1);
            mIntent.putExtra("suid", SPClearUtils.getString(TollSettingActivity.this, "user_id"));
            mIntent.putExtra("gender", SPClearUtils.getInt(TollSettingActivity.this, "user_gender"));
            startActivity(mIntent);
        });
    }

    /**
     * 收费设置信息
     *
     */
    public void getChargeSetInfo() {
        // All rendering happens in onSuccess; a null result or null data leaves the views and the
        // listeners as they were.
        RetrofitClient.getHttpServiceHeader(WorkService.class).getChargeSetInfo()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GetChargeSetInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GetChargeSetInfoBean> result) {
                        if (result != null) {
                            GetChargeSetInfoBean data = result.getData();
                            if (data != null) {
                                // Each price is the number plus its unit, e.g. a msgPrice of 10
                                // shows "10金币/条", while voice and video are per minute.
                                mTv_msg_price.setText(data.getMsgPrice() + "金币/条");
                                mTv_voice_price.setText(data.getVoicePrice() + "金币/分钟");
                                mTv_video_price.setText(data.getVideoPrice() + "金币/分钟");
                                isOpenVoice = data.getIsAcceptVoice();
                                // Only 0 turns the switch off, so any other value shows it on.
                                if (data.getIsAcceptVoice() == 0) {
                                    mSwitch_voice.setCheck(false);
                                } else {
                                    mSwitch_voice.setCheck(true);
                                }
                                isOpenVideo = data.getIsAcceptVideo();
                                if (data.getIsAcceptVideo() == 0) {
                                    mSwitch_video.setCheck(false);
                                } else {
                                    mSwitch_video.setCheck(true);
                                }
                                // Runs on every successful load and replaces the row listeners, so
                                // the dialogs always use the latest price lists and current
                                // prices, including after selfChargeSet reloads.
                                setLinstener(data);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On an API error the server message is shown and the screen keeps its
                        // previous values.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 设置监听器
     */
    private void setLinstener(GetChargeSetInfoBean dataData) {
        GetChargeSetInfoBean.PriceListDTO priceList = dataData.getPriceList();
        // With no price list, the rows get no new listener, so they stay unbound or keep the ones
        // from an earlier load.
        if (priceList != null) {
            mRl_msg_price_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty message list makes the tap do nothing, so the dialog never
                    // opens without choices.
                    if (priceList.getMsgPriceList() != null && priceList.getMsgPriceList().size() > 0) {
                        setPrice(priceList, dataData, 1);
                    }
                }
            });
            mRl_voice_price_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (priceList.getVoicePriceList() != null && priceList.getVoicePriceList().size() > 0) {
                        setPrice(priceList, dataData, 2);
                    }
                }
            });

            mRl_video_price_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (priceList.getVideoPriceList() != null && priceList.getVideoPriceList().size() > 0) {
                        setPrice(priceList, dataData, 3);
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh price-picker dialog for the chosen type and sends the chosen price to the
     * server.
     */
    private void setPrice(GetChargeSetInfoBean.PriceListDTO priceList, GetChargeSetInfoBean dataData, int type) {
        // Closes any dialog still open from an earlier tap, so only one picker is ever shown.
        if (mReportReasonDialog != null) {
            mReportReasonDialog.dismiss();
            mReportReasonDialog = null;
        }
        mReportReasonDialog = new ReportReasonDialog(TollSettingActivity.this, R.style.SelectiveDialog);
        mReportReasonDialog.show();
        mReportReasonDialog.setCanceledOnTouchOutside(true);
        // The type picks which list is offered and which current price is passed in: 1 message, 2
        // voice, 3 video. Any other type shows the dialog with no data.
        if (type == 1) {
            mReportReasonDialog.setTollMsgSetData("价格设置", priceList.getMsgPriceList(), "#2C2E35", true, "#2C2E35", dataData.getMsgPrice());
        } else if (type == 2) {
            mReportReasonDialog.setTollMsgSetData("价格设置", priceList.getVoicePriceList(), "#2C2E35", true, "#2C2E35", dataData.getVoicePrice());
        } else if (type == 3) {
            mReportReasonDialog.setTollMsgSetData("价格设置", priceList.getVideoPriceList(), "#2C2E35", true, "#2C2E35", dataData.getVideoPrice());
        }
        mReportReasonDialog.setOnTollItemOnclick(new ReportReasonDialog.OnTollItemOnclick() {
            @Override
            public void onSure(String string, int isSelector) {
                // isSelector 0 means the tapped price was above what the charm level allows, so a
                // notice says the highest allowed price was chosen instead. The request below is
                // sent in both cases.
                if (isSelector == 0) {
                    BaseMessageDialog baseMessageDialog = new BaseMessageDialog(TollSettingActivity.this, 1);
                    baseMessageDialog.setMessage("您的魅力等级不够，无法设置该价格已为您选中可设定的最高价格");
                    baseMessageDialog.setMessageColor("#2C2E35");
                    baseMessageDialog.setMessageSize(15);
                    baseMessageDialog.setMessageBold(true);
                    baseMessageDialog.setPositiveText("知道了");
                    baseMessageDialog.setPositiveTextColor("#2C2E35");
                    baseMessageDialog.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    baseMessageDialog.setCanceledOnTouchOutside(true);
                    baseMessageDialog.show();
                }
                // The chosen string must be a decimal integer, e.g. "30" becomes 30; anything else
                // makes Integer.parseInt throw NumberFormatException.
                selfChargeSet(type, Integer.parseInt(string));
            }
        });
    }

    /**
     * 收费设置
     *
     */
    public void selfChargeSet(int type, int price) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfChargeSet(
                type,
                price
        )
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        // Reloads instead of updating one label, so all prices, switches and row
                        // listeners show what the server now holds.
                        getChargeSetInfo();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On failure only the server message is shown and the labels keep the old
                        // price.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 语音接听/视频接听开启关闭
     */
    public void appSetVoice(int type,int isOpen) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).appSetVoice(
                type,
                isOpen
        )
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        // The toast is chosen from the captured type and isOpen, e.g. type 2 with
                        // isOpen 0 shows that video answering is off. Any other type shows
                        // nothing.
                        if (type==1){
                            if (isOpen==1) {
                                ToastUtil.showCenter("语音接听已开启");
                            } else {
                                ToastUtil.showCenter("语音接听已关闭");
                            }
                        }else if (type==2){
                            if (isOpen==1) {
                                ToastUtil.showCenter("视频接听已开启");
                            } else {
                                ToastUtil.showCenter("视频接听已关闭");
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On failure only the message is shown; the switch and the isOpen field
                        // keep the state the user chose.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


}
