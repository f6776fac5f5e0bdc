/*
 * Stand-in for FaceUnity core's FUAIProcessorEnum (com.faceunity:core is not served, and the
 * renderer needs FaceUnity's native libraries and a licence): the kind of AI tracking a status
 * change is about, handed to FURendererListener.onTrackStatusChanged.
 */
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum {
    FACE_PROCESSOR,
    HUMAN_PROCESSOR,
    HAND_GESTURE_PROCESSOR
}
