// Stand-in for CWAC-Camera's PictureTransaction (com.commonsware.cwac.camera, not served): one
// picture request, saying whether the host wants a Bitmap (the stand-in device makes no JPEG bytes).
package com.commonsware.cwac.camera;

public class PictureTransaction {

    final CameraHost host;
    boolean needBitmap;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public PictureTransaction needBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
        return this;
    }
}
