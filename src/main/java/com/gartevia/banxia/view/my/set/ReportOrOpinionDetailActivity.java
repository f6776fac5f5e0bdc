/*
 * Shows the detail of one submitted complaint/suggestion (type 1) or one report (type 2). The
 * record arrives as a JSON string in the launching Intent and is parsed into the matching list
 * DTO. initView picks feedData or reportData, which fill the shared text views, the media area and
 * the action button. While a record is still pending, the button sends a cancel request through
 * userFeedbackCancel or userReportCancel. On success the button switches to its cancelled look,
 * and an EventReportOrOpinion carrying the incoming type and position is posted so a subscriber
 * can refresh the matching list row.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.EventReportOrOpinion;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.ImageUrlBean;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.model.mine.set.FeedBackListBean;
import com.gartevia.banxia.model.mine.set.ReportListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.dynamic.activity.MinePhotoPreviewActivity;
import com.gartevia.banxia.view.dynamic.adapter.DynamicImageAdapter;
import com.gartevia.banxia.view.my.adapter.OpinionSetImgAdapter;
import com.gartevia.banxia.view.news.activity.goddess.GoddessVideoPlayActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportOrOpinionDetailActivity extends BaseActivity {

    private TextView mTv_content_title, mTv_content, mTv_photo_title, mTv_states, mTv_call_number, mTv_btn;
    private RecyclerView mRv_photo;
    private RoundedImageView mRi_video_cover;
    private RelativeLayout mRl_video_layout;
    /**
     * Read from the "type" extra: 1 selects the complaint/suggestion layout and 2 the report
     * layout. It is sent back unchanged in the cancel event.
     */
    private int mType;
    /**
     * Row index taken from the "position" extra. It is only echoed back in EventReportOrOpinion so
     * the subscriber knows which list entry changed.
     */
    private int mPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_or_opinion_detail);
        setTitleBgColor(getResources().getColor(R.color.white));
        // Must run after setContentView, because initView looks up every view by id in the
        // inflated layout.
        initView();
    }

    private void initView() {
        mTv_content_title = findViewById(R.id.tv_content_title);
        mTv_content = findViewById(R.id.tv_content);
        mTv_photo_title = findViewById(R.id.tv_photo_title);
        mRv_photo = findViewById(R.id.rv_photo);
        mTv_states = findViewById(R.id.tv_states);
        mTv_call_number = findViewById(R.id.tv_call_number);
        mTv_btn = findViewById(R.id.tv_btn);
        mRl_video_layout = findViewById(R.id.rl_video_layout);
        mRi_video_cover = findViewById(R.id.ri_video_cover);
        // Defaults to 0 when the extra is absent. In that case neither branch below runs and the
        // screen keeps only its layout defaults, with no title and no data.
        mType = getIntent().getIntExtra("type", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        // JSON for a single list item. The type decides whether it is parsed as
        // FeedBackListBean.ListDTO or ReportListBean.ListDTO, so the caller must send a type that
        // matches the payload.
        String data = getIntent().getStringExtra("data");
        if (mType == 1) {
            setTitleName("投诉与建议详情");
            FeedBackListBean.ListDTO feedBackListBean = GsonUtil.fromJson(data, FeedBackListBean.ListDTO.class);
            feedData(feedBackListBean);
        } else if (mType == 2) {
            setTitleName("举报与反馈详情");
            ReportListBean.ListDTO reportData = GsonUtil.fromJson(data, ReportListBean.ListDTO.class);
            reportData(reportData);
        }

    }

    /**
     * 举报反馈
     *
     * @param listDTO
     */
    private void reportData(ReportListBean.ListDTO listDTO) {
        // Reports carry no contact field, so the contact line is hidden. feedData makes it visible
        // again.
        mTv_call_number.setVisibility(View.GONE);
        mTv_content_title.setText("举报内容: ");
        mTv_content.setText(listDTO.getContent());
        mTv_states.setText("举报原因: " + listDTO.getType());
        //状态：0待处理（可取消） 1已处理 2已取消
        if (listDTO.getStatus() == 0) {
            // Pending state: the only case where the button gets a click listener, so only pending
            // items can be cancelled.
            mTv_btn.setText("取消举报");
            mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mTv_btn.setTextColor(Color.parseColor("#ffffff"));
            mTv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the cancel request for this report id. The button text and look change
                    // only in the success callback, so a failed request leaves the button active
                    // and the user can retry.
                    userReportCancel(listDTO.getId());
                }
            });
        } else if (listDTO.getStatus() == 1) {
            mTv_btn.setText("已处理");
            mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_edeff2_r45));
            mTv_btn.setTextColor(Color.parseColor("#9EA7B6"));
            // Clearing the listener makes the button inert. A status outside 0–2 matches no
            // branch, and the button keeps whatever text and listener the layout gave it.
            mTv_btn.setOnClickListener(null);
        } else if (listDTO.getStatus() == 2) {
            mTv_btn.setText("已取消");
            mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_edeff2_r45));
            mTv_btn.setTextColor(Color.parseColor("#9EA7B6"));
            mTv_btn.setOnClickListener(null);
        }

        // Images win over video. The video branch runs only when the images list is null or empty
        // and a video object exists. When there is neither, the media area is left untouched.
        if (listDTO.getImages() != null && listDTO.getImages().size() > 0) {
            mTv_photo_title.setText("上传照片: ");
            mRl_video_layout.setVisibility(View.GONE);
            mRv_photo.setVisibility(View.VISIBLE);
            // Report photos are shown in a three-column grid. feedData uses four columns.
            mRv_photo.setLayoutManager(new GridLayoutManager(this, 3));
            DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(R.layout.item_three_img_dynamic);
            mRv_photo.setAdapter(dynamicImageAdapter);
            // Each URL string goes into both url and imgUrl, so the two fields of every
            // ImageUrlBean are always equal here.
            List<ImageUrlBean> dynamicImgList = new ArrayList<>();
            for (int i = 0; i < listDTO.getImages().size(); i++) {
                ImageUrlBean imageUrlBean = new ImageUrlBean();
                imageUrlBean.setImgUrl(listDTO.getImages().get(i));
                imageUrlBean.setUrl(listDTO.getImages().get(i));
                dynamicImgList.add(imageUrlBean);
            }
            dynamicImageAdapter.setList(dynamicImgList);
            // Builds a preview list in the same order as the grid, so the clicked grid position is
            // also a valid index into mediaList for the preview screen.
            List<LocalMedia> mediaList = new ArrayList<>();
            for (int i = 0; i < dynamicImgList.size(); i++) {
                LocalMedia selectLunImg = new LocalMedia();
                // TextUtils.isEmpty is true for both null and "". Because imgUrl was set to the
                // same string, the else branch assigns that same empty or null value. For example,
                // an entry "" gives a LocalMedia whose path is "".
                if (!TextUtils.isEmpty(dynamicImgList.get(i).getUrl())) {
                    selectLunImg.setPath(dynamicImgList.get(i).getUrl());
                    selectLunImg.setAndroidQToPath(dynamicImgList.get(i).getUrl());
                    selectLunImg.setCompressPath(dynamicImgList.get(i).getUrl());
                    selectLunImg.setCutPath(dynamicImgList.get(i).getUrl());
                } else {
                    selectLunImg.setPath(dynamicImgList.get(i).getImgUrl());
                    selectLunImg.setAndroidQToPath(dynamicImgList.get(i).getImgUrl());
                    selectLunImg.setCompressPath(dynamicImgList.get(i).getImgUrl());
                    selectLunImg.setCutPath(dynamicImgList.get(i).getImgUrl());
                }
                mediaList.add(selectLunImg);
            }
            dynamicImageAdapter.setOnItemImageClick(new DynamicImageAdapter.OnItemImageClick() {
                @Override
                public void imageClick(ImageUrlBean listDTO, int position) {
                    // Ignores a second tap that comes too soon after the first, so two preview
                    // screens are not opened.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(ReportOrOpinionDetailActivity.this, MinePhotoPreviewActivity.class);
                        // The whole list plus the tapped index go to the preview. For example,
                        // tapping the third image sends position 2 with all images, so the preview
                        // can page to the others.
                        intent.putExtra("previewSelectList", (Serializable) mediaList);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });
        } else if (listDTO.getVideo() != null) {
            mTv_photo_title.setText("上传视频: ");
            mRv_photo.setVisibility(View.GONE);
            // Only the cover image is loaded here. The video URL itself is read later, when the
            // cover layout is tapped.
            GlideUtil.getInstance().loadImage(listDTO.getVideo().getCover(), mRi_video_cover);
            mRl_video_layout.setVisibility(View.VISIBLE);
            mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReportOrOpinionDetailActivity.this, GoddessVideoPlayActivity.class);
                    // Passes the video URL under "video_path" together with type 5, unchanged, to
                    // the player screen.
                    intent.putExtra("video_path", listDTO.getVideo().getUrl());
                    intent.putExtra("type", 5);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 投诉与建议数据
     *
     * @param listDTO
     */
    private void feedData(FeedBackListBean.ListDTO listDTO) {
        // Complaints show only images, so the video block is hidden and the contact line, hidden
        // on the report path, is shown again.
        mRl_video_layout.setVisibility(View.GONE);
        mTv_call_number.setVisibility(View.VISIBLE);
        mTv_call_number.setText("联系方式: " + listDTO.getContact());
        mTv_content_title.setText("投诉内容: ");
        mTv_content.setText(listDTO.getContent());
        mTv_states.setText("投诉类型:" + listDTO.getType());
        //状态：0待处理（可取消） 1已处理 2已取消
        if (listDTO.getStatus() == 0) {
            // Same status mapping as reportData, but the pending click calls the feedback cancel
            // endpoint with this item's id.
            mTv_btn.setText("取消投诉");
            mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mTv_btn.setTextColor(Color.parseColor("#ffffff"));
            mTv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userFeedbackCancel(listDTO.getId());
                }
            });
        } else if (listDTO.getStatus() == 1) {
            mTv_btn.setText("已处理");
            mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_edeff2_r45));
            mTv_btn.setTextColor(Color.parseColor("#9EA7B6"));
            mTv_btn.setOnClickListener(null);
        } else if (listDTO.getStatus() == 2) {
            mTv_btn.setText("已取消");
            mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_edeff2_r45));
            mTv_btn.setTextColor(Color.parseColor("#9EA7B6"));
            mTv_btn.setOnClickListener(null);
        }
        // Four-column grid with an adapter that also serves the editable submit screen. Delete
        // icons are turned off because this view is read-only.
        mRv_photo.setLayoutManager(new GridLayoutManager(this, 4));
        mOpinionSetImgAdapter = new OpinionSetImgAdapter(R.layout.item_opinion_albums);
        mOpinionSetImgAdapter.setVisiableDelete(false);
        mRv_photo.setAdapter(mOpinionSetImgAdapter);
        // Expects a non-null images list. An empty list leaves both the grid and the preview list
        // empty, and no tap can open the preview.
        List<AlbumsDTOBean> mList = new ArrayList<>();
        for (int i = 0; i < listDTO.getImages().size(); i++) {
            AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
            albumsDTOBean.setUrl(listDTO.getImages().get(i));
            mList.add(albumsDTOBean);
        }
        mOpinionSetImgAdapter.setList(mList);
        // Same index alignment as in reportData: entry i of mediaList is the image in grid cell i,
        // so clickPhoto's position can be forwarded directly.
        List<LocalMedia> mediaList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            LocalMedia selectLunImg = new LocalMedia();
            selectLunImg.setPath(mList.get(i).getUrl());
            selectLunImg.setAndroidQToPath(mList.get(i).getUrl());
            selectLunImg.setCompressPath(mList.get(i).getUrl());
            selectLunImg.setCutPath(mList.get(i).getUrl());
            mediaList.add(selectLunImg);
        }

        mOpinionSetImgAdapter.setOnItemClick(new OpinionSetImgAdapter.OnItemClick() {
            // Left empty because delete is hidden and nothing happens on a general tap here. Only
            // clickPhoto acts.
            @Override
            public void onClick() {

            }

            @Override
            public void clickDelete(int position) {

            }

            @Override
            public void clickPhoto(int position) {
                // Same fast-double-tap guard as the report grid, so one tap opens one preview.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(ReportOrOpinionDetailActivity.this, MinePhotoPreviewActivity.class);
                    intent.putExtra("previewSelectList", (Serializable) mediaList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 投诉建议-取消
     *
     * @param feedbackId
     */
    public void userFeedbackCancel(int feedbackId) {
        ((RetrofitClient.getHttpServiceHeader(WorkService.class)).userFeedbackCancel(feedbackId))
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Runs only when the request succeeded. The button is moved into its final
                        // cancelled state here rather than before the request.
                        ToastUtil.showCenter("取消投诉成功");
                        mTv_btn.setText("已取消");
                        // Uses shape_button_disable, which differs from the shape_edeff2_r45
                        // drawable used when a record loads already cancelled, so the two
                        // cancelled looks are not identical.
                        mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_button_disable));
                        mTv_btn.setTextColor(Color.parseColor("#9EA7B6"));
                        // Removing the listener stops a second cancel request for the same item.
                        mTv_btn.setOnClickListener(null);
                        // Posts the type and position received at launch. A subscriber uses them
                        // to pick the list and the row to refresh.
                        EventBus.getDefault().post(new EventReportOrOpinion(mType, mPosition));
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // Lets the base callback handle the error first, then shows the server's
                        // message. The button stays pending, so the cancel can be tried again.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 取消举报
     *
     * @param reportId
     */
    public void userReportCancel(int reportId) {
        ((RetrofitClient.getHttpServiceHeader(WorkService.class)).userReportCancel(reportId))
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // Report counterpart of the feedback success path: the button is set to
                        // cancelled, made inert, and the same event is posted with type 2.
                        ToastUtil.showCenter("取消举报成功");
                        mTv_btn.setText("已取消");
                        mTv_btn.setBackground(getResources().getDrawable(R.drawable.shape_button_disable));
                        mTv_btn.setTextColor(Color.parseColor("#9EA7B6"));
                        mTv_btn.setOnClickListener(null);
                        EventBus.getDefault().post(new EventReportOrOpinion(mType, mPosition));
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Shows the server's message after the base callback's own handling,
                        // leaving the pending button usable.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Assigned only in feedData, so it stays null on the report path, where DynamicImageAdapter is
     * used instead.
     */
    private OpinionSetImgAdapter mOpinionSetImgAdapter;

}
