/*
 * Binds each moment (feed post) item in a RecyclerView list through BaseQuickAdapter's convert. It
 * fills the author header, text, like count, time and views, then lays out the body by post type:
 * plain text, an image grid built by addImageView, or a sized video cover. Whether the current
 * user owns the post is read from shared preferences. That decides if a delete button or a message
 * button shows. Every tap goes to a single OnItemImageClick listener, which is read at click time,
 * so it may be set before or after binding. Each callback gets the bound MomentListBean plus an
 * index.
 */
package com.gartevia.banxia.view.my.adapter;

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

public class SelfDynamicAdapter extends BaseQuickAdapter<MomentListBean, BaseViewHolder> {

    /**
     * Kept for reading display metrics and dp conversions, and for the shared-preferences lookup
     * of the current user id during binding.
     */
    private final Context mContext;   //上下文对象
    /**
     * Single receiver for all item taps. Every click handler checks it for null, so clicks do
     * nothing until setOnItemImageClick is called.
     */
    private OnItemImageClick mOnItemImageClick;

    public SelfDynamicAdapter(int layoutResId, Context context) {
        super(layoutResId);

        mContext = context;

    }

    /**
     * Called once per bind, including for recycled holders. Every view whose state depends on the
     * item must therefore be set in both branches of each condition, or it keeps values from the
     * previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, MomentListBean listDTO) {
        // The profile is dereferenced without a null check, so every item must carry one.
        MomentListBean.UserProfileDTO userProfile = listDTO.getUserProfile();
        //头像
        RoundedImageView rv_avatar = helper.getView(R.id.rv_avatar);
        //用户相关
        RelativeLayout rl_user_layout = helper.getView(R.id.rl_user_layout);
        //用户昵称
        TextView tv_nike = helper.getView(R.id.tv_nike);
        //会员标识
        ImageView iv_vip_isvip = helper.getView(R.id.iv_vip);
        //实名认证标识
        LinearLayout ll_crtification = helper.getView(R.id.ll_crtification);
        //视频相关
        RelativeLayout rl_video_layout = helper.getView(R.id.rl_video_layout);
        ImageView video_img = helper.getView(R.id.video_img);
        //点赞图片对象
        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);
        ImageView iv_more = helper.getView(R.id.iv_more);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_all_content = helper.getView(R.id.tv_all_content);

        TextView tv_delete_dynamic = helper.getView(R.id.tv_delete_dynamic);

        LinearLayout dynamic_list_image_list_1 = helper.getView(R.id.dynamic_list_image_list_1);
        LinearLayout dynamic_list_image_list_2 = helper.getView(R.id.dynamic_list_image_list_2);
        LinearLayout dynamic_list_image_list_3 = helper.getView(R.id.dynamic_list_image_list_3);

        TextView tv_btn_txt = helper.getView(R.id.tv_btn_txt);

        GlideUtil.getInstance().loadImage(userProfile.getAvatarUrl(), rv_avatar);
        // Only isVip values 0 and 1 are handled. Any other value leaves the name color and badge
        // visibility as they were from the holder's last bind.
        if(userProfile.getIsVip()==0){
            tv_nike.setTextColor(Color.parseColor("#333333"));
            iv_vip_isvip.setVisibility(View.GONE);
        }else if(userProfile.getIsVip()==1){
            tv_nike.setTextColor(Color.parseColor("#FE2042"));
            iv_vip_isvip.setVisibility(View.VISIBLE);
        }

        tv_nike.setText(userProfile.getNickname());

        ll_crtification.setVisibility(userProfile.getIsReality()==0?View.GONE:View.VISIBLE);

        RelativeLayout rl_address_layout = helper.getView(R.id.rl_address_layout);

        if(!TextUtils.isEmpty(listDTO.getAddress())){
            rl_address_layout.setVisibility(View.GONE);
            helper.setText(R.id.tv_address, listDTO.getAddress());
        } else {
            rl_address_layout.setVisibility(View.GONE);
        }

        // Like state 0 shows the unliked icon and 1 the selected one. Other values leave the
        // previous icon in place.
        if (listDTO.getIsLIke()==0){
            iv_dianzan.setImageResource(R.mipmap.icon_dynamc_dz_n);
        }else if (listDTO.getIsLIke()==1){
            iv_dianzan.setImageResource(R.mipmap.icon_dianzan_selected);
        }

        // setTextNum shortens counts of ten thousand and up, so 25000 shows as 2.5W.
        helper.setText(R.id.tv_dz_num, setTextNum(listDTO.getLikeCount()));

        // Joins the server-formatted time and the visit count with a bullet. For example, a visit
        // count of 12 gives "<ctime>•12浏览".
        helper.setText(R.id.tv_time, listDTO.getCtime() + "•" + listDTO.getVisitCount()+"浏览");
        helper.setText(R.id.tv_age, "" + userProfile.getAge());


        if (!TextUtils.isEmpty(listDTO.getContent())){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(listDTO.getContent());

            // Line count is only known after layout, so the check is deferred to the next pre-draw
            // pass instead of being read right after setText.
            ViewTreeObserver vto = tv_content.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // The listener removes itself first, so the truncation check runs once per
                    // bind rather than on every frame.
                    tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = tv_content.getLineCount();
                    // More than three laid-out lines clamps the text to three and shows the "全文"
                    // toggle. Three or fewer hides the toggle.
                    if (lineCount > 3) {
                        // 大于三行是显示textview2
                        tv_content.setMaxLines(3);
                        tv_all_content.setText("全文");
                        tv_all_content.setVisibility(View.VISIBLE);

                    } else {
                        // 小于三行是显示textview1
                        tv_all_content.setVisibility(View.GONE);
                    }
                    // Returning false cancels this draw pass, so the text is redrawn with the new
                    // max lines instead of flashing at full length for a frame.
                    return false;
                }
            });

        }else{
            tv_all_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
        }

        // The toggle state lives only in its own label text. "全文" expands to at most 20 lines and
        // relabels to "收起"; any other label collapses back to 3 lines.
        tv_all_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_all_content.getText().toString().equals("全文")){
                    tv_all_content.setText("收起");
                    tv_content.setMaxLines(20);
                    tv_content.setText(listDTO.getContent());


                }else{
                    tv_all_content.setText("全文");
                    tv_content.setMaxLines(3);
                    tv_content.setText(listDTO.getContent());
                }
            }
        });

        LinearLayout ll_btn_msg = helper.getView(R.id.ll_btn_msg);
        ImageView iv_go_btn_private = helper.getView(R.id.iv_go_btn_private);

        // Ownership is decided by comparing the stored user_id preference with the author's suid.
        // The owner gets the delete button and loses the message button and the more menu;
        // everyone else gets the reverse.
        if(SPClearUtils.getString(mContext,"user_id").equals(listDTO.getUserProfile().getSuid())){
            tv_delete_dynamic.setVisibility(View.VISIBLE);
            ll_btn_msg.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        }else{
            tv_delete_dynamic.setVisibility(View.GONE);
            ll_btn_msg.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }

        // isMsg 0 means no conversation yet. The button then depends on gender: 1 shows the greet
        // icon and "打招呼", 2 shows the accost icon and "搭讪". Each also sets the matching age tag
        // background. Any other isMsg value shows the private-message icon and "私信".
        if(listDTO.getIsMsg()==0){
            if(userProfile.getGender()==1){
                helper.setBackgroundResource(R.id.tv_age,R.drawable.ic_home_sex_nan);
                iv_go_btn_private.setImageResource(R.mipmap.ic_btn_greet);
                tv_btn_txt.setText("打招呼");
            }else if(userProfile.getGender()==2){
                helper.setBackgroundResource(R.id.tv_age,R.drawable.ic_home_sex_nv);
                iv_go_btn_private.setImageResource(R.mipmap.ic_btn_ds);
                tv_btn_txt.setText("搭讪");
            }

            helper.setText(R.id.tv_age, ""+userProfile.getAge());
        }else{
            if(userProfile.getGender()==1){
                helper.setBackgroundResource(R.id.tv_age,R.drawable.ic_home_sex_nan);
            }else if(userProfile.getGender()==2){
                helper.setBackgroundResource(R.id.tv_age,R.drawable.ic_home_sex_nv);
            }
            iv_go_btn_private.setImageResource(R.mipmap.ic_btn_private);
            tv_btn_txt.setText("私信");
        }

        // Post type picks the body: 0 is text only, 1 is images, 2 is video. For any other type,
        // the body views keep their visibility from the previous bind.
        if (listDTO.getType()==0){
            //动态为纯文字
            rl_video_layout.setVisibility(View.GONE);
            dynamic_list_image_list_1.setVisibility(View.GONE);
            dynamic_list_image_list_2.setVisibility(View.GONE);
            dynamic_list_image_list_3.setVisibility(View.GONE);

        }else if (listDTO.getType()==1){
            //图片动态
            rl_video_layout.setVisibility(View.GONE);
            // addImageView clears and refills the three image rows. The video area is hidden here
            // so a recycled video item does not show through.
            addImageView(dynamic_list_image_list_1, dynamic_list_image_list_2, dynamic_list_image_list_3, listDTO.getImgUrlList(), listDTO, helper);

        }else if(listDTO.getType()==2){
            dynamic_list_image_list_1.setVisibility(View.GONE);
            dynamic_list_image_list_2.setVisibility(View.GONE);
            dynamic_list_image_list_3.setVisibility(View.GONE);

            MomentListBean.VideoBean video = listDTO.getVideo();
            // A cover is shown only when the URL is non-empty and both dimensions are non-zero.
            // The non-zero check also guards the divisions below.
            if (!TextUtils.isEmpty(video.getUrl())){
                if(video.getHeight()!=0&&video.getWidth()!=0){

                    rl_video_layout.setVisibility(View.VISIBLE);
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    final int px = dm.widthPixels;
                    int w   = 0;
                    int h   = 0;

                    // The longer side is fixed at 55% of the screen width and the other side keeps
                    // the aspect ratio, using integer division. On a 1080 px screen, a 1920x1080
                    // video gives w = 594 and h = 594*1080/1920 = 334. A 720x1280 video gives h =
                    // 594 and w = 334.
                    if (video.getWidth()>video.getHeight()){
                        w = (int) (px*0.55);
                        h =  (int)(w * video.getHeight()/video.getWidth());
                    }else{
                        h = (int) (px*0.55);
                        w =  (int)(h * video.getWidth()/video.getHeight());
                    }

                    RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(w, h); //设置当前控件布局的高度

                    video_img.setLayoutParams(linearParams);

                    // The cover is requested from the video URL with a snapshot processing query
                    // that carries the computed w and h, so the fetched frame matches the view
                    // size.
                    GlideUtil.getInstance().loadImage(video.getUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_" + w + ",h_" + h, video_img);

                    rl_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemImageClick != null) {
                                // Video taps reuse imageClick but pass the adapter position, not
                                // an image index.
                                mOnItemImageClick.imageClick(listDTO, helper.getPosition());
                            }
                        }
                    });
                }else{
                    rl_video_layout.setVisibility(View.GONE);
                }

            }else{
                rl_video_layout.setVisibility(View.GONE);
            }


        }

        //动态点赞
        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goLike(listDTO, helper.getPosition());
                }
            }
        });

        //更多
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goMore(listDTO, helper.getPosition());
                }
            }
        });

        //个人中心
        rv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.goMineHome(listDTO, helper.getPosition());
                }
            }
        });

        //用户
        rl_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemImageClick != null) {
                    // Tapping the user area also goes to imageClick with the adapter position, the
                    // same callback as the video cover.
                    mOnItemImageClick.imageClick(listDTO, helper.getPosition());
                }
            }
        });

        tv_delete_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemImageClick != null) {
                    // Deletion passes only the moment id and the adapter position, not the whole
                    // bean.
                    mOnItemImageClick.onDeleteDynamic(listDTO.getMomentsId(), helper.getPosition());
                }
            }
        });

        ll_btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemImageClick != null) {
                    mOnItemImageClick.onGreetAccostDynamic(listDTO, helper.getPosition());
                }
            }
        });

    }

    /**
     * Decodes an SVGA animation from the assets path url into the given view. When decoding
     * completes, the view is sized to its current width and 80 dp high. If isPlay is true, the
     * animation is scaled to fill the view and started. Otherwise a centered static icon is shown:
     * type 1 is the greet icon, type 2 the strike icon, and any other type shows nothing new. The
     * registered callback and onError are empty, so decode failures are silent.
     */
    public void playSvga(final SVGAImageView svgaImageView, String url, final boolean isPlay, final int type) {
        try {
            SVGAParser parser = new SVGAParser(svgaImageView.getContext());
            parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if(isPlay) {
                        // The width is read when parsing finishes. If the view has not been laid
                        // out yet, getWidth returns 0.
                        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(svgaImageView.getWidth(), UIUtil.dip2px(getContext(), 80)); //设置当前控件布局的高度
                        svgaImageView.setLayoutParams(linearParams);

                        svgaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        svgaImageView.setVideoItem(svgaVideoEntity);
                        svgaImageView.startAnimation();

                    } else {
                        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(svgaImageView.getWidth(), UIUtil.dip2px(getContext(), 80)); //设置当前控件布局的高度
                        svgaImageView.setLayoutParams(linearParams);

                        svgaImageView.setScaleType(ImageView.ScaleType.CENTER);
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
     * Rebuilds the image grid from scratch on every bind. Layout depends on the count: 1 image is
     * aspect-sized, 2 and 4 images are weighted 2-per-row squares, and all other counts use fixed
     * squares 3 per row. Images with a zero width or height get no view at all. Click indexes
     * still come from the list position, so the callback sees the true image index even when some
     * images are skipped.
     */
    private void addImageView(LinearLayout dynamic_list_image_list_1, LinearLayout dynamic_list_image_list_2, LinearLayout dynamic_list_image_list_3, List<ImageUrlBean> dynamicImageList, MomentListBean listDTO, BaseViewHolder helper) {

        // All three rows are emptied first because recycled holders still contain the image views
        // added for the previous item.
        dynamic_list_image_list_1.removeAllViews();
        dynamic_list_image_list_2.removeAllViews();
        dynamic_list_image_list_3.removeAllViews();
        // A null list returns with the rows emptied but their visibility unchanged.
        if(dynamicImageList == null ){
            return;
        }

        if (1==dynamicImageList.size()){
            dynamic_list_image_list_1.setVisibility(View.VISIBLE);
            dynamic_list_image_list_2.setVisibility(View.GONE);
            dynamic_list_image_list_3.setVisibility(View.GONE);
            ImageUrlBean image = dynamicImageList.get(0);
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));
            // One image is sized like the video cover. The longer side is 55% of the screen width
            // and the other side follows the aspect ratio, with 5 dp side margins.
            if(image.getHeight()!=0&&image.getWidth()!=0) {
                // Set an EXACT size for the view, this allows the image to be cropped to fit
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                final int px = dm.widthPixels;
                int w   = 0;
                int h   = 0;

                if (image.getWidth()>image.getHeight()){
                    w = (int) (px*0.55);
                    h =  (int)(w * image.getHeight()/image.getWidth());
                }else{
                    h = (int) (px*0.55);
                    w =  (int)(h * image.getWidth()/image.getHeight());
                }
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(w, h); //设置当前控件布局的高度

                linearParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);

                imageView.setLayoutParams(linearParams);

                GlideUtil.getInstance().loadImage(image.getImgUrl() + ImageSizeViewUtils.getSize(w, h), imageView);
                dynamic_list_image_list_1.addView(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemImageClick != null) {
                            // A single image always reports index 0.
                            mOnItemImageClick.imageClick(listDTO, 0);
                        }
                    }
                });
            }
        } else if (2 == dynamicImageList.size()){

            dynamic_list_image_list_1.setVisibility(View.VISIBLE);
            dynamic_list_image_list_2.setVisibility(View.GONE);
            dynamic_list_image_list_3.setVisibility(View.GONE);
            // Each of the two images gets weight 1 out of a sum of 2, so they split the row width
            // equally. Their height is fixed to half the screen width minus 40 dp. On a 1080 px,
            // 3x-density screen, that is (1080 - 120) / 2 = 480 px.
            dynamic_list_image_list_1.setWeightSum(2);

            for (int i = 0; i< dynamicImageList.size(); i++){

                ImageUrlBean image = dynamicImageList.get(i);
                RoundedImageView imageView = new RoundedImageView(mContext);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));

                if(image.getHeight()!=0&&image.getWidth()!=0) {
                    // Set an EXACT size for the view, this allows the image to be cropped to fit
                    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                    int px = dm.widthPixels - UIUtil.dip2px(mContext, 40);

                    px = px / 2;
                    int w   = px;
                    int h   = px;

                    LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h); //设置当前控件布局的高度

                    linearParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);
                    linearParams.weight = 1;

                    imageView.setLayoutParams(linearParams);

                    // The requested image size uses the computed square, even though the view's
                    // real width comes from the weights.
                    GlideUtil.getInstance().loadImage(image.getImgUrl() + ImageSizeViewUtils.getSize(w, h), imageView);

                    dynamic_list_image_list_1.addView(imageView);

                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemImageClick != null) {
                                mOnItemImageClick.imageClick(listDTO, finalI);
                            }
                        }
                    });
                }

            }

        } else if (4 == dynamicImageList.size()){

            dynamic_list_image_list_1.setVisibility(View.VISIBLE);
            dynamic_list_image_list_2.setVisibility(View.VISIBLE);
            dynamic_list_image_list_3.setVisibility(View.GONE);
            // Four images use two rows of two, so the layout stays 2x2 rather than 3 plus 1.
            dynamic_list_image_list_1.setWeightSum(2);
            dynamic_list_image_list_2.setWeightSum(2);

            for (int i = 0; i< dynamicImageList.size(); i++){

                ImageUrlBean image = dynamicImageList.get(i);
                RoundedImageView imageView = new RoundedImageView(mContext);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));

                if(image.getHeight()!=0&&image.getWidth()!=0) {
                    // Set an EXACT size for the view, this allows the image to be cropped to fit
                    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                    int px = dm.widthPixels - UIUtil.dip2px(mContext, 40);

                    px = px / 2;
                    int w   = px;
                    int h   = px;

                    LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h); //设置当前控件布局的高度

                    linearParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);
                    linearParams.weight = 1;

                    imageView.setLayoutParams(linearParams);

                    GlideUtil.getInstance().loadImage(image.getImgUrl() + ImageSizeViewUtils.getSize(w, h), imageView);

                    // Indexes 0 and 1 fill the first row, and 2 and 3 fill the second.
                    if (i < 2) {
                        dynamic_list_image_list_1.addView(imageView);
                    } else {
                        dynamic_list_image_list_2.addView(imageView);
                    }

                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemImageClick != null) {
                                mOnItemImageClick.imageClick(listDTO, finalI);
                            }
                        }
                    });
                }

            }

        } else {

            // This branch covers 0, 3 and 5 or more images. An empty list shows the first row with
            // nothing in it. Rows are made visible by count: up to 3 uses one row, 4 to 6 uses
            // two, and more uses three.
            if (dynamicImageList.size() <= 3) {
                dynamic_list_image_list_1.setVisibility(View.VISIBLE);
                dynamic_list_image_list_2.setVisibility(View.GONE);
                dynamic_list_image_list_3.setVisibility(View.GONE);

            } else if (dynamicImageList.size() > 3 && dynamicImageList.size() <= 6) {
                dynamic_list_image_list_1.setVisibility(View.VISIBLE);
                dynamic_list_image_list_2.setVisibility(View.VISIBLE);
                dynamic_list_image_list_3.setVisibility(View.GONE);
            } else {
                dynamic_list_image_list_1.setVisibility(View.VISIBLE);
                dynamic_list_image_list_2.setVisibility(View.VISIBLE);
                dynamic_list_image_list_3.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < dynamicImageList.size(); i++) {

                ImageUrlBean image = dynamicImageList.get(i);
                RoundedImageView imageView = new RoundedImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(mContext, 8));
                if(image.getHeight()!=0&&image.getWidth()!=0) {
                    // Set an EXACT size for the view, this allows the image to be cropped to fit
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // Each tile is a fixed square of a third of the screen width minus 50 dp. On a
                    // 1080 px, 3x-density screen, that is (1080 - 150) / 3 = 310 px.
                    int px = dm.widthPixels - UIUtil.dip2px(mContext, 50);

                    px = px / 3;
                    int w = px;
                    int h = px;
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w, h); //设置当前控件布局的高度
                    linearParams.setMargins(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);

                    imageView.setLayoutParams(linearParams);
                    GlideUtil.getInstance().loadImage(image.getImgUrl() + ImageSizeViewUtils.getSize(w, h), imageView);

                    // Three tiles go per row by index: 0 to 2, then 3 to 5. Index 6 and above all
                    // go into the third row, whatever the count.
                    if (i < 3) {
                        dynamic_list_image_list_1.addView(imageView);
                    } else if (i < 6) {
                        dynamic_list_image_list_2.addView(imageView);
                    } else {
                        dynamic_list_image_list_3.addView(imageView);
                    }

                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemImageClick != null) {
                                mOnItemImageClick.imageClick(listDTO, finalI);
                            }
                        }
                    });
                }

            }

        }

    }

    /**
     * Callbacks for item interactions. The position argument is not uniform. Image taps pass the
     * image's index in the list. Video, user-area, like, more, avatar, delete and message taps
     * pass the adapter position read at click time.
     */
    public interface OnItemImageClick {
        void goMineHome(MomentListBean listDTO, int position);
        void imageClick(MomentListBean listDTO, int position);
        void goLike(MomentListBean listDTO, int position);
        void goMore(MomentListBean listDTO, int position);

        void onDeleteDynamic(int momentsId,int position);

        void onGreetAccostDynamic(MomentListBean listDTO,int position);
    }

    /**
     * Replaces any earlier listener. Passing null disables all item callbacks, because each
     * handler checks it before calling.
     */
    public void setOnItemImageClick(OnItemImageClick mOnItemImageClick) {
        this.mOnItemImageClick = mOnItemImageClick;
    }


    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000, truncated
     * toward zero to one decimal place and suffixed with W. For example, 12345 becomes 1.2W and
     * 10000 becomes 1.0W.
     */
    private String setTextNum(int totalMoney){
        if(totalMoney>=10000){
            return  BigDecimal.valueOf((double)totalMoney/10000).setScale(1, BigDecimal.ROUND_DOWN)+"W";
        }else{
            return totalMoney+"";
        }
    }

}
