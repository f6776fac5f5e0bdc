/*
 * Lists the user's accost messages fetched from the server and lets the user preview an attached
 * image, play an attached voice clip, add entries up to ten, and delete selected entries. The list
 * reloads in onStart, so returning from the add screen, or finishing a delete, refreshes it. The
 * right title button switches between a "管理" mode that shows selection boxes and a "删除" mode whose
 * tap sends the selected ids as one comma-joined string and then reloads. Playback state is shared
 * through isPlay and mPosition. A Handler and Runnable pair polls the MediaPlayer once a second
 * and clears the row's play indicator when a clip ends.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.AccostMsgListBean;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.dynamic.activity.MinePhotoPreviewActivity;
import com.gartevia.banxia.view.my.adapter.set.AccostManagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccostManagerActivity extends BaseActivity {

    private TextView mTv_add_accost;
    private RelativeLayout mRl_content_layout;
    private LinearLayout mLl_no_data_layout;
    private RecyclerView mRv_accost_list;
    private AccostManagerAdapter mAccostManagerAdapter;
    private MediaRecorderUtil mMediaRecorderUtil;
    private TextView mTv_add_accost_no_data;
    /**
     * True while a clip started from this screen counts as playing. It is set by playVoice and
     * cleared by playVoice, the stop callbacks, onPause and leaving delete mode.
     */
    private boolean isPlay = false;
    /**
     * Adapter position of the row whose voice was last tapped. The value -1 means no row has been
     * tapped yet, which sends the first tap straight to playVoice.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accost_manager);
        initView();
        // Created after initView, but the listeners registered there only read it when tapped, by
        // which time it is set.
        mMediaRecorderUtil = new MediaRecorderUtil();


    }

    /**
     * Rebuilds the title bar with the given right-hand text. That text doubles as the mode flag:
     * the listener compares it with "管理" to decide which mode it is leaving, and each tap calls
     * initTitle again with the other label, replacing the listener.
     */
    public void initTitle(String right, int color){
        setRightCustomTextTitle("搭讪管理", right, color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (right.equals("管理")) {
                    initTitle("删除", getResources().getColor(R.color.color_txt));
                    mAccostManagerAdapter.setShowSelectItem(true);
                }else{
                    // Stops playback before leaving selection mode, so a row that is about to be
                    // deleted does not keep its play indicator.
                    if (isPlay){
                        isPlay = false;
                        mMediaRecorderUtil.stopPlay();
                        mAccostManagerAdapter.setPlayState(false, mPosition);
                    }
                    initTitle("管理", getResources().getColor(R.color.color_main_title_2c2e35));
                    mAccostManagerAdapter.setShowSelectItem(false);
                    List<String> select = mAccostManagerAdapter.getSelect();
                    if (select != null && select.size() > 0){
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the ids with commas and no trailing separator; for example, ids
                        // "3", "7" and "9" become "3,7,9". With nothing selected, no request is
                        // sent and only the mode switches back.
                        for (int i = 0; i < select.size(); i++) {
                            if (i == select.size() - 1){
                                stringBuilder.append(select.get(i));
                            }else{
                                stringBuilder.append(select.get(i));
                                stringBuilder.append(",");
                            }
                        }
                        accostMsgDelete(stringBuilder.toString());
                    }
                }
            }
        });
    }

    private void initView() {
        mTv_add_accost = findViewById(R.id.tv_add_accost);
        mRl_content_layout = findViewById(R.id.rl_content_layout);
        mLl_no_data_layout = findViewById(R.id.ll_no_data_layout);
        mRv_accost_list = findViewById(R.id.rv_accost_list);
        mTv_add_accost_no_data = findViewById(R.id.tv_add_accost_no_data);
        mRv_accost_list.setLayoutManager(new LinearLayoutManager(this));
        mAccostManagerAdapter = new AccostManagerAdapter(R.layout.item_accost_manager);
        mRv_accost_list.setAdapter(mAccostManagerAdapter);
        mTv_add_accost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen only while fewer than 10 entries are loaded. With exactly
                // 10 entries, the toast is shown instead.
                if (mAccostManagerAdapter.getData() == null || mAccostManagerAdapter.getData().size() == 0  || mAccostManagerAdapter.getData().size() < 10) {
                    startActivity(new Intent(AccostManagerActivity.this, AddAccostActivity.class));
                } else {
                    ToastUtil.showCenter("最多可添加10组");
                }

            }
        });

        // Applies the same limit of 10 to the add button shown inside the empty-state layout.
        mTv_add_accost_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAccostManagerAdapter.getData() == null || mAccostManagerAdapter.getData().size() == 0 || mAccostManagerAdapter.getData().size() < 10) {
                    startActivity(new Intent(AccostManagerActivity.this, AddAccostActivity.class));
                } else {
                    ToastUtil.showCenter("最多可添加10组");
                }
            }
        });


        mAccostManagerAdapter.setOnItemContactClick(new AccostManagerAdapter.OnItemContactClick() {
            @Override
            public void selectItem(AccostMsgListBean.ListDTO listDTO, int position) {
                // Preview opens only for an image with a non-empty URL. The remote URL goes into
                // every path slot of the LocalMedia, so the preview gets the same address
                // whichever slot it reads, and the single-item list is opened at index 0.
                if (listDTO.getImage() != null){
                    List<LocalMedia> list = new ArrayList<>();
                    //视频或者图片
                    LocalMedia localMedia = new LocalMedia();
                    if (!TextUtils.isEmpty(listDTO.getImage().getUrl())) {
                        localMedia.setPath(listDTO.getImage().getUrl());
                        localMedia.setAndroidQToPath(listDTO.getImage().getUrl());
                        localMedia.setCompressPath(listDTO.getImage().getUrl());
                        localMedia.setCutPath(listDTO.getImage().getUrl());
                        list.add(localMedia);
                        Intent intent = new Intent(AccostManagerActivity.this, MinePhotoPreviewActivity.class);
                        // ArrayList is Serializable; the cast picks the Serializable putExtra
                        // overload, since Intent has none for List.
                        intent.putExtra("previewSelectList", (Serializable) list);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void goPlayVoice(AccostMsgListBean.ListDTO.VoiceDTO voiceDTO, int position) {
                // Three cases are handled: no earlier tap, a different row, or the same row again.
                // A repeat tap on the same row goes to playVoice, which toggles, so it stops a
                // playing clip or restarts a stopped one.
                if (mPosition >= 0) {
                    if (mPosition != position){
                        if (!TextUtils.isEmpty(voiceDTO.getUrl())) {
                            // When switching rows during playback, this cancels the poll, stops
                            // the old clip, clears the old row's indicator, then starts the new
                            // clip and marks the new row. isPlay stays true throughout. If nothing
                            // is playing, playVoice starts the new clip instead.
                            if (isPlay){
                                mHandler.removeCallbacks(mRunnable);
                                mMediaRecorderUtil.stopPlay();
                                mAccostManagerAdapter.setPlayState(false, mPosition);
                                mMediaRecorderUtil.startPlay(voiceDTO.getUrl(), false);
                                mAccostManagerAdapter.setPlayState(true,position);
                                // A fresh listener captures the new position, so its stop callback
                                // clears the indicator on the row now playing.
                                mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {

                                    @Override
                                    public void onstartPlay(MediaPlayer mediaPlayer) {
                                        // Starts the once-per-second poll only once the player
                                        // reports that playback has begun.
                                        mHandler.postDelayed(mRunnable, 1000);
                                    }

                                    @Override
                                    public void onstopPlay() {
                                        isPlay = false;
                                        mMediaRecorderUtil.stopPlay();
                                        mAccostManagerAdapter.setPlayState(false,position);
                                    }
                                });
                            }else{
                                playVoice(voiceDTO.getUrl(), position);
                            }
                        }else{
                            ToastUtil.showCenter("播放失败");
                        }
                    }else{
                        if (!TextUtils.isEmpty(voiceDTO.getUrl())) {
                            playVoice(voiceDTO.getUrl(), position);
                        }else{
                            ToastUtil.showCenter("播放失败");
                        }
                    }
                }else{
                    if (!TextUtils.isEmpty(voiceDTO.getUrl())) {
                        playVoice(voiceDTO.getUrl(), position);
                    }else{
                        ToastUtil.showCenter("播放失败");
                    }
                }
                // Recorded after all branches, including the empty-URL toast, so the next tap is
                // compared against this row.
                mPosition = position;

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every onStart so entries added in AddAccostActivity appear on return.
        accostMsgList();
    }

    private void accostMsgList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).accostMsgList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgListBean> data) {
                        // A null result, null data or an empty list all lead to the same outcome:
                        // the empty layout with a blank right title instead of the manage button.
                        if (data != null) {
                            AccostMsgListBean data1 = data.getData();
                            if (data1 != null) {
                                List<AccostMsgListBean.ListDTO> list = data1.getList();
                                if (list != null && list.size() > 0) {
                                    // A non-empty list resets the right button to "管理" and shows
                                    // the list layout before the adapter receives the new rows.
                                    initTitle("管理", getResources().getColor(R.color.color_main_title_2c2e35));
                                    mRl_content_layout.setVisibility(View.VISIBLE);
                                    mLl_no_data_layout.setVisibility(View.GONE);
                                    mAccostManagerAdapter.setList(list);

                                } else {
                                    mAccostManagerAdapter.setList(new ArrayList<>());
                                    initTitle("", getResources().getColor(R.color.color_main_title_2c2e35));
                                    mRl_content_layout.setVisibility(View.GONE);
                                    mLl_no_data_layout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                initTitle("", getResources().getColor(R.color.color_main_title_2c2e35));
                                mRl_content_layout.setVisibility(View.GONE);
                                mLl_no_data_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            initTitle("", getResources().getColor(R.color.color_main_title_2c2e35));
                            mRl_content_layout.setVisibility(View.GONE);
                            mLl_no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On a server error the message is toasted and both layouts keep their
                        // current visibility.
                        ToastUtil.showCenter(e.getMsg());

                    }
                });

    }

    private void accostMsgDelete(String dataIdList) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).accostMsgDelete(dataIdList)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        // Clears the adapter's stored ids before the reload, so the next selection
                        // starts empty.
                        mAccostManagerAdapter.clearIDs();
                        accostMsgList();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Runs the poll loop. Each message checks the player: while it is playing, mRunnable is posted
     * again one second later. Once playback stops, the loop ends and the indicator on mPosition is
     * cleared. With no player or no util, nothing is rescheduled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //mMediaRecorderUtil不为空而且处于播放状态才进行post mRunnable
            if (mMediaRecorderUtil != null) {
                MediaPlayer mediaPlayer = mMediaRecorderUtil.getMediaPlayer();
                if (mediaPlayer != null) {
                    //播放器正在播放的时候才进行倒计时
                    if (mediaPlayer.isPlaying()) {
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        //播放完了要把Timer停掉
                        mHandler.removeCallbacks(mRunnable);
                        mAccostManagerAdapter.setPlayState(false,mPosition);
                    }
                }
            }
        }
    };

    /**
     * Only posts message 1 back to mHandler; handleMessage never reads the what value.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };


    //播放语音
    public void playVoice(String url, final int position) {
        // Toggles playback. A tap while isPlay is true stops whatever is playing and clears the
        // indicator at this position; otherwise it starts the url and marks this row.
        if (isPlay) {
            isPlay = false;
            mHandler.removeCallbacks(mRunnable);
            mMediaRecorderUtil.stopPlay();
            mAccostManagerAdapter.setPlayState(false, position);
        } else {
            isPlay = true;
            mMediaRecorderUtil.startPlay(url, false);
            mAccostManagerAdapter.setPlayState(true,position);
            // Set after startPlay. onstartPlay begins the poll, and onstopPlay resets isPlay and
            // clears the indicator on the captured row.
            mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {

                @Override
                public void onstartPlay(MediaPlayer mediaPlayer) {
                    mHandler.postDelayed(mRunnable, 1000);
                }

                @Override
                public void onstopPlay() {
                    isPlay = false;
                    mMediaRecorderUtil.stopPlay();
                    mAccostManagerAdapter.setPlayState(false,position);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any clip still playing when the screen is destroyed.
        if (mMediaRecorderUtil != null)
            mMediaRecorderUtil.stopPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops playback and clears the last tapped row. The poll loop then
        // stops by itself, because it reschedules only while the player reports playing.
        if (isPlay){
            isPlay = false;
            mMediaRecorderUtil.stopPlay();
            mAccostManagerAdapter.setPlayState(false, mPosition);
        }
    }
}
