/*
 * Loads images with Glide through a lazily created singleton that holds shared RequestOptions
 * presets. The static helpers and most loadImage overloads all lead to the four-argument
 * loadImage, which skips null views or contexts and catches request exceptions. The blur,
 * background, download and rounded-corner methods build their own requests. optionsCircle,
 * optionsNoPlace and the static optionCacheSource are assigned only in the constructor, so
 * getInstance() must run before they are read directly.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.util.RxNetUtils;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideUtil {

    /**
     * Volatile so that a thread which skips the synchronized block in getInstance() never sees a
     * partly constructed instance.
     */
    private static volatile GlideUtil instance;

    /**
     * Resource ids for placeholder and error drawables. The preset options read placeDrc once,
     * when the singleton is built, so assigning it later does not change them.
     */
    static int placeDrc, placeBanner = R.drawable.shape_f5f6fa_r8_bg,avatarDrc, errorDrc;

    /**
     * Default preset: fits the image inside the view, caches both the original data and the
     * decoded result on disk, and shows placeDrc while loading and on failure.
     */
    public RequestOptions options =new RequestOptions()
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .placeholder(placeDrc)
            .error(placeDrc);

    public  RequestOptions optionsAvatar =new RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

            .placeholder(placeDrc)
            .error(placeDrc);

    /**
     * Static, yet assigned in the constructor, so it stays null until getInstance() has run once.
     * It caches only the decoded resource on disk.
     */
    public  static RequestOptions optionCacheSource;

    public RequestOptions optionsCircle;
    public RequestOptions optionsNoPlace;

    /**
     * The outer null test avoids locking once the instance exists. The inner test stops two
     * threads that both saw null from each creating an instance.
     */
    public static GlideUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new GlideUtil();
                }
            }
        }
        return instance;
    }

    /**
     * timeout(120000) is in milliseconds, so each network fetch for these presets may take up to
     * two minutes.
     */
    private GlideUtil() {
        optionsCircle = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .circleCrop();
        optionsNoPlace= new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .timeout(120000)
        ;
        optionCacheSource= new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .timeout(120000)
                ;
    }

    
    public static void setImage(String url, ImageView imageView) {
        GlideUtil.getInstance().loadImage(url, imageView);
    }

    public static void setImage(String url, ImageView imageView, RequestOptions requestOptions) {
        GlideUtil.getInstance().loadImage(url, imageView,requestOptions);
    }

    public static void setImageAvatar(String url, ImageView imageView) {
        GlideUtil.getInstance().loadImageAvatar(url, imageView);
    }
    
    /**
     * Fills the caches for the URL with the application context and shows nothing, so a later load
     * of the same URL can find it cached.
     */
    public void preloadResource(String httpUrl){
        Glide.with(BaseApplication.getInstance()).load(httpUrl).apply(optionCacheSource).preload();
    }

    /**
     * Downloads the URL to a file in Glide's disk cache. It passes the file to the caller's
     * listener after re-posting the call through RxNetUtils.rxSchedulerHelper(). Failures are not
     * forwarded, so the caller hears only about success.
     */
    public void loadFileResult(Context context, String url, RequestListener<File> requestListener){
        Glide.with(context).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File resource, Object model, com.bumptech.glide.request.target.Target<File> target, DataSource dataSource, boolean isFirstResource) {

                Observable.just(0).compose(RxNetUtils.rxSchedulerHelper())
                        .subscribe(integer -> {
                            if (requestListener != null){
                                requestListener.onResourceReady(resource,model,target,dataSource,isFirstResource);
                            }
                        });
                // Returning false lets Glide finish the request normally after this callback.
                return false;

            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<File> target, boolean isFirstResource) {
                return false;
            }
        }).submit();

    }

    /**
     * Sets the result as the background, so this works for any View and not only an ImageView. No
     * options are applied, so Glide's defaults decide caching and scaling.
     */
    public void loadImageBack(Context context, String url, final View view){
        Glide.with(context)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource != null){
                            view.setBackground(resource);
                        }
                    }
                });
    }

    public void loadImageGaussBack(Context context, String url, final View view){
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource != null){
                            view.setBackground(resource);
                        }
                    }
                });
    }

    /**
     * Uses a milder blur (radius 10) and sets the result as the ImageView's drawable rather than
     * its background. Any exception while starting the load is caught and dropped, so the call
     * then does nothing.
     */
    public void loadImageGaussBack2(Context gContext, String url, final ImageView view){
        try {
            Glide.with(gContext)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10,3)))
                    .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource != null){
                            view.setImageDrawable(resource);
                        }
                    }
                });
        }catch (Exception e){

        }
    }

    /**
     * Same blur as loadImageGaussBack, but Glide targets the ImageView directly, so a new load
     * into the same view replaces the earlier request.
     */
    public void loadImageGauss(Context context, String url, ImageView view){
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                .into(view);
    }


    public RequestOptions optionsBannerBanner;
    /**
     * A null view or context makes this a no-op. Exceptions thrown while building or starting the
     * request are printed rather than propagated.
     */
    public void loadImage(Context context, String url, ImageView imageView, RequestOptions requestOptions) {
        if (imageView != null && context != null) {
            try {
                Glide.with(context)
                        .load(url).apply(requestOptions).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadImageCache(String url, ImageView imageView){
        loadImage(url, imageView, optionCacheSource);
    }

    /**
     * The application context ties the request to no activity or fragment lifecycle, so it is not
     * paused or cleared with one.
     */
    public void loadImageApplication(String url, ImageView imageView) {
        loadImage(BaseApplication.getInstance().getApplicationContext(), url, imageView);
    }

    public void loadImageAvatar(String url, ImageView imageView) {
        loadImage(BaseApplication.getInstance(), url, imageView,optionsAvatar);
    }

    public void loadImageSkillRank(String url, ImageView imageView) {
        loadImage(url, imageView,options);
    }

    public void loadImageSkillCircle(String url, ImageView imageView) {
        loadImage(url, imageView,optionsCircle);
    }

    /**
     * Uses neither the disk cache nor the memory cache, so each call decodes the file again and
     * picks up changes to a file that keeps its path.
     */
    public void loadImageLocal(Context context, String file, ImageView imageView) {
        loadImage(context, file, imageView, RequestOptions
                .centerCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true));
    }

    public void loadImage(Context context, String url, ImageView imageView){
               loadImage(context, url, imageView, options);
    }

    /**
     * imageView must not be null, because its context is read before the null check in the
     * four-argument loadImage.
     */
    public void loadImage(String url, ImageView imageView, RequestOptions requestOptions) {
        loadImage(imageView.getContext(), url, imageView, requestOptions);
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(imageView.getContext(), url, imageView);
    }

    /**
     * Does not go through the four-argument loadImage, so there is no null check and no exception
     * catching.
     */
    public void loadCircleImage(String url, ImageView imageView){
        Glide.with(imageView.getContext())
                .load(url)
                .apply(optionsCircle)
                .into(imageView);
    }

    /**
     * Builds fresh options on each call. The radius of the rounded corners is in pixels.
     */
    public void loadRoundImage(int rId, ImageView imageView, int radius){
        RequestOptions options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .placeholder(placeDrc)
                .error(placeDrc);
        Glide.with(imageView.getContext())
                .load(rId)
                .apply(options)
                .into(imageView);
    }

    public void loadRoundImage(String url, ImageView imageView, int radius){
        RequestOptions options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterInside(), new RoundedCorners(radius)))
                .placeholder(placeDrc)
                .error(placeDrc);

        loadImage(url, imageView, options);

    }

    /**
     * The banner options are built on the first call and then reused. They set no
     * diskCacheStrategy, so Glide's default applies, and timeout(60000) gives each fetch one
     * minute.
     */
    public void loadImageBanner(String url, ImageView imageView){
        if (optionsBannerBanner == null){
            optionsBannerBanner = new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .timeout(60000)
                    .placeholder(placeBanner)
                    .error(placeBanner);
        }
        loadImage(url, imageView, optionsBannerBanner);
    }


    /**
     * Wraps FitCenter so that it can be applied to the frames of animated WebP drawables.
     */
    public WebpDrawableTransformation webpDrawableTransformation = new WebpDrawableTransformation(new FitCenter());



}
