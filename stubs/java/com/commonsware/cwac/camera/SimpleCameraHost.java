// Stand-in for CWAC-Camera's SimpleCameraHost (com.commonsware.cwac.camera, not served): the
// default CameraHost the app extends. The stand-in device has two cameras: 0 faces back, 1 front.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

public class SimpleCameraHost implements CameraHost {

    public SimpleCameraHost(Context context) {
    }

    protected boolean useFrontFacingCamera() {
        return false;
    }

    @Override
    public int getCameraId() {
        // Returns a fixed id here, unlike CWAC-Camera, which searches the platform's camera info
        // for the first camera facing the wanted way.
        return useFrontFacingCamera() ? 1 : 0;
    }

    @Override
    public Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters) {
        return parameters;
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        return CameraUtils.getOptimalPreviewSize(displayOrientation, width, height, parameters);
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.ANY;
    }

    @Override
    public boolean useFullBleedPreview() {
        return false;
    }

    @Override
    public boolean mirrorFFC() {
        return false;
    }

    @Override
    public void saveImage(PictureTransaction xact, Bitmap bitmap) {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
