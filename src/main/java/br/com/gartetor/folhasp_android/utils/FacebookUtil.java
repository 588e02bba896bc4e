/*
 * Shares images and links through the Facebook share SDK. The first sharePhoto decodes an image
 * from a content URI into a square thumbnail and posts it with a caption through ShareApi. If
 * decoding runs out of memory, it retries with a smaller, subsampled decode. The second sharePhoto
 * posts a bitmap that is already in memory, and shareFacebookLink opens a ShareDialog for a link.
 * Share outcomes are not passed back, because every callback is empty.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class FacebookUtil {
    /**
     * size is the edge of the square thumbnail in pixels; the retry uses size minus 200. For
     * example, 600 gives a 400-pixel thumbnail decoded at half resolution, so the retry expects
     * size above 200.
     */
    public static void sharePhoto(Context context, String assetLink, String shareText, int size) {
        InputStream inputStream = null;
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            Uri assetUri = Uri.parse(assetLink);
            // If given asset string is NULL, return fail
            if (assetUri == null) {
                return;
            }
            // open input stream using assetUri
            inputStream = context.getContentResolver().openInputStream(assetUri);
            try {
                // Decode the stream and crop it to a square thumbnail
                bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(inputStream, null, options), size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            // if image is too big, face a OutOfMemoryError
            catch (OutOfMemoryError e) {
                // Garbage Collection
                System.gc();
                // Retry with a smaller thumbnail and a subsampled decode
                int reducedSize = size - 200;
                // inSampleSize 2 decodes at half width and half height, about a quarter of the
                // pixels.
                options.inSampleSize = 2;
                // The first decode consumed the stream, so the retry reads the image from the start.
                inputStream.close();
                inputStream = context.getContentResolver().openInputStream(assetUri);
                bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(inputStream, null, options), reducedSize, reducedSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            // Sharing Photos
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).setCaption(shareText)
                    .build();
            // ShareApi posts without showing a dialog. Success, cancel and error all reach empty
            // callbacks, so the caller is never told the result.
            ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly also handles a null stream, left when parsing or opening failed before
            // it was assigned.
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static void sharePhoto(Context context, Bitmap bitmap, String shareText) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Sharing Photos
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).setCaption(shareText).build();
            // Posts the given bitmap unchanged; exceptions while building or sharing are only
            // printed.
            ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the share dialog in the given activity. Both URLs are parsed exactly as given, and the
     * image URL becomes the link preview image.
     */
    public static void shareFacebookLink(AppCompatActivity activity, String contentTitle, String imageUrl, String contentUrl) {
        ShareDialog shareDialog = new ShareDialog(activity);
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(contentTitle)
                .setImageUrl(Uri.parse(imageUrl))
                .setContentUrl(Uri.parse(contentUrl))
                .build();
        shareDialog.show(linkContent);
    }
}
