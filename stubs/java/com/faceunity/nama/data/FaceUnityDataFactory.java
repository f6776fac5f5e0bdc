/*
 * Stand-in for FaceUnityDataFactory of FaceUnity's demo "nama" module (not served; the effects need
 * FaceUnity's native renderer): holds the data factory of each effect panel (here the beauty one,
 * the only panel the app uses) and binds the selected panel's state to FURenderer.
 */
package com.faceunity.nama.data;

public class FaceUnityDataFactory {
    public final FaceBeautyDataFactory mFaceBeautyDataFactory = new FaceBeautyDataFactory();
    /** Selected panel; 0 is beauty. */
    private final int mCurrentFunctionIndex;

    public FaceUnityDataFactory(int index) {
        mCurrentFunctionIndex = index;
    }

    public void bindCurrentRenderer() {
        if (mCurrentFunctionIndex == 0) {
            mFaceBeautyDataFactory.bindCurrentRenderer();
        }
    }
}
