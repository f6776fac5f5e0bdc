/*
 * Stand-in for FURenderer of FaceUnity's demo "nama" module (not served; the real renderer runs
 * FaceUnity's native libraries on a GL thread with a licence). This one keeps what the app and the
 * beauty data factory set: the context, the listener, the device orientation and the beauty
 * parameters bound to it. Rendering draws no effect and returns the input texture unchanged.
 */
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.listener.FURendererListener;

import java.util.HashMap;
import java.util.Map;

public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();

    private Context mContext;
    private FURendererListener mListener;
    private int mDeviceOrientation = 90;
    /** Beauty parameters bound by FaceBeautyDataFactory; empty after release. */
    private final Map<String, Double> mParams = new HashMap<>();
    private String mFilterName;
    private double mFilterIntensity;
    private boolean mBeautyEnabled;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public synchronized void setup(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized void bindListener(FURendererListener listener) {
        mListener = listener;
    }

    public synchronized void setDeviceOrientation(int orientation) {
        mDeviceOrientation = orientation;
    }

    /** Takes the beauty state a data factory binds. */
    public synchronized void setFaceBeauty(Map<String, Double> params, String filterName, double filterIntensity, boolean enabled) {
        mParams.clear();
        mParams.putAll(params);
        mFilterName = filterName;
        mFilterIntensity = filterIntensity;
        mBeautyEnabled = enabled;
    }

    /** Draws no effect: the camera texture goes on as it came in. */
    public int onDrawFrameDualInput(byte[] img, int texId, int width, int height) {
        return texId;
    }

    /** Frees the bound effects, as the real renderer destroys its loaded items. */
    public synchronized void release() {
        mParams.clear();
        mFilterName = null;
        mBeautyEnabled = false;
    }
}
