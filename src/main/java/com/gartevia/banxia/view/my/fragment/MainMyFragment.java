/*
 * Builds the profile tab: on every start it asks the server for the daily sign-in state and the
 * user's profile, and renders both into views looked up once in initView. Sign-in data fills a
 * seven-column grid that is the only page of a ViewPager, and that pager is rebuilt with each
 * profile response. Clicks on the grid open SignInDialog, whose confirm calls signSign and then a
 * fresh signSignInfo. The profile response drives the counters, VIP labels, gold animation, banner
 * and the settings list, whose entries depend on server flags, gender and the app channel. A new
 * avatar goes from a prompt dialog through the picker and an upload to selfUpdateAvatar, which
 * reloads the profile.
 */
package com.gartevia.banxia.view.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.AdBannerListDTO;
import com.gartevia.banxia.model.mine.MineSetListBean;
import com.gartevia.banxia.model.mine.SelfProfileBean;
import com.gartevia.banxia.model.mine.SignInfoBean;
import com.gartevia.banxia.model.mine.VipSignBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.activity.TaskListActivity;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.login.dialog.PhotographTipDialog;
import com.gartevia.banxia.view.my.activity.BeautySettingActivity;
import com.gartevia.banxia.view.my.activity.EditInformationActivity;
import com.gartevia.banxia.view.my.activity.MineGuardActivity;
import com.gartevia.banxia.view.my.activity.MineIncomeActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.activity.MineRelationActivity;
import com.gartevia.banxia.view.my.activity.SelfDynamicActivity;
import com.gartevia.banxia.view.my.adapter.MineSettingAdapter;
import com.gartevia.banxia.view.my.adapter.MineSignAdapter;
import com.gartevia.banxia.view.my.dialog.PersonAuthTipDialog;
import com.gartevia.banxia.view.my.dialog.SignInDialog;
import com.gartevia.banxia.view.my.set.InviteCodeActivity;
import com.gartevia.banxia.view.my.set.InviteFriendActivity;
import com.gartevia.banxia.view.my.set.MineVerifiedActivity;
import com.gartevia.banxia.view.my.set.SettingActivity;
import com.gartevia.banxia.view.my.set.TollSettingActivity;
import com.gartevia.banxia.view.my.set.ViolationSetActivity;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.gartevia.banxia.view.widget.HXLinePagerIndicator;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Fragment holding all profile-tab state; the network callbacks write back into the view fields
 * set in initView, so those callbacks assume the view has been created.
 */
public class MainMyFragment extends BaseFragment {
    private MagicIndicator mMagic_indicator;
    private ViewPager mView_pager;
    /**
     * Tab titles for the magic indicator; initMagicIndicator clears it and adds a single title on
     * every call, so it never grows across profile reloads.
     */
    private List<String> mDataList = new ArrayList<>();
    private RoundedImageView mRv_avatar;
    private TextView mTv_nike;
    private TextView mTv_id_code;
    private TextView mTv_was_approached;
    private TextView mTv_focus;
    private TextView mTv_fans;
    private TextView mTv_guard;
    private TextView mTv_go_sign;
    private TextView mTv_go_vip;
    private TextView mTv_vip_remark;
    private RecyclerView mRv_sign_list;
    private RecyclerView mRv_setting_list;
    private RelativeLayout mRl_edit_layout;
    private MineSignAdapter mMineSignAdapter;
    private SVGAImageView mSvga_edit;
    private MineSettingAdapter mMineSettingAdapter;
    /**
     * Server suid of the current user, filled by showUserUI and passed to the help web page; it
     * stays empty until the first profile response arrives.
     */
    private String mSCode = "";
    /**
     * Last avatar URL from the profile, also saved to preferences under "user_avater" for other
     * screens to read.
     */
    private String mAvatarUrl;
    private TextView mTv_visitor_num;
    private Banner mBanner;
    private TextView mTv_avatar_audit;
    private ImageView ivMeSet;
    private PersonAuthTipDialog mPersonAuthTipDialog;
    /**
     * Package-private so PhotographTipClickListener can dismiss it from outside the class.
     */
    PhotographTipDialog mPhotographTipDialog;
    private LinearLayout mLl_friend_layout, mLl_focus_layout, mLl_fans_layout, mLl_guard_layout;
    private LinearLayout mRl_right_gold_layout;
    private LinearLayout mLl_mine_dynamic, mLl_mine_income,mLl_recharge;
    /**
     * At most one sign dialog is kept here; every path that opens a new one first dismisses and
     * clears the previous instance.
     */
    private SignInDialog mSignInDialog;
    String mCustomerUid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to the container
        // itself.
        View contentView = inflater.inflate(R.layout.fragment_main_my, container, false);
        initView(contentView);
        return contentView;
    }

    /**
     * Binds every view and sets the listeners that do not depend on server data; listeners that
     * need profile or sign data are set later in showUserUI and showSignUI.
     */
    private void initView(View mView) {
        mCustomerUid = SPClearUtils.getString(getActivity(), "customer_suid");
        mMagic_indicator = mView.findViewById(R.id.magic_indicator);
        mView_pager = mView.findViewById(R.id.view_pager);
        mRv_avatar = mView.findViewById(R.id.rv_avatar);
        mTv_avatar_audit = mView.findViewById(R.id.tv_avatar_audit);
        mTv_nike = mView.findViewById(R.id.tv_nike);
        mTv_id_code = mView.findViewById(R.id.tv_id_code);
        mLl_friend_layout = mView.findViewById(R.id.ll_friend_layout);
        mLl_focus_layout = mView.findViewById(R.id.ll_focus_layout);
        mLl_fans_layout = mView.findViewById(R.id.ll_fans_layout);
        mLl_guard_layout = mView.findViewById(R.id.ll_guard_layout);
        mTv_focus = mView.findViewById(R.id.tv_focus);
        mTv_fans = mView.findViewById(R.id.tv_fans);
        mTv_was_approached = mView.findViewById(R.id.tv_was_approached);
        mTv_guard = mView.findViewById(R.id.tv_guard);
        mTv_go_vip = mView.findViewById(R.id.tv_go_vip);
        mTv_go_sign = mView.findViewById(R.id.tv_go_sign);
        mTv_visitor_num = mView.findViewById(R.id.tv_visitor_num);
        mTv_vip_remark = mView.findViewById(R.id.tv_vip_remark_b);
        mRl_right_gold_layout = mView.findViewById(R.id.rl_right_gold_layout);
        mLl_mine_dynamic = mView.findViewById(R.id.ll_mine_dynamic);
        mLl_mine_income = mView.findViewById(R.id.ll_mine_income);
        mLl_recharge = mView.findViewById(R.id.ll_recharge);
        mBanner = mView.findViewById(R.id.banner);
        mSvga_edit = mView.findViewById(R.id.svga_edit);
        ivMeSet = mView.findViewById(R.id.ivMeSet);
        // The sign grid is built in code rather than found in the layout because it becomes the
        // page view handed to ImageAdapter.
        mRv_sign_list = new RecyclerView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Left and right margins are raw pixels (15), while only the bottom margin is converted
        // from 10 dp.
        layoutParams.setMargins(15, 0, 15, UIUtil.dip2px(getActivity(), 10));
        mRv_sign_list.setLayoutParams(layoutParams);
        // Seven columns, so sign entries fill rows of seven cells.
        mRv_sign_list.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        mMineSignAdapter = new MineSignAdapter(R.layout.item_mine_sign);
        mRv_sign_list.setAdapter(mMineSignAdapter);
        mRl_edit_layout = mView.findViewById(R.id.rl_edit_layout);
        mRv_setting_list = mView.findViewById(R.id.rv_setting_list);
        mRv_setting_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMineSettingAdapter = new MineSettingAdapter(R.layout.item_setting);
        mRv_setting_list.setAdapter(mMineSettingAdapter);
        mRl_edit_layout.setOnClickListener(v -> {
            // isFastDoubleClick drops a click that comes too soon after the previous one, which
            // keeps a double tap from opening the screen twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                Intent i = new Intent(getActivity(), EditInformationActivity.class);
                startActivity(i);
            }
        });
        mTv_go_vip.setOnClickListener(v -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
        });
        //我的收益
        mLl_mine_income.setOnClickListener(view -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(getActivity(), MineIncomeActivity.class));
            }
        });

        //充值页面（直接到充值界面）
        mLl_recharge.setOnClickListener(view -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                    startActivity(new Intent(getActivity(), GoldRechangeActivity.class));
            }
        });
        mLl_mine_dynamic.setOnClickListener(view -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                Intent intent = new Intent(getActivity(), SelfDynamicActivity.class);
                // The dynamics screen is given the user's own id and gender from preferences, not
                // the values from the latest profile response.
                intent.putExtra("suid", SPClearUtils.getString(getActivity(), "user_id"));
                intent.putExtra("gender", SPClearUtils.getInt(getActivity(), "user_gender"));
                startActivity(intent);
            }
        });
        ivMeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With more than one page the gold-sign layout shows only on the first page; with
                // a single page, which is what showUserUI builds, it is always visible.
                if (mView_pager.getAdapter().getCount() > 1) {
                    if (position == 0) {
                        mRl_right_gold_layout.setVisibility(View.VISIBLE);
                    } else {
                        mRl_right_gold_layout.setVisibility(View.GONE);
                    }
                } else {
                    mRl_right_gold_layout.setVisibility(View.VISIBLE);
                }
                // Remembered so showUserUI can restore the same page after it replaces the
                // adapter.
                mSignPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        signSignInfo();
        selfProfile();
    }

    /**
     * Index of the selected pager page, kept across adapter rebuilds; written by page selection
     * and by title clicks.
     */
    private int mSignPage = 0;

    /**
     * Pager the magic indicator is currently bound to, so each pager instance is bound once.
     */
    private ViewPager mBoundPager;

    /**
     * Fetches the sign-in calendar and today's status; on success the data goes to showSignUI, on
     * an API error the server message is shown as a toast.
     */
    public void signSignInfo() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .signSignInfo()
                .compose(RxNetUtils.kkNetTransformerLoading(MainMyFragment.this, false))
                .subscribe(new RxCallback<BaseResult<SignInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SignInfoBean> result) {
                        if (result != null) {
                            SignInfoBean dataData = result.getData();
                            showSignUI(dataData);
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
     * Fills the grid and wires both sign entry points to goGoldSign with this response's data, so
     * a later click always uses the latest fetched state.
     */
    private void showSignUI(SignInfoBean dataData) {
        List<SignInfoBean.SignInfoDTO> signInfoList = dataData.getSignInfo();
        // With an empty or missing list neither the grid nor the click listeners are updated, so
        // any listener set by an earlier response stays in place.
        if (signInfoList != null && signInfoList.size() > 0) {
            mMineSignAdapter.setList(signInfoList);
            mRl_right_gold_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGoldSign(dataData);
                }
            });
            mMineSignAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    goGoldSign(dataData);
                }
            });
        }
        // getToday equal to 1 means signed today; any other value, including 0, shows the daily
        // sign-in label.
        if (dataData.getToday() == 1) {
            mTv_go_sign.setText("已签到");
        } else {
            mTv_go_sign.setText("每日签到");
        }
    }

    /**
     * Submits today's sign-in; on success it replaces any open sign dialog with a result dialog in
     * mode 1 and calls signSignInfo at once, so the grid and label match the server however that
     * dialog is closed.
     */
    public void signSign() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .signSign()
                .compose(RxNetUtils.kkNetTransformerLoading(MainMyFragment.this, false))
                .subscribe(new RxCallback<BaseResult<SignInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SignInfoBean> result) {
                        if (result != null) {
                            SignInfoBean dataData = result.getData();
                            if (mSignInDialog != null) {
                                mSignInDialog.dismiss();
                                mSignInDialog = null;
                            }
                            // The third constructor argument picks the dialog mode: 0 is used for
                            // the not-yet-signed prompt and 1 for the result view.
                            mSignInDialog = new SignInDialog(getActivity(), R.style.SelectiveDialog, 1);
                            mSignInDialog.show();
                            mSignInDialog.setSignSuccessData(dataData);
                            signSignInfo();
                            mSignInDialog.setOnItemOnclick(new SignInDialog.OnItemOnclick() {
                                @Override
                                public void onSure() {
                                    mSignInDialog.dismiss();
                                }
                            });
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
     * Loads the profile; a null result or null data is silently ignored, so the screen keeps
     * whatever it showed before.
     */
    public void selfProfile() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfProfile()
                .compose(RxNetUtils.kkNetTransformerLoading(MainMyFragment.this, false))
                .subscribe(new RxCallback<BaseResult<SelfProfileBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfProfileBean> result) {
                        if (result != null) {
                            SelfProfileBean dataData = result.getData();
                            if (dataData != null) {
                                showUserUI(dataData);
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
     * Renders the whole profile and rebuilds every data-dependent listener and list; it is safe to
     * call repeatedly because each setter replaces the previous value or listener.
     */
    private void showUserUI(SelfProfileBean dataData) {
        // The view fields exist only after initView, so a profile that arrives before the view is
        // built is dropped here.
        if (mRv_avatar == null) {
            return;
        }
        List<View> viewList = new ArrayList<>();
        // The sign grid is the only page; the same view instance goes into every ImageAdapter
        // built by this method.
        viewList.add(mRv_sign_list);
        SelfProfileBean.UserDTO user = dataData.getUser();
        if (user != null) {
            mAvatarUrl = user.getAvatarUrl();
            SPClearUtils.saveString(getActivity(), "user_avater", mAvatarUrl);
            GlideUtil.getInstance().loadImage(user.getAvatarUrl(), mRv_avatar);
            mTv_nike.setText(user.getNickname());
            mTv_id_code.setText(user.getUserCode() + "");
            mSCode = user.getSuid();
            mRv_avatar.setOnClickListener(v -> {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), MineInfoActivity.class);
                    // The suid is taken from this response's user object, captured when the
                    // listener is created.
                    intent.putExtra("suid", user.getSuid());
                    startActivity(intent);
                }
            });
        }
        // Only the value 1 shows the review badge; every other value hides it.
        if (dataData.getAvatarAudit() == 1) {//显示审核图片
            mTv_avatar_audit.setVisibility(View.VISIBLE);
        } else {//不显示图像
            mTv_avatar_audit.setVisibility(View.GONE);
        }
        mTv_was_approached.setText(dataData.getFriendCount() + "");
        mTv_focus.setText(dataData.getFollowCount() + "");
        mTv_fans.setText(dataData.getFansCount() + "");
        mTv_guard.setText(dataData.getGuardCount() + "");
        mTv_vip_remark.setText(dataData.getVipRemark());
        // Example: 57 visitors shows "57", 100 or more shows the count followed by "+", and 0
        // hides the badge.
        if (mTv_visitor_num != null) {
            if (dataData.getVisitorCount() > 0) {
                mTv_visitor_num.setVisibility(View.VISIBLE);
                if (dataData.getVisitorCount() < 100) {
                    mTv_visitor_num.setText(dataData.getVisitorCount() + "");
                } else {
                    mTv_visitor_num.setText(dataData.getVisitorCount() + "+");
                }
            } else {
                mTv_visitor_num.setVisibility(View.GONE);
            }
        }
        // Rebuilt before the pager adapter is replaced; the indicator is bound to each pager
        // instance only once.
        initMagicIndicator(dataData.getIsVip());
        if (dataData.getIsVip() == 1) {
            // Only the VIP case sets a color; a non-VIP response leaves whatever color the
            // nickname already has.
            mTv_nike.setTextColor(Color.parseColor("#FE2042"));
        }
        mView_pager.setAdapter(new ImageAdapter(viewList));
        // Restores the page chosen before the adapter was replaced; with one page this is always
        // 0.
        mView_pager.setCurrentItem(mSignPage);
        mView_pager.setOffscreenPageLimit(0);
        // 1 plays an asset animation chosen by gender (1 gets the gold file, any other value the
        // other file) and makes it open the edit screen; 0 hides it; any other value leaves it
        // unchanged.
        if (dataData.getGoldReceive() == 1) {
            if (user != null && user.getGender() == 1) {//男生
                playSvga(mSvga_edit, "edit_gold.svga");
            } else {//女生
                playSvga(mSvga_edit, "edit_interge.svga");
            }
            // Visibility is set here and not at the start of playback, because decodeFromAssets
            // finishes asynchronously inside playSvga.
            if (dataData.getIsHideGoldGet() == 0) {//不隐藏
                mSvga_edit.setVisibility(View.VISIBLE);
            } else if (dataData.getIsHideGoldGet() == 1) {//隐藏
                mSvga_edit.setVisibility(View.GONE);
            }
            mSvga_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        Intent i = new Intent(getActivity(), EditInformationActivity.class);
                        startActivity(i);
                    }
                }
            });
        } else if (dataData.getGoldReceive() == 0) {
            mSvga_edit.setVisibility(View.GONE);
        }
        isVip(dataData);
        // Any value other than 0 hides the income entry.
        if (dataData.getIsHideIncome() == 0) {//不隐藏
            mLl_mine_income.setVisibility(View.VISIBLE);
        } else {//隐藏
            mLl_mine_income.setVisibility(View.GONE);
        }

        // Two-step prompt: confirming the auth tip opens the photograph tip, and that dialog's
        // click handler goes on to selectAvatar.
        if (dataData.getIsHintUpdateAvatar() == 1) {//提示上传头像
            if (mPersonAuthTipDialog != null) {
                mPersonAuthTipDialog.dismiss();
                mPersonAuthTipDialog = null;
            }
            mPersonAuthTipDialog = new PersonAuthTipDialog(getActivity(), R.style.SelectiveDialog);
            mPersonAuthTipDialog.show();
            mPersonAuthTipDialog.setOnItemOnclick(() -> {
                mPersonAuthTipDialog.dismiss();
                // Any earlier photograph tip is dismissed first so only one is ever open.
                if (mPhotographTipDialog != null) {
                    mPhotographTipDialog.dismiss();
                    mPhotographTipDialog = null;
                }
                mPhotographTipDialog = new PhotographTipDialog(getActivity(), R.style.SelectiveDialog);
                mPhotographTipDialog.show();
                mPhotographTipDialog.setCanceledOnTouchOutside(false);
                mPhotographTipDialog.setOnItemClick(new PhotographTipClickListener(this));
            });
        }
        // The banner is shown and its adapter set only when the list has entries; otherwise the
        // whole banner is hidden.
        if (dataData.getAdBannerList() != null && dataData.getAdBannerList().size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            initBeanner(mBanner, dataData);
        } else {
            mBanner.setVisibility(View.GONE);
        }
        // Relation types are 0 for friends, 1 for follows and 2 for fans, matching the layouts
        // they are attached to.
        mLl_friend_layout.setOnClickListener(v -> goRelation(0));
        mLl_fans_layout.setOnClickListener(v -> goRelation(2));
        mLl_guard_layout.setOnClickListener(v -> {
            if (!DoubleUtils.isFastDoubleClick()) {
                startActivity(new Intent(getActivity(), MineGuardActivity.class));
            }
        });
        mLl_focus_layout.setOnClickListener(v -> goRelation(1));
        // Settings entries are rebuilt in a fixed order: optional invite, optional task, optional
        // toll, five fixed entries, then the optional invite-code entry. Example: a gender-2 user
        // with no hide flags set gets invite, task, toll, cer, beauty, violation, help, setting.
        List<MineSetListBean> listBeans = new ArrayList<>();
        if (dataData.getIsHideInviter() == 0) {//不隐藏
            //邀请好友
            String mYqAppChanType = DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN");// 来源渠道号
            // The invite entry needs a non-empty channel value from the app metadata and one that
            // differs from the single excluded channel.
            if (!TextUtils.isEmpty(mYqAppChanType)) {
                if (!mYqAppChanType.equals("meizu")) {
                    listBeans.add(new MineSetListBean(MineSetEnum.MINE_INVITE, dataData.getInviteTips()));
                }
            }
        }
        if (dataData.getIsHideTask() == 0) {//不隐藏
            // Gender 1 gets the gold task entry and every other gender the alternative one; both
            // open TaskListActivity below.
            if (SPClearUtils.getInt(getActivity(), "user_gender") == 1) {
                listBeans.add(new MineSetListBean(MineSetEnum.MINE_GOLD, dataData.getIsFinishNewTask()));
            } else {
                listBeans.add(new MineSetListBean(MineSetEnum.MINE_WITH, dataData.getIsFinishNewTask()));
            }
        }
        if (dataData.getIsHideRecharge() == 0) {//不隐藏
            // Only gender 2 gets the toll-setting entry, and only when recharge is not hidden.
            if (SPClearUtils.getInt(getActivity(), "user_gender") == 2) {//女
                listBeans.add(new MineSetListBean(MineSetEnum.MINE_TOLL, ""));
            }
        }
        listBeans.add(new MineSetListBean(MineSetEnum.MINE_CER, ""));
        listBeans.add(new MineSetListBean(MineSetEnum.MINE_BEAUTY, ""));
        listBeans.add(new MineSetListBean(MineSetEnum.MINE_VIOLATION, ""));
        listBeans.add(new MineSetListBean(MineSetEnum.MINE_HELP, ""));
        listBeans.add(new MineSetListBean(MineSetEnum.MINE_SETTING, ""));
        // The invite-code entry also needs the channel to differ from "me"; a missing channel
        // value passes this check because the equals call is made on the literal.
        if (dataData.getReplenishInviteCode() == 1 &&
                dataData.getIsHideInviteCode() == 0 &&
                !"me".equals(DeviceManager.getInstance().getAppMetaData("YH_APP_CHAN"))) {//渠道号不等于me并且不隐藏
            //补填邀请码
            listBeans.add(new MineSetListBean(MineSetEnum.MINE_INVITE_CODE, ""));
        }

        // The setList and item-click handler are replaced on every profile load, so the handler
        // always matches the current list.
        mMineSettingAdapter.setList(listBeans);
        mMineSettingAdapter.setOnItemClick(mineSetListBean -> {
            switch (mineSetListBean.getMineSetEnum()) {
                case MINE_INVITE:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                    }
                    break;
                case MINE_GOLD:
                case MINE_WITH:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), TaskListActivity.class));
                    }
                    break;
                case MINE_HELP:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // The help page receives mSCode, which is empty if no profile with a user
                        // object has loaded yet.
                        RecycleWebViewActivity.toWebView(HttpConfig.HTTP_CUSTOMER_HOME, mSCode);
                    }
                    break;
                case MINE_CER:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), MineVerifiedActivity.class));
                    }
                    break;
                case MINE_TOLL:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), TollSettingActivity.class));
                    }
                    break;
                case MINE_BEAUTY:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // The beauty settings screen is blocked while the application reports an
                        // active video call.
                        if (!BaseApplication.getInstance().isVideo()) {
                            startActivity(new Intent(getActivity(), BeautySettingActivity.class));
                        } else {
                            ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                        }
                    }
                    break;
                case MINE_VIOLATION:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), ViolationSetActivity.class));
                    }
                    break;
                case MINE_SETTING:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                    break;
                case MINE_INVITE_CODE:
                    if (!DoubleUtils.isFastDoubleClick()) {
                        startActivity(new Intent(getActivity(), InviteCodeActivity.class));
                    }
                    break;
            }
        });
    }

    /**
     * Decodes the named asset on the parser's callback and starts it in the given view; the
     * callbacks are empty, a decode error is ignored, and only exceptions thrown while starting
     * the parse are printed.
     */
    public void playSvga(SVGAImageView svgaImageView, String fileName) {
        try {
            SVGAParser svgaParser = new SVGAParser(svgaImageView.getContext());
            svgaParser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The video item must be set before startAnimation, or there is nothing to
                    // play.
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.startAnimation();
                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }
                    });
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only isVip equal to 1 shows the renewal label; every other value shows the purchase label.
     */
    public void isVip(SelfProfileBean dataData) {
        if (dataData.getIsVip() == 1) {//1=VIP
            mTv_go_vip.setText("立即续费");
        } else {
            mTv_go_vip.setText("立即购买");
        }
    }


    /**
     * Configures the indicator and an image adapter over the profile's banner list; each page
     * loads its image and, on click, navigates using that item's navTo value.
     */
    private void initBeanner(Banner mBanner, SelfProfileBean data) {
        // The lifecycle observer lets the banner follow this fragment's lifecycle rather than
        // needing manual start and stop calls.
        mBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorHeight(UIUtil.dip2px(getActivity(), 6))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setIndicatorNormalColor(getActivity().getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(getActivity().getResources().getColor(R.color.white))
                .setAdapter(new BannerImageAdapter<AdBannerListDTO>(data.getAdBannerList()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, AdBannerListDTO data, int position, int size) {
                        GlideUtil.getInstance().loadImage(data.getImageUrl(), holder.imageView);
                        holder.imageView.setOnClickListener(v -> {//跳转对应地址
                            // Captured per bound item, so each page opens its own target.
                            if (data != null) {
                                NavToUtils.navTo(getActivity(), data.getNavTo());
                            }
                        });
                    }
                });
    }

    /*
        跳转关系
     */
    public void goRelation(int type) {
        // Opens the relation list with the tab chosen by the caller; fast repeat clicks are
        // dropped.
        if (!DoubleUtils.isFastDoubleClick()) {
            //type 0好友1关注2粉丝
            Intent intent = new Intent(getActivity(), MineRelationActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * Pager adapter over a fixed list of ready-made views; each page object is the view itself.
     */
    private class ImageAdapter extends PagerAdapter {
        private final List<View> mImages;

        private ImageAdapter(List<View> images) {
            this.mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the view it added.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy lets the same instance be added again when a later
            // adapter instantiates it.
            container.removeView(mImages.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImages.get(position));
            return mImages.get(position);
        }
    }

    /**
     * Opens the sign dialog for the current state: not signed shows the prompt in mode 0, whose
     * confirm calls signSign; already signed shows the result in mode 1, whose confirm re-fetches
     * sign info.
     */
    public void goGoldSign(SignInfoBean dataData) {
        // Read before any dialog is created so the prompt can show the full calendar list.
        List<SignInfoBean.SignInfoDTO> signInfoList = dataData.getSignInfo();
        if (mSignInDialog != null) {
            mSignInDialog.dismiss();
            mSignInDialog = null;
        }
        if (dataData.getToday() != 1) {// 未签到
            mSignInDialog = new SignInDialog(getActivity(), R.style.SelectiveDialog, 0);
            mSignInDialog.show();
            mSignInDialog.setSignData(dataData.getDesc(), signInfoList);
            mSignInDialog.setOnItemOnclick(new SignInDialog.OnItemOnclick() {
                @Override
                public void onSure() {
                    signSign();
                }
            });
        } else {
            mSignInDialog = new SignInDialog(getActivity(), R.style.SelectiveDialog, 1);
            mSignInDialog.show();
            // Only the result dialog is made non-cancellable by outside touches; the prompt keeps
            // the default.
            mSignInDialog.setCanceledOnTouchOutside(false);
            mSignInDialog.setSignSuccessData(dataData);
            mSignInDialog.setOnItemOnclick(new SignInDialog.OnItemOnclick() {
                @Override
                public void onSure() {
                    mSignInDialog.dismiss();
                    signSignInfo();
                }
            });
        }
    }

    /**
     * Submits a VIP sign-in and shows the result in mode 1; the gold amount passed in is written
     * into the response data before it is displayed.
     */
    public void vipSign(int vipSignGold) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .vipSign()
                .compose(RxNetUtils.kkNetTransformerLoading(MainMyFragment.this, false))
                .subscribe(new RxCallback<BaseResult<VipSignBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipSignBean> result) {
                        if (result != null) {
                            VipSignBean dataData = result.getData();
                            dataData.setVipSignGold(vipSignGold);
                            if (mSignInDialog != null) {
                                mSignInDialog.dismiss();
                                mSignInDialog = null;
                            }
                            mSignInDialog = new SignInDialog(getActivity(), R.style.SelectiveDialog, 1);
                            mSignInDialog.show();
                            mSignInDialog.setVipSignSuccessData(dataData);
                            mSignInDialog.setOnItemOnclick(new SignInDialog.OnItemOnclick() {
                                @Override
                                public void onSure() {
                                    mSignInDialog.dismiss();
                                    // The label is set locally rather than re-fetched, unlike the
                                    // regular sign flow.
                                    mTv_go_sign.setText("已签到");
                                }
                            });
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
     * Asks for storage and camera permissions together and opens the image picker only if all are
     * granted; on denial nothing happens.
     */
    public void selectAvatar() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        PermissionHelper.request(permissions, new AbsPermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                // The picker result comes back through onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                WorkHelper.getInstance().toGallery(MainMyFragment.this, PictureMimeType.ofImage());
            }

            @Override
            public void onPermissionDenied(String... deniedPermission) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://选择图片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first selected item is used, through its compressed path.
                        String url = selectList.get(0).getCompressPath();
                        // The local file is shown right away, before the upload finishes; if the
                        // upload fails the preview stays and the server avatar is not changed.
                        GlideUtil.getInstance().loadImage(url, mRv_avatar);
                        File file = new File(url);
                        OssModel.upImageSingleAsync(new UpImageBean(url, file.getName()),
                                new OssModel.UpdateImageCallBack() {
                                    @Override
                                    public void success(OssResultBean bean) {
                                        if (bean != null) {
                                            OssResultBean.DataBean ossDataBean = bean.getData();
                                            if (ossDataBean != null) {
                                                // The upload returns a server id, which
                                                // selfUpdateAvatar then links to the profile.
                                                selfUpdateAvatar(ossDataBean.getId());
                                            }
                                        }
                                    }

                                    @Override
                                    public void fail(String message) {

                                    }
                                }, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the uploaded image as the avatar; on success it shows a toast and reloads the profile
     * so the counters and audit badge reflect the change.
     */
    private void selfUpdateAvatar(int avatarId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfUpdateAvatar(avatarId)
                .compose(RxNetUtils.kkNetTransformerLoading(MainMyFragment.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        ToastUtil.showCenter("头像上传成功");
                        selfProfile();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Rebuilds the indicator with a single title and binds it to the pager; the isVip argument
     * does not change the result.
     */
    private void initMagicIndicator(int isVip) {
        mDataList.clear();
        mDataList.add("金币签到");
        mMagic_indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Example: with the single title this returns 1, so one title view is created.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0), UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 0));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.one_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_222222));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before switching so the next showUserUI restores this page.
                        mSignPage = index;
                        mView_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // An underline is drawn only for more than one title; with the current single
                // title this returns null and no indicator is drawn.
                if (mDataList.size() > 1) {
                    HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 15));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setHXLColors(getResources().getColor(com.gartevia.banxia.R.color.color_B381F8), getResources().getColor(com.gartevia.banxia.R.color.color_theme));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    return indicator;
                }
                return null;
            }
        });
        mMagic_indicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scroll and selection events.
        if (mBoundPager != mView_pager) {
            ViewPagerHelper.bind(mMagic_indicator, mView_pager);
            mBoundPager = mView_pager;
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class; no listeners or dialogs are released here.
        super.onDestroyView();
    }

    //刷新数据
    public void refreshData() {
        selfProfile();
    }
}
