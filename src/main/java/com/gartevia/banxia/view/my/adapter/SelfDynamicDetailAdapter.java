/*
 * Binds each MomentListBean into a detail row showing its folded text, its like state, and either
 * an image pager or an inline video. Every convert call creates its own MediaRecorderUtil and
 * wires it to the row's SurfaceView: the surface callback attaches or stops the player, the
 * play-start listener fades out the cover, and a touch handler toggles pause. Image posts instead
 * build one inflated page per URL and hand that list to the nested ImageAdapter, which attaches
 * and detaches those same views as the ViewPager moves.
 */
package com.gartevia.banxia.view.my.adapter;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.home.ImageUrlBean;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.gartevia.banxia.view.widget.TextExpandUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class SelfDynamicDetailAdapter extends BaseQuickAdapter<MomentListBean, BaseViewHolder> {

    /**
     * Playback position in milliseconds, captured when a tap pauses a video; the field is shared
     * by all rows, so it holds whichever row was paused last.
     */
    private int mCurrentposition;

    public SelfDynamicDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MomentListBean dataData) {

        TextView tv_img_num = baseViewHolder.getView(R.id.tv_img_num);
        ViewPager viewPager = baseViewHolder.getView(R.id.view_pager);
        RelativeLayout rl_video_layout = baseViewHolder.getView(R.id.rl_video_layout);
        SurfaceView surfView = baseViewHolder.getView(R.id.surf_view);
        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        ProgressBar progress_bar = baseViewHolder.getView(R.id.progress_bar);
        TextView tv_content = baseViewHolder.getView(R.id.tv_content);
        ImageView iv_dian_zan = baseViewHolder.getView(R.id.iv_dian_zan);
        TextView tv_zan_num = baseViewHolder.getView(R.id.tv_zan_num);
        RelativeLayout rl_greet = baseViewHolder.getView(R.id.rl_greet);


        SurfaceHolder holder = surfView.getHolder();// 取得holder

        // A new wrapper on every bind; the surface callback, play-start listener and touch handler
        // below all close over this one instance, so each row controls only its own player.
        MediaRecorderUtil mMediaRecorderUtil = new MediaRecorderUtil();
        Object oldRecorder = surfView.getTag(R.id.surf_view);
        if (oldRecorder instanceof MediaRecorderUtil) {
            ((MediaRecorderUtil) oldRecorder).stopPlay();
        }
        surfView.setTag(R.id.surf_view, mMediaRecorderUtil);
        Object oldCallback = surfView.getTag(R.id.rl_video_layout);
        if (oldCallback instanceof SurfaceHolder.Callback) {
            holder.removeCallback((SurfaceHolder.Callback) oldCallback);
        }

        SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }


            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // The player is given this holder only once Android reports the surface created,
                // since video cannot be drawn before a surface exists.
                mMediaRecorderUtil.getMediaPlayer().setDisplay(holder);


            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // surfaceview不可见时,停止播放
                if (mMediaRecorderUtil != null) {
                    mMediaRecorderUtil.stopPlay();
                }
            }
        };
        holder.addCallback(surfaceCallback);
        surfView.setTag(R.id.rl_video_layout, surfaceCallback);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int old_w = dm.widthPixels;//of screen
        // Text width is the screen width minus 20dp on each side; on a 1080px screen at density 3
        // that is 1080 - 120 = 960px, which TextExpandUtil uses to fold the content to 3 lines.
        int w = old_w - UIUtil.dip2px(getContext(), 20 * 2);


        TextExpandUtil textExpandUtil = new TextExpandUtil(tv_content, dataData.getContent(), 3, w);
        textExpandUtil.setSpanText();

        tv_zan_num.setText(dataData.getLikeCount() + "");

        // Any non-zero isLIke value counts as liked.
        if (dataData.getIsLIke() == 0) {
            iv_dian_zan.setImageResource(R.mipmap.icon_dynamc_dz_n);
        } else {
            iv_dian_zan.setImageResource(R.mipmap.icon_dianzan_selected);
        }


        // Type 1 selects the image pager and 2 the video view; type 0 and any other value set no
        // media.
        rl_video_layout.setVisibility(View.GONE);
        viewPager.setAdapter(null);
        if (dataData.getType() != 0) {
            if (dataData.getType() == 1) {
                rl_video_layout.setVisibility(View.GONE);
                List<ImageUrlBean> imgUrl = dataData.getImgUrlList();
                // A null or empty list sets no adapter on the pager.
                if (imgUrl != null && imgUrl.size() > 0) {

                    List<View> mImgesList = new ArrayList<>();

                    for (int i = 0; i < imgUrl.size(); i++) {
                        View views = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_img, null);
                        RoundedImageView mImg = views.findViewById(R.id.iv_img);
                        GlideUtil.getInstance().loadImage(imgUrl.get(i).getImgUrl(), mImg);
                        mImgesList.add(views);
                    }

                    ImageAdapter myAdapter = new ImageAdapter(mImgesList);
                    viewPager.setAdapter(myAdapter);
                    // Keeps up to two pages on each side of the current one attached, so nearby
                    // images are not removed and re-added while swiping.
                    viewPager.setOffscreenPageLimit(2);

                }

            } else if (dataData.getType() == 2) {

                MomentListBean.VideoBean video = dataData.getVideo();

                if (video != null) {
                    rl_video_layout.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.VISIBLE);
                    iv_img.setAlpha(1f);
                    // The cover is loaded from the video URL with a still-frame query appended and
                    // stays visible until playback starts.
                    GlideUtil.getInstance().loadImage(video.getUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", iv_img);

                    mMediaRecorderUtil.startPlay(video.getUrl(), false);
                    if (holder.getSurface() != null && holder.getSurface().isValid()) {
                        mMediaRecorderUtil.getMediaPlayer().setDisplay(holder);
                    }

                    mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
                        @Override
                        public void onstartPlay(MediaPlayer mp) {
                            // When playback actually starts, the cover fades out and the spinner
                            // hides, revealing the surface underneath.
                            animationView(iv_img, progress_bar);
                        }

                        @Override
                        public void onstopPlay() {


                        }
                    });
                } else {
                    rl_video_layout.setVisibility(View.GONE);
                }

                surfView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN toggles: a playing video pauses and its position is
                        // saved, a paused one resumes.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mMediaRecorderUtil.getMediaPlayer().isPlaying()) {
                                mMediaRecorderUtil.getMediaPlayer().pause();
                                mCurrentposition = mMediaRecorderUtil.getMediaPlayer().getCurrentPosition();
                            } else {
                                mMediaRecorderUtil.getMediaPlayer().start();
                            }
                        }
                        // Returning true consumes the whole gesture, so later MOVE and UP events
                        // stop at this view.
                        return true;
                    }
                });
            }
        }

        iv_dian_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //渐变消失
    public void animationView(ImageView iv, ProgressBar progressBar) {
        // Fades the cover from opaque to transparent over 2000 ms; the progress bar is hidden at
        // once rather than after the fade.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Pages over a fixed list of prebuilt views; each view is its own page key, which
     * isViewFromObject compares by identity.
     */
    private class ImageAdapter extends PagerAdapter {

        private final List<View> mImages;

        private ImageAdapter(List<View> mImages) {
            this.mImages = mImages;

        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position, so it can be
            // added again when the page returns.
            container.removeView(mImages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A view can have only one parent, so this relies on destroyItem having removed it
            // before the page is instantiated again.
            container.addView(mImages.get(position));

            return mImages.get(position);
        }
    }

}
