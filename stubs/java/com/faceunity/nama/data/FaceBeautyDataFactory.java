/*
 * Stand-in for FaceBeautyDataFactory of FaceUnity's demo "nama" module (not served; the effects
 * need FaceUnity's native renderer). It holds the beauty state the settings screen edits: skin and
 * face shape intensities, the chosen filter with its intensity, and whether beauty is on. It starts
 * from FaceUnity's default values, or from what the app saved in BeautySPUtils once the user has
 * saved ("isSet"; "isClose" saved beauty off), and binds the state to FURenderer.
 */
package com.faceunity.nama.data;

import com.faceunity.BeautySPUtils;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.entity.FaceBeautyBean;
import com.faceunity.nama.entity.FaceBeautyFilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaceBeautyDataFactory {
    private static final int DEFAULT_FILTER_INDEX = 1;

    private final ArrayList<FaceBeautyBean> mSkinBeauty = new ArrayList<>();
    private final ArrayList<FaceBeautyBean> mShapeBeauty = new ArrayList<>();
    private final ArrayList<FaceBeautyFilterBean> mFilters = new ArrayList<>();
    private final Map<String, Double> mDefaults = new HashMap<>();
    private final Map<String, Double> mIntensity = new HashMap<>();
    private int mCurrentFilterIndex = DEFAULT_FILTER_INDEX;
    private boolean mEnabled = true;

    public FaceBeautyDataFactory() {
        skin("blur_intensity", "磨皮", 6.0, 4.2);
        skin("color_intensity", "美白", 1.0, 0.3);
        skin("red_intensity", "红润", 1.0, 0.3);
        skin("sharpen_intensity", "锐化", 1.0, 0.2);
        skin("eye_bright_intensity", "亮眼", 1.0, 0.0);
        skin("tooth_whiten_intensity", "美牙", 1.0, 0.0);
        shape("cheek_thinning_intensity", "瘦脸", 0.0);
        shape("cheek_v_intensity", "V脸", 0.5);
        shape("cheek_narrow_intensity", "窄脸", 0.0);
        shape("cheek_small_intensity", "小脸", 0.0);
        shape("eye_enlarging_intensity", "大眼", 0.4);
        shape("intensity_chin", "下巴", 0.3);
        shape("intensity_forehead", "额头", 0.3);
        shape("intensity_nose", "瘦鼻", 0.5);
        shape("intensity_mouth", "嘴型", 0.4);
        String[][] filters = {{"origin", "原图"}, {"ziran1", "自然1"}, {"ziran2", "自然2"},
                {"zhiganhui1", "质感灰1"}, {"bailiang1", "白亮1"}, {"fennen1", "粉嫩1"}, {"lengsediao1", "冷色调1"}};
        for (String[] filter : filters) {
            mFilters.add(new FaceBeautyFilterBean(filter[0], filter[1], 0.4));
        }
        mIntensity.putAll(mDefaults);
        loadSaved();
    }

    private void skin(String key, String desc, double max, double value) {
        mSkinBeauty.add(new FaceBeautyBean(key, desc, max));
        mDefaults.put(key, value);
    }

    private void shape(String key, String desc, double value) {
        mShapeBeauty.add(new FaceBeautyBean(key, desc, 1.0));
        mDefaults.put(key, value);
    }

    private void loadSaved() {
        mEnabled = !BeautySPUtils.getBoolean("isClose");
        if (!BeautySPUtils.getBoolean("isSet")) {
            return;
        }
        for (String key : mDefaults.keySet()) {
            mIntensity.put(key, (double) BeautySPUtils.getFloat(key, mDefaults.get(key).floatValue()));
        }
        String filterName = BeautySPUtils.getString("filter_enum_name", mFilters.get(DEFAULT_FILTER_INDEX).getKey());
        for (int i = 0; i < mFilters.size(); i++) {
            if (mFilters.get(i).getKey().equals(filterName)) {
                mCurrentFilterIndex = i;
                mFilters.get(i).setIntensity(BeautySPUtils.getFloat(filterName, 0.4f));
            }
        }
    }

    public ArrayList<FaceBeautyBean> getSkinBeauty() {
        return mSkinBeauty;
    }

    public ArrayList<FaceBeautyBean> getShapeBeauty() {
        return mShapeBeauty;
    }

    public ArrayList<FaceBeautyFilterBean> getBeautyFilters() {
        return mFilters;
    }

    public int getCurrentFilterIndex() {
        return mCurrentFilterIndex;
    }

    public double getParamIntensity(String key) {
        Double value = mIntensity.get(key);
        return value == null ? 0 : value;
    }

    public void updateParamIntensity(String key, double value) {
        mIntensity.put(key, value);
        bindCurrentRenderer();
    }

    public void onFilterSelected(int index) {
        mCurrentFilterIndex = index;
        bindCurrentRenderer();
    }

    public void updateFilterIntensity(double intensity) {
        mFilters.get(mCurrentFilterIndex).setIntensity(intensity);
        bindCurrentRenderer();
    }


    public void enableFaceBeauty(boolean enable) {
        mEnabled = enable;
        bindCurrentRenderer();
    }

    /** Back to FaceUnity's defaults: every intensity, the default filter and its intensity. */
    public void recoverToDefault() {
        mIntensity.clear();
        mIntensity.putAll(mDefaults);
        for (FaceBeautyFilterBean filter : mFilters) {
            filter.setIntensity(0.4);
        }
        mCurrentFilterIndex = DEFAULT_FILTER_INDEX;
        bindCurrentRenderer();
    }

    public void bindCurrentRenderer() {
        FaceBeautyFilterBean filter = mFilters.get(mCurrentFilterIndex);
        FURenderer.getInstance().setFaceBeauty(mIntensity, filter.getKey(), filter.getIntensity(), mEnabled);
    }
}
