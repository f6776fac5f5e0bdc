/*
 * Stand-in for Agora RTC 3.x mediaio.AgoraTextureView (the served SDK needs native Android
 * libraries): the TextureView the local camera preview is rendered into. Here it is a plain
 * TextureView; nothing is rendered into it because no camera frames are captured on this host,
 * so a snapshot of it (getBitmap) is a blank frame of the view's size.
 */
package io.agora.rtc.mediaio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

public class AgoraTextureView extends TextureView {
    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Bitmap getBitmap() {
        return Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
    }
}
