/*
 * Shows either an SVGA animation or an ordinary image in one view, chosen by the URL given to
 * setData. An SVGA URL is parsed asynchronously. On success the optional OnItemOnclick listener is
 * told to hide its dialog, then the animation is set and started. Other URLs are loaded through
 * GlideUtil with the no-placeholder preset.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartevia.banxia.util.EmptyUtil;

import java.net.URL;

public class SvgImageViewNormal extends SVGAImageView {
    public SvgImageViewNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SvgImageViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvgImageViewNormal(Context context) {
        super(context);
    }

    protected OnItemOnclick mOnItemOnclick;

    public interface OnItemOnclick {
        void hideDialog();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    SVGAParser svgaParser;
    private int mRequestId;
    public void setData(String url){
        if (EmptyUtil.isEmpty(url)){
            return;
        }
        final int requestId = ++mRequestId;
        // The parser is created on the first call and keeps the frame size the view had then. That
        // size is 0 by 0 if the view has not yet been laid out.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
            svgaParser.setFrameSize(getWidth(), getHeight());
        }
        try {
            // The suffix test is case-sensitive, so a URL ending in "SVGA", or with a query string
            // after ".svga", goes to Glide instead.
            if (url.endsWith("svga")) {

                try {
                    svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if (requestId != mRequestId) {
                                return;
                            }
                            if (mOnItemOnclick != null){
                                mOnItemOnclick.hideDialog();
                            }
                            setVideoItem(videoItem);
                            startAnimation();

                        }

                        @Override
                        public void onError() {
                            if (requestId == mRequestId && mOnItemOnclick != null) {
                                mOnItemOnclick.hideDialog();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                GlideUtil.getInstance().loadImage(url, this, GlideUtil.getInstance().optionsNoPlace);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }
}
