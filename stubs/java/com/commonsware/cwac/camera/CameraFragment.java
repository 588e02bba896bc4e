// Stand-in for CWAC-Camera's CameraFragment (com.commonsware.cwac.camera, not served): a platform
// Fragment that drives the CameraView its subclass hands it with setCameraView.
package com.commonsware.cwac.camera;

import android.app.Fragment;

public class CameraFragment extends Fragment {

    private CameraView cameraView;

    protected void setCameraView(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    public void onPause() {
        cameraView.onPause();
        super.onPause();
    }

    public boolean isAutoFocusAvailable() {
        return cameraView.isAutoFocusAvailable();
    }

    public void autoFocus() {
        cameraView.autoFocus();
    }

    public void cancelAutoFocus() {
        cameraView.cancelAutoFocus();
    }

    public void setFlashMode(String mode) {
        cameraView.setFlashMode(mode);
    }

    /** The stand-in device makes no JPEG bytes, so needByteArray asks for nothing. */
    public void takePicture(boolean needBitmap, boolean needByteArray) {
        cameraView.takePicture(new PictureTransaction(cameraView.getHost()).needBitmap(needBitmap));
    }
}
