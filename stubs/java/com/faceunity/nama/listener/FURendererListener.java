/*
 * Stand-in for the FURendererListener of FaceUnity's demo "nama" module (no artifact is served;
 * the renderer needs FaceUnity's native libraries): tracking and frame-rate reports of FURenderer.
 * The stand-in renderer processes no faces, so it reports neither.
 */
package com.faceunity.nama.listener;

import com.faceunity.core.enumeration.FUAIProcessorEnum;

public interface FURendererListener {
    void onTrackStatusChanged(FUAIProcessorEnum type, int status);

    void onFpsChanged(double fps, double callTime);
}
