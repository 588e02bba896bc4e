// Stand-in for CWAC-Camera's CameraUtils (com.commonsware.cwac.camera, not served).
package com.commonsware.cwac.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    /**
     * Of the supported preview sizes with the view's aspect ratio (width and height swap when the
     * display is turned 90 or 270 degrees), the one nearest the view's height; when none has that
     * ratio, the one nearest the height of all.
     */
    public static Camera.Size getOptimalPreviewSize(int displayOrientation, int width, int height,
                                                    Camera.Parameters parameters) {
        double ratio = (displayOrientation == 90 || displayOrientation == 270)
                ? (double) height / width : (double) width / height;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = nearest(sizes, height, ratio, 0.1);
        return best != null ? best : nearest(sizes, height, ratio, Double.POSITIVE_INFINITY);
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, int height, double ratio, double tolerance) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - ratio) > tolerance) continue;
            if (best == null || Math.abs(size.height - height) < Math.abs(best.height - height)) best = size;
        }
        return best;
    }
}
