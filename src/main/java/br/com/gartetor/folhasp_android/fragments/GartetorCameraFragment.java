/*
 * Camera preview fragment built on the CWAC CameraFragment. It inflates the camera layout, hands
 * its CameraView to the base class, and turns a press on the preview into a fresh autofocus run.
 * While focus runs, the host CameraActivity's take-photo button is disabled, so the host must be a
 * CameraActivity.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.CameraActivity;

import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.CameraView;

public class GartetorCameraFragment extends CameraFragment {

    public CameraView cameraView;

    public GartetorCameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result =
                inflater.inflate(R.layout.fragment_camera, container, false);

        cameraView = result.findViewById(R.id.camera);

        FrameLayout.LayoutParams orientationLP =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only ACTION_DOWN acts; other actions skip the switch but are still consumed by
                // the return below.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isAutoFocusAvailable()) {
                            ((CameraActivity) getActivity()).btnTakePhoto.setEnabled(false);
                            // Cancelling first stops any focus run still in progress before a new
                            // one starts on each press.
                            cancelAutoFocus();
                            autoFocus();
                        }
                }

                return (true);
            }

        });

        // Gives CameraFragment the view it drives for the preview and for the autofocus calls
        // above.
        setCameraView(cameraView);

        return (result);
    }

}
