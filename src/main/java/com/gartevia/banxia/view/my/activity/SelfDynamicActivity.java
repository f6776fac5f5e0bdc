/*
 * Shows one user's moments as a paged list. Pages come from the server into mData and go to
 * SelfDynamicAdapter; a refresh resets to page 1 and load-more moves mPage forward until
 * mTotalPage. Adapter item callbacks start like, follow, report, delete and greet/accost actions;
 * each one is a network call whose success edits the adapter's list by position and redraws it. A
 * greet or accost reply can carry a first chat message, which is sent through the NIM SDK as
 * image, audio and text. It can also carry a gift icon that flies up inside a banner. onStart
 * reloads page 1 every time the screen becomes visible.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.base.title.StatusBarUtil;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.dynamic.MomentsDynamicListBean;
import com.gartevia.banxia.model.dynamic.MomentsLikeBean;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.adapter.SelfDynamicAdapter;
import com.gartevia.banxia.view.my.dialog.MineInfoMoreDialog;
import com.gartevia.banxia.view.my.wight.StateBarTempBehavior;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * The same object is registered as the combined refresh and load-more listener in initView, so
 * onRefresh and onLoadMore below both share mPage and mTotalPage.
 */
public class SelfDynamicActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshLoadMoreListener {

    private RecyclerView mRv_dynamic_list;
    private SmartRefreshLayout mSmart_refresh;
    private SelfDynamicAdapter mSelfDynamicAdapter;
    private String mSuid;
    /**
     * Read from the "gender" extra, default 0. In onCreate only 1 and 2 choose a title for another
     * user's list.
     */
    private int mGender;
    /**
     * The last totalPage from the server. It stays 0 until the first successful response, so a
     * load-more before that ends at once and shows the footer: mPage goes from 1 to 2, and 2 > 0.
     */
    private int mTotalPage;
    /**
     * Holds the rows built up over all pages. It is cleared only when a page-1 response arrives
     * and is then handed to the adapter with setList.
     */
    List<MomentListBean> mData = new ArrayList<>();
    private LinearLayout mLl_no_data;
    private RoundedImageView mRv_avatar_greet;
    private TextView mTv_remark;
    /**
     * The page to request next or to reload. It starts at 1, and onRefresh, onStart and the greet
     * or accost reloads set it back to 1.
     */
    private int mPage = 1;
    private RelativeLayout mRl_greet_accost_layout;
    private TextView mTv_go_see;
    private RelativeLayout mRl_greet_close_layout;
    private AppBarLayout mApp_bar;
    private View mState_bar_temp_view;
    private View mState_bar_temp_view_out;
    private StateBarTempBehavior mStateBarTempBehavior;
    private LinearLayout mLl_user_info_layout;
    private RoundedImageView mRv_avatar;
    private TextView mTv_nike;
    private TextView mTv_mark;
    private ImageView mIv_more;
    private Toolbar mToolbar;
    private ImageView mIv_photo;
    private ImageView mIv_return;
    private TextView mTv_title;

    /**
     * mSuid is read from the intent before the title is chosen because isMine compares it with the
     * stored user id. Your own list gets one title. For another user, gender 1 or 2 picks the
     * pronoun and any other value leaves the title unchanged. No data is requested here; the first
     * load comes from onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_dynamic);
        mSuid = getIntent().getStringExtra("suid");
        mGender = getIntent().getIntExtra("gender", 0);
        setTitleBgColor(getResources().getColor(R.color.white));
        if (isMine()) {
            setTitleName("我的动态");
        } else {
            if (mGender == 1) {
                setTitleName("他的动态");
            } else if (mGender == 2) {
                setTitleName("她的动态");
            }
        }
        initView();
    }

    /**
     * Wires the list, its adapter and the refresh layout, then registers the adapter's item
     * callbacks. It ends with greetsAccou so the banner views are bound before any greet or accost
     * reply can call setGreets.
     */
    private void initView() {
        mLl_no_data = findViewById(R.id.ll_no_data);
        mRv_dynamic_list = findViewById(R.id.rv_dynamic_list);
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRv_dynamic_list.setLayoutManager(new LinearLayoutManager(this));
        mSelfDynamicAdapter = new SelfDynamicAdapter(R.layout.item_dynamic_list, this);
        mRv_dynamic_list.setAdapter(mSelfDynamicAdapter);
        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        mSelfDynamicAdapter.setOnItemImageClick(new SelfDynamicAdapter.OnItemImageClick() {

            // Opens the detail screen for this moment, passing its id and adapter position.
            @Override
            public void imageClick(MomentListBean listDTO, int position) {
                Intent intent = new Intent(SelfDynamicActivity.this, DynamicDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("momentid", listDTO.getMomentsId());
                intent.putExtra("position", position);
                startActivity(intent);

            }

            // Passes the row's current isLIke value as type. momentsLike uses it only for the
            // toast and to flip the flag on the row afterwards.
            @Override
            public void goLike(MomentListBean listDTO, int position) {
                momentsLike(listDTO.getMomentsId(), listDTO.getIsLIke(), position);

            }

            // Any earlier more-dialog is dismissed and dropped first, so only one exists at a
            // time. The blacklist and alias rows are turned off, and the focus row reflects the
            // row's isAttention.
            @Override
            public void goMore(MomentListBean listDTO, int position) {
                if (mMineInfoMoreDialog != null) {
                    mMineInfoMoreDialog.dismiss();
                    mMineInfoMoreDialog = null;
                }
                mMineInfoMoreDialog = new MineInfoMoreDialog(SelfDynamicActivity.this, R.style.SelectiveDialog);
                mMineInfoMoreDialog.show();
                mMineInfoMoreDialog.setVisibilityBlack(false);
                mMineInfoMoreDialog.setVisibilityAlias(false);
                mMineInfoMoreDialog.setTxtFocus(listDTO.getIsAttention());
                mMineInfoMoreDialog.setOnItemOnclick(new MineInfoMoreDialog.OnItemOnclick() {
                    @Override
                    public void onFocus() {
                        // Toggles the follow state. isAttention 1 sends 0, anything else sends 1.
                        // For example, 0 gives attentionSet(suid, 1, position), which shows the
                        // follow toast and stores 1 on the same bean, so the next open of this
                        // dialog sends 0.
                        attentionSet(listDTO.getUserProfile().getSuid(), listDTO.getIsAttention() == 1 ? 0 : 1, position);
                    }

                    @Override
                    public void onReport() {
                        // Reporting needs a phone number stored under "user_phone". If that value
                        // is empty, a dialog offers to bind a phone instead of opening the report
                        // screen.
                        String string = SPClearUtils.getString(SelfDynamicActivity.this, "user_phone");
                        if (!TextUtils.isEmpty(string)) {
                            Intent intent = new Intent(SelfDynamicActivity.this, ReportActivity.class);
                            intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                            startActivity(intent);
                        } else {
                            BaseMessageDialog messageDialog = new BaseMessageDialog.Builder(SelfDynamicActivity.this)
                                    .setHighLightButton(-1).
                                            setHighLightButton(-2)
                                    .setMessage("注：官方客服不会以任何方式要求您转账或者付款，请注意防骗～")
                                    .setTitleSize(15)
                                    .setTitle("为方便举报核实，\n请留下您的手机号码，如有必要，官方客服将与您联系。")
                                    .setMessageColor("#8C93A0")
                                    .setNegative("取消")
                                    .setNegativeIsBold(false)
                                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositive("绑定手机号")
                                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(SelfDynamicActivity.this, BindPhoneActivity.class);
                                            intent.putExtra("regToken", "");
                                            startActivity(intent);
                                        }
                                    })
                                    .build();
                            // Touching outside does not close the dialog, so the user must press
                            // cancel or bind.
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.show();
                        }
                    }

                    // Nothing happens for this row; setVisibilityBlack(false) and
                    // setVisibilityAlias(false) were called on this dialog above.
                    @Override
                    public void onSetAlias() {

                    }

                    @Override
                    public void onPullBlack() {

                    }
                });
            }

            // Opens the profile screen of the moment's author by that author's suid.
            @Override
            public void goMineHome(MomentListBean listDTO, int position) {
                Intent intent = new Intent(SelfDynamicActivity.this, MineInfoActivity.class);
                intent.putExtra("suid", listDTO.getUserProfile().getSuid());
                startActivity(intent);

            }

            // The delete request is sent only from the positive button. The negative button just
            // dismisses, and an outside touch does nothing because cancel-on-outside is turned
            // off.
            @Override
            public void onDeleteDynamic(int momentId, int position) {
                BaseMessageDialog dialog = new BaseMessageDialog.Builder(SelfDynamicActivity.this)
                        .setHighLightButton(-1).
                                setHighLightButton(-2)
                        .setTitle("确定删除这条动态?")
                        .setNegative("取消")
                        .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositive("确定")
                        .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the request starts, so its result
                                // shows only through the toast and the list update in
                                // momentDelete.
                                dialog.dismiss();
                                // 删除
                                momentDelete(momentId, position);

                            }
                        })
                        .build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // isMsg 0 means the author has not been messaged yet. The author's gender then chooses
            // the endpoint: 1 sends a greet, 2 sends an accost, and any other value does nothing.
            // Any nonzero isMsg opens the chat directly. The fast double-click check stops a
            // second tap from sending a second request.
            @Override
            public void onGreetAccostDynamic(MomentListBean listBean, int position) {
                if (listBean.getIsMsg() == 0) {
                    if (listBean.getUserProfile().getGender() == 1) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgGreetMsg(listBean.getUserProfile().getSuid());
                        }
                    } else if (listBean.getUserProfile().getGender() == 2) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgAccostMsg(listBean.getUserProfile().getSuid());
                        }
                    }
                } else {
                    NimUIKit.startP2PSession(SelfDynamicActivity.this, listBean.getUserProfile().getSuid());
                }

            }
        });
        greetsAccou();
    }

    /**
     * Binds the banner views used by setGreets and greetAccostAnim, including mIv_gift_anim. The
     * close area only hides the banner; it does not stop an animation that is running.
     */
    public void greetsAccou() {

        mIv_gift_anim = findViewById(R.id.iv_gift_anim);
        mRl_greet_accost_layout = findViewById(R.id.rl_greet_accost_layout);
        mRv_avatar_greet = findViewById(R.id.rv_avatar_greet);
        mTv_remark = findViewById(R.id.tv_remark);
        mTv_go_see = findViewById(R.id.tv_go_see);
        mRl_greet_close_layout = findViewById(R.id.rl_greet_close_layout);
        mRl_greet_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRl_greet_accost_layout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Reloads every time the activity becomes visible, so changes made on the detail, report or
     * profile screens show up. It reloads from page 1, which replaces the list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPage = 1;
        userMomentsList(mSuid, mPage);
    }

    /**
     * Switches the toolbar between two looks as the header behavior reports. White means a
     * transparent bar with white icons, light status text and the user info shown. Otherwise the
     * bar is solid white with dark icons and the title shown. The fraction p is not read.
     */
    private void initToolBar() {

        mStateBarTempBehavior.setHeadShowWhiteListener(new StateBarTempBehavior.HeadShowWhiteListener() {
            @Override
            public void showColor(boolean isWhite, float p) {

                if (isWhite) {
                    mTv_title.setVisibility(View.GONE);
                    mIv_return.setImageResource(R.mipmap.icon_back_white);
                    setRightIcon(0);
                    StatusBarUtil.setTextBlackOrWhite(SelfDynamicActivity.this, false);
                    mState_bar_temp_view_out.setVisibility(View.GONE);
                    mToolbar.setBackgroundColor(0);
                    mLl_user_info_layout.setVisibility(View.VISIBLE);
                } else {
                    mTv_title.setVisibility(View.VISIBLE);
                    mIv_return.setImageResource(R.mipmap.ic_return);
                    setRightIcon(1);
                    StatusBarUtil.setTextBlackOrWhite(SelfDynamicActivity.this, true);
                    mState_bar_temp_view_out.setVisibility(View.VISIBLE);
                    mToolbar.setBackgroundColor(Color.WHITE);
                    mLl_user_info_layout.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    /**
     * Tag 0 selects the white more-icon and any other tag selects the dark one. isMine does not
     * change the result, since both branches choose the same pair.
     */
    public void setRightIcon(int mTag) {
        if (isMine()) {
            if (mTag == 0) {
                mIv_more.setImageResource(R.mipmap.icon_more_white);
            } else {
                mIv_more.setImageResource(R.mipmap.icon_dynamic_nore);
            }
        } else {
            if (mTag == 0) {
                mIv_more.setImageResource(R.mipmap.icon_more_white);
            } else {
                mIv_more.setImageResource(R.mipmap.icon_dynamic_nore);
            }
        }
    }

    /**
     * False when mSuid is null or empty. Otherwise it compares mSuid with the "user_id" stored in
     * preferences.
     */
    public boolean isMine() {
        return !TextUtils.isEmpty(mSuid) && mSuid.equals(SPClearUtils.getString(this, "user_id"));
    }

    private MineInfoMoreDialog mMineInfoMoreDialog;

    /**
     * Both refresh and load-more indicators are finished on every reply, because the same request
     * serves both gestures. mTotalPage is updated from each successful reply, and a failed request
     * leaves mData and mTotalPage as they were.
     */
    public void userMomentsList(String suid, int page) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userMomentsList(suid,page)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<MomentsDynamicListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentsDynamicListBean> data) {
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        if (data != null) {
                            MomentsDynamicListBean dynamicListBean = data.getData();
                            // The list is cleared only after a page-1 reply arrives, so the old
                            // rows stay on screen while a refresh is in progress.
                            if (page == 1) {
                                mData.clear();
                            }
                            if (dynamicListBean != null) {
                                mTotalPage = dynamicListBean.getTotalPage();
                                List<MomentListBean> list = dynamicListBean.getList();
                                if (list != null && list.size() > 0) {
                                    mData.addAll(list);
                                }
                            }
                        }
                        // The random marking runs over all of mData after every load, so rows from
                        // earlier pages can be marked again. For example, with 14 rows,
                        // randomPlaySvga gives 14/6 = 2 indices, each in 0..13. The row at each
                        // picked index gets setPlaySvga with that same index.
                        if (mData != null && mData.size() > 0) {
                                int[] rands = randomPlaySvga(mData.size());
                                for (int i=0;i<rands.length;i++){
                                    mData.get(rands[i]).setPlaySvga(rands[i]);
                                }
                            mLl_no_data.setVisibility(View.GONE);
                            mSelfDynamicAdapter.setList(mData);
                        } else {
                            // The empty view is shown only when nothing has been gathered. A
                            // page-1 reply with no rows clears mData and reaches this branch, and
                            // the adapter is given the empty list.
                            mLl_no_data.setVisibility(View.VISIBLE);
                            mSelfDynamicAdapter.setList(mData);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // On an API error both indicators are stopped and the server message is
                        // shown. A failed load-more steps mPage back so that page is asked again.
                        super.onApiException(e);
                        if (page > 1 && page == mPage) {
                            mPage = page - 1;
                        }
                        mSmart_refresh.finishRefresh();
                        mSmart_refresh.finishLoadMore();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Count of indices is size/6 (integer division) when size is above 6, otherwise 1. So 20 gives
     * 3, 7 gives 1, and 3 gives 1. Each index comes from nextInt(size), which needs size > 0; the
     * only caller checks that mData is not empty. Indices can repeat, so fewer distinct rows than
     * the count may be marked.
     */
    public int[] randomPlaySvga(int size){
        Random random = new Random();
        int [] rands;
        if (size>6){
            rands = new int[(size / 6)];
        }else {
            rands = new int[1];
        }
        for (int i=0;i<rands.length;i++){
            rands[i] = random.nextInt(size);
        }
        return rands;

    }

    /**
     * mPage is increased before the check. With a total of 3, a load-more at page 3 moves mPage to
     * 4; no request is sent and the footer is set. mPage then stays past the total until a page-1
     * reload resets it.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage += 1;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mSelfDynamicAdapter.setFooterView(new AdapterFootView(this));
        } else {
            userMomentsList(mSuid, mPage);
        }
    }

    /**
     * Resets to page 1, so the reply in userMomentsList clears mData before adding the first page
     * again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        userMomentsList(mSuid, mPage);
    }

    /**
     * 删除动态
     *
     */
    public void momentDelete(int monentID, int position) {
        // The request carries only the moment id. position is the adapter index captured when the
        // dialog opened, and it is used once the reply arrives.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .momentDelete(monentID)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false ))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // An Event(50, 0, 0L) is posted on the default EventBus so other
                        // subscribers learn about the deletion.
                        EventBus.getDefault().post(new Event(50, 0, 0L));
                        ToastUtil.showCenter("删除成功");
                        // The row is removed from the adapter's own list by position, and a full
                        // notifyDataSetChanged rebinds every following row at its new index.
                        mSelfDynamicAdapter.getData().remove(position);
                        mSelfDynamicAdapter.notifyDataSetChanged();

                        // Once the last row is gone, the empty view replaces the list.
                        if(mSelfDynamicAdapter.getData().size() <= 0){
                            mLl_no_data.setVisibility(View.VISIBLE);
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
     * 点赞--取消点赞
     *
     */
    public void momentsLike(int momentsId, int type, int position) {
        // The request carries only the moment id. type is the row's like state before the tap: it
        // chooses the toast and the new local flag. For example, type 0 shows the liked toast and
        // sets isLIke to 1; type 1 shows the unliked toast and sets it to 0.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .momentsLike(momentsId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MomentsLikeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentsLikeBean> data) {
                        if (data != null) {
                            MomentsLikeBean likeBean = data.getData();
                            if (likeBean != null) {
                                if (type == 0) {
                                    ToastUtil.showCenter("点赞成功");
                                } else {
                                    ToastUtil.showCenter("取消点赞");
                                }
                                // EventMainFresh(5) is posted so other subscribers can refresh.
                                EventBus.getDefault().post(new EventMainFresh(5));
                                MomentListBean bean = mSelfDynamicAdapter.getData().get(position);
                                bean.setIsLIke(type == 0 ? 1 : 0);
                                // The like count comes from the server reply and is not computed
                                // locally.
                                bean.setLikeCount(likeBean.getLikeCount());
                                mSelfDynamicAdapter.notifyDataSetChanged();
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
     * type 1 follows and 0 unfollows, which decides the toast and the isAttention value stored on
     * the row. Only that row is redrawn, using notifyItemChanged.
     */
    public void attentionSet(String suid, int type, int position) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .attentionSet(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (type == 1) {
                            ToastUtil.showCenter("关注成功");
                        } else {
                            ToastUtil.showCenter("取消关注成功");
                        }
                        MomentListBean bean = mSelfDynamicAdapter.getData().get(position);
                        bean.setIsAttention(type);
                        mSelfDynamicAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Errors with code 20006 get no toast; every other API error shows its
                        // message.
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * Bound in greetsAccou. It is made visible when a gift bitmap is ready, and greetAccostAnim
     * hides it again when the animation ends.
     */
    private ImageView mIv_gift_anim;

    /**
     * On success the banner is shown when the target avatar URL is present, and any free-greet tip
     * is shown as a toast. Any first message in sendMsgInfo is then sent as image, audio and text.
     * The list is reloaded afterwards, even when data is null.
     */
    private void msgGreetMsg(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgGreetMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> data) {
                        if (data != null) {
                            GreetMsgBean greetBean = data.getData();
                            if (!TextUtils.isEmpty(greetBean.getToAvatarUrl())) {
                                GreetAccostGiftEvent event = new GreetAccostGiftEvent();
                                event.setAvatar(greetBean.getToAvatarUrl());
                                event.setContent("已成功打招呼");
                                event.setSuid(suid);
                                event.setGreetAccostGiftBean(greetBean.getGiftInfo());
                                setGreets(event);
                            }
                            if (!TextUtils.isEmpty(greetBean.getFreeGreetTips())) {
                                ToastUtil.showCenter(greetBean.getFreeGreetTips());
                            }
                            SendMsgInfo sendMsgInfo = greetBean.getSendMsgInfo();
                            if (sendMsgInfo != null) {
                                //打招呼第一条消息
                                //发图片
                                String imageUrl = sendMsgInfo.getImageUrl();
                                // The image and any downloaded audio are sent from asynchronous
                                // callbacks, while the text goes out at once. So the three parts
                                // are not guaranteed to reach the SDK in the order they are called
                                // here.
                                sendImage(suid,imageUrl,sendMsgInfo);
                                //音频
                                SendMsgInfo.VoiceDTO voice = sendMsgInfo.getVoice();
                                if (voice != null) {
                                    String audioUrl = voice.getUrl();
                                    int audioDuration = voice.getDuration();
                                    sendAudio(suid,audioUrl,audioDuration,sendMsgInfo);
                                }
                                //文本
                                String content = sendMsgInfo.getContent();
                                sendText(suid,content,sendMsgInfo);

                            }

                        }
                        // This reload passes the greeted user's suid rather than mSuid, and starts
                        // again from page 1.
                        mPage = 1;
                        userMomentsList(suid, mPage);

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Does nothing when content is empty. The extension map carries textMsgId, desc, intimate and
     * isReply so the receiver gets the server's metadata with the text.
     */
    private void sendText(String suid,String content,SendMsgInfo sendMsgInfo){
        if (!TextUtils.isEmpty(content)){
            IMMessage msg = MessageBuilder.createTextMessage(suid, SessionTypeEnum.P2P, content);
            Map<String, Object> map = new HashMap<>();
            map.put("textMsgId", sendMsgInfo.getTextMsgId());
            map.put("desc", sendMsgInfo.getDesc());
            map.put("intimate", sendMsgInfo.getIntimate());
            map.put("isReply", sendMsgInfo.getIsReply());
            msg.setRemoteExtension(map);
            msg.setContent(sendMsgInfo.getContent());
            sendImMessage(msg);
        }
    }

    /**
     * Uses the audio path cached under "audio_msg_path" when that file still exists. Otherwise it
     * downloads from audioUrl. Nothing is sent when audioUrl is empty.
     */
    private void sendAudio(String suid,String audioUrl,int audioDuration,SendMsgInfo sendMsgInfo){
        if (!TextUtils.isEmpty(audioUrl)){
            //先查看是否下载过
            String audioPath = SPClearUtils.getString(this, "audio_msg_path");
            if (!TextUtils.isEmpty(audioPath)){
                File file = new File(audioPath);
                if (file.exists()) {
                    // Tries to give the file a ".aac" name before sending. If the rename fails,
                    // the original file is sent instead, so a message still goes out either way.
                    File fileNew = new File(file.getAbsoluteFile() + ".aac");
                    boolean flag = file.renameTo(fileNew);
                    if (flag && fileNew.exists()){
                        // The duration from the server is multiplied by 1000 for the SDK; for
                        // example, 5 becomes 5000.
                        IMMessage msg = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, fileNew,audioDuration*1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        msg.setRemoteExtension(map);
                        msg.setContent("[语音消息]");
                        sendImMessage(msg);
                    }else {
                        IMMessage msg = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file,audioDuration*1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        msg.setRemoteExtension(map);
                        msg.setContent("[语音消息]");
                        sendImMessage(msg);
                    }

                }else {
                    downloadAudioFile(suid,audioUrl,audioDuration,sendMsgInfo);
                }
            }else {
                downloadAudioFile(suid,audioUrl,audioDuration,sendMsgInfo);
            }

        }
    }

    /**
     * Downloads the audio and sends it with the same extension fields as sendAudio. A failed
     * download sends nothing and shows nothing.
     */
    private void downloadAudioFile(String suid,String url,int audioDuration,SendMsgInfo sendMsgInfo) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(url, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int currentLength) {
            }

            @Override
            public void onFinish(final String localPath) {
                // The finish callback is moved onto the UI thread before it writes preferences and
                // builds the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path is saved even before the empty check, so an empty localPath is
                        // stored as it is and makes the next sendAudio download again.
                        SPClearUtils.saveString(SelfDynamicActivity.this, "audio_msg_path", localPath);
                        if (!TextUtils.isEmpty(localPath)) {
                            File file = new File(localPath);
                            if (file.exists()) {
                                File fileNew = new File(file.getAbsoluteFile() + ".aac");
                                boolean flag = file.renameTo(fileNew);
                                if (flag && fileNew.exists()) {
                                    IMMessage msg = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, fileNew, audioDuration*1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    msg.setRemoteExtension(map);
                                    msg.setContent("[语音消息]");
                                    sendImMessage(msg);

                                } else {
                                    IMMessage msg = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file, audioDuration*1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    msg.setRemoteExtension(map);
                                    msg.setContent("[语音消息]");
                                    sendImMessage(msg);
                                }
                            }

                        }
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }


    /**
     * Glide fetches the URL into a local File, and the image message is built from that file and
     * its name. On a load failure nothing is sent.
     */
    private void sendImage(String suid,String threeReplyImageUrl,SendMsgInfo  sendMsgInfo) {
        if (!TextUtils.isEmpty(threeReplyImageUrl)) {
            GlideUtil.getInstance().loadFileResult(this, threeReplyImageUrl, new RequestListener<File>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage msg = MessageBuilder.createImageMessage(suid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    map.put("desc", sendMsgInfo.getDesc());
                    map.put("intimate", sendMsgInfo.getIntimate());
                    map.put("isReply", sendMsgInfo.getIsReply());
                    msg.setRemoteExtension(map);
                    msg.setContent("[图片]");
                    sendImMessage(msg);
                    // Returning false lets Glide go on with its normal handling of the result.
                    return false;
                }
            });

        }
    }

    /**
     * Every outgoing message gets the environment from HttpConfig.NIM_ENV before sending. The
     * success, failure and exception callbacks are all empty, so send results are ignored.
     */
    private void sendImMessage(IMMessage msg) {
        msg.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Follows the same flow as msgGreetMsg: a banner when the avatar URL is present, then a reload
     * with the target's suid. Only a text first message is sent here.
     */
    private void msgAccostMsg(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgAccostMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> data) {
                        if (data != null) {
                            AccostMsgBean accostBean = data.getData();
                            if (!TextUtils.isEmpty(accostBean.getToAvatarUrl())) {
                                GreetAccostGiftEvent event = new GreetAccostGiftEvent();
                                event.setAvatar(accostBean.getToAvatarUrl());
                                event.setContent("已成功搭讪");
                                event.setSuid(suid);
                                event.setGreetAccostGiftBean(accostBean.getGiftInfo());
                                setGreets(event);
                            }
                            SendMsgInfo sendMsgInfo = accostBean.getSendMsgInfo();
                            if (sendMsgInfo != null) {
                                //文本
                                String content = sendMsgInfo.getContent();
                                sendText(suid,content,sendMsgInfo);
                            }
                        }
                        mPage = 1;
                        userMomentsList(suid, mPage);

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Shows the banner with the target's avatar and the result text. Tapping the banner hides it
     * and opens the chat with the target. The gift animation starts only after the gift icon has
     * loaded as a bitmap; with no gift info, only the banner is shown.
     */
    public void setGreets(GreetAccostGiftEvent greetAccostGiftEvent) {
        mRl_greet_accost_layout.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().loadImage(greetAccostGiftEvent.getAvatar(), mRv_avatar_greet);
        mTv_remark.setText(greetAccostGiftEvent.getContent());
        mRl_greet_accost_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRl_greet_accost_layout.setVisibility(View.GONE);
                NimUIKit.startP2PSession(getContext(), greetAccostGiftEvent.getSuid());
            }
        });
        GreetAccostGiftBean greetAccostGiftBean = greetAccostGiftEvent.getGreetAccostGiftBean();
        if (greetAccostGiftBean != null) {
            Glide.with(this).asBitmap().load(greetAccostGiftBean.getIconUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mIv_gift_anim.setVisibility(View.VISIBLE);
                    mIv_gift_anim.setImageBitmap(resource);
                    greetAccostAnim();
                }
            });
        }
    }

    /**
     * Runs for 2 seconds at linear speed, all at once: fade-in from 0 to 1, scale from 1 to 2
     * around a pivot of dp_30 pixels on both axes, and a move upward by two thirds of the screen
     * height. For example, 1920 px gives 1280 px.
     */
    public void greetAccostAnim() {
        AnimationSet animationSet = new AnimationSet(true);

        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        Animation scaleAnimation = new ScaleAnimation(1, 2, 1, 2,
                getResources().getDimension(R.dimen.dp_30), getResources().getDimension(R.dimen.dp_30));
        int heigth = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -heigth);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1000 * 2);
        animationSet.setInterpolator(new LinearInterpolator());
        // fillAfter is false, so the view goes back to its layout spot when the animation ends,
        // and the end listener then hides it.
        animationSet.setFillAfter(false);
        mIv_gift_anim.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIv_gift_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIv_gift_anim.clearAnimation();
                mIv_gift_anim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
