// Stand-in for CWAC-Camera's CameraHost (com.commonsware.cwac.camera, not served): what the
// CameraView asks of the app (which camera, preview size, picture parameters) and where it delivers
// the autofocus result and the picture taken.
package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

public interface CameraHost extends Camera.AutoFocusCallback {

    enum RecordingHint {
        ANY, STILL_ONLY
    }

    int getCameraId();

    Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    RecordingHint getRecordingHint();

    boolean useFullBleedPreview();

    boolean mirrorFFC();

    void saveImage(PictureTransaction xact, Bitmap bitmap);
}
