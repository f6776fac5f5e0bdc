/*
 * Plays SVGA animations on one SVGAImageView from a first-in, first-out queue of URLs. The head of
 * stringList is the item being parsed or played. startAnimatorSingle appends and starts only when
 * the queue was empty, and the callback from initAnimator drops the head on each finish and parses
 * the next. When the queue runs dry, stopSVGA stops the view and showDismiss reports to
 * SvgDialogCallBack. The static loadSvgANet methods bypass the queue and play a single URL with
 * their own parser.
 */
package com.gartevia.banxia.util.svga;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;

/**
 * 维护多条SVGA播放效果
 */
public class SvgAUtils {
    private SVGAParser parser;
    private SVGAImageView svgaImage;
    private ArrayList<String> stringList;
    private SvgDialogCallBack mSvgDialogCallBack;

    public interface SvgDialogCallBack {
        void success();

        void fail();
    }

    public static void loadSvgANet(SVGAImageView svgaImage, String svgaUrl, boolean isCache) {
        //是否需要进行缓存
        if (isCache) {
            // Uses the view's current size, which is 0 by 0 before layout; without caching, 0 by 0
            // is passed.
            loadSvgANet(svgaImage, svgaUrl, svgaImage.getWidth(), svgaImage.getHeight());
        } else {
            loadSvgANet(svgaImage, svgaUrl, 0, 0);
        }
    }

    public static void loadSvgANet(final SVGAImageView svgaImage, String svgaUrl, int cacheW, int cacheH) {
        try {
            SVGAParser svgaParser = new SVGAParser(svgaImage.getContext());
            //进行缓存
            svgaParser.setFrameSize(cacheW, cacheH);
            svgaParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svgaImage.setVideoItem(svgaVideoEntity);
                    svgaImage.startAnimation();
                    // This no-op callback replaces the queue callback from initAnimator if an
                    // instance also drives the same view, and that queue then stops advancing.
                    svgaImage.setCallback(new SVGACallback() {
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
            // A malformed URL string throws here, and the error is only printed.
            e.printStackTrace();
        }

    }

    public SvgAUtils(SVGAImageView svgaImage) {
        this(svgaImage, false);
    }

    /**
     * 初始化SvgAImage
     *
     * @param svgaImage
     * @param cache
     */
    public SvgAUtils(SVGAImageView svgaImage, boolean cache) {
        this.svgaImage = svgaImage;
        // initAnimator must run before any start call, because it creates stringList and parser.
        initAnimator();
        if (cache){
            setCacheSize(svgaImage.getWidth(),svgaImage.getHeight() );
        }
    }


    /**
     * Calling this again discards the queue and parser and reinstalls the callback.
     */
    public void initAnimator() {
        parser = new SVGAParser(svgaImage.getContext());
        stringList = new ArrayList<>();
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // A finish marks the head done: [a, b] becomes [b], and b is parsed. An exception
                // while starting b is swallowed.
                if (stringList != null && stringList.size() > 0) {
                    //移除播放过的
                    stringList.remove(0);
                    if (stringList != null && stringList.size() > 0) {
                        try {
                            parseSVGA();
                        }catch (Exception e){
                        }

                    } else {
                        stopSVGA();
                    }
                } else {
                    stopSVGA();
                }
            }

            @Override
            public void onRepeat() {
                // stopSVGA acts only on an empty queue, so a repeat while items remain does
                // nothing.
                stopSVGA();
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }


    /**
     * Does nothing when no callback was set.
     */
    public void showDismiss(boolean success) {
        if (mSvgDialogCallBack!=null){
            if (success){
                mSvgDialogCallBack.success();
            }else {
                mSvgDialogCallBack.fail();
            }

        }
    }


    public void setCallBack(SvgDialogCallBack svgDialogCallBack) {
        mSvgDialogCallBack = svgDialogCallBack;
    }
    /**
     * 进行svga缓存
     *
     * @param cacheW
     * @param cacheH
     */
    protected void setCacheSize(int cacheW, int cacheH) {
        if (parser != null) {
            parser.setFrameSize(cacheW, cacheH);
        }
    }

    /**
     * 设置SvgA播放的url
     *
     * @param svgaName
     */
    public synchronized void startAnimatorSingle(String svgaName) {
        //添加到集合
        stringList.add(svgaName);
        // A size of 1 means the queue was empty before this add, so nothing is playing and parsing
        // must start now. Otherwise the URL waits for onFinished.
        if (stringList.size() == 1) {
            parseSVGA();
        }
    }


    /**
     * 设置最优先播放的SvgA的Url
     *
     * @param svgaName
     */
    public void startAnimatorFirst(String svgaName) {
        if (stringList.size() >= 1) {
            // Index 1 sits right behind the playing head, so with [a, b] the new c gives [a, c, b]
            // without interrupting a.
            stringList.add(1, svgaName);
        } else {
            stringList.add(svgaName);
            parseSVGA();

        }

    }

    private void stopSVGA() {
        stopSVGA(true);
    }

    private void stopSVGA(boolean isSuccess) {
        // With items left this is a no-op, so callers may invoke it freely.
        if (stringList.size() == 0) {
            svgaImage.stopAnimation();
            showDismiss(isSuccess);
        }
    }

    /**
     * 原生播放svga
     */

    private void parseSVGA() {
        if (stringList.size() > 0) {
            try {
                // Always parses the head, which stays in the list until onFinished, onError or a
                // failed start removes it.
                parser.parse(new URL(stringList.get(0)), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        //SVGADrawable对象
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A failed URL is removed and the next one is tried, so [a, b] with a
                        // failing becomes [b]. If the queue empties, stopSVGA reports fail.
                        if (stringList.size() > 0) {
                            stringList.remove(0);
                        }
                        if (stringList.size() > 0) {
                            parseSVGA();
                        }else {
                            stopSVGA(false);
                        }
                    }
                });
            } catch (Exception e) {
                // A bad URL string is removed from the queue and the next entry is tried; if the
                // queue empties, stopSVGA reports fail.
                stringList.remove(0);
                if (stringList.size() > 0) {
                    parseSVGA();
                } else {
                    stopSVGA(false);
                }
            }
        } else {
            // With an empty queue, playback ends through stopSVGA.
            stopSVGA();
        }
    }
}
