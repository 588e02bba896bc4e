// Stand-in for CWAC-Camera's CameraHostProvider (com.commonsware.cwac.camera, not served): the
// activity that hands a CameraView, inflated from a layout, its CameraHost.
package com.commonsware.cwac.camera;

public interface CameraHostProvider {

    CameraHost getCameraHost();
}
