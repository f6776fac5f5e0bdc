/*
 * Shows a user search screen. The submit button pages through searchRecommendList using the typed
 * text. Each RecommendListAdapter row can open a profile, start a chat, or send a greeting or
 * accost request. The paging fields mPage, mTotalPage and mData are shared by onClick, the text
 * watcher, onLoadMore, onRefresh and fateRecommendList, and mData is the same list the adapter was
 * built with. A successful greeting or accost marks the row as messaged, may show a global dialog,
 * then passes the returned SendMsgInfo to sendImage, sendAudio and sendText, which each build an
 * NIM P2P message with remote extension fields and send it through sendImMessage.
 */
package com.gartevia.banxia.view.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.FateRecommendListBean;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.GlobalDialogManager;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.adapter.RecommendListAdapter;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.widget.AdapterFootView;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private EditText etName;
    private TextView tvSearchSubmit;
    /**
     * mRl_no_data and mLl_content_layout are switched as a pair: one is visible and the other
     * gone, depending on whether mData holds rows after a response.
     */
    private LinearLayout mRl_no_data, mLl_content_layout;
    private LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecommendListAdapter mRecommendListAdapter;
    private RecyclerView mRv_recommend_list;
    /**
     * Page to request next; submit, refresh, clearing the text and API errors reset it to 1, and
     * onLoadMore increments it.
     */
    private int mPage = 1;
    /**
     * Taken from each successful response, and onLoadMore stops requesting once mPage passes it;
     * it stays 0 until the first response, so a load-more before then finishes at once.
     */
    private int mTotalPage;//总页数
    /**
     * Backing list handed to the adapter in onCreate; fateRecommendList clears it for page 1 and
     * appends later pages, and the position passed to itemMsgClick indexes the adapter's data.
     */
    private List<FateRecommendListBean.RecommendListDTO.ListDTO> mData = new ArrayList<>();

    /**
     * Search text sent as the name parameter; it is updated on every edit but only read when a
     * request is made, so typing alone never searches.
     */
    private String mSearchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        hideTitleBar();

        etName = findViewById(R.id.etName);
        tvSearchSubmit = findViewById(R.id.tvSearchSubmit);
        mRl_no_data = findViewById(R.id.rl_no_data);
        mLl_content_layout = findViewById(R.id.ll_content_layout);

        tvSearchSubmit.setOnClickListener(this);
        findViewById(R.id.rl_base_backs).setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mRv_recommend_list = findViewById(R.id.rv_recommend_list);
        mRecommendListAdapter = new RecommendListAdapter(mData, this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRv_recommend_list.setLayoutManager(mLinearLayoutManager);
        mRv_recommend_list.setAdapter(mRecommendListAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Both pull gestures start disabled, so the user cannot trigger onRefresh or onLoadMore
        // unless these flags are turned on.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is only stored. Clearing the box instead reloads page 1 with an
                // empty name, so deleting the last character of a query fires a request at once.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSearchName = s.toString();
                } else {
                    mSearchName = "";
                    //清空搜索条件后重新获取数据
                    mPage = 1;
                    fateRecommendList(mPage);
                }
            }
        });

        // Banner and voice-play callbacks are left empty, so those row actions do nothing on this
        // screen.
        mRecommendListAdapter.setOnItemBanner(new RecommendListAdapter.OnItemBanner() {
            @Override
            public void bannerItem(Banner banner, FateRecommendListBean.RecommendListDTO.ListDTO data) {

            }

            @Override
            public void itemVoicePlay(String audio, int audioTime) {

            }

            @Override
            public void itemUserClick(String suid) {
                // isFastDoubleClick filters rapid repeated taps, so one tap opens one profile
                // screen, which receives the id under the key suid.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getContext(), MineInfoActivity.class);
                    intent.putExtra("suid", suid);
                    startActivity(intent);
                }
            }

            @Override
            public void itemMsgClick(int sex, String suid, int isMsg, int position) {
                // isMsg 0 with sex 1 sends a greeting and with sex 2 an accost; any other sex
                // value does nothing, and any nonzero isMsg opens the NIM P2P chat directly.
                if (isMsg == 0) {
                    //未打过招呼
                    if (sex == 1) {
                        //发送打招呼
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgGreetMsg(suid, position);
                        }
                    } else if (sex == 2) {
                        //发送搭讪
                        if (!DoubleUtils.isFastDoubleClick()) {
                            msgAccostMsg(suid, position);
                        }
                    }
                } else {
                    //已发过消息直接聊天
                    NimUIKit.startP2PSession(SearchUserActivity.this, suid);
                }
            }
        });
    }

    /**
     * 发送打招呼
     */
    private void msgGreetMsg(String uid, int position) {
        // Calls msgGreetMsg on the server through the loading transformer. On success the row at
        // position is flagged isMsg 1 first, so the next tap on it opens the chat instead of
        // greeting again.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgGreetMsg(uid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> data) {
                        try {
                            if (position >= 0 && position < mRecommendListAdapter.getData().size()) {
                                mRecommendListAdapter.getData().get(position).setIsMsg(1);
                            }
                            mRecommendListAdapter.notifyDataSetChanged();
                            // An out-of-range position only skips the row update.
                            if (data != null) {
                                GreetMsgBean resultBean = data.getData();
                                // The dialog is shown only when the response carries an avatar
                                // URL; the sends below do not depend on it.
                                if (!TextUtils.isEmpty(resultBean.getToAvatarUrl())) {
                                    GlobalDialogManager.getInstance().showGreetAccostView(resultBean.getToAvatarUrl(), "已成功打招呼", uid, resultBean.getGiftInfo());
                                }
                                SendMsgInfo sendMsgInfo = resultBean.getSendMsgInfo();
                                if (sendMsgInfo != null) {
                                    // Image, audio and text are started in this order, but image
                                    // and audio first wait on a file load or download, so the text
                                    // message can be sent before them.
                                    sendImage(uid, sendMsgInfo.getImageUrl(), sendMsgInfo);
                                    SendMsgInfo.VoiceDTO voice = sendMsgInfo.getVoice();
                                    if (voice != null) {
                                        sendAudio(uid, voice.getUrl(), voice.getDuration(), sendMsgInfo);
                                    }
                                    sendText(uid, sendMsgInfo.getContent(), sendMsgInfo);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // API errors only show the server message; the row keeps its isMsg value.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * An empty image URL sends nothing. Otherwise GlideUtil loads the URL into a File, the image
     * message is built from that file in onResourceReady, and a failed load sends nothing.
     */
    private void sendImage(String uid, String imageUrl, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.getInstance().loadFileResult(getContext(), imageUrl, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // Returning false in both callbacks leaves Glide's normal handling of the
                    // result in place.
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    // 创建图片消息。
                    IMMessage message = MessageBuilder.createImageMessage(uid, SessionTypeEnum.P2P, resource, resource.getName());

                    //设置扩展字段
                    Map<String, Object> content = new HashMap<>();
                    // The extension map carries imgMsgId plus the desc, intimate and isReply
                    // values that the text and audio messages also carry; only the id key differs
                    // between the three message kinds.
                    content.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    content.put("desc", sendMsgInfo.getDesc());
                    content.put("intimate", sendMsgInfo.getIntimate());
                    content.put("isReply", sendMsgInfo.getIsReply());
                    message.setRemoteExtension(content);
                    message.setContent("[图片]");

                    sendImMessage(message);
                    return false;
                }
            });
        }
    }

    /**
     * 发送IM消息
     */
    private void sendImMessage(IMMessage message) {
        // Every IM message passes through here, so each carries HttpConfig.NIM_ENV. The send
        // callbacks are empty, so success, failure codes and exceptions are all ignored.
        message.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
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
     * 发送搭讪
     */
    private void msgAccostMsg(String uid, int position) {
        // Same flow as msgGreetMsg, including marking the row and the try block, but only the text
        // part of SendMsgInfo is sent; its image and voice fields are not used here.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgAccostMsg(uid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> data) {
                        try {
                            if (position >= 0 && position < mRecommendListAdapter.getData().size()) {
                                mRecommendListAdapter.getData().get(position).setIsMsg(1);
                            }
                            mRecommendListAdapter.notifyDataSetChanged();
                            if (data != null) {
                                AccostMsgBean resultBean = data.getData();
                                if (!TextUtils.isEmpty(resultBean.getToAvatarUrl())) {
                                    GlobalDialogManager.getInstance().showGreetAccostView(resultBean.getToAvatarUrl(), "已成功搭讪", uid, resultBean.getGiftInfo());
                                }
                                SendMsgInfo sendMsgInfo = resultBean.getSendMsgInfo();
                                if (sendMsgInfo != null) {
                                    sendText(uid, sendMsgInfo.getContent(), sendMsgInfo);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    //发送文本消息
    private void sendText(String uid, String content, SendMsgInfo sendMsgInfo) {
        // Empty content sends nothing. The extension uses textMsgId, and the content is set again
        // from sendMsgInfo, which equals the content argument in both callers.
        if (!TextUtils.isEmpty(content)) {
            IMMessage message = MessageBuilder.createTextMessage(uid, SessionTypeEnum.P2P, content);

            //设置扩展字段
            Map<String, Object> content1 = new HashMap<>();
            content1.put("textMsgId", sendMsgInfo.getTextMsgId());
            content1.put("desc", sendMsgInfo.getDesc());
            content1.put("intimate", sendMsgInfo.getIntimate());
            content1.put("isReply", sendMsgInfo.getIsReply());
            message.setRemoteExtension(content1);
            message.setContent(sendMsgInfo.getContent());

            sendImMessage(message);
        }
    }

    //发送语音信息
    private void sendAudio(String uid, String voiceUrl, int duration, SendMsgInfo sendMsgInfo) {
        // An empty voice URL sends nothing. A path saved under audio_msg_path is reused while that
        // file still exists; a missing key or missing file falls back to downloadAudioFile, which
        // saves the path it gets.
        if (!TextUtils.isEmpty(voiceUrl)) {
            String localPath = SPClearUtils.getString(getContext(), "audio_msg_path");
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    // The file is renamed to the same path plus .aac, e.g. /x/a becomes /x/a.aac.
                    // If the rename fails, the message is built from the original file instead,
                    // with the same extension fields.
                    File newFile = new File(file.getAbsoluteFile() + ".aac");
                    boolean resultFile = file.renameTo(newFile);
                    if (resultFile && newFile.exists()) {
                        // NIM takes the audio length in milliseconds, so the duration is
                        // multiplied by 1000, e.g. 6 becomes 6000.
                        IMMessage message = MessageBuilder.createAudioMessage(uid, SessionTypeEnum.P2P, newFile, duration * 1000);
                        //设置扩展字段
                        Map<String, Object> content = new HashMap<>();
                        content.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        content.put("desc", sendMsgInfo.getDesc());
                        content.put("intimate", sendMsgInfo.getIntimate());
                        content.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(content);
                        message.setContent("[语音消息]");
                        sendImMessage(message);
                    } else {
                        IMMessage message = MessageBuilder.createAudioMessage(uid, SessionTypeEnum.P2P, file, duration * 1000);
                        //设置扩展字段
                        Map<String, Object> content = new HashMap<>();
                        content.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        content.put("desc", sendMsgInfo.getDesc());
                        content.put("intimate", sendMsgInfo.getIntimate());
                        content.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(content);
                        message.setContent("[语音消息]");
                        sendImMessage(message);
                    }
                } else {
                    //下载音频
                    downloadAudioFile(uid, voiceUrl, duration, sendMsgInfo);
                }
            } else {
                //下载音频
                downloadAudioFile(uid, voiceUrl, duration, sendMsgInfo);
            }
        }
    }

    /**
     * Downloads voiceUrl with a new DownloadUtil. Nothing is sent on failure, and progress reports
     * are ignored.
     */
    private void downloadAudioFile(String uid, String voiceUrl, int duration, SendMsgInfo sendMsgInfo) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(voiceUrl, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(final String localPath) {
                // The work is posted to the UI thread with runOnUiThread whichever thread onFinish
                // runs on, and it is skipped when getContext returns null.
                if (getContext() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The path is stored under audio_msg_path before the checks below, and
                            // sendAudio reads this key on the next voice send.
                            SPClearUtils.saveString(getContext(), "audio_msg_path", localPath);
                            if (!TextUtils.isEmpty(localPath)) {
                                File file = new File(localPath);
                                if (file.exists()) {
                                    // Same rename-then-fallback as sendAudio: the renamed .aac
                                    // file is used if the rename worked, else the downloaded file
                                    // itself.
                                    File newFile = new File(file.getAbsoluteFile() + ".aac");
                                    boolean resultFile = file.renameTo(newFile);
                                    if (resultFile && newFile.exists()) {
                                        IMMessage message = MessageBuilder.createAudioMessage(uid, SessionTypeEnum.P2P, newFile, duration * 1000);
                                        //设置扩展字段
                                        Map<String, Object> content = new HashMap<>();
                                        content.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        content.put("desc", sendMsgInfo.getDesc());
                                        content.put("intimate", sendMsgInfo.getIntimate());
                                        content.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(content);
                                        message.setContent("[语音消息]");
                                        sendImMessage(message);
                                    } else {
                                        IMMessage message = MessageBuilder.createAudioMessage(uid, SessionTypeEnum.P2P, file, duration * 1000);
                                        //设置扩展字段
                                        Map<String, Object> content = new HashMap<>();
                                        content.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        content.put("desc", sendMsgInfo.getDesc());
                                        content.put("intimate", sendMsgInfo.getIntimate());
                                        content.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(content);
                                        message.setContent("[语音消息]");
                                        sendImMessage(message);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(final int i) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearchSubmit) {
            // Submitting with empty text shows a prompt and sends no request; a valid submit
            // restarts from page 1.
            if (mSearchName == null || TextUtils.isEmpty(mSearchName)) {
                ToastUtil.showCenter("请输入用户ID");
                return;
            }
            mPage = 1;
            fateRecommendList(mPage);

        } else if (v.getId() == R.id.rl_base_backs) {
            finish();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // mPage is incremented before the check. With mTotalPage 3 and mPage 3, it becomes 4, the
        // indicator stops, and a footer is added if rows exist, all without a request.
        mPage++;
        if (mPage > mTotalPage) {
            mSmartRefreshLayout.finishLoadMore();
            if (mData.size() > 0) {
                //加载更多完毕底部加提示
                mRecommendListAdapter.setFooterView(new AdapterFootView(this));
            }
        } else {
            fateRecommendList(mPage);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh reloads from page 1 with the current search text; fateRecommendList clears mData
        // only when the page-1 response arrives.
        mPage = 1;
        fateRecommendList(mPage);
    }

    private void showOpenSet() {
        // Hides the content area without showing the no-data view.
        mLl_content_layout.setVisibility(View.GONE);
    }

    /**
     * 搜索推荐用户列表
     */
    public void fateRecommendList(int pageNo) {
        // Any refresh or load-more indicator is stopped before the request is made, not when the
        // response arrives.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .searchRecommendList(pageNo, mSearchName)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<FateRecommendListBean.RecommendListDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<FateRecommendListBean.RecommendListDTO> data) {
                        // Clearing happens only after a successful page-1 response, so the old
                        // rows stay on screen while the request runs.
                        if (pageNo == 1) {
                            mData.clear();
                        }
                        if (data != null) {
                            // totalPage is replaced on every successful page. A null or empty list
                            // adds nothing, so a page-1 response with no rows shows the no-data
                            // view.
                            mTotalPage = data.getData().getTotalPage();
                            List<FateRecommendListBean.RecommendListDTO.ListDTO> fateRecommendList = data.getData().getList();
                            if (fateRecommendList != null && fateRecommendList.size() > 0) {
                                mData.addAll(fateRecommendList);
                            }
                        }
                        if (mData != null && mData.size() > 0) {
                            // Page 1 passes mData through setNewInstance and later pages through
                            // setList. In both cases the adapter receives the same mData list,
                            // followed by a full notifyDataSetChanged.
                            if (pageNo == 1) {
                                mRecommendListAdapter.setNewInstance(mData);
                            } else {
                                mRecommendListAdapter.setList(mData);
                            }
                            mRecommendListAdapter.notifyDataSetChanged();
                            mLl_content_layout.setVisibility(View.VISIBLE);
                            mRl_no_data.setVisibility(View.GONE);
                        } else {
                            mLl_content_layout.setVisibility(View.GONE);
                            mRl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // An API error resets paging to 1, passes null to setNewInstance and shows
                        // the no-data view; mData itself is left as it was.
                        mPage = 1;
                        mRecommendListAdapter.setNewInstance(null);
                        mLl_content_layout.setVisibility(View.GONE);
                        mRl_no_data.setVisibility(View.VISIBLE);
                    }
                });
    }
}
