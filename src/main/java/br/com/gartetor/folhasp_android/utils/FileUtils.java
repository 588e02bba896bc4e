package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything under it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * An offline edition's thumbnail, named by page id or note anchor inside the ed folder: for
     * example 12 gives "<app Downloads>/<ed>/12.jpg", or the same path in the public Downloads
     * folder when the app folder has no copy.
     */
    public static File offlineThumb(Context context, String ed, Object name) {
        File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" + name + ".jpg");
        if (!f.exists()) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" + name + ".jpg");
        }
        return f;
    }
}
