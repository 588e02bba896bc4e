/*
 * Fetches one image URL into a new, randomly named file in the app cache on a background thread,
 * then reports through the delegate. The caller gets the file on success or null on failure. The
 * callback runs on the download thread, not the UI thread, so UI work inside it has to be posted
 * back.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class DownloadImage {
    private Context context;
    private String urlImage;
    private DownloadImageDelegate downloadImageDelegate;

    public interface DownloadImageDelegate
    {
        void Downloaded(File File);
    }

    public DownloadImage(Context context, String urlImage, DownloadImageDelegate downloadImageDelegate) {
        this.context = context;
        this.urlImage = urlImage;
        this.downloadImageDelegate = downloadImageDelegate;
    }

    public void execute() {
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    // A random UUID name keeps concurrent downloads from overwriting each other;
                    // the file gets no extension.
                    final String imageName = UUID.randomUUID().toString();

                    String filePath = context.getCacheDir().getAbsolutePath()+ File.separator +imageName;
                    final File toFile = new File(filePath);
                    final int streamWidth = 1024;
                    InputStream fromFile = null;
                    FileOutputStream outToFile = null;

                    try {
                        fromFile = new URL(urlImage).openStream();
                        DataInputStream stream = new DataInputStream(fromFile);
                        byte[] buffer = new byte[streamWidth];
                        int count = 0;

                        outToFile = new FileOutputStream(toFile);

                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((count = stream.read(buffer)) > 0) {
                            outToFile.write(buffer, 0, count);
                        }

                        outToFile.flush();
                        outToFile.close();

                        downloadImageDelegate.Downloaded(toFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while opening, reading or writing, including a malformed
                        // URL, is reported as null instead of a file.
                        downloadImageDelegate.Downloaded(null);
                    } finally {
                        // Runs after the delegate call too; closing the already closed output
                        // again has no effect.
                        IOUtils.closeQuietly(fromFile);
                        IOUtils.closeQuietly(outToFile);
                    }
                } catch (Exception e) {
                    // Catches whatever escapes the inner block, such as an exception thrown by the
                    // delegate.
                    Log.e("Debug",e.getMessage());
                }
            }
        });
        t.start();
    }
}
