/*
 * Shows the general settings screen and keeps each toggle in step with where its value is stored.
 * Three switches (mobile-network autoplay, intimacy display, points earnings) are read from
 * SPClearUtils in initView with a default of true and written back there at once. Four switches
 * (personalise, moon_old, video, voice) are filled from the server by selfSettingDetail and sent
 * back through their own request methods. Turning any of the five guarded switches off goes
 * through setDialog, which decides the final state. The open* int fields hold the last value
 * chosen or received for the server-backed switches.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.EventVideoVoiceMatch;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.mine.set.PrivacySetBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用设置
 */
public class UniversalSetActivity extends BaseActivity {
    private SwitchButton mSwitch_personalise;
    private TextView mTv_personalise, mTv_moon_old, mTv_video, mTv_voice, mTv_mobile_network, mTv_intimacy, mTv_points_earnings;
    private SwitchButton mSwitch_moon_old, mSwitch_video, mSwitch_voice, mSwitch_mobile_network, mSwitch_intimacy, mSwitch_points_earnings;
    private RelativeLayout mRl_mobile_network_layout;

    /**
     * Each value is 0 for off and 1 for on, and starts at 0 until selfSettingDetail copies the
     * server value in. The listeners and both dialog buttons overwrite it just before they send a
     * request, so it holds the value most recently sent or received, not a confirmed server state.
     */
    private int openIndividua = 0, openMoon = 0, openVideo = 0, openVoice = 0;

    /**
     * initView has to run before selfSettingDetail, because the response callback writes to the
     * switch and text fields that initView assigns. The three local switches get their state at
     * once from preferences, while the four server-backed ones keep their layout state until the
     * response arrives.
     */
    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_set);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("通用设置");
        initView();
        selfSettingDetail();// 获取隐私设置
    }

    /**
     * Binds every view, restores the three locally stored switches, then installs one change
     * listener per switch. The guarded switches send only the "off" request to setDialog and apply
     * "on" directly.
     */
    private void initView() {
        mSwitch_personalise = findViewById(R.id.switch_personalise);
        mSwitch_moon_old = findViewById(R.id.switch_moon_old);
        mSwitch_video = findViewById(R.id.switch_video);
        mSwitch_voice = findViewById(R.id.switch_voice);
        mRl_mobile_network_layout = findViewById(R.id.rl_mobile_network_layout);//移动网络播放布局
        mSwitch_mobile_network = findViewById(R.id.switch_mobile_network);
        mSwitch_intimacy = findViewById(R.id.switch_intimacy);
        mSwitch_points_earnings = findViewById(R.id.switch_points_earnings);

        mTv_personalise = findViewById(R.id.tv_personalise);
        mTv_moon_old = findViewById(R.id.tv_moon_old);
        mTv_video = findViewById(R.id.tv_video);
        mTv_voice = findViewById(R.id.tv_voice);
        mTv_mobile_network = findViewById(R.id.tv_mobile_network);
        mTv_intimacy = findViewById(R.id.tv_intimacy);
        mTv_points_earnings = findViewById(R.id.tv_points_earnings);
        // With a default of true, a user who has never changed this setting sees autoplay on; a
        // false value is only stored after the user confirms the dialog.
        boolean isChecked = SPClearUtils.getBoolean(this, "auto_play_voice_video", true);
        if (isChecked) {
            mTv_mobile_network.setText(R.string.mobile_network_open);
        } else {
            mTv_mobile_network.setText(R.string.mobile_network_close);
        }
        // The switch state and its label are set from the same boolean so they cannot disagree
        // when the screen opens; the two settings below follow the same pattern.
        mSwitch_mobile_network.setCheck(isChecked);

        // 亲密度显示 || 默认true
        boolean intimacy = SPClearUtils.getBoolean(this, "intimacy_hearts_set", true);
        if (intimacy) {
            mTv_intimacy.setText(R.string.intimacy_x_open);
        } else {
            mTv_intimacy.setText(R.string.intimacy_x_close);
        }
        mSwitch_intimacy.setCheck(intimacy);

        // 金币收益：默认true
        boolean p2pVisible_set = SPClearUtils.getBoolean(this, "p2p_visible_integral_income", true);
        if (p2pVisible_set) {
            mTv_points_earnings.setText(R.string.points_earnings_open);
        } else {
            mTv_points_earnings.setText(R.string.points_earnings_close);
        }
        mSwitch_points_earnings.setCheck(p2pVisible_set);

//   个性化设置，关闭弹出提示框, 开启不弹出
        mSwitch_personalise.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (!checkState) {
                    setDialog("关闭后,将无法使用缘分页的推荐以及动态的同城、推荐功能,确定要关闭吗？", mSwitch_personalise, checkState);
                } else {
                    // The listener sets the switch state itself, as every listener here does, so
                    // the displayed state always comes from this code.
                    mSwitch_personalise.setCheck(checkState);
                    mTv_personalise.setText(R.string.personalise_open);
                    openIndividua = 1;
                    selfSetting(openIndividua);
                }
            }
        });

//   月老设置，关闭弹出提示框, 开启不弹出
        mSwitch_moon_old.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (!checkState) {
                    setDialog("关闭后可能会错过有缘人,确定要关闭吗？", mSwitch_moon_old, checkState);
                } else {
                    mSwitch_moon_old.setCheck(checkState);
                    mTv_moon_old.setText(R.string.moon_old_open);
                    openMoon = 1;
                    // Only the request is made; the success callback of selfYueLaoSetting does
                    // nothing, so the UI change above is the only feedback.
                    selfYueLaoSetting(openMoon);
                }
            }
        });
//        移动网络
        mSwitch_mobile_network.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // This setting is stored only on the device. No request is sent on either path,
                // and the off path stores false only when the dialog is confirmed.
                if (!checkState) {
                    setDialog("关闭后，移动网络状态下将不会自动播放音视频,确定要关闭吗？", mSwitch_mobile_network, checkState);
                } else {
                    mSwitch_mobile_network.setCheck(true);
                    SPClearUtils.saveBoolean(UniversalSetActivity.this, "auto_play_voice_video", true);
                    mTv_mobile_network.setText(R.string.mobile_network_open);
                }

            }
        });
//        亲密度显示
        mSwitch_intimacy.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // Intimacy display has no confirmation in either direction: the new state is saved
                // to preferences and shown straight away.
                mSwitch_intimacy.setCheck(checkState);
                SPClearUtils.saveBoolean(UniversalSetActivity.this, "intimacy_hearts_set", checkState);
                if (checkState) {
                    mTv_intimacy.setText(R.string.intimacy_x_open);
                } else {
                    mTv_intimacy.setText(R.string.intimacy_x_close);
                }
            }
        });

//        金币收益
        mSwitch_points_earnings.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // Same flow as the intimacy switch, under the key "p2p_visible_integral_income".
                mSwitch_points_earnings.setCheck(checkState);
                SPClearUtils.saveBoolean(UniversalSetActivity.this, "p2p_visible_integral_income", checkState);
                if (checkState) {
                    mTv_points_earnings.setText(R.string.points_earnings_open);
                } else {
                    mTv_points_earnings.setText(R.string.points_earnings_close);
                }
            }
        });


//        视频优先，关闭弹出提示框, 开启不弹出
        mSwitch_video.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {

                // The message passed to the dialog is the string resource R.string.video_open, the
                // same one used as the label when the setting is on.
                if (!checkState) {
                    setDialog(getResources().getString(R.string.video_open), mSwitch_video, checkState);
                } else {
                    mSwitch_video.setCheck(checkState);
                    openVideo = 1;
                    mTv_video.setText(R.string.video_open);
                    // The preference key "video_is_match_open" and EventVideoVoiceMatch are
                    // handled only by the setDialog buttons, not by this "on" path.
                    selfVideoSetting(openVideo);
                }
            }
        });

//        语音优先，关闭弹出提示框, 开启不弹出
        mSwitch_voice.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (!checkState) {
                    setDialog(getResources().getString(R.string.voice_open), mSwitch_voice, checkState);
                } else {
                    mSwitch_voice.setCheck(checkState);
                    openVoice = 1;
                    mTv_voice.setText(R.string.voice_open);
                    // As with video, turning voice on only sends 1 to the server and updates the
                    // label.
                    selfVoiceSetting(openVoice);
                }
            }
        });
    }

    //个性化推荐，月老设置，视频优先，语音优先参数配置，从隐私设置里获取
    private void selfSettingDetail() {
        // Fetches the four server-backed settings once, when the screen is created. Each int is
        // mapped with a plain zero test: 0 shows off with the "close" label, and any other value
        // shows on. The raw number is copied into the matching field, so a value of 2 would show
        // the switch on and store 2 as well.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfSettingDetail()
                .compose(RxNetUtils.<BaseResult<PrivacySetBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PrivacySetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PrivacySetBean> data) {
                        // A null result or null data leaves the switches in their layout state and
                        // the fields at 0, with no message to the user.
                        if (data != null) {
                            PrivacySetBean mPrivacySetBean = data.getData();
                            if (mPrivacySetBean != null) {
                                //个性推荐 0关闭  1开启
                                if (mPrivacySetBean.getIndividualRecommend() == 0) {
                                    mSwitch_personalise.setCheck(false);
                                    mTv_personalise.setText(R.string.personalise_close);
                                } else {
                                    mSwitch_personalise.setCheck(true);
                                    mTv_personalise.setText(R.string.personalise_open);
                                }
                                // The field is set after the UI so that it always holds the raw
                                // server value, whichever branch was taken.
                                openIndividua = mPrivacySetBean.getIndividualRecommend();
                                //月老 0关闭  1开启
                                if (mPrivacySetBean.getYuelaoRecommend() == 0) {
                                    mSwitch_moon_old.setCheck(false);
                                    mTv_moon_old.setText(R.string.moon_old_close);
                                } else {
                                    mSwitch_moon_old.setCheck(true);
                                    mTv_moon_old.setText(R.string.moon_old_open);
                                }
                                openMoon = mPrivacySetBean.getYuelaoRecommend();
                                //视频优先 0关闭  1开启
                                openVideo = mPrivacySetBean.getVideoMatch();
                                if (mPrivacySetBean.getVideoMatch() == 0) {
                                    mSwitch_video.setCheck(false);
                                    mTv_video.setText(R.string.video_close);
                                } else {
                                    mSwitch_video.setCheck(true);
                                    mTv_video.setText(R.string.video_open);
                                }
                                //语音优先 0关闭  1开启
                                openVoice = mPrivacySetBean.getVoiceMatch();
                                if (mPrivacySetBean.getVoiceMatch() == 0) {
                                    mSwitch_voice.setCheck(false);
                                    mTv_voice.setText(R.string.voice_close);
                                } else {
                                    mSwitch_voice.setCheck(true);
                                    mTv_voice.setText(R.string.voice_open);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // After the base class handles the error, the server message is shown as a
                        // centred toast; the switches keep whatever state they had.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * 个性化推荐设置回馈
     */
    private void selfSetting(final int individual) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfIndividualSetting(individual)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Every caller passes 0 or 1, so this check always passes: each successful
                        // save, whether on or off, posts EventMainFresh(7).
                        if (individual >= 0) {
                            EventBus.getDefault().post(new EventMainFresh(7));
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
     * 月老设置回馈
     */
    private void selfYueLaoSetting(int moon) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfYueLaoSetting(moon)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 视频优先匹配设置回馈
     */
    private void selfVideoSetting(int videoMatch) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfVideoSetting(videoMatch)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());

                    }
                });
    }

    /**
     * 语音优先回馈
     */
    private void selfVoiceSetting(int voiceMatch) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfVoiceSetting(voiceMatch)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    //信息提示框弹出
    public void setDialog(String content, final SwitchButton switchButton, final boolean checkState) {
        BaseMessageDialog mDialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(-1)
                .setHighLightButton(-2)
                .setTitle("温馨提示")
                .setMessage(content)
                .setNegative("取消")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The switch is set back to on before the branch, so the restored state
                        // shows even for a switch that matches no branch.
                        switchButton.setCheck(true);
                        if (switchButton == mSwitch_mobile_network) {
                            mTv_mobile_network.setText(R.string.mobile_network_open);
                            // Cancel writes true again, so the stored flag agrees with the switch
                            // that was just turned back on.
                            SPClearUtils.saveBoolean(UniversalSetActivity.this, "auto_play_voice_video", true);
                        } else if (switchButton == mSwitch_moon_old) {
                            openMoon = 1;
                            mTv_moon_old.setText(R.string.moon_old_open);
                            selfYueLaoSetting(openMoon);
                        } else if (switchButton == mSwitch_personalise) {
                            openIndividua = 1;
                            mTv_personalise.setText(R.string.personalise_open);
                            // Cancel sends 1 to the server again, so a successful request posts
                            // EventMainFresh(7) even though the setting ends where it began.
                            selfSetting(openIndividua);
                        } else if (switchButton == mSwitch_video) {
                            // The video and voice cancel branches also write their "is_match_open"
                            // preference as true along with the request.
                            SPClearUtils.saveBoolean(UniversalSetActivity.this, "video_is_match_open", true);
                            openVideo = 1;
                            mTv_video.setText(R.string.video_open);
                            selfVideoSetting(openVideo);
                        } else if (switchButton == mSwitch_voice) {
                            SPClearUtils.saveBoolean(UniversalSetActivity.this, "voice_is_match_open", true);
                            openVoice = 1;
                            mTv_voice.setText(R.string.voice_open);
                            selfVoiceSetting(openVoice);
                        }

                    }
                })
                .setPositive("确定")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm always sets the switch off first; each branch then does the same
                        // work as an "on" change, but with 0 and the "close" label.
                        switchButton.setCheck(false);
                        if (switchButton == mSwitch_mobile_network) {
                            mTv_mobile_network.setText(R.string.mobile_network_close);
                            SPClearUtils.saveBoolean(UniversalSetActivity.this, "auto_play_voice_video", false);
                        } else if (switchButton == mSwitch_moon_old) {
                            openMoon = 0;
                            mTv_moon_old.setText(R.string.moon_old_close);
                            selfYueLaoSetting(openMoon);
                        } else if (switchButton == mSwitch_personalise) {
                            openIndividua = 0;
                            mTv_personalise.setText(R.string.personalise_close);
                            selfSetting(openIndividua);
                        } else if (switchButton == mSwitch_video) {
                            SPClearUtils.saveBoolean(UniversalSetActivity.this, "video_is_match_open", false);
                            openVideo = 0;
                            mTv_video.setText(R.string.video_close);
                            selfVideoSetting(openVideo);
                            // The first argument tells the event's receivers which setting went
                            // off: 2 for video, 1 for voice, with the new value 0 as the second.
                            // These events are posted only on confirm, never when a setting is
                            // turned on.
                            EventBus.getDefault().post(new EventVideoVoiceMatch(2, openVideo));
                        } else if (switchButton == mSwitch_voice) {
                            SPClearUtils.saveBoolean(UniversalSetActivity.this, "voice_is_match_open", false);
                            openVoice = 0;
                            mTv_voice.setText(R.string.voice_close);
                            // For voice the event is posted before the request starts, and for
                            // video after it. Both requests are asynchronous, so receivers cannot
                            // assume the server has saved the change when the event arrives.
                            EventBus.getDefault().post(new EventVideoVoiceMatch(1, openVoice));
                            selfVoiceSetting(openVoice);
                        }


                    }
                })
                .build();
        // Touching outside does not close the dialog, so that dismissal cannot end it without
        // running either button listener, which are the only code that sets the final state of the
        // switch.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


}
