/*
 * Binds one feed post to each row of a recycler list. Each row shows the poster's avatar,
 * nickname, VIP and verification marks, age badge and message button, then the like state, counts,
 * the post text with a three-line fold, and either an image grid or a sized video cover. convert
 * runs for every bound row and sets each part again from the MomentListBean, because holder views
 * are reused. addImageView fills three LinearLayout rows with newly created image views. Every tap
 * goes to the single OnItemImageClick set through setOnItemImageClick; the field is read at tap
 * time, and taps are ignored while it is null.
 */
package com.gartevia.banxia.view.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.home.ImageUrlBean;
import com.gartevia.banxia.util.ImageSizeViewUtils;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.math.BigDecimal;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class DynamicListAdapter extends BaseQuickAdapter<MomentListBean, BaseViewHolder> {
    /**
     * Receiver for all row taps. It is null until setOnItemImageClick is called, and every handler
     * checks it before calling.
     */
    private OnItemImageClick mOnItemImageClick;
    /**
     * Context given at construction, used for display metrics and dip conversions when sizing
     * media; a few sizing steps use the adapter's getContext() instead.
     */
    private Context mContext;

    /**
     * layoutResId is the row layout; convert looks up every view it binds by id inside it.
     */
    public DynamicListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.mContext = context;
    }

    /**
     * Called by BaseQuickAdapter for each position shown. The holder may have shown another post
     * before, so visibility, text and listeners are set again here rather than taken from layout
     * defaults.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MomentListBean listDTO) {


        MomentListBean.UserProfileDTO userProfile = listDTO.getUserProfile();


        RoundedImageView rvAvatar = baseViewHolder.getView(R.id.rv_avatar);

        RelativeLayout rlUserLayout = baseViewHolder.getView(R.id.rl_user_layout);
        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        ImageView ivVip = baseViewHolder.getView(R.id.iv_vip);
        LinearLayout llCertification = baseViewHolder.getView(R.id.ll_crtification);


        LinearLayout llBtnMsg = baseViewHolder.getView(R.id.ll_btn_msg);
        ImageView ivGoBtn = baseViewHolder.getView(R.id.iv_go_btn_private);

        RelativeLayout rlVideoLayout = baseViewHolder.getView(R.id.rl_video_layout);
        ImageView videoImg = baseViewHolder.getView(R.id.video_img);

        ImageView ivDianzan = baseViewHolder.getView(R.id.iv_dianzan);
        ImageView ivMore = baseViewHolder.getView(R.id.iv_more);
        TextView tvContent = baseViewHolder.getView(R.id.tv_content);

        TextView tvAllContent = baseViewHolder.getView(R.id.tv_all_content);
        TextView tvDel = baseViewHolder.getView(R.id.tv_delete_dynamic);
        LinearLayout dynamicListImageList1 = baseViewHolder.getView(R.id.dynamic_list_image_list_1);
        LinearLayout dynamicListImageList2 = baseViewHolder.getView(R.id.dynamic_list_image_list_2);
        LinearLayout dynamicListImageList3 = baseViewHolder.getView(R.id.dynamic_list_image_list_3);
        TextView tvBtnTxt = baseViewHolder.getView(R.id.tv_btn_txt);


        // When the profile is null, none of the user views in this block are touched.
        if (userProfile != null) {

            GlideUtil.getInstance().loadImage(userProfile.getAvatarUrl(), rvAvatar);
            // isVip 1 turns the nickname red and shows the VIP icon; 0 restores the dark grey text
            // and hides it.
            if (userProfile.getIsVip() == 0) {
                tvNike.setTextColor(Color.parseColor("#333333"));
                ivVip.setVisibility(View.GONE);
            } else if (userProfile.getIsVip() == 1) {
                tvNike.setTextColor(Color.parseColor("#FE2042"));
                ivVip.setVisibility(View.VISIBLE);
            }

            tvNike.setText(userProfile.getNickname());

            llCertification.setVisibility(userProfile.getIsReality() == 0 ? View.GONE : View.VISIBLE);


            // Compares the stored user_id with the poster's suid; on the viewer's own post the
            // message button is hidden.
            if (SPClearUtils.getString(getContext(), "user_id").equals(userProfile.getSuid())) {
                llBtnMsg.setVisibility(View.GONE);
            } else {
                llBtnMsg.setVisibility(View.VISIBLE);

                // isMsg 0 shows a first-contact button chosen by gender (1 the greet icon and
                // text, 2 the other icon and text); any other isMsg shows the private-message icon
                // and label.
                if (listDTO.getIsMsg() == 0) {

                    if (userProfile.getGender() == 1) { //如果是男

                        ivGoBtn.setImageResource(R.mipmap.ic_btn_greet);
                        tvBtnTxt.setText("打招呼");
                    } else if (userProfile.getGender() == 2) { //如果是女
                        ivGoBtn.setImageResource(R.mipmap.ic_btn_ds);
                        tvBtnTxt.setText("搭讪");
                    }
                } else {
                    ivGoBtn.setImageResource(R.mipmap.ic_btn_private);
                    tvBtnTxt.setText("私信");
                }
            }


            // Gender 1 or 2 picks the age badge background; the age itself is printed as text in
            // every case.
            if (userProfile.getGender() == 1) { //如果是男
                baseViewHolder.setBackgroundResource(R.id.tv_age, R.drawable.ic_home_sex_nan);
            } else if (userProfile.getGender() == 2) {
                baseViewHolder.setBackgroundResource(R.id.tv_age, R.drawable.ic_home_sex_nv);
            }
            baseViewHolder.setText(R.id.tv_age, userProfile.getAge() + "");
        }


        RelativeLayout rlAddressLayout = baseViewHolder.getView(R.id.rl_address_layout);
        if (!TextUtils.isEmpty(listDTO.getAddress())) {
            rlAddressLayout.setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_address, listDTO.getAddress());
        } else {
            rlAddressLayout.setVisibility(View.GONE);
        }


        // isLIke 0 shows the unliked icon, 1 the selected one.
        if (listDTO.getIsLIke() == 0) {
            ivDianzan.setImageResource(R.mipmap.icon_dynamc_dz_n);

        } else if (listDTO.getIsLIke() == 1) {
            ivDianzan.setImageResource(R.mipmap.icon_dianzan_selected);
        }

        // Counts go through setTextNum, so 15300 likes display as "1.5W".
        baseViewHolder.setText(R.id.tv_dz_num, setTextNum(listDTO.getLikeCount()) + "");
        // Time line joins the ctime string, a bullet, the abbreviated visit count and the views
        // label.
        baseViewHolder.setText(R.id.tv_time, (listDTO.getCtime() + "•" + setTextNum(listDTO.getVisitCount()) + "浏览"));

        // Fold label starts hidden on every bind; the pre-draw check below shows it again only
        // when the text is long.
        tvAllContent.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(listDTO.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(listDTO.getContent());

            // Line count is known only after the TextView has laid out the new text, so the check
            // waits for the next pre-draw pass.
            tvContent.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed first so the check runs once per bind rather than on every
                            // frame.
                            tvContent.getViewTreeObserver().removeOnPreDrawListener(this);

                            int lineCount = tvContent.getLineCount();
                            // More than three lines: clamp to three and show the "全文" label that
                            // expands the text.
                            if (lineCount > 3) {

                                tvContent.setMaxLines(3);
                                tvAllContent.setText("全文");
                                tvAllContent.setVisibility(View.VISIBLE);
                            } else {
                                tvAllContent.setVisibility(View.GONE);
                            }


                            // Returning false cancels this one draw pass, so the text is laid out
                            // again with the new max lines before it first appears.
                            return false;
                        }
                    });


        } else {

            tvAllContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }

        // The folded or expanded state lives in the label text. "全文" means folded, so a tap allows
        // up to 20 lines and switches the label to "收起"; the next tap folds back to 3. The
        // listener captures this bind's listDTO and is replaced on each bind.
        tvAllContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvAllContent.getText().toString().equals("全文")) {
                    tvAllContent.setText("收起");
                    tvContent.setMaxLines(20);
                    tvContent.setText(listDTO.getContent());
                } else {
                    tvAllContent.setText("全文");
                    tvContent.setMaxLines(3);
                    tvContent.setText(listDTO.getContent());
                }
            }
        });


        // type picks the media block: 0 is text only and hides all media, 1 shows the image grid,
        // 2 shows a video cover.
        if (listDTO.getType() == 0) {

            rlVideoLayout.setVisibility(View.GONE);
            dynamicListImageList1.setVisibility(View.GONE);
            dynamicListImageList2.setVisibility(View.GONE);
            dynamicListImageList3.setVisibility(View.GONE);

        } else if (listDTO.getType() == 1) {
            rlVideoLayout.setVisibility(View.GONE);
            addImageView(dynamicListImageList1, dynamicListImageList2, dynamicListImageList3, listDTO.getImgUrlList(), listDTO, baseViewHolder);
        } else if (listDTO.getType() == 2) {
            dynamicListImageList1.setVisibility(View.GONE);
            dynamicListImageList2.setVisibility(View.GONE);
            dynamicListImageList3.setVisibility(View.GONE);
            MomentListBean.VideoBean videoBean = listDTO.getVideo();
            // The video cover needs a URL and both dimensions. Without them the video block is
            // hidden, which also keeps the divisions below away from zero.
            if (!TextUtils.isEmpty(videoBean.getUrl())) {
                if (videoBean.getHeight() != 0 && videoBean.getWidth() != 0) {
                    rlVideoLayout.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

                    int width = 0;
                    int hight = 0;

                    width = displayMetrics.widthPixels;

                    // The longer side is set to 65% of screen width and the other side keeps the
                    // aspect ratio, using integer math. For a 1080 screen and a 1920x1080 video,
                    // width is 702 and height is 1080*702/1920 = 394. A 720x1280 portrait video
                    // gets height 702 and width 394.
                    if (videoBean.getWidth() > videoBean.getHeight()) {
                        width = (int) (width * 0.65);
                        hight = (videoBean.getHeight() * width) / videoBean.getWidth();
                    } else {
                        hight = (int) (width * 0.65);
                        width = (videoBean.getWidth() * hight) / videoBean.getHeight();
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, hight);
                    videoImg.setLayoutParams(layoutParams);

                    // The cover is a snapshot frame requested from the video URL through an
                    // x-oss-process query, sized w and h to the box just computed, so a still
                    // image is loaded rather than the video.
                    String viewVideo = videoBean.getUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_" + width + ",h_" + hight;

                    GlideUtil.getInstance().loadImage(viewVideo, videoImg);

                    // A video tap reuses imageClick with the holder position rather than an image
                    // index.
                    rlVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemImageClick != null) {
                                mOnItemImageClick.imageClick(listDTO, baseViewHolder.getPosition());
                            }
                        }
                    });
                } else {
                    rlVideoLayout.setVisibility(View.GONE);
                }
            } else {
                rlVideoLayout.setVisibility(View.GONE);
            }
        }
        // Like, more, avatar and user-area taps pass the post and the holder position, read when
        // tapped.
        ivDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goLike(listDTO, baseViewHolder.getPosition());
                }
            }
        });


        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goMore(listDTO, baseViewHolder.getPosition());
                }
            }
        });


        rvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goMineHome(listDTO, baseViewHolder.getPosition());
                }
            }
        });

        rlUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goMineHome(listDTO, baseViewHolder.getPosition());
                }
            }
        });

        // Passes the same gender and isMsg values that chose the button's icon and text above,
        // re-reading getUserProfile() when tapped.
        llBtnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemImageClick != null && listDTO.getUserProfile() != null) {
                    mOnItemImageClick.sendMsg(listDTO.getUserProfile().getGender(), listDTO.getUserProfile().getSuid(), listDTO.getIsMsg(), baseViewHolder.getPosition());
                }
            }
        });
    }


    /**
     * Parses an SVGA file from the app's assets. On success it either plays the result in
     * svgaImageView (isIv true) or ignores the parsed animation and sets a static icon for type 1
     * or 2. Parse failures reach onError, which does nothing. Exceptions thrown while starting the
     * parse are only printed. The attached callback has empty handlers.
     */
    public void playSvga(SVGAImageView svgaImageView, String svgaAddress, boolean isIv, int type) {


        try {
            SVGAParser parser = new SVGAParser(svgaImageView.getContext());
            parser.decodeFromAssets(svgaAddress, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {

                    if (isIv) {
                        svgaImageView.setVideoItem(svgaVideoEntity);
                        svgaImageView.startAnimation();
                    } else {
                        if (type == 1) {
                            svgaImageView.setImageResource(R.mipmap.ic_greet_s_small);
                        } else if (type == 2) {
                            svgaImageView.setImageResource(R.mipmap.ic_strike_s_small);
                        }
                    }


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
                        public void onStep(int i, double v) {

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
     * Rebuilds one post's image grid from dynamicImage, with the layout chosen by count. One image
     * goes in row 1, sized by aspect ratio. Two images share row 1. Four images go two per row in
     * rows 1 and 2. Any other count goes three per row across up to three rows. Each image gets a
     * new RoundedImageView with 8dp corners and centre crop, and entries with zero width or height
     * are skipped.
     */
    private void addImageView(LinearLayout imgUrlList1, LinearLayout imgUrlList2, LinearLayout imgUrlList3, List<ImageUrlBean> dynamicImage, MomentListBean listDTO, BaseViewHolder baseViewHolder) {
        // Rows are cleared first because holder views are reused; otherwise images from earlier
        // binds would pile up. A null list leaves the rows empty and returns without changing
        // their visibility.
        imgUrlList1.removeAllViews();
        imgUrlList2.removeAllViews();
        imgUrlList3.removeAllViews();

        if (dynamicImage == null) return;

        if (1 == dynamicImage.size()) {
            imgUrlList1.setVisibility(View.VISIBLE);
            imgUrlList2.setVisibility(View.GONE);
            imgUrlList3.setVisibility(View.GONE);


            ImageUrlBean dynamicImageDTO = dynamicImage.get(0);
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));


            // Uses the same 65% rule as the video cover. On a 1080 screen, an 800x1200 image gets
            // height 702 and width 800*702/1200 = 468.
            if (dynamicImageDTO.getHeight() != 0 && dynamicImageDTO.getWidth() != 0) {
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                int width = 0;
                int height = 0;
                width = displayMetrics.widthPixels;
                if (dynamicImageDTO.getWidth() > dynamicImageDTO.getHeight()) {
                    width = (int) (width * 0.65);
                    height = (dynamicImageDTO.getHeight() * width) / dynamicImageDTO.getWidth();
                } else {
                    height = (int) (width * 0.65);
                    width = (dynamicImageDTO.getWidth() * height) / dynamicImageDTO.getHeight();
                }


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);
                imageView.setLayoutParams(layoutParams);

                // The size suffix from ImageSizeViewUtils is built with width passed for both
                // arguments.
                String viewImgUrl = dynamicImageDTO.getImgUrl() + ImageSizeViewUtils.getSize(width, width);
                GlideUtil.getInstance().loadImage(viewImgUrl, imageView);
                imgUrlList1.addView(imageView);
            } else {
                // For a zero-size single image, row 1 stays visible but empty and no click
                // listener is set.
                return;
            }

            // A single image always reports index 0.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemImageClick != null) {
                        mOnItemImageClick.imageClick(listDTO, 0);
                    }
                }
            });


        } else if (2 == dynamicImage.size()) {


            imgUrlList1.setVisibility(View.VISIBLE);
            imgUrlList2.setVisibility(View.GONE);
            imgUrlList3.setVisibility(View.GONE);

            // weightSum 2, with weight 1 on each image, splits the row into two equal columns. The
            // MATCH_PARENT width is then resolved by the weights.
            imgUrlList1.setWeightSum(2.0f);
            for (int i = 0; i < dynamicImage.size(); i++) {
                ImageUrlBean dynamicImageDTO = dynamicImage.get(i);
                RoundedImageView imageView = new RoundedImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));


                if (dynamicImageDTO.getHeight() != 0 && dynamicImageDTO.getWidth() != 0) {


                    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                    // Cell height is screen width minus 40dp, halved. At 1080 px and density 3
                    // that is (1080 - 120) / 2 = 480.
                    int ivSize = (dm.widthPixels - UIUtil.dip2px(mContext, 40)) / 2;


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ivSize);
                    layoutParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);

                    layoutParams.weight = 1.0f;
                    imageView.setLayoutParams(layoutParams);


                    String viewImgUrl = dynamicImageDTO.getImgUrl() + ImageSizeViewUtils.getSize(ivSize, ivSize);
                    GlideUtil.getInstance().loadImage(viewImgUrl, imageView);
                    imgUrlList1.addView(imageView);
                } else {
                    continue;
                }


                // Copies i into an effectively final local, so the listener reports the image's
                // index in the full list even when earlier entries were skipped.
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemImageClick != null) {
                            mOnItemImageClick.imageClick(listDTO, finalI);
                        }
                    }
                });
            }

        } else if (4 == dynamicImage.size()) {

            imgUrlList1.setVisibility(View.VISIBLE);
            imgUrlList2.setVisibility(View.VISIBLE);
            imgUrlList3.setVisibility(View.GONE);
            imgUrlList1.setWeightSum(2.0f);
            imgUrlList2.setWeightSum(2.0f);
            for (int i = 0; i < dynamicImage.size(); i++) {
                ImageUrlBean dynamicImageDTO = dynamicImage.get(i);
                RoundedImageView imageView = new RoundedImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));

                if (dynamicImageDTO.getHeight() != 0 && dynamicImageDTO.getWidth() != 0) {


                    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                    int ivSize = (dm.widthPixels - UIUtil.dip2px(mContext, 40)) / 2;


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ivSize);
                    layoutParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);

                    layoutParams.weight = 1.0f;
                    imageView.setLayoutParams(layoutParams);

                    String viewImg = dynamicImageDTO.getImgUrl() + ImageSizeViewUtils.getSize(ivSize, ivSize);
                    GlideUtil.getInstance().loadImage(viewImg, imageView);
                    // The first two images go to row 1, the rest to row 2.
                    if (i < 2) {
                        imgUrlList1.addView(imageView);
                    } else {
                        imgUrlList2.addView(imageView);
                    }
                } else {
                    continue;
                }

                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mOnItemImageClick != null) {
                            mOnItemImageClick.imageClick(listDTO, finalI);
                        }
                    }
                });
            }

        } else {
            // Handles 0, 3, and 5 or more images. Up to 3 uses one row, 4 to 6 uses two (only 5
            // and 6 reach here), and 7 or more uses all three. An empty list shows an empty row 1.
            if (dynamicImage.size() <= 3) {
                imgUrlList1.setVisibility(View.VISIBLE);
                imgUrlList2.setVisibility(View.GONE);
                imgUrlList3.setVisibility(View.GONE);
            } else if (dynamicImage.size() > 3 && dynamicImage.size() <= 6) {
                imgUrlList1.setVisibility(View.VISIBLE);
                imgUrlList2.setVisibility(View.VISIBLE);
                imgUrlList3.setVisibility(View.GONE);
            } else {
                imgUrlList1.setVisibility(View.VISIBLE);
                imgUrlList2.setVisibility(View.VISIBLE);
                imgUrlList3.setVisibility(View.VISIBLE);
            }


            for (int i = 0; i < dynamicImage.size(); i++) {
                ImageUrlBean dynamicImageDTO = dynamicImage.get(i);
                RoundedImageView imageView = new RoundedImageView(mContext);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));

                if (dynamicImageDTO.getHeight() != 0 && dynamicImageDTO.getWidth() != 0) {


                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // Fixed square cells: screen width minus 50dp, divided by three. At 1080 px
                    // and density 3 that is (1080 - 150) / 3 = 310 px, plus 5dp side margins on
                    // each cell.
                    int ivSize = (dm.widthPixels - UIUtil.dip2px(mContext, 50)) / 3;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ivSize, ivSize);
                    layoutParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);
                    imageView.setLayoutParams(layoutParams);


                    String viewImgUrl = dynamicImageDTO.getImgUrl() + ImageSizeViewUtils.getSize(ivSize, ivSize);
                    GlideUtil.getInstance().loadImage(viewImgUrl, imageView);

                    // The index decides the row: 0 to 2 go to row 1, 3 to 5 to row 2, and every
                    // index from 6 on to row 3, so images past the ninth also land in row 3.
                    if (i < 3) {
                        imgUrlList1.addView(imageView);
                    } else if (i < 6) {
                        imgUrlList2.addView(imageView);
                    } else {
                        imgUrlList3.addView(imageView);
                    }

                } else {
                    continue;
                }


                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemImageClick != null) {
                            mOnItemImageClick.imageClick(listDTO, finalI);
                        }
                    }
                });

            }

        }


    }


    /**
     * Sets the single tap receiver. Replacing it also affects rows already bound, since the
     * handlers read the field when tapped.
     */
    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        this.mOnItemImageClick = onItemImageClick;
    }


    /**
     * Formats a count. Below 10000 it is printed as is. From 10000 it is divided by 10000, cut to
     * one decimal and given a W suffix: 12999 shows "1.2W" and 10000 shows "1.0W". Negative
     * numbers print unchanged.
     */
    private String setTextNum(int num) {
        //保留一位小数，多余位数直接舍去
        String m = "";
        if (num >= 10000) {

            BigDecimal b = BigDecimal.valueOf(num).movePointLeft(4);
            m = b.setScale(1, BigDecimal.ROUND_DOWN) + "W";
        } else {
            m = num + "";
        }
        return m;
    }

    /**
     * Callbacks for row taps. position is the holder position at tap time, except imageClick from
     * the grid, which gets the image's index in the list.
     */
    public interface OnItemImageClick {
        void imageClick(MomentListBean listDTO, int position);

        void sendMsg(int gender, String suid, int isMsg, int position);

        void goMineHome(MomentListBean listDTO, int position);

        void goLike(MomentListBean listDTO, int position);

        void goMore(MomentListBean listDTO, int position);
    }
}
