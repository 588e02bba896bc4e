// Stand-in for CWAC-Camera's CameraView (com.commonsware.cwac.camera, not served), acting as the
// camera device: while resumed it holds the platform Camera for its settings and preview size,
// focuses at once when asked (reporting to the host's onAutoFocus), and, having no sensor, takes a
// picture by drawing a plain scene of the picture size the parameters name (lighter with the flash
// on) after the host's adjustPictureParameters, handing the Bitmap to the host's saveImage.
// Callbacks arrive on the main thread.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private final CameraHost host;
    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof CameraHostProvider)) {
            throw new IllegalArgumentException("To use a CameraView from a layout, your activity needs to implement CameraHostProvider");
        }
        host = ((CameraHostProvider) context).getCameraHost();
        setBackgroundColor(Color.DKGRAY);
    }

    public CameraHost getHost() {
        return host;
    }

    public void onResume() {
        camera = Camera.open(host.getCameraId());
        setPreviewSize(getWidth(), getHeight());
        camera.startPreview();
    }

    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (camera != null) setPreviewSize(w, h);
    }

    private void setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = host.getPreviewSize(0, width, height, parameters);
        if (size != null) parameters.setPreviewSize(size.width, size.height);
        camera.setParameters(parameters);
    }

    public boolean isAutoFocusAvailable() {
        return camera != null;
    }

    public void autoFocus() {
        final Camera focused = camera;
        post(() -> host.onAutoFocus(true, focused));
    }

    public void cancelAutoFocus() {
    }

    public void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public void takePicture(final PictureTransaction xact) {
        if (camera == null) throw new IllegalStateException("Preview mode must have started before you can take a picture");
        Camera.Parameters parameters = xact.host.adjustPictureParameters(xact, camera.getParameters());
        camera.setParameters(parameters);
        Camera.Size size = parameters.getPictureSize();
        final Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode())
                ? Color.rgb(230, 230, 220) : Color.rgb(90, 90, 100));
        if (xact.needBitmap) post(() -> xact.host.saveImage(xact, picture));
    }
}
