/*
 * Shows an image in an ImageView by first asking Glide to load the given string directly. If that
 * load fails, it treats the same string as a local file path, reads the whole file into memory,
 * passes the bytes to FileSecurity.decrypt and gives the result to Glide. The fallback is queued
 * on a Handler bound to the caller's thread, so openEncryptedImage must be called from a thread
 * with a Looper, normally the main thread.
 */
package br.com.gartetor.folhasp_android.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageUtil {

    public static void openEncryptedImage(final Activity activity, final String url, final ImageView imgView) {
        final Handler handler = new Handler();
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Posting defers the fallback until Glide's failure callback has returned, and
                // runs it on the caller's thread rather than Glide's.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadEncrypted(activity, url, imgView);
                        Log.i("Debug", "IMAGEM ENCRIPTADA");
                    }
                });
                // Returning false lets Glide finish its normal failure handling on the target, and
                // the posted fallback load then replaces it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        Glide.with(activity)
                .load(url)
                .listener(listener)
                .fitCenter()
                .into(imgView);
    }


    private static void loadEncrypted(Activity activity, String filePath, ImageView imgView) {

        File file = new File(filePath);
        try {
            // READING FILE AS BYTE ARRAY
            BufferedInputStream fl = new BufferedInputStream(new FileInputStream(file));
            // The whole file is taken in a single read, with the buffer sized by available().
            int contentLength = fl.available();
            byte[] bytearray = new byte[contentLength];
            fl.read(bytearray, 0, contentLength);
            fl.close();

            // FILE IS ENCRYPTED --> SO DECRYPT IT
            bytearray = FileSecurity.decrypt(activity, bytearray);


            // DISPLAY FILE AFTER DECRYPTION
            Glide.with(activity)
                    .load(bytearray)
                    .fitCenter()
                    .into(imgView);

        } catch (Exception e) {
            // Any failure, whether a missing file, a read error or a decryption error, is only
            // logged, and no decrypted image is shown.
            Log.e("Debug", "loadEncrypted::" + e.getMessage());
        }
    }

}
