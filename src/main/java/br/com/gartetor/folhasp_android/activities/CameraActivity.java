/*
 * Hosts a camera fragment and returns one square JPEG, either captured or picked from the gallery.
 * onCreate reads the output Uri first, because the fragment arguments and both write paths depend
 * on it. Each button click plays a bounce animation and runs its action 150 ms later. Taking a
 * photo only arms takePhoto and asks for autofocus; the inner host's onAutoFocus then takes the
 * picture, and saveImage writes the file, sets the result and finishes. The inner host shares
 * frontCam, flashCam, takePhoto, current and btnTakePhoto with the activity. The gallery path ends
 * in onActivityResult, which writes through resizeGaleryCrop.
 */
package br.com.gartetor.folhasp_android.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.fragments.GartetorCameraFragment;
import br.com.gartetor.folhasp_android.utils.SquaredFrameLayout;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraHostProvider;
import com.commonsware.cwac.camera.CameraUtils;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo or picks one from the gallery. It writes a 1024x1024 JPEG to the path of the Uri
 * passed in the "output" extra, then finishes with RESULT_OK (RESULT_CANCELED when nothing could
 * be written) and an empty result intent.
 */
public class CameraActivity extends AppCompatActivity implements CameraHostProvider, View.OnClickListener{

    private ImageButton ivTakenPhoto;
    /**
     * Request code for the gallery chooser; onActivityResult reacts only to this code.
     */
    private static final int SELECT_PICTURE_FROM_GALERY = 12874;
    private ImageButton btnRotate;
    private ImageButton btnFlash;
    private ImageButton btnGetFromLibrary;
    public ImageButton btnTakePhoto;
    private GartetorCameraFragment current;
    private SquaredFrameLayout vPhotoRoot;
    /**
     * Read only when a host is built for a new fragment, so flipping it has no effect until the
     * fragment is replaced.
     */
    private boolean frontCam = false;
    /**
     * Toggled by the flash button and read again at capture time in adjustPictureParameters.
     */
    private boolean flashCam = false;
    private Uri selectedImageUri;
    private Uri fotoUri;
    private InputStream input;
    /**
     * Set by the take button; onAutoFocus captures only while this is true.
     */
    boolean takePhoto = false;
    /**
     * A tension of 4 makes the scale pass 1 and spring back, which gives the bounce.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);


    private void findViews(){
        vPhotoRoot = findViewById(R.id.vPhotoRoot);
        ivTakenPhoto = findViewById(R.id.ivTakenPhoto);
        btnRotate = findViewById(R.id.btnRotate);
        btnFlash = findViewById(R.id.btnFlash);
        btnGetFromLibrary = findViewById(R.id.btnGetFromLibrary);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        ivTakenPhoto.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        btnGetFromLibrary.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Both axes scale from 0.6 to 1 over 280 ms at the same time.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(v, "scaleX", 0.6f, 1f);
        bounceAnimX.setDuration(280);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(v, "scaleY", 0.6f, 1f);
        bounceAnimY.setDuration(280);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);


        animatorSet.play(bounceAnimX).with(bounceAnimY);

        animatorSet.start();
        // The Handler is created on the UI thread, so the delayed action runs there. Waiting 150
        // ms lets part of the bounce play before the work starts.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if ( v == ivTakenPhoto){

                }else if ( v == btnRotate){
                    // frontCam is flipped before the new fragment is built, because
                    // GartetorCameraHost.useFrontFacingCamera reads this field.
                    frontCam = !frontCam;
                    current = new GartetorCameraFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("URI", fotoUri.toString());
                    current.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container, current).commit();
                }else if ( v == btnFlash){

                    // A flash toggle also triggers a fresh focus. With takePhoto false,
                    // onAutoFocus then only re-enables the take button.
                    if (current.isAutoFocusAvailable()) {
                        current.cancelAutoFocus();
                        current.autoFocus();
                    }

                    flashCam = !flashCam;
                    if (flashCam) {
                        btnFlash.setImageResource(R.drawable.bg_teste);
                        try {
                            // Failures from setFlashMode are ignored here; the capture itself
                            // still uses flashCam through adjustPictureParameters.
                            current.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

                        } catch (Exception e) {

                        }
                    } else {
                        btnFlash.setImageResource(R.drawable.bg_teste);
                        try {
                            current.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                        } catch (Exception e) {

                        }
                    }
                }else if ( v == btnGetFromLibrary){
                    openGalery();
                }else if ( v == btnTakePhoto){
                    takePhoto = true;
                    // Nothing is captured yet; onAutoFocus takes the picture. The button stays
                    // disabled until focus either fails to capture or the activity finishes.
                    current.autoFocus();

                    btnTakePhoto.setEnabled(false);
                }
            }
        };
        handler.postDelayed(r, 150);
    }


    private void openGalery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE_FROM_GALERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, and the camera screen stays open.
        if (resultCode == RESULT_OK) {
            if ((requestCode == SELECT_PICTURE_FROM_GALERY)) {
                selectedImageUri = data.getData();
                boolean written = resizeGaleryCrop();
                Intent returnIntent = new Intent();
                // Exceptions inside resizeGaleryCrop are caught; when nothing was written the
                // caller gets RESULT_CANCELED.
                setResult(written ? RESULT_OK : RESULT_CANCELED,returnIntent);
                finish();
            }
        }
    }

    /**
     * Decodes the picked image, scales and center-crops it to 1024x1024, and writes it as a
     * quality-90 JPEG to the output path. It returns true only after the file is closed; any
     * exception gives false. For example, a 4000x3000 image is scaled so its short side becomes
     * 1024 (about 1365x1024) and the central 1024x1024 is kept.
     */
    private boolean resizeGaleryCrop(){

        FileOutputStream fos;
        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            input = getContentResolver().openInputStream(selectedImageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            // OPTIONS_RECYCLE_INPUT frees the full-size decoded bitmap, so only the 1024x1024 copy
            // stays in memory.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 1024, 1024, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            File dir = getCacheDir();
            fos = new FileOutputStream(fotoUri.getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }


        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply extras with a Uri under "output"; its path is the single
        // destination for both the camera and gallery paths.
        fotoUri = (Uri) bundle.get("output");

        current = new GartetorCameraFragment();
        // A new Bundle replaces the intent extras as the fragment's arguments; the Uri is passed
        // as a string under "URI".
        bundle = new Bundle();
        bundle.putString("URI", fotoUri.toString());
        current.setArguments(bundle);

        findViews();
        getFragmentManager().beginTransaction()
                .replace(R.id.container, current)
                .commit();
    }

    /**
     * Both branches build the same host; which camera opens is decided later by
     * useFrontFacingCamera reading frontCam.
     */
    @Override
    public CameraHost getCameraHost() {

        CameraActivity.GartetorCameraHost gartetorCameraHost = null;
        if (frontCam){
            gartetorCameraHost = new CameraActivity.GartetorCameraHost(CameraActivity.this, fotoUri);
        }else{
            gartetorCameraHost = new CameraActivity.GartetorCameraHost(CameraActivity.this, fotoUri);
        }

        return (gartetorCameraHost);

    }


/**
 * Declared as an inner (non-static) class so it can read and change the activity's fields and call
 * setResult and finish on it.
 */
public class GartetorCameraHost extends SimpleCameraHost {

    private Camera.Size previewSize;
    private Uri fotoUri;

    public GartetorCameraHost(Context _ctxt, Uri uri) {
        super(_ctxt);
        fotoUri = uri;
    }

    @Override
    public Camera.Parameters adjustPictureParameters(PictureTransaction xact,
                                                     Camera.Parameters parameters) {
        // The picture is taken with the flash mode the flash button chose (flashCam).
        parameters.setFlashMode(flashCam ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        return (super.adjustPictureParameters(xact, parameters));
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation,
                                      int width,
                                      int height,
                                      Camera.Parameters parameters) {
        // The library picks a size that fits the view for the given orientation; the choice is
        // also kept in previewSize.
        previewSize = CameraUtils.getOptimalPreviewSize(displayOrientation, width, height, parameters);
        return (previewSize);
    }

    @Override
    public RecordingHint getRecordingHint() {
        // STILL_ONLY tells the camera library that only still photos are taken here, not video.
        return RecordingHint.STILL_ONLY;
    }

    /**
     * Read when the fragment opens the camera, so the rotate button's flip takes effect only
     * through a new fragment.
     */
    @Override protected boolean useFrontFacingCamera() {
        return frontCam;
    }

    @Override
    public boolean useFullBleedPreview() {
        return(true);
    }

    @Override
    public boolean mirrorFFC() {
        return(true);
    }

    /**
     * Called with the captured bitmap after takePicture. It deletes any existing file first, crops
     * to 1024x1024, writes a quality-90 JPEG, then sets the result and finishes. For example, a
     * 1920x1080 capture is scaled to about 1820x1024 and the center 1024x1024 is written.
     */
    @Override
    public void saveImage(PictureTransaction xact, Bitmap bitmap) {

        FileOutputStream fos = null;

        try {
            File foto = new File(fotoUri.getPath());
            if ( foto.exists() ){
                foto.delete();
            }
            fos = new FileOutputStream(fotoUri.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The input is not recycled here, unlike the gallery path, so the original bitmap is left
        // alone.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 1024, 1024);


        // Nothing is written when the output could not be opened; the caller then gets
        // RESULT_CANCELED.
        boolean written = fos != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        try {
            if (fos != null) fos.close();
        } catch (IOException e) {
            written = false;
            e.printStackTrace();
        }

        bitmap.recycle();
        Intent returnIntent = new Intent();
        setResult(written ? RESULT_OK : RESULT_CANCELED,returnIntent);
        finish();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.d("AUTOFOCUS","onAutoFocus");
        if (takePhoto){
            try {
                // Capture starts whether or not focus succeeded, because success is not checked.
                current.takePicture(true,false);
            } catch (Exception e) {
                e.printStackTrace();
                // Disarmed, so a later focus (the flash button's) takes no picture.
                takePhoto = false;
                btnTakePhoto.setEnabled(true);
            }
        }else{
            // A focus that was not armed, such as the flash button's, gives control back to the
            // take button.
            btnTakePhoto.setEnabled(true);
        }


        // The library's own handling runs after the capture request.
        super.onAutoFocus(success, camera);
    }
}
}
