/*
 * Lets the user view and change privacy flags that are stored on the server: guard, gift, rich
 * level, screen-float anonymity (piaop), location, and wechat ID exchange. Each time the screen
 * starts, selfSettingDetail fetches a PrivacySetBean and sets every switch, its label and the
 * matching int flag. Toggling one of the first five switches stores a provisional flag and opens a
 * confirmation dialog. The dialog's confirm branch fixes the switch, label and flag and sends the
 * flag through a per-setting request; its cancel branch restores the earlier state. The wechat
 * switch skips that dialog and sends its value through selfSetting at once, but only after a
 * wechat ID has been filled in.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.gartevia.banxia.model.mine.set.PrivacySetBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.widget.SwitchButton;

/**
 * @Description: 隐私设置
 */
public class PrivacySetActivity extends BaseActivity {
    /**
     * Each SwitchButton is paired with a TextView label that shows the explanatory text for the
     * switch's current position. Both are looked up in initView and rewritten together whenever
     * the state changes.
     */
    private SwitchButton mSwitch_guard;
    private TextView mTv_guard;
    private SwitchButton mSwitch_gift;
    private TextView mTv_gift;
    private SwitchButton mSwitch_level;
    private TextView mTv_rich_level;
    private SwitchButton mSwitch_piaop;
    private TextView mTv_piaop_level;
    private SwitchButton mSwitch_location;
    private TextView mTv_location;
    /**
     * Int flags in the server's format, mirrored from the last detail response and from confirmed
     * dialogs. For guard, gift, level and location, a 0 goes with a checked switch; for openPP and
     * openWxCode, a 1 goes with a checked switch. Between a toggle and the dialog answer, the
     * first five hold a provisional value computed by the change listener.
     */
    private int openGuard = 0;
    private int openGift = 0;
    private int openLevel = 0;
    private int openLocation = 0;
    private int openWxCode = 0;
    private int openPP = 0;
    /**
     * Row that opens the wechat ID editor; its click listener is attached only once a detail
     * response carries wechat info.
     */
    private RelativeLayout mRl_go_input_wx_layout;
    /**
     * Shows the masked wechat ID; the wechat switch listener treats empty text here as no ID
     * entered yet.
     */
    private TextView mTv_wx_code;
    private SwitchButton mSwitch_wxcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id in
        // it.
        setContentView(R.layout.activity_privacy_set);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("隐私设置");
        // Only views and listeners are wired here; data is loaded in onStart, so it is refreshed
        // each time the screen becomes visible.
        initView();
    }

    /**
     * Binds all views and attaches one change listener per switch. The five confirm-style
     * listeners share one pattern: they turn the new check state into a flag, then hand the label
     * text, the switch and the flag to setDialog(String, SwitchButton, int), which decides what
     * happens next.
     */
    private void initView() {
        mSwitch_guard = findViewById(R.id.switch_guard);
        mTv_guard = findViewById(R.id.tv_guard);
        mSwitch_gift = findViewById(R.id.switch_gift);
        mTv_gift = findViewById(R.id.tv_gift);
        mSwitch_level = findViewById(R.id.switch_level);
        mTv_rich_level = findViewById(R.id.tv_rich_level);
        mRl_go_input_wx_layout = findViewById(R.id.rl_go_input_wx_layout);
        mTv_wx_code = findViewById(R.id.tv_wx_code);
        mSwitch_wxcode = findViewById(R.id.switch_wxcode);
        mTv_piaop_level = findViewById(R.id.tv_piaop_level);
        mSwitch_piaop = findViewById(R.id.switch_piaop);
        mSwitch_location = findViewById(R.id.switch_location);
        mTv_location = findViewById(R.id.tv_location);

        mSwitch_guard.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // Example: the user checks the switch, so checkState is true and openGuard becomes
                // 0, the server value that goes with a checked guard switch; setDialog receives
                // that 0.
                openGuard = checkState ? 0 : 1;
                // The message passed is the text that will describe the new position if confirmed,
                // the same string the detail load shows for that position.
                if (!checkState) {
                    setDialog(getResources().getString(R.string.guard_open), mSwitch_guard, openGuard);
                } else {
                    setDialog(getResources().getString(R.string.guard_close), mSwitch_guard, openGuard);
                }
            }
        });
        mSwitch_piaop.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // Same formula as the other listeners, but setDialog reads this value the other
                // way round. A checked switch yields 0 here, and the confirm branch turns that
                // into openPP = 1 with the switch checked.
                openPP = checkState ? 0 : 1;
                if (!checkState) {
                    setDialog("关闭后,你的飘屏将正常显示", mSwitch_piaop, openPP);
                } else {
                    setDialog("打开后,你的飘屏将匿名显示", mSwitch_piaop, openPP);
                }
            }
        });

        // The gift and level listeners mirror the guard listener; only the switch, the flag field
        // and the label strings differ.
        mSwitch_gift.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                openGift = checkState ? 0 : 1;
                if (!checkState) {
                    setDialog(getResources().getString(R.string.gift_open), mSwitch_gift, openGift);
                } else {
                    setDialog(getResources().getString(R.string.gift_close), mSwitch_gift, openGift);
                }
            }
        });
        mSwitch_level.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                openLevel = checkState ? 0 : 1;
                if (!checkState) {
                    setDialog(getResources().getString(R.string.rich_level_open), mSwitch_level, openLevel);
                } else {
                    setDialog(getResources().getString(R.string.rich_level_close), mSwitch_level, openLevel);
                }
            }
        });
        // Location uses the same 0-means-checked mapping as guard, gift and level, but its labels
        // run the other way: location_open goes with the checked switch and location_close with
        // the unchecked one.
        mSwitch_location.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                openLocation = checkState ? 0 : 1;
                if (!checkState) {
                    setDialog(getResources().getString(R.string.location_close), mSwitch_location, openLocation);
                } else {
                    setDialog(getResources().getString(R.string.location_open), mSwitch_location, openLocation);
                }
            }
        });
        // The wechat switch asks for no confirmation. It needs an ID first, then applies the new
        // state and sends it straight away.
        mSwitch_wxcode.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // An empty label means no wechat ID was loaded or entered, so nothing is sent; the
                // prompt dialog is shown instead, and both of its buttons leave the switch
                // unchecked.
                if (TextUtils.isEmpty(mTv_wx_code.getText().toString())) {
                    setDialog(mSwitch_wxcode);
                } else {
                    mSwitch_wxcode.setCheck(checkState);
                    // Here 1 means checked, unlike guard, gift, level and location. Type 4 tells
                    // selfSetting to show the wechat toast and to restore the switch if the
                    // request fails.
                    openWxCode = checkState ? 1 : 0;
                    selfSetting(openWxCode, 4);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the fetch runs in onStart rather than onCreate, coming back from
        // EditWxCodeActivity re-reads the settings. A newly entered wechat ID then shows up masked
        // and unblocks the wechat switch.
        selfSettingDetail();
    }

    /***
     * 详情
     */
    private void selfSettingDetail() {
        // Fetches all privacy flags in one request. A null result or null data leaves every
        // switch, label and flag at its current value, which on first load are the field defaults.
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfSettingDetail()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<PrivacySetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PrivacySetBean> data) {
                        if (data != null) {
                            PrivacySetBean bean = data.getData();
                            if (bean != null) {
                                // A server value of 0 for guard, gift or level shows the switch
                                // checked with the close label; any other value shows it unchecked
                                // with the open label. The raw value is then copied into the
                                // matching flag field.
                                if (bean.getShowGuard() == 0) {
                                    mSwitch_guard.setCheck(true);
                                    mTv_guard.setText(getResources().getString(R.string.guard_close));

                                } else {
                                    mSwitch_guard.setCheck(false);
                                    mTv_guard.setText(getResources().getString(R.string.guard_open));

                                }
                                openGuard = bean.getShowGuard();

                                if (bean.getShowGift() == 0) {
                                    mSwitch_gift.setCheck(true);
                                    mTv_gift.setText(getResources().getString(R.string.gift_close));

                                } else {
                                    mSwitch_gift.setCheck(false);
                                    mTv_gift.setText(getResources().getString(R.string.gift_open));
                                }
                                openGift = bean.getShowGift();

                                if (bean.getShowLevel() == 0) {
                                    mSwitch_level.setCheck(true);
                                    mTv_rich_level.setText(getResources().getString(R.string.rich_level_close));
                                } else {
                                    mSwitch_level.setCheck(false);
                                    mTv_rich_level.setText(getResources().getString(R.string.rich_level_open));

                                }
                                openLevel = bean.getShowLevel();
                                // The screen-float flag is mapped the other way: hiddenScreen 0
                                // shows the switch unchecked, and any other value shows it
                                // checked.
                                if (bean.getHiddenScreen() == 0) {
                                    mSwitch_piaop.setCheck(false);
                                    mTv_piaop_level.setText("打开后,你的飘屏将匿名显示");
                                } else {
                                    mSwitch_piaop.setCheck(true);
                                    mTv_piaop_level.setText("关闭后,你的飘屏将正常显示");
                                }
                                openPP = bean.getHiddenScreen();


                                // Location follows the 0-means-checked mapping, with location_open
                                // as the label for 0.
                                openLocation = bean.getLocation();
                                if (bean.getLocation() == 0) {
                                    mSwitch_location.setCheck(true);
                                    mTv_location.setText(getResources().getString(R.string.location_open));
                                } else {
                                    mSwitch_location.setCheck(false);
                                    mTv_location.setText(getResources().getString(R.string.location_close));
                                }

                                // Without wechat info, the wechat switch and label keep their
                                // previous state and the row gets no click listener.
                                if (bean.getWechatInfo() != null) {
                                    PrivacySetBean.WechatInfoDTO wechatInfo = bean.getWechatInfo();
                                    // showWechat 0 leaves the switch unchecked and any other value
                                    // checks it; the raw value is stored in openWxCode.
                                    if (wechatInfo.getShowWechat() == 0) {
                                        mSwitch_wxcode.setCheck(false);
                                    } else {
                                        mSwitch_wxcode.setCheck(true);
                                    }
                                    openWxCode = wechatInfo.getShowWechat();
                                    // The label is overwritten only when an ID exists, so earlier
                                    // text is kept if the new response has none. The ID is masked
                                    // with hideCardNo before display.
                                    if (!TextUtils.isEmpty(wechatInfo.getWechatId())) {
                                        mTv_wx_code.setText(hideCardNo(wechatInfo.getWechatId()));
                                    }

                                    // setOnClickListener replaces any listener from an earlier
                                    // load, so the row always acts on the wechatInfo of the latest
                                    // response, captured here.
                                    mRl_go_input_wx_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A non-empty desc blocks editing and is shown as a
                                            // toast instead. Otherwise the editor opens with the
                                            // current unmasked ID under the "wechatID" extra.
                                            if (!TextUtils.isEmpty(wechatInfo.getDesc())){
                                                ToastUtil.showCenter(wechatInfo.getDesc());
                                            }else {
                                                Intent intent = new Intent(PrivacySetActivity.this, EditWxCodeActivity.class);
                                                intent.putExtra("wechatID", wechatInfo.getWechatId());
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                }

                            }
                        }
                    }

                    // Shows the server's message; the switches keep whatever state they had.
                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * Keeps the first four and last two characters and replaces each one between them with "*".
     * Example: "abcdefghij" (length 10) masks indices 4 to 7 and returns "abcd****ij". A string of
     * six characters or fewer comes back unchanged, because no index satisfies both bounds. A null
     * argument throws NullPointerException at length(), so the caller here checks for emptiness
     * first.
     */
    public static String hideCardNo(String cardNo) {
        int len = cardNo.length();      // 获取银行卡长度
        StringBuffer afterChangeCard = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (i >= 4 && i < len - 2) {
                afterChangeCard.append("*");
            } else {
                afterChangeCard.append(cardNo.charAt(i));
            }
        }
        return afterChangeCard.toString();
    }


    /**
     * Sends the guard flag. The dialog has already set the switch, label and openGuard before this
     * runs, so success does nothing more, and a failure only shows the server message without
     * moving the switch back.
     */
    private void selfShowGuardSetting(int guard) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfShowGuardSetting(guard)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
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
     * Same shape as selfShowGuardSetting, for the gift flag; it is called only from the confirm
     * branch of setDialog.
     */
    private void selfShowGiftSetting(int gift) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfShowGiftSetting(gift)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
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
     * Sends the rich level flag; as with the other per-setting requests, the UI has already been
     * updated before the call.
     */
    private void selfShowLevelSetting(int level) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfShowLevelSetting(level)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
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
     * Sends the location flag after confirmation, with the same toast-only failure handling.
     */
    private void selfShowLocationSetting(int location) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfShowLocationSetting(location)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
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
     * Sends openPP, the screen-float flag, in which 1 goes with a checked switch.
     */
    private void selfShowScreenSetting(int screen) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfShowScreenSetting(screen)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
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

    /***
     * 1 -- 开启 0 -- 关闭
     * 4=互换微信
     */
    private void selfSetting(int showWechat, int type) {
        // Only showWechat goes to the server; type is used locally to pick the success toast and
        // the rollback on failure.
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfSetting(showWechat)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Success toasts are shown only for type 4, with wording chosen by whether
                        // 0 or 1 was sent.
                        if (type == 4) {
                            if (showWechat == 0) {
                                ToastUtil.showCenter("话友特权/互换微信号已关闭");
                            } else {
                                ToastUtil.showCenter("话友特权/互换微信号已开启");
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        // For type 4, the switch and openWxCode go back to the state from before
                        // the failed request.
                        if (type == 4) {
                            mSwitch_wxcode.setCheck(showWechat == 0);
                            openWxCode = showWechat == 0 ? 1 : 0;
                        }
                    }
                });
    }


    /***
     * 填写微信
     *
     * @param switchButton
     */
    public void setDialog(SwitchButton switchButton) {
        // Prompt shown when the wechat switch is flipped while no ID is displayed. It has a title
        // and two buttons but no message, and an outside touch does not close it.
        BaseMessageDialog addLadyRecordDialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                .setTitle("互换微信需要先填写微信号")
                .setNegative("再想想")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons leave the switch unchecked; only this one also resets
                        // openWxCode to 0.
                        switchButton.setCheck(false);
                        openWxCode = 0;
                    }
                })
                .setPositive("去填写")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The switch is unchecked before leaving, since no ID exists yet. After
                        // the editor closes, onStart reloads the detail and the user can flip the
                        // switch again.
                        switchButton.setCheck(false);
                        Intent intent = new Intent(PrivacySetActivity.this, EditWxCodeActivity.class);
                        // Passes an empty ID, whereas the row click passes the loaded one.
                        intent.putExtra("wechatID", "");
                        startActivity(intent);
                    }
                })
                .build();
        addLadyRecordDialog.setCanceledOnTouchOutside(false);
        addLadyRecordDialog.show();
    }


    /***
     * 切换开关前的确认提示
     *
     * @param state1       提示内容
     * @param switchButton 被切换的开关
     * @param checkState   切换后的状态值
     */
    public void setDialog(final String state1, final SwitchButton switchButton, int checkState) {
        // Confirmation dialog for the five non-wechat switches. The switch is identified by
        // reference against the fields, and checkState is the provisional flag from the change
        // listener. Each branch sets the flag, the switch position and the label together, so the
        // three agree once a button is pressed.
        BaseMessageDialog addLadyRecordDialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                .setTitle("温馨提示")
                .setMessage(state1)
                .setNegative("取消")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel restores the state from before the toggle. For guard, a
                        // provisional 0 means the user had just checked the switch, so it goes
                        // back to unchecked with flag 1, and the restored value is sent with
                        // selfShowGuardSetting. The other switches are restored locally without a
                        // request.
                        if (switchButton == mSwitch_guard) {
                            if (checkState == 0) {
                                openGuard = 1;
                                switchButton.setCheck(false);
                                mTv_guard.setText(R.string.guard_open);
                            } else {
                                openGuard = 0;
                                switchButton.setCheck(true);
                                mTv_guard.setText(R.string.guard_close);
                            }
                            selfShowGuardSetting(openGuard);
                        } else if (switchButton == mSwitch_gift) {
                            if (checkState == 0) {
                                openGift = 1;
                                switchButton.setCheck(false);
                                mTv_gift.setText(R.string.gift_open);
                            } else {
                                openGift = 0;
                                switchButton.setCheck(true);
                                mTv_gift.setText(R.string.gift_close);
                            }
                        } else if (switchButton == mSwitch_level) {
                            if (checkState == 0) {
                                openLevel = 1;
                                switchButton.setCheck(false);
                                mTv_rich_level.setText(R.string.rich_level_open);
                            } else {
                                openLevel = 0;
                                switchButton.setCheck(true);
                                mTv_rich_level.setText(R.string.rich_level_close);
                            }
                        } else if (switchButton == mSwitch_piaop) {
                            if (checkState == 0) {
                                openPP = 1;
                                switchButton.setCheck(false);
                                mTv_piaop_level.setText("打开后,你的飘屏将匿名显示");
                            } else {
                                openPP = 0;
                                switchButton.setCheck(true);
                                mTv_piaop_level.setText("关闭后,你的飘屏将正常显示");
                            }
                        } else if (switchButton == mSwitch_location) {
                            // Cancelling a location toggle restores the earlier position together
                            // with its label: location_open for checked and location_close for
                            // unchecked.
                            if (checkState == 0) {
                                openLocation = 1;
                                switchButton.setCheck(false);
                                mTv_location.setText(R.string.location_close);
                            } else {
                                openLocation = 0;
                                switchButton.setCheck(true);
                                mTv_location.setText(R.string.location_open);
                            }
                        }
                    }
                })
                .setPositive("确定")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm keeps the new position. Example for guard: the user checked it
                        // and the listener passed 0, so openGuard becomes 0, the switch stays
                        // checked with the close label, and 0 is sent to the server.
                        if (switchButton == mSwitch_guard) {
                            if (checkState == 0) {
                                openGuard = 0;
                                switchButton.setCheck(true);
                                mTv_guard.setText(R.string.guard_close);
                            } else {
                                openGuard = 1;
                                switchButton.setCheck(false);
                                mTv_guard.setText(R.string.guard_open);
                            }
                            selfShowGuardSetting(openGuard);
                        } else if (switchButton == mSwitch_gift) {
                            if (checkState == 0) {
                                openGift = 0;
                                switchButton.setCheck(true);
                                mTv_gift.setText(R.string.gift_close);
                            } else {
                                openGift = 1;
                                switchButton.setCheck(false);
                                mTv_gift.setText(R.string.gift_open);
                            }
                            selfShowGiftSetting(openGift);
                        } else if (switchButton == mSwitch_level) {
                            if (checkState == 0) {
                                openLevel = 0;
                                switchButton.setCheck(true);
                                mTv_rich_level.setText(R.string.rich_level_close);
                            } else {
                                openLevel = 1;
                                switchButton.setCheck(false);
                                mTv_rich_level.setText(R.string.rich_level_open);
                            }
                            selfShowLevelSetting(openLevel);
                        } else if (switchButton == mSwitch_piaop) {
                            // Here the provisional value is translated. A 0 (switch just checked)
                            // becomes openPP = 1 with the switch checked, and 1 becomes 0 with it
                            // unchecked, matching how the detail load reads hiddenScreen.
                            if (checkState == 0) {
                                openPP = 1;
                                switchButton.setCheck(true);
                                mTv_piaop_level.setText("关闭后,你的飘屏将正常显示");
                            } else {
                                openPP = 0;
                                switchButton.setCheck(false);
                                mTv_piaop_level.setText("打开后,你的飘屏将匿名显示");
                            }
                            // Each confirm branch ends with its own request, so a confirmed change
                            // is sent once.
                            selfShowScreenSetting(openPP);
                        } else if (switchButton == mSwitch_location) {
                            if (checkState == 0) {
                                openLocation = 0;
                                switchButton.setCheck(true);
                                mTv_location.setText(R.string.location_open);
                            } else {
                                openLocation = 1;
                                switchButton.setCheck(false);
                                mTv_location.setText(R.string.location_close);
                            }
                            selfShowLocationSetting(openLocation);
                        }

                    }
                }).build();
        // A tap beside the dialog cannot close it, so the switch is not left on its provisional
        // position without either branch running.
        addLadyRecordDialog.setCanceledOnTouchOutside(false);
        addLadyRecordDialog.show();
    }
}
