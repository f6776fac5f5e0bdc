/*
 * Runs the invite-friends screen. On creation it requests the invite summary, the share page
 * address (drawn as a QR code), the first page of income records and the rank list, then shows the
 * income tab. Three header tabs switch which of three RecyclerViews is visible, and onRefresh and
 * onLoadMore check only that visibility to decide which request to repeat. The two paged tabs
 * share mPage and mTotalPage, while their rows build up in mIncomData and mMyInviteData. The
 * invite summary also fills the rule and attention text the two dialogs read, and on its first
 * success it starts a Handler loop that rotates tip lines until the screen is destroyed.
 */
package com.gartevia.banxia.view.my.set;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.UMShareAPI;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.ShareGetBean;
import com.gartevia.banxia.model.mine.set.IntegralMapBean;
import com.gartevia.banxia.model.mine.set.InviteIndexBean;
import com.gartevia.banxia.model.mine.set.InviteTextListBean;
import com.gartevia.banxia.model.mine.set.UserInviterListBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.FileUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.my.adapter.InviteIntergeAdapter;
import com.gartevia.banxia.view.my.adapter.set.InviteBoardListAdapter;
import com.gartevia.banxia.view.my.adapter.set.InviteIncomeListAdapter;
import com.gartevia.banxia.view.my.adapter.set.MyInviteListAdapter;
import com.gartevia.banxia.view.my.dialog.InvitePrecautionsDialog;
import com.gartevia.banxia.view.my.dialog.ShareActivityDialog;
import com.gartevia.banxia.view.my.dialog.ShareDialog;
import com.gartevia.banxia.view.my.wight.AutoTextView;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.AdapterInviteEmptyView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private RelativeLayout mRl_return, mRl_invite_layout, mRl_list_layout;
    private SmartRefreshLayout mSmart_refresh;
    private ImageView mIv_invite_rule, mIv_q_code, mIv_invite_zysx, mIv_go_invite_btn;
    private RecyclerView mRv_my_invite_list, mRv_board_list, mRv_income_record_list, mRv_inter_list;
    /**
     * Current page of whichever paged tab is visible. Tab clicks and onRefresh reset it to 1, and
     * onLoadMore increments it before it requests the next page.
     */
    int mPage = 1;
    private TextView mTv_my_invite_code, mTv_people_num;
    private TextView mTv_share_nike, mTv_super_content, mTv_friend_content, mTv_cz_content, mTv_invite_code;
    private TextView mTv_title_my_come, mTv_title_my_invite, mTv_title_my_board, mTv_copy;
    private RelativeLayout mRl_bottom_layout;
    private InviteIntergeAdapter mInviteIntergeAdapter;
    private InviteIncomeListAdapter mInviteIncomeListAdapter;
    private MyInviteListAdapter mMyInviteListAdapter;
    private InviteBoardListAdapter mInviteBoardListAdapter;
    private LinearLayout mLl_content_layout, mLl_super_layout, mLl_friend_layout, mLl_cz_layout, mLl_super_tj_door;
    private InvitePrecautionsDialog mInvitePrecautionsDialog;
    private InviteRuleActivity mInviteRuleActivity;
    private ShareDialog mShareDialog;
    private NestedScrollView mScrollview;

    private AutoTextView mScreen_txt;
    /**
     * Step counter for the tip ticker. The ticker takes it modulo the tip count, so it can keep
     * growing and still pick an index inside the list.
     */
    private int mLoopCount = 0;

    /**
     * Holds the QR bitmap built in ShareGet so it stays referenced after the callback returns.
     */
    private Bitmap mQrCodeBitmap;

    /**
     * Message code for the tip ticker; handleMessage ignores every other what value.
     */
    private static final int FLAG = 1;
    /**
     * Stays true until the first successful inviteIndex response. It limits the precautions dialog
     * and the ticker start to that first response, so pull-to-refresh does not repeat them.
     */
    private boolean isFirst = true;
    /**
     * Both fields are set from the invite summary. mCanJump decides whether tapping the entry
     * opens the QR page with mQrcodeUrl; before any response it holds the default 0.
     */
    private String mQrcodeUrl;
    private int mCanJump;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        hideTitleBar();

        initView();
        // Clears the stored invite_red_point flag every time this screen is created, before any
        // request has finished.
        SPClearUtils.saveBoolean(getContext(), "invite_red_point", false);
    }

    /**
     * Binds views, attaches adapters and listeners, then fires the initial requests. The adapters
     * are attached before the requests go out because the request callbacks write straight into
     * these adapters.
     */
    private void initView() {
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRl_return = findViewById(R.id.rl_return);
        mRl_invite_layout = findViewById(R.id.rl_invite_layout);
        mIv_invite_rule = findViewById(R.id.iv_invite_rule);
        mIv_invite_zysx = findViewById(R.id.iv_invite_zysx);
        mScreen_txt = findViewById(R.id.screen_txt);
        mIv_go_invite_btn = findViewById(R.id.iv_go_invite_btn);
        mTv_my_invite_code = findViewById(R.id.tv_my_invite_code);
        mTv_people_num = findViewById(R.id.tv_people_num);
        mLl_super_tj_door = findViewById(R.id.ll_super_tj_door);
        mTv_title_my_come = findViewById(R.id.tv_title_my_come);
        mTv_title_my_invite = findViewById(R.id.tv_title_my_invite);
        mTv_title_my_board = findViewById(R.id.tv_title_my_board);
        mRl_bottom_layout = findViewById(R.id.rl_bottom_layout);
        mTv_copy = findViewById(R.id.tv_copy);
        mScrollview = findViewById(R.id.scrollview);


        mRl_list_layout = findViewById(R.id.rl_list_layout);
        mLl_super_layout = findViewById(R.id.ll_super_layout);
        mTv_share_nike = findViewById(R.id.tv_share_nike);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mIv_q_code = findViewById(R.id.iv_q_code);
        mTv_invite_code = findViewById(R.id.tv_invite_code);
        mTv_super_content = findViewById(R.id.tv_super_content);
        mLl_friend_layout = findViewById(R.id.ll_friend_layout);
        mTv_friend_content = findViewById(R.id.tv_friend_content);
        mLl_cz_layout = findViewById(R.id.ll_cz_layout);
        mTv_cz_content = findViewById(R.id.tv_cz_content);
        mRv_inter_list = findViewById(R.id.rv_inter_list);
        // The integral row scrolls sideways, unlike the three vertical lists below.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRv_inter_list.setLayoutManager(mLayoutManager);

        mInviteIntergeAdapter = new InviteIntergeAdapter(R.layout.item_inter_list);
        mRv_inter_list.setAdapter(mInviteIntergeAdapter);
        // The greeting reads the stored user_nike once, at creation; later changes to that value
        // do not reach this screen while it is open.
        mTv_share_nike.setText("HI，我是" + SPClearUtils.getString(getContext(), "user_nike"));

        mRv_income_record_list = findViewById(R.id.rv_income_record_list);
        mRv_income_record_list.setLayoutManager(new LinearLayoutManager(this));
        mInviteIncomeListAdapter = new InviteIncomeListAdapter(R.layout.item_invite_incom_list);
        mRv_income_record_list.setAdapter(mInviteIncomeListAdapter);

        mRv_my_invite_list = findViewById(R.id.rv_my_invite_list);
        mRv_my_invite_list.setLayoutManager(new LinearLayoutManager(this));
        mMyInviteListAdapter = new MyInviteListAdapter(R.layout.item_invite_my_list);
        mRv_my_invite_list.setAdapter(mMyInviteListAdapter);

        mRv_board_list = findViewById(R.id.rv_board_list);
        mRv_board_list.setLayoutManager(new LinearLayoutManager(this));
        mInviteBoardListAdapter = new InviteBoardListAdapter(R.layout.item_invite_board_list);
        mRv_board_list.setAdapter(mInviteBoardListAdapter);

        // One listener serves both pull-to-refresh and load-more, and it dispatches on which list
        // is visible.
        mSmart_refresh.setOnRefreshLoadMoreListener(this);


        mRl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a chat only when the tapped user's gender differs from the stored user_gender and
        // suid is non-empty. Otherwise the tap does nothing.
        mMyInviteListAdapter.setOnItemMoveOutClick(new MyInviteListAdapter.OnItemMoveOutClick() {
            @Override
            public void onMineInfo(String suid, int gender) {
                if (gender != SPClearUtils.getInt(InviteFriendActivity.this, "user_gender")) {
                    if (!TextUtils.isEmpty(suid)) {
                        NimUIKit.startP2PSession(InviteFriendActivity.this, suid);
                    }
                }
            }
        });

        // Initial loads. The income tab is selected by default, which matches the visibility set
        // just below. The rank list is fetched up front so the board tab can show rows without
        // making its own request.
        inviteIndex();
        ShareGet();
        setTextStyle(mTv_title_my_come, mTv_title_my_invite, mTv_title_my_board);
        inviterIncomeList(mPage);
        inviterRankList();
        mRv_income_record_list.setVisibility(View.VISIBLE);
        mRv_board_list.setVisibility(View.GONE);
        mRv_my_invite_list.setVisibility(View.GONE);

        // Switching to the income tab restyles the headers, shows only the income list and reloads
        // from page 1. mIncomData is cleared when that page-1 response arrives, not at the moment
        // of the tap.
        mTv_title_my_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextStyle(mTv_title_my_come, mTv_title_my_invite, mTv_title_my_board);
                mRv_income_record_list.setVisibility(View.VISIBLE);
                mRv_my_invite_list.setVisibility(View.GONE);
                mRv_board_list.setVisibility(View.GONE);
                mPage = 1;
                inviterIncomeList(mPage);
            }
        });
        // Same pattern for the invite tab, with the centre header style and the user inviter list.
        mTv_title_my_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextCenterStyle(mTv_title_my_invite, mTv_title_my_come, mTv_title_my_board);
                mRv_income_record_list.setVisibility(View.GONE);
                mRv_my_invite_list.setVisibility(View.VISIBLE);
                mRv_board_list.setVisibility(View.GONE);
                mPage = 1;
                userInviterList(mPage);
            }
        });
        // The board tab only changes styles and visibility. It sends no request and leaves mPage
        // alone, so it shows whatever the last inviterRankList delivered.
        mTv_title_my_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextRightStyle(mTv_title_my_board, mTv_title_my_invite, mTv_title_my_come);
                mRv_income_record_list.setVisibility(View.GONE);
                mRv_my_invite_list.setVisibility(View.GONE);
                mRv_board_list.setVisibility(View.VISIBLE);
            }
        });
        // The button and the bottom bar both open the same share screen.
        mIv_go_invite_btn.setOnClickListener(v -> {
            showShareDialog();
        });
        mRl_bottom_layout.setOnClickListener(v -> {
            showShareDialog();
        });

        // Copies the text currently shown in mTv_my_invite_code. Before inviteIndex succeeds, that
        // is the layout's initial text. The toast appears whether or not a code has loaded.
        mTv_copy.setOnClickListener(v -> {
            copyContentToClipboard(mTv_my_invite_code.getText().toString(), getContext());
            ToastUtil.showCenter("邀请码已复制");
        });

        // Any rule dialog already showing is dismissed and dropped before a new one is built, so
        // repeated taps leave only one. setData runs after show and passes mRuleData, which holds
        // the last non-empty rule list from inviteIndex.
        mIv_invite_rule.setOnClickListener(v -> {
            if (null != mInviteRuleActivity) {
                mInviteRuleActivity.dismiss();
                mInviteRuleActivity = null;
            }
            mInviteRuleActivity = new InviteRuleActivity(InviteFriendActivity.this, R.style.SelectiveDialog);
            mInviteRuleActivity.show();
            mInviteRuleActivity.setData(mRuleData);
        });
        // A tap passes type 0; the first inviteIndex success passes 1.
        mIv_invite_zysx.setOnClickListener(v -> {
            showPrecaution(0);
        });
        mLl_super_tj_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCanJump comes from inviteIndex. Until that call succeeds it is 0, so the toast
                // shows.
                if (mCanJump == 1) { // 可以跳转页面
                    Intent intent = new Intent(InviteFriendActivity.this, EnterpriseWxQRActivity.class);
                    intent.putExtra("qrurl", mQrcodeUrl);
                    startActivity(intent);
                } else {
                    ToastUtil.showCenter("当前有效人数未达标");
                }
            }
        });
    }

    /**
     * Replaces any open precautions dialog in the same way as the rule dialog. This one cannot be
     * closed by touching outside it. The type is passed to the dialog unchanged, together with
     * mAttentionData.
     */
    public void showPrecaution(int type) {
        if (null != mInvitePrecautionsDialog) {
            mInvitePrecautionsDialog.dismiss();
            mInvitePrecautionsDialog = null;
        }
        mInvitePrecautionsDialog = new InvitePrecautionsDialog(InviteFriendActivity.this, R.style.SelectiveDialog);
        mInvitePrecautionsDialog.setCanceledOnTouchOutside(false);
        mInvitePrecautionsDialog.show();
        mInvitePrecautionsDialog.setData(mAttentionData, type);
    }

    /**
     * The share UI runs as its own Activity, started with an empty Intent; nothing is passed to it
     * or read back from it.
     */
    public void showShareDialog() {
        Intent intent1 = new Intent(this, ShareActivityDialog.class);
        startActivity(intent1);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory, so the array grows with the bitmap's
     * size. photo must not be null.
     */
    public byte[] bitmapToByte(Bitmap photo) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 参数100表示不压缩
        byte[] bytes = baos.toByteArray();
        return bytes;
    }


    // 邀请码
    private void inviteIndex() {
        // The refresh and load-more spinners close when the request is sent, not when its response
        // arrives.
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        RetrofitClient.getHttpServiceHeader(WorkService.class).inviteIndex()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<InviteIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResult<InviteIndexBean> obj) {
                        hideTitleBar();
                        if (obj != null) {
                            InviteIndexBean data = obj.getData();
                            if (data != null) {
                                // The invite layout becomes visible only when a summary arrives;
                                // onApiException hides it again.
                                mRl_invite_layout.setVisibility(View.VISIBLE);
                                String inviteCode = data.getInviteCode();
                                mTv_my_invite_code.setText(inviteCode);
                                mTv_invite_code.setText(inviteCode);
                                int total = data.getTotal();
                                mCanJump = data.getCanJump();
                                mQrcodeUrl = data.getQrcodeUrl();
                                // For example, a total of 12 shows as "当前有效人数: 12名".
                                mTv_people_num.setText("当前有效人数: " + total + "名");
                                List<String> ruleList = data.getRuleList();
                                // The rule and attention lists are replaced only when the new list
                                // is non-empty. An empty or missing list keeps the previous
                                // content, so the dialogs go on showing the older text.
                                if (ruleList != null && ruleList.size() > 0) {
                                    mRuleData.clear();
                                    mRuleData.addAll(ruleList);
                                }
                                List<String> attentionList = data.getAttentionList();
                                if (attentionList != null && attentionList.size() > 0) {
                                    mAttentionData.clear();
                                    mAttentionData.addAll(attentionList);
                                }
                                List<IntegralMapBean> integralMap = data.getIntegralMap();
                                // The integral row follows the same rule: an empty map leaves the
                                // adapter's current rows in place.
                                if (integralMap != null && integralMap.size() > 0) {
                                    mInviteIntergeAdapter.setNewData(integralMap);
                                }
                                String deductDesc = data.getDeductDesc();
                                TextUtils.isEmpty(deductDesc);
                                int is_show_union = data.getIsShowUnion();
                                InviteIndexBean.TextListBean textList = data.getTextList();
                                if (textList != null) {
                                    InviteTextListBean superUnion = textList.getSuperUnion();
                                    if (superUnion != null) {
                                        // The super-union section shows only when superUnion is
                                        // present and is_show_union equals 1. The recharge section
                                        // depends only on whether recharge is present. A missing
                                        // textList hides both sections.
                                        if (is_show_union == 1) {
                                            mLl_super_layout.setVisibility(View.VISIBLE);
                                            mTv_super_content.setText(superUnion.getContent());
                                        } else {
                                            mLl_super_layout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mLl_super_layout.setVisibility(View.GONE);
                                    }
                                    InviteTextListBean recharge = textList.getRecharge();
                                    if (recharge != null) {
                                        mLl_cz_layout.setVisibility(View.VISIBLE);
                                        mTv_cz_content.setText(recharge.getContent());
                                    } else {
                                        mLl_cz_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    mLl_super_layout.setVisibility(View.GONE);
                                    mLl_cz_layout.setVisibility(View.GONE);
                                }
                                // Runs on the first success only. It shows the precautions dialog
                                // with type 1, shows the first tip at once and schedules the first
                                // tick 1.5 seconds later. mStringArray is created here, before any
                                // message is posted, so the Handler never reads it while it is
                                // null. With no tips, no ticker starts, and because isFirst still
                                // turns false, later refreshes never start it.
                                if (isFirst) {
                                    showPrecaution(1);
                                    List<String> tipsList = data.getTipsList();
                                    if (tipsList != null && tipsList.size() > 0) {
                                        mStringArray = new ArrayList<>();
                                        mStringArray.addAll(tipsList);
                                        mScreen_txt.setText(tipsList.get(0));
                                        mHandler.sendEmptyMessageDelayed(FLAG, 1500);
                                    }
                                }
                                isFirst = false;
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On an API error the layout is hidden and the title is cleared, so the
                        // screen shows no stale invite data.
                        mRl_invite_layout.setVisibility(View.GONE);
                        setTitleName("");
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * The two paged list responses write this field, so it holds the page count from whichever
     * of them arrived last. onLoadMore compares mPage against it.
     */
    private int mTotalPage;
    /**
     * Rows gathered across pages for the invite and income tabs. A page-1 response clears its list
     * before the new rows are added.
     */
    List<UserInviterListBean.ListDTO> mMyInviteData = new ArrayList<>();
    List<UserInviterListBean.ListDTO> mIncomData = new ArrayList<>();

    /**
     * Stays null until the first inviteIndex response with a non-empty tip list.
     */
    private ArrayList<String> mStringArray;
    List<String> mRuleData = new ArrayList<>();
    List<String> mAttentionData = new ArrayList<>();

    private void userInviterList(int page) {
        // Pages build up in mMyInviteData, and the whole list is handed to setList every time. For
        // example, 10 rows on page 1 and 5 on page 2 give 15 rows. When nothing has been gathered,
        // an empty view is set, and tapping it opens the share screen.
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        RetrofitClient.getHttpServiceHeader(WorkService.class).userInviterList(page)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserInviterListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserInviterListBean> obj) {
                        if (obj != null) {
                            UserInviterListBean data = obj.getData();
                            if (data != null) {
                                List<UserInviterListBean.ListDTO> list = data.getList();
                                if (page == 1) {
                                    mMyInviteData.clear();
                                }
                                mTotalPage = data.getTotalPage();
                                if (list != null && list.size() > 0) {
                                    mMyInviteData.addAll(list);
                                }
                            }
                        }
                        // This check also runs when obj or its data is null. Rows gathered earlier
                        // are then set again, and the empty view appears only if none exist.
                        if (mMyInviteData != null && mMyInviteData.size() > 0) {
                            mMyInviteListAdapter.setList(mMyInviteData);
                        } else {
                            mMyInviteListAdapter.setEmptyView(new AdapterInviteEmptyView(InviteFriendActivity.this));
                            mMyInviteListAdapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showShareDialog();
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

    private void inviterIncomeList(int page) {
        // Works like userInviterList, but fills mIncomData and the income adapter, with the same
        // empty view that opens the share screen.
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        RetrofitClient.getHttpServiceHeader(WorkService.class).inviterIncomeList(page)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserInviterListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserInviterListBean> obj) {
                        if (obj != null) {
                            UserInviterListBean data = obj.getData();
                            if (data != null) {
                                List<UserInviterListBean.ListDTO> list = data.getList();
                                if (page == 1) {
                                    mIncomData.clear();
                                }
                                mTotalPage = data.getTotalPage();
                                if (list != null && list.size() > 0) {
                                    mIncomData.addAll(list);
                                }
                            }
                        }
                        if (mIncomData != null && mIncomData.size() > 0) {
                            mInviteIncomeListAdapter.setList(mIncomData);
                        } else {
                            mInviteIncomeListAdapter.setEmptyView(new AdapterInviteEmptyView(InviteFriendActivity.this));
                            mInviteIncomeListAdapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showShareDialog();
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

    // 邀请排行榜
    private void inviterRankList() {
        // The rank list is not paged. Its rows are replaced only when the response has entries, so
        // an empty result leaves the old rows and sets no empty view.
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
        RetrofitClient.getHttpServiceHeader(WorkService.class).inviterRankList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserInviterListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserInviterListBean> obj) {
                        if (obj != null) {
                            UserInviterListBean data = obj.getData();
                            if (data != null) {
                                List<UserInviterListBean.ListDTO> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    mInviteBoardListAdapter.setList(list);
                                }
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
     * Marks the first view as selected, with the left background drawable and the orange colour,
     * and resets the other two to no background and the default title colour. All three stay bold.
     * The centre and right variants differ only in the background drawable.
     */
    public void setTextStyle(TextView tv_title_my_come, TextView tv_title_1, TextView tv_title_2) {
        tv_title_my_come.setBackground(getResources().getDrawable(R.mipmap.ic_invite_selector_bg));
        tv_title_my_come.setTextColor(getResources().getColor(R.color.color_FF7C48));
        tv_title_my_come.setTypeface(Typeface.DEFAULT_BOLD);

        tv_title_1.setBackground(null);
        tv_title_1.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
        tv_title_1.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title_2.setBackground(null);
        tv_title_2.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
        tv_title_2.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTextCenterStyle(TextView tv_title_my_come, TextView tv_title_1, TextView tv_title_2) {
        tv_title_my_come.setBackground(getResources().getDrawable(R.mipmap.ic_invite_selector_center_bg));
        tv_title_my_come.setTextColor(getResources().getColor(R.color.color_FF7C48));
        tv_title_my_come.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title_1.setBackground(null);
        tv_title_1.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
        tv_title_1.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title_2.setBackground(null);
        tv_title_2.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
        tv_title_2.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTextRightStyle(TextView tv_title_my_come, TextView tv_title_1, TextView tv_title_2) {
        tv_title_my_come.setBackground(getResources().getDrawable(R.mipmap.ic_invite_selector_right_bg));
        tv_title_my_come.setTextColor(getResources().getColor(R.color.color_FF7C48));
        tv_title_my_come.setTypeface(Typeface.DEFAULT_BOLD);

        tv_title_1.setBackground(null);
        tv_title_1.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
        tv_title_1.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title_2.setBackground(null);
        tv_title_2.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
        tv_title_2.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with mTotalPage 3 and mPage 3, mPage becomes 4, which is over 3, so loading
        // stops and a footer is added. mPage stays at 4. While mTotalPage is 0, because no
        // response has come yet or the server sent 0, every pull sends another request. The board
        // tab simply fetches the whole rank list again.
        if (mRv_my_invite_list.getVisibility() == View.VISIBLE) {
            mPage++;
            if (mPage > mTotalPage && mTotalPage > 0) {
                mSmart_refresh.finishLoadMore();
                mMyInviteListAdapter.setFooterView(new AdapterFootView(InviteFriendActivity.this));
            } else {
                userInviterList(mPage);
            }
        } else if (mRv_income_record_list.getVisibility() == View.VISIBLE) {
            mPage++;
            if (mPage > mTotalPage && mTotalPage > 0) {
                mSmart_refresh.finishLoadMore();
                mInviteIncomeListAdapter.setFooterView(new AdapterFootView(InviteFriendActivity.this));
            } else {
                inviterIncomeList(mPage);
            }
        } else if (mRv_board_list.getVisibility() == View.VISIBLE) {
            inviterRankList();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging, reloads the visible list and always reloads the invite summary. Because
        // isFirst is already false by then, the dialog and the ticker do not start again. ShareGet
        // is not repeated, so the QR code keeps its first image.
        mPage = 1;
        if (mRv_my_invite_list.getVisibility() == View.VISIBLE) {
            userInviterList(mPage);
        } else if (mRv_income_record_list.getVisibility() == View.VISIBLE) {
            inviterIncomeList(mPage);
        } else if (mRv_board_list.getVisibility() == View.VISIBLE) {
            inviterRankList();
        }

        inviteIndex();
    }

    public void copyContentToClipboard(String content, Context context) {
        // Replaces the primary clip with a plain-text clip whose label is "Label".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }

    // 轮播提示文字，每1.5秒切换一条
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLAG) {
                // Example with three tips: the first tick has mLoopCount 0 and shows index 0,
                // which was already shown when the ticker started, and the next ticks show 1, 2, 0
                // and so on. Each tick posts the next one, so after the first message the loop
                // keeps itself going. The no-argument Handler binds to the thread that creates
                // this activity.
                int index = mLoopCount % mStringArray.size();
                mScreen_txt.next();
                String text = mStringArray.get(index);
                mScreen_txt.setText(text);
                mLoopCount++;
                mHandler.sendEmptyMessageDelayed(FLAG, 1500);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The tip loop ends with the screen.
        mHandler.removeMessages(FLAG);
        super.onDestroy();
    }


    public void ShareGet() {
        // Draws a QR code from the share page's webPage address. If the address is empty or no
        // bitmap is produced, mIv_q_code keeps its layout image.
        RetrofitClient.getHttpServiceHeader(WorkService.class).shareGet()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<ShareGetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ShareGetBean> obj) {
                        if (obj != null) {
                            ShareGetBean data = obj.getData();
                            if (data != null) {
                                String qrUrl = data.getWebPage();
                                if (!TextUtils.isEmpty(qrUrl)) {
                                    mQrCodeBitmap = FileUtil.createQRCodeBitmap(qrUrl, null);
                                    if (mQrCodeBitmap != null) {
                                        mIv_q_code.setImageBitmap(mQrCodeBitmap);
                                    }
                                }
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

    // 转发战报
    public void shareReport() {
        // On success this closes the screen; on an API error it stays open and shows the message
        // in a toast.
        RetrofitClient.getHttpServiceHeader(WorkService.class).shareReport()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> obj) {
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, after super, so share flows started from this
        // screen receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the drawing cache with Bitmap.createBitmap so the result stays valid after caching is
     * turned off. Caching is turned off only when a cache was produced; when it is null, the
     * method returns null and leaves caching enabled.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.buildDrawingCache(drawingCacheEnabled);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public boolean saveImageToGallery(Bitmap bmp) {
        // 获取SD卡根目录
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis();
        // 创建保存文件的目录
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // 保存的文件名称
        String fileName = System.currentTimeMillis() + ".jpg";
        // 获取文件
        mFile = new File(appDir, fileName);
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            // The return value reflects only whether compress succeeded; the result of the
            // insertImage call into the system gallery is not checked. An IOException returns
            // false. mFile keeps the last file written.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), mFile.getAbsolutePath(), fileName, null);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }

    private File mFile;

    /**
     * Captures mView and writes the file on a worker thread, then shows the result toast on the
     * main thread in onPostExecute. The Boolean params are not read.
     */
    private class SaveImage extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            Bitmap drawCache = getCacheBitmapFromView(mView);
            if (drawCache != null) {
                return saveImageToGallery(drawCache);
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (isSuccess) {
                ToastUtil.showCenter("图片保存成功");
            } else {
                ToastUtil.showCenter("图片保存失败");
            }
        }
    }


    /**
     * The view that SaveImage captures and writes to the gallery.
     */
    private View mView;


    public void umShare() {
    }


}
