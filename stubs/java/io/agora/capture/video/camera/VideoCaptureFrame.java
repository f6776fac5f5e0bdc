/*
 * Stand-in for VideoCaptureFrame of Agora's video capture module (io.agora.capture, a sample
 * module, not served): one captured frame as public fields, like the module's. None is made on
 * this host, as there is no camera.
 */
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public int textureId;
    public float[] textureTransform;
    public byte[] image;
    public int rotation;
    public long timestamp;
}
