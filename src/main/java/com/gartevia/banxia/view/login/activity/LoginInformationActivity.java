/*
 * Collects the last profile details needed to finish sign-up (nickname, gender, birthday, avatar
 * and an optional invite code) and posts them, together with device identifiers and location, to
 * the registration API. onCreate reads the registration token and flags from the intent. initView
 * then fills defaults, either from a third-party login map or from server-supplied random
 * nicknames and avatars. Text watchers and a one-second poll keep the Go button enabled only while
 * nickname, birthday and gender are all set. Avatar uploads, random-avatar replies, and the OAID
 * and install callbacks write shared fields and preferences, which onClick reads when it builds
 * the register call.
 */
package com.gartevia.banxia.view.login.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.contrarywind.view.WheelView;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.ishumei.smantifraud.SmAntiFraud;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;
import com.umeng.commonsdk.UMConfigure;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.IsShowInviteBean;
import com.gartevia.banxia.model.login.LoginDataBean;
import com.gartevia.banxia.model.login.RandomAvatarBean;
import com.gartevia.banxia.model.login.RandomNikenameBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.LocationUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.TimeZoneUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.LoginUtils;
import com.gartevia.banxia.view.login.dialog.PermissionDialog;
import com.gartevia.banxia.view.login.dialog.PhotographTipDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善个人信息
 */
public class LoginInformationActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView mRv_avatar;
    private TextView mTv_avatar;
    private RelativeLayout mRl_boy_layout;
    private ImageView mIv_boy_img;
    private TextView mTv_boy;
    private RelativeLayout mRl_girl_layout;
    private ImageView mIv_girl_img;
    private TextView mTv_girl;
    private EditText mEd_nike;
    private RelativeLayout mRl_random_nike_layout;
    private RelativeLayout mRl_birthday_layout;
    private RelativeLayout rl_base_back;
    private TextView mTv_birthday;
    private EditText mEd_invite_code;
    private Button mTv_go_btn;

    /**
     * Overlay shown while a picked avatar uploads; mIv_fail and mUpload_progress are toggled with
     * it to show either the failure or the in-progress state.
     */
    private RelativeLayout mRl_upload_states;
    private ImageView mIv_fail;
    private ProgressBar mUpload_progress;

    /**
     * Zero means no gender, which keeps the Go button disabled and makes onClick refuse to submit;
     * onCreate sets it from the sex extra only when that extra is positive.
     */
    private int mGender = 0;//用户性别
    private String mRegToken;
    /**
     * Server id of an avatar uploaded from this screen; it stays 0 until an upload returns a
     * non-zero id, and at submit a value of 0 or below is replaced by mBoyAvatarID.
     */
    private int mAvatarId = 0;//用户头像id
    /**
     * Both coordinates stay 0 unless initLocation's callback reports a position, and they are sent
     * unchanged at registration.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    /**
     * Sent with registration; getAstro first computes it from today's month and day, then again
     * from the picked month and day after each birthday selection.
     */
    private String mConstellation;//星座
    private TimePickerView mAgePicker;
    private PhotographTipDialog mPhotographTipDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Read from the isShow extra with default 1; 1 lets the invite row show and its code be sent,
     * 0 hides it and sends an empty code.
     */
    private int mIsShow; //判断是否需要弹邀请码
    private int mLoginType;
    private String mOaid;

    /**
     * Invite code held in non-clearing preferences; when it is present it wins over anything
     * typed, and initView keeps the invite row hidden.
     */
    private String mInvite_code; //邀请码
    /**
     * JSON form of the OpenInstall AppData; null until that callback fires, and passed as it is to
     * beforeRegister and to registration.
     */
    private String mJsonAppdata; //openInstall返回参数

    /**
     * Carries the one-second Go-button poll that initView starts; the poll reposts itself through
     * this handler.
     */
    Handler mHandler = new Handler();

    /**
     * Birthday preset shown in mTv_birthday; initAgePicker splits it on '-' into year, month and
     * day, so it must have that three-number form or be empty.
     */
    private String defaultBirthday = "";

    /**
     * URL of the default avatar, from the third-party login map or a random-avatar reply; when it
     * is empty and nothing was uploaded, gender taps reset the avatar to the camera icon.
     */
    private String mBoyAvatarUrl;
    /**
     * Id of the random avatar, used as avatarId at submit when no upload id exists; it stays 0 if
     * the random-avatar request fails.
     */
    private int mBoyAvatarID;

    private RelativeLayout mRl_invite;
    private TextView mTv_invite;

    /**
     * Nickname watcher: makes the text bold when it is non-empty, keeps the cursor at the end and
     * re-evaluates whether Go may be tapped.
     */
    private TextWatcher mWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                mEd_nike.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mEd_nike.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Moves the cursor after the last character, so nicknames set in code (login name,
            // random picks) leave it at the end, ready for editing.
            mEd_nike.setSelection(mEd_nike.getText().length());

            // Go is enabled only when nickname text, birthday text and a non-zero mGender are all
            // present; for example, clearing the nickname disables the button and turns it grey at
            // once. mWatcher3 and the polling runnable apply the same rule.
            if (TextUtils.isEmpty(mEd_nike.getText().toString()) || TextUtils.isEmpty(mTv_birthday.getText().toString())
                    || mGender == 0) {
                mTv_go_btn.setEnabled(false);
                mTv_go_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
            } else {
                mTv_go_btn.setEnabled(true);
                mTv_go_btn.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    /**
     * Invite-code watcher: it only sets the typeface and leaves the Go button alone, because the
     * code is optional.
     */
    private TextWatcher mWatcher2 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                mEd_invite_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mEd_invite_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    };

    /**
     * Birthday watcher; the label is not editable by typing and changes only through setText from
     * initView and the date picker.
     */
    private TextWatcher mWatcher3 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                mTv_birthday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mTv_birthday.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Same three-part check as mWatcher1, so a new birthday can enable Go without the
            // nickname being touched.
            if (TextUtils.isEmpty(mEd_nike.getText().toString()) || TextUtils.isEmpty(mTv_birthday.getText().toString())
                    || mGender == 0) {
                mTv_go_btn.setEnabled(false);
                mTv_go_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
            } else {
                mTv_go_btn.setEnabled(true);
                mTv_go_btn.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    /**
     * 随机昵称
     */
    private List<String> mRandomNike = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_information);
        hideTitleBar();
        // Token from the previous login step, forwarded unchanged as the regToken argument of
        // passportRegister.
        mRegToken = getIntent().getStringExtra("regToken");
        mIsShow = getIntent().getIntExtra("isShow", 1);
        // Selects the prefill path in initView; 1, the default, allows prefilling from the map
        // extra.
        mLoginType = getIntent().getIntExtra("loginType", 1);
        // A sex extra of 0 or below leaves mGender at 0, which keeps Go disabled and makes
        // submission show the gender toast.
        int sex = getIntent().getIntExtra("sex", 1);
        if (sex > 0) {
            mGender = sex;
        }
        setTitleBgColor(getResources().getColor(R.color.white));

        // Read before initView, which uses it to decide whether the invite row is shown.
        mInvite_code = SPNoClearUtils.getString(this, "invite_code");

        initView();
        // Created after initView; it is only shown from onClick, so nothing run earlier needs it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在提交...");

    }

    @Override
    public void leftClick() {
        // The title bar's back button shares the confirmation dialog with the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation: 放弃注册 dismisses and finishes, 继续
        // only dismisses, and touches outside the dialog are ignored.
        BaseMessageDialog baseMessageDialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                .setMessage("还差一步就完成注册了哦\n确定要放弃吗？")
                .setTitle("温馨提示")
                .setNegative("放弃注册")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .setPositive("继续")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .build();
        baseMessageDialog.setCanceledOnTouchOutside(false);
        baseMessageDialog.show();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Views are looked up first because everything below, including the prefill callbacks,
        // writes to them.
        mRv_avatar = findViewById(R.id.rv_avatar);
        mTv_avatar = findViewById(R.id.tv_avatar);
        mRl_boy_layout = findViewById(R.id.rl_boy_layout);
        mIv_boy_img = findViewById(R.id.iv_boy_img);
        mTv_boy = findViewById(R.id.tv_boy);
        mRl_girl_layout = findViewById(R.id.rl_girl_layout);
        mIv_girl_img = findViewById(R.id.iv_girl_img);
        mTv_girl = findViewById(R.id.tv_girl);
        mEd_nike = findViewById(R.id.ed_nike);
        mRl_random_nike_layout = findViewById(R.id.rl_random_nike_layout);
        mRl_birthday_layout = findViewById(R.id.rl_birthday_layout);
        rl_base_back = findViewById(R.id.rlBack);
        mTv_birthday = findViewById(R.id.tv_birthday);
        mEd_invite_code = findViewById(R.id.ed_invite_code);
        mTv_go_btn = findViewById(R.id.tv_go_btn);
        mRl_upload_states = findViewById(R.id.rl_upload_states);
        mIv_fail = findViewById(R.id.iv_fail);
        mUpload_progress = findViewById(R.id.upload_progress);
        mTv_invite = findViewById(R.id.tv_invite);
        mRl_invite = findViewById(R.id.rl_invite);

        // Channel meta-data 'me' always hides the invite row; otherwise the row is hidden when
        // mIsShow is 0 or a stored code already exists. onClick uses the same conditions to choose
        // which invite code to send.
        if (!DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN").equals("me")) {
            if (mIsShow == 0){
                mTv_invite.setVisibility(View.GONE);
                mRl_invite.setVisibility(View.GONE);
            }else {
                if (TextUtils.isEmpty(mInvite_code)){
                    mTv_invite.setVisibility(View.VISIBLE);
                    mRl_invite.setVisibility(View.VISIBLE);
                }else {
                    mTv_invite.setVisibility(View.GONE);
                    mRl_invite.setVisibility(View.GONE);
                }
            }
        }else {
            mTv_invite.setVisibility(View.GONE);
            mRl_invite.setVisibility(View.GONE);
        }

        mTv_go_btn.setOnClickListener(this);
        mRl_boy_layout.setOnClickListener(this);
        mRl_girl_layout.setOnClickListener(this);
        mRl_random_nike_layout.setOnClickListener(this);
        mRl_birthday_layout.setOnClickListener(this);
        mTv_avatar.setOnClickListener(this);//上传头像
        mRv_avatar.setOnClickListener(this);//上传头像
        rl_base_back.setOnClickListener(this);

        // Preselects a birthday from TimeZoneUtils.getAgeToYear(35); this setText fires no
        // watcher, because mWatcher3 is attached further down.
        defaultBirthday = TimeZoneUtils.getAgeToYear(35);
        mTv_birthday.setText(defaultBirthday);
        // The constellation starts from today's month and day, not from the preset birthday, and
        // is replaced when the user picks a date.
        mConstellation = getAstro(Integer.parseInt(TimeZoneUtils.getNowMonth()), Integer.parseInt(TimeZoneUtils.getNowDay()));

        // Built only after defaultBirthday is set, because the picker opens on that date.
        initAgePicker();
        //根据传入的登录数据回显
        if (mLoginType == 1) {
            Map<String, String> usetLoginData = (Map<String, String>) getIntent().getSerializableExtra("map");
            if (usetLoginData != null) {
                mBoyAvatarUrl = usetLoginData.get("iconurl");
                String nick_name = usetLoginData.get("name");
                String gender = usetLoginData.get("gender");

                if (gender.equals("0") || gender.equals("m")) {
                    mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                    mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
                    mTv_boy.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mRl_girl_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                    mIv_girl_img.setImageResource(R.mipmap.icon_gender_selector);
                    mTv_girl.setTextColor(getResources().getColor(R.color.white));
                }
                if (!TextUtils.isEmpty(nick_name)) {
                    mEd_nike.setText(nick_name);
                } else {
                    postRandomNickname();
                }
                // The third-party icon is downloaded as a Bitmap, shown, and then re-uploaded by
                // postChatShootFrom so that it gets a server avatar id.
                if (!TextUtils.isEmpty(mBoyAvatarUrl)) {
                    Glide.with(this)
                            .asBitmap()  //用Bitmap加载
                            .load(mBoyAvatarUrl)
                            .into(new SimpleTarget<Bitmap>() { //获取的bitmap
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    //设置图片
                                    mRv_avatar.setImageBitmap(resource);
                                    mTv_avatar.setText("修改头像");
                                    postChatShootFrom(resource);
                                }
                            });
                } else {
                    passportRandomAvatar();
                }

            } else {
                // With no map, a random nickname and avatar are requested and the boy option is
                // highlighted.
                postRandomNickname();
                passportRandomAvatar();
                mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
                mTv_boy.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            // Other login types always use a random nickname and avatar, with the boy option
            // highlighted.
            postRandomNickname();
            passportRandomAvatar();
            mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
            mTv_boy.setTextColor(getResources().getColor(R.color.white));
        }


        // Rejects any inserted chunk that contains a space (with a toast) or a line break by
        // returning an empty replacement; returning null accepts the input unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (charSequence.toString().contains(" ")) {
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                }
                if (charSequence.toString().contains("\n") || charSequence.toString().contains("\r")) return "";
                return null;
            }
        };
        // Same space and line-break rules, plus a whole-chunk letters-or-digits check; a paste
        // such as 'ab-1' is dropped entirely, not trimmed to 'ab1'.
        InputFilter filterLetter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (charSequence.toString().contains(" ")) {
                    ToastUtil.showCenter("不能输入空格");
                    return "";
                }
                if (charSequence.toString().contains("\n") || charSequence.toString().contains("\r")) return "";
                //只能输字母或数字
                String reg = "^[A-Za-z0-9]+";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(charSequence.toString());
                // Deletions arrive as an empty source, which fails the '+' pattern; returning an
                // empty string still lets the deletion happen, and the empty check suppresses the
                // toast.
                if (!matcher.matches()){
                    if (!TextUtils.isEmpty(charSequence.toString())){
                        ToastUtil.showCenter("只能输入字母或数字");
                    }
                    return "";
                }

                return null;
            }
        };

        // Nicknames are capped at 8 characters here and must have at least 2 at submit; invite
        // codes are capped at 6.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(8);
        mEd_nike.setFilters(new InputFilter[]{filter, lengthFilter});
        InputFilter.LengthFilter lengthFilter1 = new InputFilter.LengthFilter(6);
        // The length filter runs first on the invite code, so an over-long paste is cut to 6
        // characters before the character check sees it.
        mEd_invite_code.setFilters(new InputFilter[]{lengthFilter1, filterLetter});

        // The watchers are attached after the first prefill, so text set above did not trigger
        // them; later setText calls, such as random-nickname replies and the date picker, do.
        mEd_nike.addTextChangedListener(mWatcher1);
        mEd_invite_code.addTextChangedListener(mWatcher2);
        mTv_birthday.addTextChangedListener(mWatcher3);

        // Builds the age picker again and runs the same prefill again, this time with the watchers
        // attached, so its setText calls also update the Go button.
        initAgePicker();
        //根据传入的登录数据回显
        if (mLoginType == 1) {
            Map<String, String> usetLoginData = (Map<String, String>) getIntent().getSerializableExtra("map");
            if (usetLoginData != null) {
                mBoyAvatarUrl = usetLoginData.get("iconurl");
                String nick_name = usetLoginData.get("name");
                String gender = usetLoginData.get("gender");

                if (gender.equals("0") || gender.equals("m")) {
                    mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                    mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
                    mTv_boy.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mRl_girl_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                    mIv_girl_img.setImageResource(R.mipmap.icon_gender_selector);
                    mTv_girl.setTextColor(getResources().getColor(R.color.white));
                }
                if (!TextUtils.isEmpty(nick_name)) {
                    mEd_nike.setText(nick_name);
                } else {
                    postRandomNickname();
                }
                if (!TextUtils.isEmpty(mBoyAvatarUrl)) {
                    Glide.with(this)
                            .asBitmap()  //用Bitmap加载
                            .load(mBoyAvatarUrl)
                            .into(new SimpleTarget<Bitmap>() { //获取的bitmap
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    //设置图片
                                    mRv_avatar.setImageBitmap(resource);
                                    mTv_avatar.setText("修改头像");
                                    postChatShootFrom(resource);
                                }
                            });
                } else {
                    passportRandomAvatar();
                }

            } else {
                postRandomNickname();
                passportRandomAvatar();
                mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
                mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
                mTv_boy.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            postRandomNickname();
            passportRandomAvatar();
            mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
            mTv_boy.setTextColor(getResources().getColor(R.color.white));
        }

        // Checks every second until nickname, birthday and mGender are all set, then enables Go
        // and stops rescheduling; this covers values that arrive through async callbacks. Once it
        // stops, only the watchers update the button.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mEd_nike.getText().toString()) || TextUtils.isEmpty(mTv_birthday.getText().toString())
                        || mGender == 0) {
                    mHandler.postDelayed(this, 1000);
                    mTv_go_btn.setEnabled(false);
                    mTv_go_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
                } else {
                    mTv_go_btn.setEnabled(true);
                    mTv_go_btn.setTextColor(getResources().getColor(R.color.white));
                    mHandler.removeCallbacks(this);

                }
            }
        }, 1000);

        DeviceManager.getInstance();
        // The OAID arrives asynchronously; when it is supported and non-empty it is saved to
        // non-clearing preferences, which is where beforeRegister and onClick read it.
        DeviceManager.getOAID(this, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (null == idSupplier || !idSupplier.isSupported())return;

                mOaid = idSupplier.getOAID();
                if (!TextUtils.isEmpty(mOaid)){
                    SPNoClearUtils.saveString(LoginInformationActivity.this, "oaid", mOaid);
                }
            }
        });

        // OpenInstall install data is kept as JSON for registration, and beforeRegister is called
        // only when that data carries a non-empty channel.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {
                    mJsonAppdata = GsonUtil.toJson(appData);
                    if (!TextUtils.isEmpty(appData.channel)){
                        beforeRegister();
                    }
                }
            }
        });

        // Shown last, after all requests and callbacks have been started.
        onShowPermissionDialog();
    }

    /**
     * 弹出系统权限
     */
    private void onShowPermissionDialog(){
        PermissionDialog permissionDialog = new PermissionDialog(this, R.style.SelectiveDialog);
        // Back presses and outside touches cannot close this dialog; only its own controls can.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    /**
     * 注册前调接口
     */
    private void beforeRegister(){
        // Reports device details, the OAID from preferences and mJsonAppdata before registration.
        // The IsShowInviteBean reply is ignored, and errors get RxCallback's default handling.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .beforeRegister("android", DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN"),
                        DeviceManager.getInstance().getPhoneSysVersion(), DeviceManager.getInstance().getSystemModel(),
                        UMConfigure.getUMIDString(this), DeviceManager.getInstance().getMac(this),
                        SPNoClearUtils.getString(this, "oaid"), mJsonAppdata)
                .compose(RxNetUtils.<BaseResult<IsShowInviteBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<IsShowInviteBean>>() {
                    @Override
                    public void onSuccess(BaseResult<IsShowInviteBean> result) {


                    }
                });
    }

    /**
     * 请求定位权限，获取经纬度
     */
    private void checkSuccessPermission() {
        // Requests coarse and fine location; initLocation starts only when they are granted, and a
        // denial leaves both coordinates at 0.
        PermissionHelper.request(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}
                , new AbsPermissionResultCallBack() {

                    @Override
                    public void onPermissionGranted() {

                        initLocation();
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                    }
                });

    }

    private void postChatShootFrom(Bitmap bitmap){
        // Uploads the bitmap as JPEG bytes named after the current time in milliseconds. Only a
        // non-zero returned id replaces mAvatarId; failures and zero ids leave it unchanged, so
        // onClick falls back to mBoyAvatarID.
        OssModel.upByteAsync(System.currentTimeMillis() + ".jpg", bitmapToByte(bitmap), new OssModel.UpdateImageCallBack() {
            @Override
            public void success(OssResultBean ossResultBean) {
                if (ossResultBean != null) {
                    OssResultBean.DataBean data = ossResultBean.getData();
                    if (data != null) {
                        int remote_id = data.getId();
                        if (remote_id != 0){
                            mAvatarId = remote_id;
                        }
                    }
                }
            }

            @Override
            public void fail(String s) {


            }
        });

    }

    /**
     * bitmap转byte
     */
    public byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 100 into memory, so the whole encoded image is held in one
        // array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }


    private void initLocation() {
        // Keeps only latitude and longitude; the Address is not used, and onFail leaves the
        // previous values (0 by default).
        LocationUtils.getInstance(this).setAddressCallback(new LocationUtils.AddressCallback() {

            @Override
            public void onGetAddress(Address address, double lat, double lon) {
                mLatitude = lat;
                mLongitude = lon;


            }

            @Override
            public void onFail() {
            }
        });
    }


    @Override
    public boolean isOverrideLeftClick() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_go_btn) {
            // Submit path: rapid repeat taps are ignored, then the nickname must be present and at
            // least 2 characters long, gender non-zero and birthday present. Each failed check
            // shows a toast and stops.
            if (!DoubleUtils.isFastDoubleClick()) {
                if (TextUtils.isEmpty(mEd_nike.getText().toString())) {
                    ToastUtil.showCenter("昵称不能为空");
                    return;
                }

                if (mEd_nike.getText().toString().length() < 2) {
                    ToastUtil.showCenter("昵称最短输入2个字");
                    return;
                }

                if (mGender == 0) {
                    ToastUtil.showCenter("性别不能为空");
                    return;
                }

                if (TextUtils.isEmpty(mTv_birthday.getText().toString())) {
                    ToastUtil.showCenter("出生年龄不能为空");
                    return;
                }

                // With no uploaded id, the random avatar id is sent instead; if both are 0, 0 is
                // sent.
                if (mAvatarId <= 0){
                    mAvatarId = mBoyAvatarID;
                }

                // The invite code is sent only when mIsShow is 1 and the channel is not 'me',
                // matching when initView showed the row. A stored code takes priority over the
                // field; in every other case an empty string is sent.
                String inviteCode = "";
                if (mIsShow == 1 && !DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN").equals("me")){
                    if (TextUtils.isEmpty(mInvite_code)){
                        inviteCode = mEd_invite_code.getText().toString();

                    }else {
                        inviteCode = mInvite_code;
                    }

                }

                // Shown before the call; passportRegister hides it again on both success and API
                // error.
                mProgressDialog.show();
                // Every device identifier is read at tap time, so an OAID or install data that
                // arrived late is still included.
                passportRegister(mRegToken, mGender
                        , mEd_nike.getText().toString()
                        , mTv_birthday.getText().toString()
                        , DeviceManager.getInstance().getAndroidID()
                        , mAvatarId, inviteCode
                        , mLongitude, mLatitude, mConstellation
                        , DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN")
                        , DeviceManager.getInstance().getSystemModel()
                        , DeviceManager.getInstance().getUmID()
                        , DeviceManager.getInstance().getMac(LoginInformationActivity.this),
                        SPNoClearUtils.getString(this, "oaid"),
                        DeviceManager.getInstance().getPhoneSysVersion(), mJsonAppdata
                );

            }
        } else if (v == mRl_random_nike_layout) {
            // Shows another nickname from the local pool and fetches more when the pool is empty.
            setNike();
        } else if (v == mRl_birthday_layout) {
            //选择生日
            if (mAgePicker != null) {
                // The soft keyboard is hidden before the wheel picker opens so it does not cover
                // the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    //强制隐藏键盘
                mAgePicker.show();
            }
        } else if (v == mRl_boy_layout) {
            mGender = 1;
            // Highlights the boy option and greys the girl option. When nothing has been uploaded
            // and mBoyAvatarUrl is empty, the avatar goes back to the camera placeholder.
            mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mIv_boy_img.setImageResource(R.mipmap.icon_gender_selector);
            mTv_boy.setTextColor(getResources().getColor(R.color.white));
            if (!isUploadAvatar){
                if (TextUtils.isEmpty(mBoyAvatarUrl)){
                    mRv_avatar.setImageResource(R.mipmap.icon_camera);
                }
            }

            mRl_girl_layout.setBackground(getResources().getDrawable(R.drawable.shape_f5f6fa_r45_bg));
            mIv_girl_img.setImageResource(R.mipmap.icon_gender_no_selector);
            mTv_girl.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
        } else if (v == mRl_girl_layout) {
            mGender = 2;
            // Mirror of the boy branch: highlights girl, greys boy, with the same placeholder rule
            // for the avatar.
            mRl_girl_layout.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mIv_girl_img.setImageResource(R.mipmap.icon_gender_selector);
            mTv_girl.setTextColor(getResources().getColor(R.color.white));
            if (!isUploadAvatar){
                if (TextUtils.isEmpty(mBoyAvatarUrl)){
                    mRv_avatar.setImageResource(R.mipmap.icon_camera);
                }
            }

            mRl_boy_layout.setBackground(getResources().getDrawable(R.drawable.shape_f5f6fa_r45_bg));
            mIv_boy_img.setImageResource(R.mipmap.icon_gender_no_selector);
            mTv_boy.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
        } else if (v == mTv_avatar || v == mRv_avatar) { //上传头像

            // Any earlier tip dialog is dismissed and dropped so that only one is open at a time.
            if (mPhotographTipDialog != null){
                mPhotographTipDialog.dismiss();
                mPhotographTipDialog = null;
            }

            mPhotographTipDialog = new PhotographTipDialog(this, R.style.SelectiveDialog);
            mPhotographTipDialog.show();
            mPhotographTipDialog.setCanceledOnTouchOutside(false);
            mPhotographTipDialog.setOnItemClick(new PhotographTipDialog.OnItemClick() {
                @Override
                public void itemClick() {
                    mPhotographTipDialog.dismiss();
                    // Blocked while BaseApplication reports a call in progress. Otherwise storage
                    // and camera permissions are requested and the gallery opens; its result comes
                    // back in onActivityResult.
                    if (!BaseApplication.getInstance().isVideo()){
                        PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA}
                                , new AbsPermissionResultCallBack() {
                                    @Override
                                    public void onPermissionGranted() {

                                        WorkHelper.getInstance().toGallery(LoginInformationActivity.this, PictureMimeType.ofImage());

                                    }

                                    @Override
                                    public void onPermissionDenied(String... permissions) {

                                        ToastUtil.showCenter("请允许权限");
                                    }
                                });
                    }else {
                        ToastUtil.showCenter("你正在通话中，无法上传头像");
                    }

                }
            });

        } else if (v == rl_base_back) {
            onBackPressed();
        }
    }

    private void postRandomNickname() {
        // Adds the returned names to the pool and shows one at once through setNike; a null data
        // object leaves both the pool and the field unchanged.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .randomNickname()
                .compose(RxNetUtils.<BaseResult<RandomNikenameBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<RandomNikenameBean>>() {
                    @Override
                    public void onSuccess(BaseResult<RandomNikenameBean> result) {
                        RandomNikenameBean data = result.getData();
                        if (data != null) {
                            List<String> list = data.getList();
                            if (list != null && list.size() > 0) {
                                mRandomNike.addAll(list);
                            }
                            setNike();
                        }
                    }
                });
    }

    /**
     * 随机生成头像
     */
    private void passportRandomAvatar() {
        // Stores the random avatar's id and URL and displays the image; that id is the fallback
        // avatar at submit. An API error shows the camera placeholder and keeps the previous id.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .passportRandomAvatar()
                .compose(RxNetUtils.<BaseResult<RandomAvatarBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<RandomAvatarBean>>() {
                    @Override
                    public void onSuccess(BaseResult<RandomAvatarBean> result) {
                        RandomAvatarBean data = result.getData();
                        if (data != null) {
                            mBoyAvatarID = data.getAvatarId();
                            mBoyAvatarUrl = data.getAvatarUrl();
                            mTv_avatar.setText("修改头像");
                            GlideUtil.getInstance().loadImage(mBoyAvatarUrl, mRv_avatar);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        mRv_avatar.setImageResource(R.mipmap.icon_camera);
                    }
                });
    }

    /**
     * 随机昵称
     * random: 生成n个数之内的随机数
     */
    private int randomNike(List<String> list) {
        // Returns an index from 0 to size-1; nextInt throws on an empty list, which setNike
        // prevents by checking the size first.
        return new Random().nextInt(list.size());
    }

    public void setNike() {
        // Picks a random nickname, shows it, and removes its first occurrence from the pool, so
        // repeated taps do not repeat a name. For example, pool [a, b, c] with index 1 shows b and
        // leaves [a, c]. An empty pool triggers a new fetch, whose reply calls back here.
        if (mRandomNike.size() > 0) {
            int nike = randomNike(mRandomNike);
            List<String> list = new ArrayList<>();
            list.addAll(mRandomNike);
            mEd_nike.setText(mRandomNike.get(nike));
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(mRandomNike.get(nike))) {
                    mRandomNike.remove(list.get(i));
                    break;
                }
            }
        } else {
            postRandomNickname();
        }
    }

    /**
     * True while a register request is in flight, so further calls to passportRegister do nothing;
     * it is cleared on success and on API error.
     */
    private boolean isSubmit;

    /**
     * 注册
     *
     * @param avatarId    头像id
     * @param inviteCode  邀请码
     */
    public void passportRegister(String regToken, int gender, String nickname, String dateOfBirth, String appid, int avatarId, String inviteCode,
                                 double longitude, double latitude, String constellation, String downloadChannel, String mobileBrand,
                                 String umengId, String mac, String oaid, String systemVersion, String openInstallParam) {

        // Only one request at a time; a second call during the request returns without sending
        // anything.
        if (!isSubmit) {
            isSubmit = true;
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .passportRegister(regToken, gender, nickname, dateOfBirth, appid, avatarId, inviteCode, longitude,
                            latitude, constellation, downloadChannel, mobileBrand, umengId, mac, oaid, systemVersion,
                            openInstallParam, SmAntiFraud.getDeviceId())
                    .compose(RxNetUtils.<BaseResult<LoginDataBean>>kkNetTransformerLoading(this, true))
                    .subscribe(new RxCallback<BaseResult<LoginDataBean>>() {
                        @Override
                        public void onSuccess(BaseResult<LoginDataBean> result) {
                            if (result != null) {
                                LoginDataBean data = result.getData();
                                // What happens after registration is left to
                                // LoginUtils.checkLoginStatus, which receives the 'register' tag.
                                LoginUtils.checkLoginStatus(LoginInformationActivity.this, data, "register");

                            }
                            mProgressDialog.dismiss();
                            isSubmit = false;
                        }

                        @Override
                        public void onApiException(ApiException e) {
                            super.onApiException(e);
                            mProgressDialog.dismiss();
                            isSubmit = false;
                            ToastUtil.showCenter(e.getMsg());

                            // Code 20001 also closes this screen after the toast; other codes
                            // leave the form open for another try.
                            if (e.getCode() == 20001){
                                LoginInformationActivity.this.finish();
                            }
                        }
                    });
        }
    }

    /**
     * 初始化生日
     */
    private void initAgePicker() {
        // cal is today minus 18 years and cal1 is today minus 80 years; together they bound the
        // picker, so selectable birthdays are between 18 and 80 years back.
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR) - 18, cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        Calendar cal1 = Calendar.getInstance();
        cal1.set(cal1.get(Calendar.YEAR) - 80, cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE));
        mAgePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar months are zero-based, so 1 is added; for example, a pick of 7 March
                // gives month 3, day 7 and the text '<year>-03-07'.
                int month = calendar.get(Calendar.MONTH) + 1;
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int year = calendar.get(Calendar.YEAR);

                String monthStr = month + "";
                String dayStr = dayOfMonth + "";
                if (month < 10) {
                    monthStr = "0" + monthStr;
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayStr;
                }
                // This setText fires mWatcher3, which re-evaluates the Go button.
                mTv_birthday.setText(year + "-" + monthStr + "-" + dayStr);
                mConstellation = getAstro(month, dayOfMonth);
                mTv_birthday.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
                mTv_birthday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        })
                .setRangDate(cal1, cal)
                .setTitleText("请选择真实出生日期")
                .setCancelColor(getResources().getColor(R.color.color_main_title_2c2e35))
                .setSubmitColor(getResources().getColor(R.color.color_main_title_2c2e35))
                .setDividerType(WheelView.DividerType.ALL)
                .setDividerColor(getResources().getColor(R.color.color_f5f6fa))
                .setLineSpacingMultiplier(3)
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setOutSideColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.color_main_title_2c2e35))
                .setTextColorOut(getResources().getColor(R.color.color_subtitle_9ea7b6))
                .build();

        // Opens the picker on defaultBirthday: its '-' parts become year, month minus one
        // (zero-based) and day. If it is empty, the picker starts at the 18-year bound.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(defaultBirthday)) {
            String[] date = defaultBirthday.split("-");
            calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            cal = calendar;
        }
        mAgePicker.setDate(cal);

    }

    /**
     * True from the moment a picked image starts uploading until an upload fails; while it is
     * true, gender taps keep the picked image instead of resetting to the camera icon.
     */
    private boolean isUploadAvatar = false;

    /**
     * 选择照片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and 188 is the only request code acted on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        String path = "";
                        // Uses the cropped file when the selector cropped the image, otherwise its
                        // compressed output.
                        if (localMedia.isCut()) {
                            path = localMedia.getCutPath();
                        } else {
                            path = localMedia.getCompressPath();
                        }
                        // The local image is shown at once, before the upload finishes, while the
                        // overlay shows progress.
                        GlideUtil.getInstance().loadImage(path, mRv_avatar);
                        File file = new File(path);
                        isUploadAvatar = true;
                        mRl_upload_states.setVisibility(View.VISIBLE);
                        mUpload_progress.setVisibility(View.VISIBLE);
                        mIv_fail.setVisibility(View.GONE);


                        UpImageBean imageBean = new UpImageBean(path, file.getName());
                        // View changes go through runOnUiThread so they run on the main thread
                        // whatever thread the callback uses. A null result, null data or a zero id
                        // all count as failure and clear isUploadAvatar; a non-zero id becomes
                        // mAvatarId for submission.
                        OssModel.upImageSingleAsync(imageBean, new OssModel.UpdateImageCallBack() {
                            @Override
                            public void success(OssResultBean ossResultBean) {
                                if (ossResultBean != null) {
                                    OssResultBean.DataBean data = ossResultBean.getData();
                                    if (data != null){
                                        // Overwritten even when the id is 0; in that case onClick
                                        // falls back to mBoyAvatarID at submit.
                                        mAvatarId = data.getId();
                                        runOnUiThread(()->{
                                            mRl_upload_states.setVisibility(View.GONE);
                                            ToastUtil.showCenter("上传头像成功");
                                        });
                                        if (mAvatarId == 0){
                                            runOnUiThread(()->{
                                                isUploadAvatar = false;
                                                mIv_fail.setVisibility(View.VISIBLE);
                                                mUpload_progress.setVisibility(View.GONE);
                                                ToastUtil.showCenter("上传头像失败");
                                            });

                                        }
                                    }else {
                                        runOnUiThread(()->{
                                            mIv_fail.setVisibility(View.VISIBLE);
                                            mUpload_progress.setVisibility(View.GONE);
                                            ToastUtil.showCenter("上传头像失败");
                                            isUploadAvatar = false;
                                        });
                                    }
                                }else {
                                    runOnUiThread(()->{
                                        mIv_fail.setVisibility(View.VISIBLE);
                                        mUpload_progress.setVisibility(View.GONE);
                                        ToastUtil.showCenter("上传头像失败");
                                        isUploadAvatar = false;
                                    });
                                }

                            }

                            @Override
                            public void fail(String s) {
                                runOnUiThread(()->{
                                    mIv_fail.setVisibility(View.VISIBLE);
                                    mUpload_progress.setVisibility(View.GONE);
                                    ToastUtil.showCenter("上传头像失败");
                                    isUploadAvatar = false;
                                });
                            }
                        }, 1);
                    }
                    break;

            }
        }
    }

    /**
     * 根据日期获取星座
     */
    private String getAstro(int month, int day) {

        // astro[m] is the sign that begins on the split day of month m, and astro[0] also covers
        // the wrap after December.
        String[] astro = new String[]{"魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
                "处女座", "天秤座", "天蝎座", "射手座"};

        // Split day for each month: arr[m-1] is the first day of month m that belongs to the sign
        // astro[m].
        int[] arr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};    //两个星座分割日
        // month must be from 1 to 12. Before the split day a date belongs to the previous index:
        // 10 January gives 0 (魔羯座), and 25 March gives 3 (白羊座).
        int index = month;

        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        // 返回索引指向的星座string
        if (index == 12) {
            // On or after 22 December the index is 12, which wraps to 0, so late December and
            // early January share 魔羯座.
            index = 0;
        }
        return astro[index];
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, from a missing focused view, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取当前界面获得焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each touch-down, the keyboard is hidden if the focused view is an EditText and
            // the touch lies outside it; the event is always passed on to super, so the touched
            // view still gets its click.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断传入的view和当前点击的位置
     * true,点击的位置在当前输入框之外，需要隐藏键盘
     * false,点击的是当前输入框，或当前焦点不是输入框
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {
            // The field's window position is compared with the event's x and y using strict
            // bounds, so a touch exactly on an edge counts as outside. For example, with left 40,
            // top 300 and size 600×100, (100, 350) keeps the keyboard and (100, 450) hides it.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            if ((event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }
}
