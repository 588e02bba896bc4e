package br.com.gartetor.folhasp_android.utils;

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
}
